/*
 * Exercises StartActivity as the launcher. Each test first sets the "login" SharedPreferences, the
 * shadowed network or the server store, then builds the activity and follows what it starts
 * through Flow's waitStarted and next. Setting "IsFirst" to true skips the three-page guide.
 * remembered() adds a logged-in account whose equipmentId matches this install's push registration
 * id, and that match decides whether the silent re-login is accepted. Dialogs are answered with
 * Flow.answer or found through ShadowAlertDialog.
 */
package com.elmetix.wlb_man.start;

import static com.elmetix.wlb_man.Flow.click;
import static com.elmetix.wlb_man.Flow.next;
import static com.elmetix.wlb_man.Flow.waitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v4.view.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.elmetix.wlb_man.Flow;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.ServerRule;
import com.elmetix.wlb_man.activity.login.AppLoginActivity;
import com.elmetix.wlb_man.activity.main.TabMainActivity;
import com.elmetix.wlb_man.activity.start.StartActivity;

import cn.jpush.android.api.JPushInterface;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The launcher: first-run guide, network check, silent re-login, the update check. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public ServerRule server = new ServerRule();

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The same "login" preferences file the app reads, so writes here shape how the activity
     * starts and reads here show what it saved.
     */
    private final SharedPreferences login = context.getSharedPreferences("login", Context.MODE_PRIVATE);

    private StartActivity start() {
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    /** A shipper whose login this install remembers, as the password login leaves it. */
    private JSONObject remembered() {
        // Initialising the push library first is what makes getRegistrationID return this
        // install's id.
        JPushInterface.init(context);
        JSONObject account = server.login();
        // Ties the account to this device. The takeover test overwrites this value so it no longer
        // matches.
        account.put("equipmentId", JPushInterface.getRegistrationID(context));
        login.edit().putBoolean("IsFirst", true).commit();
        return account;
    }

    @Test
    public void firstRunShowsTheGuideAsksForAShortcutAndItsLastPageLeadsToLogin() {
        StartActivity start = start();
        ViewPager pager = start.findViewById(R.id.start_viewpager);
        // A first run shows all three guide pages.
        assertEquals(3, pager.getAdapter().getCount());
        // The first broadcast of a first run asks the launcher to install a shortcut.
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT",
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        // start_jump is pressed on the last of the three pages, at index 2.
        pager.setCurrentItem(2);
        ServerRule.idle();
        click(start, R.id.start_jump);
        next(start, AppLoginActivity.class);
        assertTrue(start.isFinishing());

        // The first run has already stored its flag, so a second launch gets a single-page pager
        // and goes straight on to login.
        StartActivity again = start();
        assertEquals(1, ((ViewPager) again.findViewById(R.id.start_viewpager)).getAdapter().getCount());
        waitStarted(again);
        next(again, AppLoginActivity.class);
    }

    @Test
    public void withoutNetworkTheDialogOffersSettingsOrQuits() {
        login.edit().putBoolean("IsFirst", true).commit();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A disconnected mobile network with no Wi-Fi set makes the check fail, and the dialog
        // appears.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, false));
        StartActivity start = start();
        // Flow.answer(true) returns the dialog's message and presses its positive button, which
        // opens the system settings and finishes the launcher.
        assertEquals("网络无法访问，请检查网络连接", Flow.answer(true));
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(start).getNextStartedActivity().getAction());
        assertTrue(start.isFinishing());

        StartActivity quit = start();
        // Declining the same dialog only finishes the activity, and nothing is started.
        Flow.answer(false);
        assertTrue(quit.isFinishing());
        assertEquals(null, shadowOf(quit).getNextStartedActivity());
    }

    @Test
    public void aReturningUserOnAWifiOnlyDeviceGoesOnToLogin() {
        login.edit().putBoolean("IsFirst", true).commit();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        // Only Wi-Fi is present and mobile info is null, yet the check passes and the launcher
        // goes on to login.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        StartActivity start = start();
        waitStarted(start);
        next(start, AppLoginActivity.class);
    }

    @Test
    public void aRememberedLoginLogsInAgainSilently() {
        remembered();
        StartActivity start = start();
        waitStarted(start);
        next(start, TabMainActivity.class);
        assertTrue(login.getBoolean("islogin", false));
    }

    @Test
    public void aLoginTakenOverByAnotherDeviceEndsOnTheLoginScreen() {
        // A different equipmentId makes the remembered login count as taken over by another
        // device.
        remembered().put("equipmentId", "another-phone");
        StartActivity start = start();
        Intent intent = waitStarted(start);
        AppLoginActivity appLogin = next(start, AppLoginActivity.class);
        // The login screen is started with "valid" set to false, which makes it show the takeover
        // message.
        assertFalse(intent.getBooleanExtra("valid", true));
        assertEquals("你的账号在其他设备登录,请重新登录", Flow.answer(true));
        assertFalse(login.getBoolean("islogin", true));
    }

    @Test
    public void theUpdateCheckOffersANewerVersionAndGoesOnWhenPutOff() {
        // 1.0.1 is above the version that the next test shows to be current, so an update is
        // offered.
        server.store.insert("appVersions", JSONObject.parseObject(
                "{'version':'1.0.1','downloadUrl':'https://app.example/files/none.apk','forceUpdate':'0'}"));
        login.edit().putBoolean("IsFirst", true).commit();
        StartActivity start = start();
        AlertDialog dialog = waitForDialog(start);
        assertTrue(shadowOf(dialog).getMessage().toString().contains("发现版本：1.0.1"));
        // The negative button puts the update off, and start-up then continues to login.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitStarted(start);
        next(start, AppLoginActivity.class);
    }

    @Test
    public void theSameVersionComparedAsNumbersNeedsNoUpdateAndGoesOn() {
        // Equal to the current version, so the dialog only reports that the app is up to date, and
        // its positive button continues.
        server.store.insert("appVersions", JSONObject.parseObject(
                "{'version':'1.0.0','downloadUrl':'','forceUpdate':'0'}"));
        login.edit().putBoolean("IsFirst", true).commit();
        StartActivity start = start();
        AlertDialog dialog = waitForDialog(start);
        assertTrue(shadowOf(dialog).getMessage().toString().contains("已是最新版本"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitStarted(start);
        next(start, AppLoginActivity.class);
    }

    private AlertDialog waitForDialog(StartActivity start) {
        // The update check answers asynchronously, so this waits until a dialog has been shown
        // rather than reading it at once.
        Flow.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
