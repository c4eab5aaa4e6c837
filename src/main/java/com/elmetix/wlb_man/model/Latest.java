/*
 * Two primitive doubles, so a position that was never set reads as 0.0, 0.0 and cannot be told
 * from a real zero; nothing checks the ranges.
 */
package com.elmetix.wlb_man.model;

/**
 * A reported position: latitude and longitude.
 */
public class Latest {
    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
