package com.elmetix.wlb_man.utils;

import java.math.BigDecimal;
import java.util.Date;

/** Car-type codes and labels, and the display forms of places, amounts and pickup times. */
public class Utils {

    /** Car types: the code sent to the server is the label's index + 1. */
    private static final String[] CAR_TYPES = {
            "平板", "高栏", "厢式", "集装箱", "自卸", "冷藏", "保温",
            "高低板", "面包车", "棉被车", "爬梯车", "飞翼车", "危险品"};

    /** The label of a car-type code; "" for a code not in the table. */
    public static String reverseCarType(Integer carType) {
        if (carType == null || carType < 1 || carType > CAR_TYPES.length) {
            return "";
        }
        return CAR_TYPES[carType - 1];
    }

    /** The code of a car-type label; "" for a label not in the table (e.g. "车型不限"). */
    public static String reverse(String label) {
        for (int i = 0; i < CAR_TYPES.length; i++) {
            if (CAR_TYPES[i].equals(label)) {
                return String.valueOf(i + 1);
            }
        }
        return "";
    }

    /**
     * A place without its province: "省-市-区" gives "市-区", "省-市" gives "市", anything else
     * stays. Comma-separated places (several destinations) are shortened one by one.
     */
    public static String getCityString(String city) {
        String[] places = city.split(",");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < places.length; i++) {
            String[] s = places[i].split("-");
            if (i > 0) {
                sb.append(",");
            }
            if (s.length >= 3) {
                sb.append(s[1]).append("-").append(s[2]);
            } else if (s.length == 2) {
                sb.append(s[1]);
            } else {
                sb.append(places[i]);
            }
        }
        return sb.toString();
    }

    /** A number without trailing zeros: "5.0" gives "5", "2.50" gives "2.5". */
    public static String getValue(String number) {
        return new BigDecimal(number).stripTrailingZeros().toPlainString();
    }

    /**
     * The pickup time as the publish form chose it: the day ("今天", "明天" or "MM月dd日") and the
     * slot, from the hour the form stored: 0 全天, before 6 凌晨, before 12 上午, before 18 下午,
     * else 晚上. E.g. "明天 上午".
     */
    public static String getTakeTime(Date date) {
        Date today = DatetimeUtil.getNows();
        String day;
        if (DatetimeUtil.isTong(date, today)) {
            day = "今天";
        } else if (DatetimeUtil.isTong(date, DatetimeUtil.getTimeDay(today, 1))) {
            day = "明天";
        } else {
            day = DatetimeUtil.formatDate(date, DatetimeUtil.ZH_CN_DATETIME_HOURS2);
        }
        int hour = Integer.parseInt(DatetimeUtil.formatDate(date, "H"));
        String slot;
        if (hour == 0) {
            slot = "全天";
        } else if (hour < 6) {
            slot = "凌晨";
        } else if (hour < 12) {
            slot = "上午";
        } else if (hour < 18) {
            slot = "下午";
        } else {
            slot = "晚上";
        }
        return day + " " + slot;
    }
}
