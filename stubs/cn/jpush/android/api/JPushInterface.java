/*
 * Stand-in for the JPush Android SDK (cn.jpush.android.api): JPushInterface. No push service
 * is reached. init() registers the device once: it makes a random registration id and keeps
 * it in the app's shared preferences "jpush", so the id stays the same across runs of one
 * install. getRegistrationID() gives "" until then, as the SDK does before registering.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

public class JPushInterface {

    private static final String PREFS = "jpush";
    private static final String KEY = "registration_id";

    public static void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!prefs.contains(KEY)) {
            StringBuilder id = new StringBuilder();
            SecureRandom random = new SecureRandom();
            for (int i = 0; i < 18; i++) {
                id.append(Character.forDigit(random.nextInt(16), 16));
            }
            prefs.edit().putString(KEY, id.toString()).apply();
        }
    }

    public static String getRegistrationID(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, "");
    }

    /** Usage statistics; none are kept. */
    public static void onResume(Context context) {
    }

    /** Usage statistics; none are kept. */
    public static void onPause(Context context) {
    }
}
