/*
 * Maps three status codes, 0, 1 and 2, to text labels and back by scanning the enum constants;
 * both lookups return null when nothing matches.
 */
package com.elmetix.wlb_man.constants;

public class WishdrawcashConstants {

	public enum ENUM_APPLY_SETTLEEMENT_STATUS {
		APPLY_SETTLEEMENT_STATUS_0("申请中", 0), APPLY_SETTLEEMENT_STATUS_1("提现成功", 1), APPLY_SETTLEEMENT_STATUS_2("提现失败", 2);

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
		 * value must be non-null, since equals is called on it; matching is exact and
		 * case-sensitive.
		 */
		public static Integer getNameByValue(String value) {
			for (ENUM_APPLY_SETTLEEMENT_STATUS url : ENUM_APPLY_SETTLEEMENT_STATUS.values()) {
				if (value.equals(url.getValue())) {
					return url.getName();
				}
			}
			return null;
		}

		public static String getValueByName(Integer name) {
			for (ENUM_APPLY_SETTLEEMENT_STATUS url : ENUM_APPLY_SETTLEEMENT_STATUS.values()) {
				if (name == url.getName()) {
					return url.getValue();
				}
			}
			return null;
		}

	}

}
