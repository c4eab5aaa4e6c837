package com.elmetix.wlb_man.view.payDialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.elmetix.wlb_man.R;

/**
 * A full-width dialog at the bottom of the screen that shows the given view (the pay-password pad).
 */
public class DialogWidget extends Dialog {

    public DialogWidget(Activity activity, View view) {
        super(activity, R.style.paydialog_style);
        setOwnerActivity(activity);
        setContentView(view);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
