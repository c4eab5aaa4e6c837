/*
 * These Robolectric tests cover AppLoginActivity against ServerRule's store, using the static Flow
 * helpers to type, click and check the next started screen. Before each test, shipper() creates
 * the server account through server.login() and resets the "login" preferences, which the
 * assertions then read to see what a login saved. Covered here are password login, a refused
 * password, the prompt for an unfinished company, leaving mid-login, and SMS login followed by a
 * fresh StartActivity that goes straight to the main tabs.
 */
package com.elmetix.wlb_man.login;

import static com.elmetix.wlb_man.Flow.click;
import static com.elmetix.wlb_man.Flow.next;
import static com.elmetix.wlb_man.Flow.text;
import static com.elmetix.wlb_man.Flow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.elmetix.wlb_man.Flow;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.ServerRule;
import com.elmetix.wlb_man.activity.login.AppLoginActivity;
import com.elmetix.wlb_man.activity.main.TabMainActivity;
import com.elmetix.wlb_man.activity.register.WlsEndOneActivity;
import com.elmetix.wlb_man.activity.start.StartActivity;
import com.elmetix.wlb_man.model.LogCus;
import com.elmetix.wlb_man.utils.DatetimeUtil;

import cn.jpush.android.api.JPushInterface;
import java.util.Date;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Logging in with the password or an SMS code, as the start screen opens the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public ServerRule server = new ServerRule();

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The same preferences file the assertions read for islogin, uuid, type and time.
     */
    private final SharedPreferences login = context.getSharedPreferences("login", Context.MODE_PRIVATE);
    private JSONObject account;

    /** A registered shipper (password 123456) who has not logged in on this install. */
    @Before
    public void shipper() {
        // The returned account JSON is changed in place by later tests, such as the company
        // certificat and the password.
        account = server.login();
        // Clears what an earlier login left and sets only IsFirst.
        login.edit().clear().putBoolean("IsFirst", true).commit();
    }

    private AppLoginActivity open() {
        return Robolectric.buildActivity(AppLoginActivity.class).setup().get();
    }

    private void passwordLogin(AppLoginActivity a, String pass) {
        // The fixed number must be the one server.login() registered.
        type(a, R.id.passlogin_phone, "13800000001");
        type(a, R.id.passlogin_pass, pass);
        // Both fields filled must enable submit before it is clicked.
        assertTrue(a.findViewById(R.id.passlogin_sub).isEnabled());
        click(a, R.id.passlogin_sub);
    }

    @Test
    public void thePasswordLoginIsRememberedAndOpensTheMainTabs() {
        AppLoginActivity a = open();
        passwordLogin(a, "123456");
        next(a, TabMainActivity.class);
        assertTrue(login.getBoolean("islogin", false));
        assertEquals(account.getString("uuid"), login.getString("uuid", ""));
        // Password login stores type 1; the SMS test expects 2.
        assertEquals(1, login.getInt("type", 0));
        // Logging in writes the JPush registration ID to the account as equipmentId.
        assertEquals(JPushInterface.getRegistrationID(context), account.getString("equipmentId"));
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheServersMessage() {
        AppLoginActivity a = open();
        passwordLogin(a, "654321");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // Nothing may start and islogin stays false after the refusal toast.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(login.getBoolean("islogin", false));
    }

    @Test
    public void anUnfinishedCompanyIsOfferedItsDetailsAfterLogin() {
        // certificat 2 on the company makes login show the completion prompt.
        server.store.find("companies", account.getString("assAccountId")).put("certificat", "2");
        AppLoginActivity a = open();
        passwordLogin(a, "123456");
        // answer(true) accepts the prompt and returns its message.
        assertEquals("你未完善公司信息,完善信息可提高发货成功率哦", Flow.answer(true));
        Intent intent = Flow.started(a, WlsEndOneActivity.class);
        // The completion screen is opened with ismain true and the company's uuid in logcus.
        assertTrue(intent.getBooleanExtra("ismain", false));
        assertEquals(account.getString("assAccountId"), ((LogCus) intent.getSerializableExtra("logcus")).getUuid());
    }

    @Test
    public void leavingTheLoginScreenWhileTheSmsLoginRunsKeepsTheApp() {
        // The controller is kept so the screen can be destroyed later.
        ActivityController<AppLoginActivity> screen = Robolectric.buildActivity(AppLoginActivity.class).setup();
        AppLoginActivity a = screen.get();
        click(a, R.id.applogin_yzmlogin);
        type(a, R.id.yzmlogin_phone, "13800000001");
        click(a, R.id.yzmlogin_yanzhengmatext);
        type(a, R.id.yzmlogin_yanzhengma, server.store.lastSms("13800000001"));
        // performClick without idling leaves the login response pending while the screen is
        // paused, stopped and destroyed.
        a.findViewById(R.id.yzmlogin_sub).performClick();
        screen.pause().stop().destroy();
        // The pending response runs only here, after destruction, and the test passes if it throws
        // nothing.
        ServerRule.idle();
        assertTrue(a.isDestroyed());
    }

    @Test
    public void theSmsCodeLoginAndTheNextStartThroughItsBranch() {
        AppLoginActivity a = open();
        click(a, R.id.applogin_yzmlogin);
        type(a, R.id.yzmlogin_phone, "13800000001");
        click(a, R.id.yzmlogin_yanzhengmatext);
        String code = server.store.lastSms("13800000001");
        assertEquals(View.VISIBLE, a.findViewById(R.id.yzmlogin_phone_linear).getVisibility());
        // Sending the code reveals the phone row and starts a countdown shown as 60秒后重新发送.
        assertEquals("60秒后重新发送", text(a, R.id.yzmlogin_yanzhengmatext));

        // Picks a code sure to differ from the one sent: 4321 if the real code is 1234, else 1234.
        type(a, R.id.yzmlogin_yanzhengma, code.equals("1234") ? "4321" : "1234");
        click(a, R.id.yzmlogin_sub);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        type(a, R.id.yzmlogin_yanzhengma, code);
        click(a, R.id.yzmlogin_sub);
        next(a, TabMainActivity.class);
        assertEquals(2, login.getInt("type", 0));
        // The login date is stored as yyyy-MM-dd, today.
        assertEquals(DatetimeUtil.formatDate(new Date(), "yyyy-MM-dd"), login.getString("time", ""));

        // the password changed elsewhere: the SMS login of this install still holds for 30 days
        account.put("loginPass", "changed elsewhere");
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Flow.waitStarted(start);
        // With only the SMS login remembered, the start screen still opens the main tabs.
        next(start, TabMainActivity.class);
    }
}
