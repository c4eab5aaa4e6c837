/*
 * Holds SMS login kinds in a nested enum that stores a name and an Integer value. A main method
 * prints a sample lookup and a sample value.
 */
package com.elmetix.wlb_man.util.constants;

public class SmsConstants {
    public static void main(String[] args) {
        // "8" matches neither stored value, so this prints the lookup's not-found result.
        System.out.println(ENUM_ORDER_TYPE.getNameByValue("8"));

        System.out.println(ENUM_ORDER_TYPE.Sms_login1.getValue());
    }
    public enum ENUM_ORDER_TYPE {

        Sms_login1("短信验证码登录", 1),
        Sms_login2("语音登录", 4)
        ;

        private final Integer value;
        private final String name;
        public Integer getValue() {
            return value;
        }
        public String getName() {
            return name;
        }

        /**
         * Arguments arrive as name then value, so Sms_login1 gets value 1 and Sms_login2 gets
         * value 4.
         */
        private ENUM_ORDER_TYPE(String name, Integer value) {
            this.value = value;
            this.name = name;
        }

        /**
         * Compares the given text with each value's decimal string, so "4" finds 语音登录 while "04"
         * returns "". A null value throws NullPointerException.
         */
        public static String getNameByValue(String value) {
            for (ENUM_ORDER_TYPE item : ENUM_ORDER_TYPE.values()) {
                if (value.equals(String.valueOf(item.getValue()))) {
                    return item.getName();
                }
            }
            return "";
        }
    }
}
