/*
 * Holds withdrawal settlement statuses in a nested enum. Its value field is the Chinese label and
 * its name field is the Integer status 0 to 2. getNameByValue converts a label to its number, and
 * getValueByName converts a number to its label.
 */
package com.elmetix.wlb_man.util.constants;

public class WishdrawcashConstants {
    public enum ENUM_APPLY_SETTLEEMENT_STATUS {
// 状态

        APPLY_SETTLEEMENT_STATUS_0("申请中", 0),
        APPLY_SETTLEEMENT_STATUS_1("提现成功", 1),
        APPLY_SETTLEEMENT_STATUS_2("提现失败", 2),
        ;

        private final String value;
        private final Integer name;
        public String getValue() {
            return value;
        }
        public Integer getName() {
            return name;
        }

        private ENUM_APPLY_SETTLEEMENT_STATUS(String value, Integer name) {
            this.value = value;
            this.name = name;
        }

        /**
         * Exact label match, so "提现成功" gives 1. An unknown label returns null, and a null argument
         * throws NullPointerException.
         */
        public static Integer getNameByValue(String value) {
            for (ENUM_APPLY_SETTLEEMENT_STATUS item : ENUM_APPLY_SETTLEEMENT_STATUS.values()) {
                if (value.equals(item.getValue())) {
                    return item.getName();
                }
            }
            return null;
        }
        /**
         * Returns the label whose status number matches, so 2 gives 提现失败. A null or unmatched
         * number returns null.
         */
        public static String getValueByName(Integer name) {
            for (ENUM_APPLY_SETTLEEMENT_STATUS item : ENUM_APPLY_SETTLEEMENT_STATUS.values()) {
                if (name == item.getName() ) {
                    return item.getValue();
                }
            }
            return null;
        }
    }
}
