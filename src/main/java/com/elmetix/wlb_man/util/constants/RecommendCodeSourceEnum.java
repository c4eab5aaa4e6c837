/*
 * Maps the string codes "0", "1" and "2", which give the source of a recommend code, to constants
 * and labels. Codes are kept as strings, so getCode and toString return text such as "1".
 */
package com.elmetix.wlb_man.util.constants;

/**
 * 0 : 新用户，1 : 邀请推广，2 : 平台发放
 */
public enum RecommendCodeSourceEnum implements BaseStringEnum {
    New_User("0", "新用户"),
    Invite("1", "邀请推广"),
    Console("2", "平台发放");

    String code;
    String description;

    RecommendCodeSourceEnum(String code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * equalsIgnoreCase acts as an exact match for these digit codes. A null, or any other string
     * such as " 1", returns null.
     */
    public static RecommendCodeSourceEnum byCode(String code) {
        for (RecommendCodeSourceEnum item : RecommendCodeSourceEnum.values()) {
            if (item.getCode().equalsIgnoreCase(code)) {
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
