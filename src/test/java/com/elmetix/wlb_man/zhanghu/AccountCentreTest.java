/*
 * Robolectric tests of the account centre: Wallet.account seeds a logged-in account, the centre is
 * started, and each click is checked by the activity it starts or the dialog it shows. The second
 * test changes the account fields in place and sends a broadcast or restarts the screen so the
 * centre reloads them.
 */
package com.elmetix.wlb_man.zhanghu;

import static com.elmetix.wlb_man.zhanghu.Wallet.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.ServerRule;
import com.elmetix.wlb_man.activity.zhanghu.ZhanghuCenterActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The account centre shows the balance and leads to each wallet screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountCentreTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Clicks the view and returns the simple class name of the started activity; the regex removes
     * everything up to the last dot, so "…zhanghu.ChongzhiActivity" becomes "ChongzhiActivity".
     */
    private String opens(Activity a, int id) {
        click(a, id);
        return opened(a).replaceAll(".*\\.", "");
    }

    /**
     * Taps withdraw, reads the custom dialog's message, presses its positive button, and returns
     * "message|screen that opened".
     */
    private String confirm(Activity a) {
        click(a, R.id.zhanghu_tixian);
        String message = ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.customdialog_message)).getText().toString();
        ShadowDialog.getLatestDialog().findViewById(R.id.customdialog_positive).performClick();
        return message + "|" + opened(a).replaceAll(".*\\.", "");
    }

    @Test
    public void showsTheBalanceAndOpensEachScreen() {
        // A balance of 120.5 with a pay password set and an Alipay account bound, so both labels
        // show the "change" wording.
        Wallet.account(server, 120.5, true, "13912345678");
        Activity a = start(ZhanghuCenterActivity.class, null);
        assertEquals("120.5|修改支付密码|修改支付宝账户", text(a, R.id.zhanghu_money) + "|"
                + text(a, R.id.zhanghucenter_passsname) + "|" + text(a, R.id.zhanghucenter_zfb_status));
        assertEquals(View.VISIBLE, a.findViewById(R.id.zhanghu_tixian).getVisibility());
        // getNextStartedActivity removes the intent it returns, so each opens() call sees only the
        // activity its own click started.
        assertEquals("ChongzhiMoneyActivity", opens(a, R.id.zhanghu_chongzhi_money));
        assertEquals("ChongzhiActivity", opens(a, R.id.zhanghu_chongzhi));
        assertEquals("TixianItemActivity", opens(a, R.id.zhanghu_jiesuan));
        assertEquals("XiaofeiItemActivity", opens(a, R.id.zhanghu_xiaofei));
        assertEquals("UpdatePassActivity", opens(a, R.id.zhanghu_updatepass));
        click(a, R.id.zhanghu_zfb);
        // With an Alipay account bound, the intent carries update=true and the current account as
        // alipayacc.
        Intent zfb = next(a);
        assertEquals("ZfbUserActivity|true|13912345678", zfb.getComponent().getShortClassName().replaceAll(".*\\.", "")
                + "|" + zfb.getBooleanExtra("update", false) + "|" + zfb.getStringExtra("alipayacc"));
    }

    @Test
    public void withdrawNeedsTheBalanceAPayPasswordAndAnAlipayAccount() {
        // Balance 50, no pay password and no Alipay account, so withdraw is gated twice.
        JSONObject account = Wallet.account(server, 50, false, null);
        Activity a = start(ZhanghuCenterActivity.class, null);
        // Without a pay password, the pay-password entry leads to setting one rather than changing
        // it.
        assertEquals("SetPassActivity", opens(a, R.id.zhanghu_updatepass));
        // The pay-password check comes before the Alipay check, so this confirm leads to
        // SetPassActivity.
        assertEquals("您还没有设置支付密码|SetPassActivity", confirm(a));
        account.put("isSetPayPass", 1); // set elsewhere: the centre reloads on the broadcast
        a.sendBroadcast(new Intent("com.elmetix.zhanghu"));
        ServerRule.idle();
        // With the pay password now set, the remaining gate is the Alipay account.
        assertEquals("您还没有绑定支付宝账户|ZfbUserActivity", confirm(a));

        account.put("uuid", "gone"); // no balance: withdraw does nothing
        // A new centre instance loads the changed account; its started-activity queue starts
        // empty.
        a = start(ZhanghuCenterActivity.class, null);
        click(a, R.id.zhanghu_tixian);
        // next() returns null because the click started nothing.
        assertNull(next(a));
    }
}
