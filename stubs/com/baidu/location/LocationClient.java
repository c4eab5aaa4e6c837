/*
 * Stand-in for the Baidu Location SDK (com.baidu.location, the pre-9.2 API): LocationClient.
 * No device is read. start() returns at once; a moment later (FIX_DELAY_MS, as a fix takes the
 * SDK) it reports once, on the main looper, the position given by the system property
 * "app.location":
 *
 *     latitude,longitude,province,city,district
 *
 * for example "30.274085,120.155070,浙江省,杭州市,西湖区" (the default: Hangzhou, gcj02).
 * The value "none" reports a failed fix, as the SDK does when location is off: latitude and
 * longitude Double.MIN_VALUE and no address.
 * Province, city and district are reported only when the option asked for the address
 * (LocationClientOption.setIsNeedAddress(true)). stop() drops a report not yet delivered.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private static final String DEFAULT_LOCATION = "30.274085,120.155070,浙江省,杭州市,西湖区";
    public static final long FIX_DELAY_MS = 500;

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            BDLocation location = locate();
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        handler.removeCallbacks(report);
        handler.postDelayed(report, FIX_DELAY_MS);
    }

    public void stop() {
        handler.removeCallbacks(report);
    }

    private BDLocation locate() {
        String setting = System.getProperty("app.location", DEFAULT_LOCATION);
        if (setting.trim().equals("none")) {
            return new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE, null, null, null);
        }
        String[] parts = setting.split(",", -1);
        double latitude = Double.parseDouble(parts[0].trim());
        double longitude = Double.parseDouble(parts[1].trim());
        if (!option.isNeedAddress()) {
            return new BDLocation(latitude, longitude, null, null, null);
        }
        return new BDLocation(latitude, longitude, parts[2].trim(), parts[3].trim(), parts[4].trim());
    }
}
