package com.elmetix.wlb_man.utils;

import android.content.Context;
import android.widget.Toast;

/** Shows a short TipsToast with the given icon and message. */
public class ShowTips {

    public static void showTips(int iconResId, String msg, Context context) {
        TipsToast tipsToast = TipsToast.makeText_2(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        tipsToast.setIcon(iconResId);
        tipsToast.show();
    }

    public static void showTips(int iconResId, int msgResId, Context context) {
        showTips(iconResId, context.getString(msgResId), context);
    }
}
