/*
 * Exercises the forgotten-password screen and the pay-password screen against a ServerRule whose
 * store holds the logged-in account, checking toasts, whether the screen finishes, and the stored
 * password hashes. fill() drives the reset form in the order it needs: phone, code request, idle
 * so the countdown starts, then code and both passwords, with submit enabled only after the second
 * password is typed. Tests then read loginPass or payPass from the account returned by
 * server.login(), whose fields change when the screens save.
 */
package com.elmetix.wlb_man.pass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.ServerRule;
import com.elmetix.wlb_man.activity.pass.ForgetPassActivity;
import com.elmetix.wlb_man.activity.pass.SetPassActivity;
import com.elmetix.wlb_man.utils.MD5Encoder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Resetting the login password with an SMS code, and setting the 6-digit pay password. */
@RunWith(RobolectricTestRunner.class)
public class PassTest {
    /**
     * Each test gets its own ServerRule, and so its own store and account.
     */
    @Rule
    public ServerRule server = new ServerRule();

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Asks for a code for the phone and fills the form with that code and the new password. */
    private ForgetPassActivity fill(String phone, String code, String pass) {
        ForgetPassActivity screen = Robolectric.buildActivity(ForgetPassActivity.class).setup().get();
        type(screen, R.id.forgetpass_phone, phone);
        screen.findViewById(R.id.forgetpass_yanzhengmatext).performClick();
        // idle lets the code request finish; the button text ending in 秒后重新发送 shows the countdown
        // began, so the code was sent.
        ServerRule.idle();
        assertTrue(((TextView) screen.findViewById(R.id.forgetpass_yanzhengmatext)).getText().toString().endsWith("秒后重新发送"));
        // A null code means the real one, the last code texted to that phone;
        // wrongSmsCodeIsRefused passes "0000" instead.
        type(screen, R.id.forgetpass_yanzhengma, code == null ? server.store.lastSms(phone) : code);
        type(screen, R.id.forgetpass_pass1, pass);
        // Submit is checked disabled with only the first password typed and enabled once the
        // second matches it.
        assertFalse(screen.findViewById(R.id.forgetpass_sub).isEnabled());
        type(screen, R.id.forgetpass_pass2, pass);
        assertTrue(screen.findViewById(R.id.forgetpass_sub).isEnabled());
        screen.findViewById(R.id.forgetpass_sub).performClick();
        ServerRule.idle();
        return screen;
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        JSONObject account = server.login();
        ForgetPassActivity screen = fill("13800000001", null, "654321");
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        // On success the screen closes itself; with a wrong code it stays open.
        assertTrue(screen.isFinishing());
        // the password login sends MD5 of the password and the server compares it with loginPass
        assertEquals(MD5Encoder.MD5("654321"), account.getString("loginPass"));
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        JSONObject account = server.login();
        ForgetPassActivity screen = fill("13800000001", "0000", "654321");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // The hash stays that of 123456, the password the account had before the refused reset.
        assertEquals(MD5Encoder.MD5("123456"), account.getString("loginPass"));
    }

    @Test
    public void payPasswordIsSetAndTheCallerIsTold() {
        JSONObject account = server.login();
        SetPassActivity screen = Robolectric.buildActivity(SetPassActivity.class,
                new Intent().putExtra("setpassAction", "com.elmetix.zhanghu")).setup().get();
        type(screen, R.id.setpass_newpass1, "246810");
        type(screen, R.id.setpass_newpass2, "246810");
        screen.findViewById(R.id.update_setpass_btn).performClick();
        ServerRule.idle();

        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        // The pay password is stored as MD5 of "wlbpass" plus the digits, unlike the login
        // password, and isSetPayPass becomes 1.
        assertEquals(MD5Encoder.MD5("wlbpass246810"), account.getString("payPass"));
        assertEquals(1, account.getIntValue("isSetPayPass"));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("com.elmetix.zhanghu", sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void backClosesThePayPasswordScreenWithNothingFocused() {
        server.login();
        SetPassActivity screen = Robolectric.buildActivity(SetPassActivity.class).setup().get();
        // The screen opens with no view focused, and its back button closes it.
        assertNull(screen.getCurrentFocus());
        screen.findViewById(R.id.setpass_back).performClick();
        assertTrue(screen.isFinishing());
    }
}
