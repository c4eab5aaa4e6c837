/*
 * Maps payment-status codes 0 to 8 to text labels and back by linear scans over the enum
 * constants; main prints the label for code 1.
 */
package com.elmetix.wlb_man.constants;

public class OrderAlipayStatusConstants {
	public static void main(String[] args) {
		System.out.println(ENUM_ORDER_ALIPAY_STATUS
				.getValueByName(1));
	}

	public enum ENUM_ORDER_ALIPAY_STATUS {
		ORDER_ALIPAT_STATUS_0("待支付", 0), ORDER_ALIPAT_STATUS_1(
				"待确认支付", 1), ORDER_ALIPAT_STATUS_2("支付成功", 2), ORDER_ALIPAT_STATUS_3(
				"支付失败", 3), ORDER_ALIPAT_STATUS_4("订单取消", 4), ORDER_ALIPAT_STATUS_5(
				"退款中", 5), ORDER_ALIPAT_STATUS_6("已退款", 6), ORDER_ALIPAT_STATUS_7(
				"订单关闭", 7), ORDER_ALIPAT_STATUS_8(
				"订单锁定", 8);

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

		public static Integer getNameByValue(String value) {
			for (ENUM_ORDER_ALIPAY_STATUS url : ENUM_ORDER_ALIPAY_STATUS
					.values()) {
				if (value.equals(url.getValue())) {
					return url.getName();
				}
			}
			// A miss returns 0, which is also the code of ORDER_ALIPAT_STATUS_0, so the result
			// can't tell a miss from that status; value must not be null.
			return 0;
		}

		public static String getValueByName(Integer status) {
			for (ENUM_ORDER_ALIPAY_STATUS url : ENUM_ORDER_ALIPAY_STATUS
					.values()) {
				if (status.equals(url.getName())) {
					return url.getValue();
				}
			}
			// Unknown codes give an empty string; a null status throws because equals is called on
			// it.
			return "";
		}

	}

}
