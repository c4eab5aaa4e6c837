package com.elmetix.wlb_man.util;

/** The newer version's date helper: the same patterns and formatting as utils.DatetimeUtil. */
public class DatetimeUtil extends com.elmetix.wlb_man.utils.DatetimeUtil {
}
