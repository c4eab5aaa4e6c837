package com.elmetix.wlb_man.utils;

import android.os.SystemClock;
import android.view.View;

/** A click listener that ignores clicks coming sooner than the interval after the last one it let through. */
public class DebounceClick {

    public static void onClick(View view, final long intervalMillis, final View.OnClickListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            private long last = -1;

            @Override
            public void onClick(View v) {
                long now = SystemClock.elapsedRealtime();
                if (last < 0 || now - last >= intervalMillis) {
                    last = now;
                    listener.onClick(v);
                }
            }
        });
    }
}
