package com.elmetix.wlb_man.shadows;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric has no system context for ActivityThread.startActivityNow, which the main tabs'
 * LocalActivityManager uses to start each tab's screen; on Android 15 that call first asks
 * whether the intent is for an SDK sandbox. No app intent is.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {

    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        return false;
    }
}
