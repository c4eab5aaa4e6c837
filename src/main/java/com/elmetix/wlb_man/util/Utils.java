package com.elmetix.wlb_man.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.moudle.HistoryAddress;
import com.yanzhenjie.permission.Permission;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** The newer version's helpers, beside those of utils.Utils (city names, numbers). */
public class Utils extends com.elmetix.wlb_man.utils.Utils {

    /** Places whose second level lists districts at once: the municipalities, Hong Kong, Macau. */
    private static final String[] OTHER = {"北京市", "天津市", "上海市", "重庆市", "香港特别行政区", "澳门特别行政区"};
    /** How many recent picks a history keeps. */
    private static final int HISTORY_SIZE = 9;

    /** A mobile number (11 digits from 1) or a landline / service number (0…, 400…, 800…). */
    public static boolean isPhoneOrServerPhone(String phone) {
        return Pattern.matches("^1[3-9]\\d{9}$", phone)
                || Pattern.matches("^0\\d{2,3}-?\\d{7,8}$", phone)
                || Pattern.matches("^[48]00-?\\d{3}-?\\d{4}$", phone);
    }

    /** True for a municipality (or Hong Kong, Macau), whose cities are skipped in the pickers. */
    public static boolean isOther(String province) {
        for (String name : OTHER) {
            if (name.equals(province)) {
                return true;
            }
        }
        return false;
    }

    /** The history with this pick first (once) and at most HISTORY_SIZE entries. */
    public static List<HistoryAddress> paixuList(List<HistoryAddress> list, HistoryAddress pick) {
        List<HistoryAddress> out = new ArrayList<>();
        out.add(pick);
        for (HistoryAddress a : list) {
            if (out.size() < HISTORY_SIZE && !TextUtils.equals(a.getValueAdd(), pick.getValueAdd())) {
                out.add(a);
            }
        }
        return out;
    }

    /**
     * After a permanent denial: a dialog naming the permissions that opens the app's system
     * settings page. The settings page reports nothing back, so action is not run from here: the
     * user repeats the step once the permissions are on.
     */
    public static void showSettingDialog(Context context, List<String> permissions, Function0<Unit> action) {
        String names = TextUtils.join("\n", Permission.transformText(context, permissions));
        new MaterialDialog.Builder(context)
                .title("温馨提示")
                .content(context.getString(R.string.permissionsetting, names))
                .contentColorRes(R.color.black)
                .positiveText("去设置")
                .onPositive((dialog, which) -> {
                    dialog.cancel();
                    context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", context.getPackageName(), null)));
                })
                .negativeText("取消")
                .show();
    }
}
