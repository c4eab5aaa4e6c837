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

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Test support for the wallet screens: an account's wallet, the pay-password pad, dialogs, lists. */
public class Wallet {

    /** Gives the logged-in account a balance, pay password 123456 (or none) and an Alipay account (or none). */
    public static JSONObject account(ServerRule server, double money, boolean payPass, String aliPayAcc) {
        JSONObject account = server.login();
        account.put("money", money);
        account.put("isSetPayPass", payPass ? 1 : 0);
        if (payPass) {
            account.put("payPass", MD5Encoder.MD5("wlbpass123456"));
        }
        account.put("aliPayAcc", aliPayAcc);
        account.put("aliPayAccName", aliPayAcc == null ? null : "测试货主");
        return account;
    }

    /** Types the six digits on the pay-password pad of the dialog on top, then runs the call. */
    public static void typePayPassword(String digits) {
        View pad = ShadowDialog.getLatestDialog().findViewById(R.id.paypassword_keys);
        for (char c : digits.toCharArray()) {
            pad.findViewWithTag(String.valueOf(c)).performClick();
        }
        ServerRule.idle();
    }

    /** The message of the dialog on top once it reads so (pay threads answer late), else fails. */
    public static Dialog waitForDialog(String message) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            ServerRule.idle();
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing() && d.findViewById(R.id.customdialog_message) != null
                    && message.equals(((TextView) d.findViewById(R.id.customdialog_message)).getText().toString())) {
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

    /** Lets the debounced clicks through again and runs delayed posts (list refresh, load more). */
    public static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    public static ListAdapter rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** The text of a view in row i of an XListView (its rows start after the header). */
    public static String text(ListView list, int i, int id) {
        return ((TextView) rows(list).getView(i, null, list).findViewById(id)).getText().toString();
    }

    /** Taps row i of an XListView. */
    public static void tap(ListView list, int i) {
        list.performItemClick(rows(list).getView(i, null, list), i + 1, i);
        ServerRule.idle();
    }

    public static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
