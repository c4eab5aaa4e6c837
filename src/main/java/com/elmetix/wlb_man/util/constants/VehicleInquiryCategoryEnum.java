/*
 * Maps vehicle inquiry categories 0 to 4 (location, track, network check, vehicle confirmation) to
 * constants and labels. byCode and getCode convert in each direction, and toString yields the code
 * as text.
 */
package com.elmetix.wlb_man.util.constants;

/**
 * 1 : 车辆定位、2 : 车辆轨迹、3 : 车辆入网校验、4 : 车辆确认
 */
public enum VehicleInquiryCategoryEnum implements BaseIntegerEnum {
    Unknown(0, "未知"),
    Location(1, "车辆定位"),
    Track(2, "车辆轨迹"),
    Check_Truck(3, "车辆入网校验"),
    Check_Vehicle(4, "车辆确认");

    int code;
    String description;

    VehicleInquiryCategoryEnum(int code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * byCode(2) gives Track. Unknown covers code 0, while any number outside 0 to 4 returns null.
     */
    public static VehicleInquiryCategoryEnum byCode(int code) {
        for (VehicleInquiryCategoryEnum item : VehicleInquiryCategoryEnum.values()) {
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
