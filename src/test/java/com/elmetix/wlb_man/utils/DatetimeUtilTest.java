/*
 * Checks DatetimeUtil's relative labels against times offset from the current clock. It then
 * rebuilds the publish form's pickup-day label and parses it back the same way the form does,
 * expecting the same Date. Both tests read the real clock, so results depend on when they run.
 */
package com.elmetix.wlb_man.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The time labels the lists show, and the pickup day the publish form parses back from its own label. */
@RunWith(RobolectricTestRunner.class)
public class DatetimeUtilTest {
    private static final long MINUTE = 60 * 1000L;

    @Test
    public void listLabelsSayHowLongAgo() {
        long now = System.currentTimeMillis();
        // Thirty seconds ago reads as 刚刚, and five minutes ago as 5分钟前. A fixed date in 2020 falls
        // back to the plain yyyy-MM-dd form.
        assertEquals("刚刚", DatetimeUtil.getDateString(new Date(now - 30 * 1000L)));
        assertEquals("5分钟前", DatetimeUtil.getDateString(new Date(now - 5 * MINUTE)));
        Date yesterdayNoon = DatetimeUtil.getPreHours(DatetimeUtil.getTimeDay(DatetimeUtil.getNows(), -1), 12);
        assertEquals("昨天", DatetimeUtil.getDateString(yesterdayNoon));
        assertEquals("2020-03-05", DatetimeUtil.getDateString(DatetimeUtil.convertStringToDate("2020-03-05", "yyyy-MM-dd")));
        assertTrue(DatetimeUtil.isTong(DatetimeUtil.getNows(), new Date()));
        assertTrue(DatetimeUtil.getmin(new Date(now - 2 * MINUTE), new Date(now)));
    }

    @Test
    public void pickupDayLabelParsesBackAndShowsOnTheDetail() {
        Date day = DatetimeUtil.getTimeDay(DatetimeUtil.getNows(), 4);
        // built and parsed as HuoyuanActivity does
        String label = DatetimeUtil.formatDate(day, DatetimeUtil.ZH_CN_DATETIME_HOURS2) + DatetimeUtil.getWeekDayString(day);
        // The label is cut at 周, where the weekday begins, leaving only the month-and-day part,
        // which has no year.
        String first = label.substring(0, label.indexOf("周"));
        int month = Integer.parseInt(first.substring(0, first.indexOf("月")));
        // Without a year, a month earlier than the current one is taken to be next year. A January
        // label read in December gives years = 1, so the parsed date lands in the coming year.
        int years = month < DatetimeUtil.getMonth(new Date()) ? 1 : 0;
        Date parsed = DatetimeUtil.formartDate("yyyy年MM月dd日", DatetimeUtil.getYear(years) + "年" + first, 0);
        assertEquals(day, parsed);

        Date tomorrowMorning = DatetimeUtil.getPreHours(DatetimeUtil.getTimeDay(DatetimeUtil.getNows(), 1), 7);
        // A day-ahead date at hour 7 is expected to read as tomorrow morning.
        assertEquals("明天 上午", Utils.getTakeTime(tomorrowMorning));
    }
}
