/*
 * Stand-in for the Baidu Location SDK (com.baidu.location): BDLocation, one reported position.
 * Built by the stand-in LocationClient from the "app.location" setting. Bean-like, so that
 * fastjson can write it.
 */
package com.baidu.location;

public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final String province;
    private final String city;
    private final String district;

    BDLocation(double latitude, double longitude, String province, String city, String district) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = province;
        this.city = city;
        this.district = district;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    /** The address as one line, province, city and district; null when none was asked for. */
    public String getAddrStr() {
        return province == null ? null : province + city + district;
    }
}
