/*
 * Stand-in for the Baidu Map SDK (com.baidu.mapapi.map): BitmapDescriptor, a marker icon,
 * here the drawable resource it was made from.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
