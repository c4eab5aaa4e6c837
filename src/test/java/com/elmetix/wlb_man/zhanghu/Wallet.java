package com.elmetix.wlb_man.zhanghu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.ServerRule;
import com.elmetix.wlb_man.utils.MD5Encoder;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Test support for the wallet screens: an account's wallet, the pay-password pad, dialogs, lists. */
public class Wallet {

    /** Logs in an account with a balance, pay password 123456 (or none) and an Alipay account (or none). */
    public static JSONObject account(ServerRule server, double money, boolean payPass, String aliPayAcc) {
        JSONObject account = server.login();
        account.put("money", money);
        account.put("isSetPayPass", payPass ? 1 : 0);
        account.put("payPass", MD5Encoder.MD5("wlbpass123456"));
        account.put("aliPayAcc", aliPayAcc);
        account.put("aliPayAccName", aliPayAcc == null ? null : "测试货主");
        return account;
    }

    /** Types the digits on the pay-password pad on top, then runs the call. */
    public static void typePayPassword(String digits) {
        View pad = ShadowDialog.getLatestDialog().findViewById(R.id.paypassword_keys);
        for (char c : digits.toCharArray()) {
            pad.findViewWithTag(String.valueOf(c)).performClick();
        }
        ServerRule.idle();
    }

    /** The dialog on top once it says so (pay threads answer late). */
    public static Dialog waitForDialog(String message) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            ServerRule.idle();
            Dialog d = ShadowDialog.getLatestDialog();
            View m = d == null || !d.isShowing() ? null : d.findViewById(R.id.customdialog_message);
            if (m != null && message.equals(((TextView) m).getText().toString())) {
                return d;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no dialog saying " + message);
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        ServerRule.idle();
    }

    /** Lets debounced clicks through again; runs delayed posts (refresh, load more). */
    public static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    public static ListAdapter rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** The text of a view in row i of an XListView. */
    public static String text(ListView list, int i, int id) {
        return ((TextView) rows(list).getView(i, null, list).findViewById(id)).getText().toString();
    }

    /** Taps row i of an XListView (row 0 is its header). */
    public static void tap(ListView list, int i) {
        list.performItemClick(rows(list).getView(i, null, list), i + 1, i);
        ServerRule.idle();
    }

    public static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    public static String opened(Activity a) {
        return next(a).getComponent().getClassName();
    }

    /** Starts the screen by the intent (or none) and runs its first calls. */
    public static <T extends Activity> T start(Class<T> c, Intent intent) {
        T a = Robolectric.buildActivity(c, intent).setup().get();
        ServerRule.idle();
        return a;
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
