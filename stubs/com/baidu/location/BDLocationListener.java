/*
 * Stand-in for the Baidu Location SDK (com.baidu.location): BDLocationListener, told of each
 * position that LocationClient reports.
 */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
