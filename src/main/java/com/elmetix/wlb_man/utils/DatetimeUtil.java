package com.elmetix.wlb_man.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** Date patterns, labels and day arithmetic used by the old screens. */
public class DatetimeUtil {

    public static final String ZH_CN_DATETIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static final String ZH_CN_DATETIME_HOURS = "yyyy-MM-dd HH:mm";
    /** Day label of the pickup picker, e.g. "03月05日"; the form parses it back after "年". */
    public static final String ZH_CN_DATETIME_HOURS2 = "MM月dd日";

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    public static String fmtDate(Date date, String pattern) {
        return formatDate(date, pattern);
    }

    /** The date cut to the precision of the pattern (e.g. to the minute). */
    public static Date formatDate(String pattern, Date date) {
        return convertStringToDate(formatDate(date, pattern), pattern);
    }

    /** The text parsed with the pattern, moved by the given number of days; null if it does not parse. */
    public static Date formartDate(String pattern, String text, int days) {
        Date date = convertStringToDate(text, pattern);
        if (date == null) {
            return null;
        }
        return getTimeDay(date, days);
    }

    /** The text parsed with the pattern, or null if it does not parse. */
    public static Date convertStringToDate(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** The date moved by the given number of days, formatted with the pattern. */
    public static String getNextDay(Date date, int days, String pattern) {
        return formatDate(getTimeDay(date, days), pattern);
    }

    public static Date getNow() {
        return new Date();
    }

    /** Today at 00:00. */
    public static Date getNows() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /** This moment one day ago. */
    public static Date getYesterday() {
        return getTimeDay(new Date(), -1);
    }

    public static Date getTimeDay(Date date, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }

    /** The date plus the given hours (from a day's 00:00: that hour of the day). */
    public static Date getPreHours(Date date, int hours) {
        return new Date(date.getTime() + hours * HOUR);
    }

    /** Three days after the date. */
    public static Date getDate_3(Date date) {
        return getTimeDay(date, 3);
    }

    /** "周一" … "周日". */
    public static String getWeekDayString(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return WEEK_DAYS[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** Month of the date, 1 to 12. */
    public static int getMonth(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.MONTH) + 1;
    }

    /** This year plus the given number of years. */
    public static int getYear(int years) {
        return Calendar.getInstance().get(Calendar.YEAR) + years;
    }

    /** Whether the two moments are 2 minutes or more apart. */
    public static boolean getmin(Date a, Date b) {
        return Math.abs(b.getTime() - a.getTime()) >= 2 * MINUTE;
    }

    /** Whether both dates fall on the same calendar day. */
    public static boolean isTong(Date a, Date b) {
        return formatDate(a, "yyyyMMdd").equals(formatDate(b, "yyyyMMdd"));
    }

    public static boolean isSameDay(Date a, Date b) {
        return isTong(a, b);
    }

    /**
     * How long ago: "刚刚" under a minute, "N分钟前" under an hour, "N小时前" earlier today,
     * "昨天" yesterday, else "MM-dd" this year and "yyyy-MM-dd" before.
     */
    public static String getDateString(Date date) {
        Date now = new Date();
        long diff = now.getTime() - date.getTime();
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        }
        if (isTong(date, now)) {
            return diff / HOUR + "小时前";
        }
        if (isTong(date, getTimeDay(now, -1))) {
            return "昨天";
        }
        if (formatDate(date, "yyyy").equals(formatDate(now, "yyyy"))) {
            return formatDate(date, "MM-dd");
        }
        return formatDate(date, "yyyy-MM-dd");
    }

    /** Day and time: "今天 HH:mm", "昨天 HH:mm", else "MM-dd HH:mm". */
    public static String getDateString1(Date date) {
        Date now = new Date();
        if (isTong(date, now)) {
            return "今天 " + formatDate(date, "HH:mm");
        }
        if (isTong(date, getTimeDay(now, -1))) {
            return "昨天 " + formatDate(date, "HH:mm");
        }
        return formatDate(date, "MM-dd HH:mm");
    }
}
