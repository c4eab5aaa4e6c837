/*
 * Stand-in for the Baidu Yingyan trace SDK, v2 API (com.baidu.trace): LocationMode, how the
 * trace client locates the device. The stand-in client reads no device.
 */
package com.baidu.trace;

public enum LocationMode {
    High_Accuracy
}
