/*
 * Takes five NumberPickers by id from the given view and sets their ranges and start values in
 * initDateTimePicker. It keeps the day wheel's maximum matched to the chosen year and month, and
 * getTime formats the current values. setHasSelectTime must come before initDateTimePicker,
 * because the hour and minute wheels are shown or hidden only there. getTime reads the flag again
 * on each call.
 */
package com.elmetix.wlb_man.view.wheel;

import android.view.View;
import android.widget.NumberPicker;

import com.elmetix.wlb_man.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Date (and time) wheels over the pickers of R.layout.timepicker. getTime gives
 * "yyyy-MM-dd HH:mm", or "yyyy-MM-dd" without the time wheels.
 */
public class WheelMain {

    public int screenheight;
    private boolean hasSelectTime;
    private NumberPicker year, month, day, hour, min;

    public WheelMain(View view) {
        year = (NumberPicker) view.findViewById(R.id.timepicker_year);
        month = (NumberPicker) view.findViewById(R.id.timepicker_month);
        day = (NumberPicker) view.findViewById(R.id.timepicker_day);
        hour = (NumberPicker) view.findViewById(R.id.timepicker_hour);
        min = (NumberPicker) view.findViewById(R.id.timepicker_min);
    }

    public void setHasSelectTime(boolean hasSelectTime) {
        this.hasSelectTime = hasSelectTime;
    }

    /**
     * @param m the month as Calendar counts it (0 = January)
     */
    public void initDateTimePicker(int y, int m, int d, int h, int mi) {
        set(year, y - 10, y + 10, y);
        set(month, 1, 12, m + 1);
        set(hour, 0, 23, h);
        set(min, 0, 59, mi);
        set(day, 1, 31, d);
        // The day wheel is first opened to 31 so any d can be set, then cut to the month's length.
        // NumberPicker lowers a value above the new maximum, so 31 in February 2023 becomes 28.
        fitDays();
        // One listener serves both year and month, because either can change the month's length;
        // the year matters for February in leap years. Changing the day never changes the range.
        NumberPicker.OnValueChangeListener fit = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fitDays();
            }
        };
        year.setOnValueChangedListener(fit);
        month.setOnValueChangedListener(fit);
        int timeVisibility = hasSelectTime ? View.VISIBLE : View.GONE;
        hour.setVisibility(timeVisibility);
        min.setVisibility(timeVisibility);
    }

    public String getTime() {
        // Locale.US keeps ASCII digits whatever the device locale, so 2024, 3, 5 gives
        // "2024-03-05".
        String date = String.format(Locale.US, "%04d-%02d-%02d", year.getValue(), month.getValue(), day.getValue());
        if (!hasSelectTime) {
            return date;
        }
        // For example, 9 and 7 add " 09:07".
        return date + String.format(Locale.US, " %02d:%02d", hour.getValue(), min.getValue());
    }

    private static void set(NumberPicker picker, int from, int to, int value) {
        picker.setMinValue(from);
        picker.setMaxValue(to);
        picker.setValue(value);
    }

    // the day wheel ends at the last day of the chosen month
    private void fitDays() {
        // clear() drops the current time fields, so the calendar holds just the first day of the
        // chosen month.
        Calendar c = Calendar.getInstance();
        c.clear();
        // The wheel counts months 1 to 12 and Calendar counts from 0, hence the - 1. For example,
        // year 2024 and wheel month 2 give a maximum of 29.
        c.set(year.getValue(), month.getValue() - 1, 1);
        day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }
}
