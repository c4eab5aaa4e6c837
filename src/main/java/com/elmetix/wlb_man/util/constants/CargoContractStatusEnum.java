package com.elmetix.wlb_man.util.constants;

/**
 * 0 : 待确认、1 : 已确认、2 : 已拒绝 (a transport agreement: waiting for the other party, agreed,
 * refused)
 */
public enum CargoContractStatusEnum implements BaseIntegerEnum {
    Waiting(0, "待确认"),
    Confirmed(1, "已确认"),
    Refused(2, "已拒绝");

    int code;
    String description;

    CargoContractStatusEnum(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public static CargoContractStatusEnum byCode(int code) {
        for (CargoContractStatusEnum item : CargoContractStatusEnum.values()) {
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

    /**
     * Numeric code as text, e.g. "1" for Confirmed.
     */
    @Override
    public String toString() {
        return String.valueOf(code);
    }
}
