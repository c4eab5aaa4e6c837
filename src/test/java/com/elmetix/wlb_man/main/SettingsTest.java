/*
 * Drives the settings screen under Robolectric against the fake server that ServerRule provides.
 * Before each test it logs in, tags the account with an equipment id, and builds ZhanghuActivity
 * fully set up. Each test then clicks views through the Flow helpers and answers the dialog that
 * appears. It checks what the screen started next, whether an activity or a service, and what it
 * left in the "login" preferences and on the server's account record.
 */
package com.elmetix.wlb_man.main;

import static com.elmetix.wlb_man.Flow.click;
import static com.elmetix.wlb_man.Flow.next;
import static com.elmetix.wlb_man.Flow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONObject;
import com.elmetix.wlb_man.Flow;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.ServerRule;
import com.elmetix.wlb_man.activity.login.AppLoginActivity;
import com.elmetix.wlb_man.activity.main.ZhanghuActivity;
import com.elmetix.wlb_man.activity.register.About_registerActivity;
import com.elmetix.wlb_man.activity.zhanghu.FankuiActivity;
import com.elmetix.wlb_man.service.UpdateService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settings (ZhanghuActivity), as the Me tab opens it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * JUnit applies the rule only through a public field; each test gets its own server and store.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Reads the same "login" preferences file the screen writes, so each assertion sees the
     * screen's writes directly.
     */
    private final SharedPreferences login =
            RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE);
    private JSONObject account;
    private ZhanghuActivity settings;

    @Before
    public void open() {
        // The returned account record is kept so the logout test can read it again afterwards,
        // expecting the server to have changed this same object.
        account = server.login();
        // A device binding is set up front so that its removal on logout is observable.
        account.put("equipmentId", "this phone");
        // setup() carries the activity through create, start and resume, so views can be clicked
        // straight away.
        settings = Robolectric.buildActivity(ZhanghuActivity.class).setup().get();
    }

    @Test
    public void logOutForgetsTheLoginButTheNameAndEndsTheSession() {
        click(settings, R.id.zhanghu_exit);
        // Exit goes through a confirmation; answer(true) accepts it, and the returned text is
        // checked against the expected prompt.
        assertEquals("确定退出当前账号吗？", Flow.answer(true));
        next(settings, AppLoginActivity.class);
        // The logged-in flag and the password are removed, while the name stays stored under
        // "name".
        assertFalse(login.contains("islogin"));
        assertFalse(login.contains("pass"));
        assertEquals("13800000001", login.getString("name", ""));
        // The session ending shows on the server side: the account's equipment id is now null.
        assertNull(account.get("equipmentId"));
    }

    @Test
    public void theAgreementIsReadFromTheServer() throws Exception {
        click(settings, R.id.about_register);
        About_registerActivity about = next(settings, About_registerActivity.class);
        WebView page = about.findViewById(R.id.about_register_webview);
        // The agreement is loaded from the fake server's base URL plus /zhucheInfo.html, not from
        // a bundled file.
        assertEquals(server.server.url() + "/zhucheInfo.html", shadowOf(page).getLastLoadedUrl());
        assertTrue(Flow.page(page).contains("<title>注册协议</title>"));
    }

    @Test
    public void checkingForUpdatesSaysLatestOrOffersTheDownload() {
        assertEquals("当前版本号:1.0", text(settings, R.id.vesion));
        click(settings, R.id.zhanghu_gengxin);
        // With no appVersions stored, the check reports that the app is already current;
        // answer(false) dismisses the dialog.
        assertEquals("已是最新版本，无需更新", Flow.answer(false));

        // Storing version 1.1 against the installed 1.0 makes the next check offer an update.
        server.store.insert("appVersions", JSONObject.parseObject(
                "{'version':'1.1','forceUpdate':'0','downloadUrl':'https://app.example/files/new.apk'}"));
        click(settings, R.id.zhanghu_gengxin);
        assertEquals("当前版本：1.0,发现版本：1.1,是否更新", Flow.answer(true));
        // Accepting starts UpdateService with the stored downloadUrl passed as the apk_url extra.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
        assertEquals("https://app.example/files/new.apk", download.getStringExtra("apk_url"));
    }

    @Test
    public void feedbackOpensAndNotificationsTurnOff() {
        click(settings, R.id.zhanghu_fankui);
        Flow.started(settings, FankuiActivity.class);
        ToggleButton notify = settings.findViewById(R.id.zhanghu_btn);
        assertTrue(notify.isChecked());
        notify.performClick();
        // The default of true means this passes only if the click actually wrote isopen as false.
        assertFalse(login.getBoolean("isopen", true));
    }
}
