package com.elmetix.wlb_man.utils;

import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A plain GET, used for the truck-trace lookups. The URL goes through URl.server like every
 * other call. The callers pass an empty json string, so nothing is sent with the GET.
 */
public class HttpClientUtil {

    /** The reply body, or "" when the call fails. */
    public static String getRequest(String url, String json) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(URl.server(url)).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                conn.disconnect();
                return "";
            }
            String body = URl.read(conn.getInputStream());
            conn.disconnect();
            return body;
        } catch (Exception e) {
            Log.w("HttpClientUtil", "call failed: " + url, e);
            return "";
        }
    }
}
