/*
 * Maps integer pay-order type codes to enum constants and Chinese labels in both directions:
 * byCode goes from a stored code to its constant, and getCode and getDescription go back. toString
 * yields the bare code as text, so concatenating a constant into a string writes its number, not
 * its constant name.
 */
package com.elmetix.wlb_man.util.constants;

/**
 * 1 : 充值、2 : 提现、3 : 支付、4 : 退款、5 : 保证金、6 : 退还保证金、7 : 星级充值、8 : 货源定金、9 : 退还定金、10 : 货源运费、11 : 退还运费、12 : 内部调账、13 : 红包变现、14 : 发货奖励、15 : 货源定金和佣金
 */
public enum PayOrderTypeEnum implements BaseIntegerEnum {
    Unknown(0, "未知"),
    Recharge(1, "充值"),
    Withdraw(2, "提现"),
    Pay(3, "支付"),
    Refund(4, "退款"),
    Account_Deposit(5, "保证金"),
    Account_Deposit_Refund(6, "退还保证金"),
    Star_Rating(7, "星级充值"),
    Cargo_Deposit(8, "货源定金"),
    Cargo_Deposit_Refund(9, "退还定金"),
    Cargo_Carriage(10, "货源运费"),
    Cargo_Carriage_Refund(11, "退还运费"),
    Console_Adjustment(12, "内部调账"),
    Coupon_to_Balance(13, "红包变现存入余额"),
    Bonus_to_Balance(14, "发货奖励金存入余额"),
    Deposit_Commission(15, "货源定金和佣金"),

    Agent_Fee_Pay(19, "缴纳会员费"),
    Agent_Fee_Refund(20, "退还会员费"),
    Visit_Pay(21, "购买访客"),
    Agent_Recharge(22, "会员充值"),
    Cargo_Insurance(23, "购买货物保险");

    int code;
    String description;

    PayOrderTypeEnum(int code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Linear scan over every constant. Codes 16 to 18, anything above 23 and negatives match
     * nothing, so byCode(17) returns null and callers must check for it.
     */
    public static PayOrderTypeEnum byCode(int code) {
        for (PayOrderTypeEnum item : PayOrderTypeEnum.values()) {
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
