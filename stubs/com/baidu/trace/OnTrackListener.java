/*
 * Stand-in for the Baidu Yingyan trace SDK, v2 API (com.baidu.trace): OnTrackListener, told of
 * the answers of LBSTraceClient (replies as JSON text).
 */
package com.baidu.trace;

import java.util.Map;

public abstract class OnTrackListener {

    public abstract void onRequestFailedCallback(String message);

    public void onQueryHistoryTrackCallback(String reply) {
    }

    public void onQueryDistanceCallback(String reply) {
    }

    public Map<String, String> onTrackAttrCallback() {
        return null;
    }
}
