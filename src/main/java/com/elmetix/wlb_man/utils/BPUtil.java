package com.elmetix.wlb_man.utils;

import android.content.Context;

/**
 * One shared loading dialog: a screen opens it before a server call and closes it when the
 * reply is handled. Opening a new one closes the one still open.
 */
public class BPUtil {

    private static CustomProgressDialog dialog;

    public static void setProgressDialog(Context context) {
        startProgressDialog(context);
    }

    public static void startProgressDialog(Context context) {
        closeProgressDialog();
        dialog = new CustomProgressDialog(context);
        dialog.show();
    }

    public static void closeProgressDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
