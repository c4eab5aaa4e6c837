/*
 * Maps user type codes to constants: three roles at 0 to 2, a combined All at 99, and virtual
 * accounts at 90 to 92. toString writes the code as text.
 */
package com.elmetix.wlb_man.util.constants;

public enum UserTypeEnum implements BaseIntegerEnum {
    Shipper(0, "货主"),
    Line(1, "专线"),
    Driver(2, "司机"),
    All(99, "专线、货主、司机"),
    Shipper_Virtual(90, "货主虚拟账号"),
    Line_Virtual(91, "专线虚拟账号"),
    Driver_Virtual(92, "司机虚拟账号");

    int code;
    String description;

    UserTypeEnum(int code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Declaration order is not code order, but the scan covers every constant. Codes such as 3 to
     * 89 or 93 match nothing and return null.
     */
    public static UserTypeEnum byCode(int code) {
        for (UserTypeEnum item : UserTypeEnum.values()) {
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
