/*
 * Pairs payment-method codes 0 to 5 with constants and Chinese labels. byCode resolves a stored
 * code, while getCode, getDescription and toString read it back out.
 */
package com.elmetix.wlb_man.util.constants;

/**
 * 0 : 余额、1 : 微信、2 : 银行卡、3 : 支付宝
 */
public enum PayTypeEnum implements BaseIntegerEnum {
    Balance(0, "余额"),
    WeiXin(1, "微信"),
    LianLian(2, "银行卡"),
    AliPay(3, "支付宝"),
    Coupon(4, "优惠券"),
    Combo(5, "组合");

    int code;
    String description;

    PayTypeEnum(int code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Any code outside 0 to 5 matches nothing, so byCode(6) returns null.
     */
    public static PayTypeEnum byCode(int code) {
        for (PayTypeEnum item : PayTypeEnum.values()) {
            if (item.getCode() == code) {
                return item;
            }
        }
        return null;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return String.valueOf(code);
    }
}
