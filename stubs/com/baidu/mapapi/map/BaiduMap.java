/*
 * Stand-in for the Baidu Map SDK (com.baidu.mapapi.map): BaiduMap. Nothing is drawn; the map
 * keeps its overlays, its status (centre and zoom) and the info window shown, and tests read
 * them through getOverlays(), getMapStatus() and getInfoWindow(). Animations end at once.
 */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    private final List<OverlayOptions> overlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private MapStatus mapStatus = new MapStatus(null, 12f);
    private InfoWindow infoWindow;

    BaiduMap() {
    }

    public void clear() {
        overlays.clear();
        infoWindow = null;
    }

    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        mapStatus = update.applyTo(mapStatus);
    }

    public void animateMapStatus(MapStatusUpdate update, int durationMs) {
        animateMapStatus(update);
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        this.infoWindow = infoWindow;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public List<OverlayOptions> getOverlays() {
        return overlays;
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    public InfoWindow getInfoWindow() {
        return infoWindow;
    }
}
