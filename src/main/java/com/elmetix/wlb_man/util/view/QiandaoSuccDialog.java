/*
 * Shows a content-only dialog from qiandaosucc_dialog that closes itself: the constructor starts a
 * two-second CountDownTimer, and its finish calls dismiss(). The timer starts at construction, not
 * at show(), so any delay before showing shortens the time it stays on screen.
 */
package com.elmetix.wlb_man.util.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.elmetix.wlb_man.R;

public class QiandaoSuccDialog extends Dialog {
    private Context context;
    /**
     * Public, so outside code can reach the timer, for example to cancel it before it fires.
     */
    public TimeCount time;
    public QiandaoSuccDialog(Context context) {
        super(context);
        this.context = context;
        initalize();
    }

    private void initalize() {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.qiandaosucc_dialog, null);
        setContentView(dialogView);
        // Counts 2000 ms in total with 1000 ms ticks; onTick does nothing, so only the finish at
        // 2000 ms has an effect.
        time=new TimeCount(2000,1000);
        time.start();
        initWindow();
    }

    private void initWindow() {
        Window dialogWindow = getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        layoutParams.width = width;
        dialogWindow.setAttributes(layoutParams);
    }
    /**
     * An inner, non-static class, so onFinish can call the enclosing dialog's dismiss().
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            dismiss();
        }

        @Override
        public void onTick(long l) {
        }
    }
}
