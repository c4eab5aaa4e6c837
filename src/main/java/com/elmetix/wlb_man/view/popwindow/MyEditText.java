/*
 * Lets a screen react to the back key while the soft keyboard is open. onKeyPreIme sees the key
 * before the input method consumes it, and hands this field to the listener set through
 * setBackListener.
 */
package com.elmetix.wlb_man.view.popwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

/**
 * An EditText that reports the back key (pressed while the keyboard is up) to its BackListener.
 */
public class MyEditText extends EditText {

    public interface BackListener {
        void back(TextView textView);
    }

    private BackListener listener;

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setBackListener(BackListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the release is reported, so one press gives one call; with no listener the key just
        // passes on.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && listener != null) {
            listener.back(this);
        }
        // The event is not consumed here, so the input method still handles it.
        return super.onKeyPreIme(keyCode, event);
    }
}
