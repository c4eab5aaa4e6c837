/*
 * Stand-in for the Baidu Map search SDK (com.baidu.mapapi.search.geocode):
 * ReverseGeoCodeResult, the address found for a point (see GeoCoder).
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Locale;

public class ReverseGeoCodeResult extends SearchResult {

    private final String address;

    ReverseGeoCodeResult(LatLng location) {
        address = String.format(Locale.US, "纬度 %.6f，经度 %.6f", location.latitude, location.longitude);
    }

    public String getAddress() {
        return address;
    }
}
