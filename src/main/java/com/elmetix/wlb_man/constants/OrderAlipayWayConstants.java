/*
 * Lists payment methods, each with a string code from "1" to "5" and a text label; main prints the
 * code of ORDER_PAY_WAY_ALIPAY_BALANCE, "4".
 */
package com.elmetix.wlb_man.constants;

public class OrderAlipayWayConstants {

	public enum ENUM_ORDER_PAY_WAY {
		ORDER_PAY_WAY_ALIPAY("支付宝支付", "1"), ORDER_PAY_WAY_CAR(
				"微信支付", "2"), ORDER_PAY_WAY_BALANCE(
				"余额支付", "3"), ORDER_PAY_WAY_ALIPAY_BALANCE(
				"混合支付(支付宝+余额)", "4"), ORDER_PAY_WAY_WECHAT_BALANCE(
				"混合支付(微信+余额)", "5");

		private final String value;
		private final String name;

		public String getValue() {
			return value;
		}

		public String getName() {
			return name;
		}

		/**
		 * The first argument, the label, goes into name and the second, the code, into value, so
		 * getValue on ORDER_PAY_WAY_ALIPAY returns "1" and getNameByValue("1") returns its label.
		 */
		private ENUM_ORDER_PAY_WAY(String value, String name) {
			this.value = name;
			this.name = value;
		}

		public static String getNameByValue(String value) {
			for (ENUM_ORDER_PAY_WAY url : ENUM_ORDER_PAY_WAY
					.values()) {
				if (value.equals(url.getValue())) {
					return url.getName();
				}
			}
			return "";
		}

	}

	public static void main(String[] args)throws Exception {
		System.out.println(ENUM_ORDER_PAY_WAY
				.ORDER_PAY_WAY_ALIPAY_BALANCE.getValue());
	}
}
