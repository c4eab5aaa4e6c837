/*
 * Maps order-type string codes to text labels; getNameByValue scans the constants in order and
 * returns the label for a code, or an empty string when none matches.
 */
package com.elmetix.wlb_man.constants;

public class OrderTypeConstants {

	public enum ENUM_ORDER_TYOE {
		ORDER_TYPE_LINE("找专线订单", "1"), ORDER_TYPE_CAR(
				"找货车订单", "2"), ORDER_TYPE_BALANCE(
				"余额充值订单", "3"), ORDER_TYPE_SERVICE_FEE(
				"报价服务费订单", "4"), ORDER_TYPE_COMPENSATION(
				"赔偿费订单", "5"), ORDER_TYPE_DEPOSIT(
				"货源定金支付", "7"), ACCOUNT_DEPOSIT("账户保证金", "8");
		

		private final String value;
		private final String name;

		public String getValue() {
			return value;
		}

		public String getName() {
			return name;
		}

		/**
		 * The code is stored in value and the label in name. No constant has code "6", so
		 * getNameByValue("6") returns an empty string.
		 */
		private ENUM_ORDER_TYOE(String value, String name) {
			this.value = name;
			this.name = value;
		}

		public static String getNameByValue(String value) {
			for (ENUM_ORDER_TYOE url : ENUM_ORDER_TYOE
					.values()) {
				if (value.equals(url.getValue())) {
					return url.getName();
				}
			}
			return "";
		}

	}

}
