package com.elmetix.wlb_man.utils;

import android.content.Context;
import android.widget.Toast;

/** A plain short toast. */
public class MyToast {

    public static void toastShow(String msg, Context context) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
