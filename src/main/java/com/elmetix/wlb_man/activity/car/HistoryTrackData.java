package com.elmetix.wlb_man.activity.car;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * The trace service's history reply: status (0 = success), the distance along the points and the
 * points, oldest first.
 */
public class HistoryTrackData {

    public int status;
    public double distance;
    public List<Point> points;

    public int getStatus() {
        return status;
    }

    /** The points as map positions; null when the reply had none. */
    public List<LatLng> getListPoints() {
        if (points == null) {
            return null;
        }
        List<LatLng> list = new ArrayList<LatLng>();
        for (Point point : points) {
            list.add(new LatLng(point.latitude, point.longitude));
        }
        return list;
    }

    public static class Point {
        public double latitude;
        public double longitude;
    }
}
