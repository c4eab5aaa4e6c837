package com.elmetix.wlb_man.view.wheel;

import android.app.Activity;

/**
 * The size of the activity's screen in pixels.
 */
public class ScreenInfo {

    private Activity activity;

    public ScreenInfo(Activity activity) {
        this.activity = activity;
    }

    public int getHeight() {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }
}
