package com.elmetix.wlb_man.util;

/**
 * The newer code's date helpers: the same patterns and rules as the older utils.DatetimeUtil
 * (isTong, getDateString1, fmtDate, formatDate, ...).
 */
public class DatetimeUtil extends com.elmetix.wlb_man.utils.DatetimeUtil {
}
