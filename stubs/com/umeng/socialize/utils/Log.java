/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize.utils): Log, its logger. Writes to
 * android.util.Log.
 */
package com.umeng.socialize.utils;

public class Log {

    public static void i(String tag, String message) {
        android.util.Log.i(tag, message);
    }
}
