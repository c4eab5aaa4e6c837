package com.elmetix.wlb_man.utils;

import android.app.Dialog;
import android.content.Context;

import com.elmetix.wlb_man.R;

/** The "loading" dialog: a spinner and a short text on a transparent, untitled window. */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context) {
        super(context, R.style.CustomProgressDialog);
        setContentView(R.layout.custom_progress_dialog);
        setCanceledOnTouchOutside(false);
    }
}
