/*
 * Maps codes 0 to 6 to text labels and back by linear scans over the enum constants; main prints
 * the label for code 1.
 */
package com.elmetix.wlb_man.constants;

public class ZhuangxieConstants {
	public static void main(String[] args) {
		System.out.println(ENUM_ORDER_ALIPAY_STATUS
				.getValueByName(1));
	}

	public enum ENUM_ORDER_ALIPAY_STATUS {
		/**
		 * Some labels end in a space, and the lookup by label uses exact equals, so input must
		 * carry that trailing space to match.
		 */
		ORDER_ALIPAT_STATUS_0("", 0), ORDER_ALIPAT_STATUS_1(
				"一装一卸 ", 1), ORDER_ALIPAT_STATUS_2("一装两卸", 2), ORDER_ALIPAT_STATUS_3(
				"一装多卸", 3), ORDER_ALIPAT_STATUS_4("两装一卸 ", 4), ORDER_ALIPAT_STATUS_5(
				"两装两卸", 5), ORDER_ALIPAT_STATUS_6(
				"多装多卸", 6);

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
			// A miss also returns 0, the code of ORDER_ALIPAT_STATUS_0, so 0 alone doesn't show
			// that a label matched.
			return 0;
		}

		public static String getValueByName(Integer status) {
			for (ENUM_ORDER_ALIPAY_STATUS url : ENUM_ORDER_ALIPAY_STATUS
					.values()) {
				if (status.equals(url.getName())) {
					return url.getValue();
				}
			}
			// An unknown code gives an empty string; a null status throws because equals is called
			// on it.
			return "";
		}

	}

}
