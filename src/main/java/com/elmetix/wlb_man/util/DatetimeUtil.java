package com.elmetix.wlb_man.util;

import java.util.Date;

/**
 * The newer code's date helpers; the same rules as the older utils.DatetimeUtil.
 */
public class DatetimeUtil {

    /** Whether both dates fall on the same day. */
    public static boolean isTong(Date a, Date b) {
        return com.elmetix.wlb_man.utils.DatetimeUtil.isTong(a, b);
    }

    /** The short label of a date, as the older screens show it. */
    public static String getDateString1(Date date) {
        return com.elmetix.wlb_man.utils.DatetimeUtil.getDateString1(date);
    }
}
