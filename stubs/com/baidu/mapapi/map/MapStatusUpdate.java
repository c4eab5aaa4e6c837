/*
 * Stand-in for the Baidu Map SDK (com.baidu.mapapi.map): MapStatusUpdate, a change of the map
 * status made by MapStatusUpdateFactory: either a whole new status or a box to centre on.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdate {

    private final MapStatus status;
    private final LatLngBounds bounds;

    MapStatusUpdate(MapStatus status, LatLngBounds bounds) {
        this.status = status;
        this.bounds = bounds;
    }

    /** The map has no size here, so a box moves the centre to its middle and keeps the zoom. */
    MapStatus applyTo(MapStatus current) {
        if (status != null) {
            return status;
        }
        return new MapStatus(bounds.getCenter(), current.zoom);
    }
}
