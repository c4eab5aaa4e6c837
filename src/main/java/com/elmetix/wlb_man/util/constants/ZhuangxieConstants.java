/*
 * Lists loading and unloading arrangements in a nested enum, where value is the Chinese label and
 * name is the Integer number 0 to 6. Two static lookups convert between the two, and main prints
 * one sample label.
 */
package com.elmetix.wlb_man.util.constants;

public class ZhuangxieConstants {

    public static void main(String[] args) {
        // Prints 一装一卸, the label stored for number 1.
        System.out.println(ENUM_ORDER_ALIPAY_STATUS.getValueByName(1));
    }

    public enum ENUM_ORDER_ALIPAY_STATUS {
        ORDER_ALIPAT_STATUS_0("", 0),
        ORDER_ALIPAT_STATUS_1("一装一卸", 1),
        ORDER_ALIPAT_STATUS_2("一装两卸", 2),
        ORDER_ALIPAT_STATUS_3("一装多卸", 3),
        ORDER_ALIPAT_STATUS_4("两装一卸", 4),
        ORDER_ALIPAT_STATUS_5("两装两卸", 5),
        ORDER_ALIPAT_STATUS_6("多装多卸", 6),
        ;

        private final String value;
        private final Integer name;
        public String getValue() {
            return value;
        }
        public Integer getName() {
            return name;
        }

        private ENUM_ORDER_ALIPAY_STATUS(String value, Integer name) {
            this.value = value;
            this.name = name;
        }

        /**
         * Exact label match. No match returns 0, the same number ORDER_ALIPAT_STATUS_0 holds, so a
         * caller cannot tell a miss from that constant. A null argument throws
         * NullPointerException.
         */
        public static Integer getNameByValue(String value) {
            for (ENUM_ORDER_ALIPAY_STATUS item : ENUM_ORDER_ALIPAY_STATUS.values()) {
                if (value.equals(item.getValue())) {
                    return item.getName();
                }
            }
            return 0;
        }

        /**
         * A number is converted to its label, so 3 gives 一装多卸. equals is called on the argument,
         * so a null name throws NullPointerException, and an unmatched number returns "".
         */
        public static String getValueByName(Integer name) {
            for (ENUM_ORDER_ALIPAY_STATUS item : ENUM_ORDER_ALIPAY_STATUS.values()) {
                if (name.equals(item.getName()) ) {
                    return item.getValue();
                }
            }
            return "";
        }
    }
}
