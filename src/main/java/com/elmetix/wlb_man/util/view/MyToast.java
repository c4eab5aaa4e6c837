package com.elmetix.wlb_man.util.view;

import android.content.Context;
import android.widget.Toast;

/** Short toasts: a message, or the notice for a call that failed. */
public class MyToast {

    public static void toastShow(String msg, Context context) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void toastShow(Throwable e, Context context) {
        toastShow("网络连接失败,请稍后重试", context);
    }
}
