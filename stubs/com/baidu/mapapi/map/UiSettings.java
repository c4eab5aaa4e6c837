/*
 * Stand-in for the Baidu Map SDK (com.baidu.mapapi.map): UiSettings of a BaiduMap. The
 * stand-in map takes no gestures; the setting is kept as given.
 */
package com.baidu.mapapi.map;

public class UiSettings {

    private boolean allGesturesEnabled = true;

    UiSettings() {
    }

    public void setAllGesturesEnabled(boolean enabled) {
        allGesturesEnabled = enabled;
    }
}
