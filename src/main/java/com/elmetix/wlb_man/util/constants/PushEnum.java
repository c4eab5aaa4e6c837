/*
 * Lists push message kinds keyed by short string codes, grouped into user, cargo, account and
 * earnings entries. byCode turns a received code into a constant. toString returns the code
 * unchanged, so a constant can stand wherever its code string is expected.
 */
package com.elmetix.wlb_man.util.constants;

public enum PushEnum implements BaseStringEnum {
    //用户
    Logout("logout", "登录"),
    User_Refresh("userRefresh", "用户刷新"),

    //货源
    Cargo("cargo", "新货源"),
    Offer("offer", "货源报价"),
    Deposit("deposit", "货源定金"),
    Carriage("carriage", "货源运费"),
    DISPATCH("dispatch", "货源派单"),
    Order("order", "货源订单"),
    //账号
    Visitor("visitor", "访客"),

    //收益
    Cargo_Commission("cargoCommission", "货源佣金"),
    /**
     * This constant and the next share one label but have distinct codes, so only the code tells
     * them apart.
     */
    Cargo_Insurance("cargoInsurance", "货运保险"),
    Cargo_Insurance1("cargoInsurance1", "货运保险"),
    GiveInsurance("giveInsurance", "赠送保险"),
    CARGO_CONTRACT("cargoContract", "运输协议"),

    Other("other", "其他");

    String code;
    String description;

    PushEnum(String code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * The match is exact and case-sensitive, so "cargo" finds Cargo but "Cargo" finds nothing. A
     * null or unknown code returns null, not Other.
     */
    public static PushEnum byCode(String code) {
        for (PushEnum item : PushEnum.values()) {
            if (item.getCode().equals(code)) {
                return item;
            }
        }
        return null;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return code;
    }
}
