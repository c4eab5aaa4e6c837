/*
 * Maps user review status numbers 0 to 3 (not submitted, pending, approved, rejected) to constants
 * and labels. toString yields the number as text.
 */
package com.elmetix.wlb_man.util.constants;

/**
 * 0 未提交，1审核中，2审核通过，3驳回
 */
public enum UserStatusEnum implements BaseIntegerEnum {
    Unknown(0, "未提交"),
    Approving(1, "审核中"),
    Approved(2, "审核通过"),
    Rejected(3, "驳回");

    int code;
    String description;

    UserStatusEnum(int code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Numbers outside 0 to 3 return null.
     */
    public static UserStatusEnum byCode(int code) {
        for (UserStatusEnum item : UserStatusEnum.values()) {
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
