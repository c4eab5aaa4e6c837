/*
 * Stand-in for the Baidu Map SDK (com.baidu.mapapi.map): OverlayOptions, what
 * BaiduMap.addOverlay takes (MarkerOptions, PolylineOptions).
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
