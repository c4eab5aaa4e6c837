/*
 * Maps integer recommend-code statuses 0 to 2 to constants and labels. toString yields the number
 * as text, and byCode resolves a stored number back to its constant.
 */
package com.elmetix.wlb_man.util.constants;

/**
 * 0 : 未注册，1 : 未完善，2 : 已完善
 */
public enum RecommendCodeStatusEnum implements BaseIntegerEnum {
    Unregistered(0, "未注册"),
    Uncompleted(1, "未完善"),
    Completed(2, "已完善");

    int code;
    String description;

    RecommendCodeStatusEnum(int code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Only 0, 1 and 2 match; any other number, for example 3, returns null.
     */
    public static RecommendCodeStatusEnum byCode(int code) {
        for (RecommendCodeStatusEnum item : RecommendCodeStatusEnum.values()) {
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
