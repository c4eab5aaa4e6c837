package com.elmetix.wlb_man.util;

import android.app.Activity;

import com.elmetix.wlb_man.LocationApplication;
import com.elmetix.wlb_man.activity.main.TabMainActivity;

/** Which screens are open. */
public class ActivityController {

    /** True while the main tabs screen is open (it registers itself in activityList). */
    public static boolean isExsitMianActivity() {
        for (Activity activity : LocationApplication.activityList) {
            if (activity instanceof TabMainActivity && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }
}
