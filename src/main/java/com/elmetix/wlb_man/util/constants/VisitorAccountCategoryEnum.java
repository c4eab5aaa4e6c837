/*
 * Maps visitor account plans 0 to 2 (per-use, monthly, yearly cards) to constants and labels.
 * toString yields the number as text for storage or concatenation.
 */
package com.elmetix.wlb_man.util.constants;

/**
 * 0 : 次卡、1 : 月卡、2 : 年卡
 */
public enum VisitorAccountCategoryEnum implements BaseIntegerEnum {
    Times(0, "次卡"),
    Monthly(1, "月卡"),
    Yearly(2, "年卡");

    int code;
    String description;

    VisitorAccountCategoryEnum(int code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Only 0, 1 and 2 resolve; any other number, such as 3, returns null.
     */
    public static VisitorAccountCategoryEnum byCode(int code) {
        for (VisitorAccountCategoryEnum item : VisitorAccountCategoryEnum.values()) {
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
