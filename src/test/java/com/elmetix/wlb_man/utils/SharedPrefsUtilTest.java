/*
 * Writes a boolean, an int and a string through SharedPrefsUtil into the "login" file. It reads
 * them back directly from SharedPreferences with typed getters, and then through SharedPrefsUtil,
 * so each value must keep its own type.
 */
package com.elmetix.wlb_man.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the login screens store is read back, with its own type, by screens that open the file directly. */
@RunWith(RobolectricTestRunner.class)
public class SharedPrefsUtilTest {
    @Test
    public void valuesKeepTheirTypeInTheNamedFile() {
        Context context = RuntimeEnvironment.getApplication();
        // The value is passed as a boxed Integer, yet it is read back with getInt. It must
        // therefore be stored as an int, not as text.
        Integer type = 2;
        SharedPrefsUtil.putValue(context, "login", "islogin", true);
        SharedPrefsUtil.putValue(context, "login", "logintype", type);
        SharedPrefsUtil.putValue(context, "login", "uuid", "u-1");

        // as StartActivity reads them
        SharedPreferences sp = context.getSharedPreferences("login", Context.MODE_PRIVATE);
        assertTrue(sp.getBoolean("islogin", false));
        assertEquals(2, sp.getInt("logintype", 0));
        assertEquals("u-1", sp.getString("uuid", ""));
        assertEquals(2, SharedPrefsUtil.getValue(context, "login", "logintype", 0));
        // Keys that were never written give back the default: an empty string for account, and
        // true for isreceiver in the separate "huoyuan" file.
        assertEquals("", SharedPrefsUtil.getValue(context, "login", "account", ""));
        assertTrue(SharedPrefsUtil.getValue(context, "huoyuan", "isreceiver", true));
    }
}
