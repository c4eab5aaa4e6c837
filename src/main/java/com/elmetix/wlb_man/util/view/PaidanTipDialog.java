/*
 * Builds a centered dialog from dialog_paidan_tip with two buttons: call_phone_error_know only
 * closes it, while call_phone_error_chongzhi runs the optional OnDialogCallBack and then closes
 * it. The whole setup happens in the constructor, and the callback is read at click time, so one
 * set later through the chaining setter still takes effect.
 */
package com.elmetix.wlb_man.util.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.elmetix.wlb_man.R;

public class PaidanTipDialog extends Dialog {
    private Context context;
    private OnDialogCallBack onDialogCallBack;

    public PaidanTipDialog(Context context) {
        super(context);
        this.context = context;
        initalize();
    }

    private void initalize() {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_paidan_tip, null);
        dialogView.findViewById(R.id.call_phone_error_know).setOnClickListener(v -> dismiss());
        // The callback runs before dismiss(); when no callback is set, the tap only closes the
        // dialog.
        dialogView.findViewById(R.id.call_phone_error_chongzhi).setOnClickListener(v -> {
            if (onDialogCallBack != null) {
                onDialogCallBack.onConfirm();
            }
            dismiss();
        });
        setContentView(dialogView);
        initWindow();
    }

    private void initWindow() {
        Window dialogWindow = getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // The width is 85% of the screen width, truncated to int, so 1080 px gives 918 px; the
        // height is whatever the layout wraps to.
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
        layoutParams.width = width;
        dialogWindow.setAttributes(layoutParams);
    }

    public interface OnDialogCallBack {
        void onConfirm();
    }

    /**
     * Returns this so the setter can be chained straight after the constructor, for example before
     * show().
     */
    public PaidanTipDialog setOnDialogClickListener(OnDialogCallBack onDialogCallBack) {
        this.onDialogCallBack = onDialogCallBack;
        return this;
    }
}
