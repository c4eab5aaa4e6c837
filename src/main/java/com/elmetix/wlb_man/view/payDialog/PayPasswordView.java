package com.elmetix.wlb_man.view.payDialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elmetix.wlb_man.R;

/**
 * A 6-digit pay-password pad: six boxes that fill with dots and a number keypad with a delete key.
 * The sixth digit hands the password to onSurePay; the cancel key calls onCancelPay.
 */
public class PayPasswordView {

    public interface OnPayListener {
        void onSurePay(String password);

        void onCancelPay();
    }

    private static final int LENGTH = 6;

    private final View mView;
    private final ViewGroup boxes;
    private final OnPayListener listener;
    private final StringBuilder password = new StringBuilder();

    /**
     * @param monney     the line shown above the boxes, e.g. "余额支付:100.0"
     * @param visibility visibility of the "忘记密码" line (the callers pass View.GONE)
     */
    public static PayPasswordView getInstance(String monney, Context context, OnPayListener listener, int visibility) {
        return new PayPasswordView(monney, context, listener, visibility);
    }

    private PayPasswordView(String monney, Context context, OnPayListener listener, int visibility) {
        this.listener = listener;
        mView = LayoutInflater.from(context).inflate(R.layout.paypassword, null);
        ((TextView) mView.findViewById(R.id.paypassword_money)).setText(monney);
        mView.findViewById(R.id.paypassword_forget).setVisibility(visibility);
        boxes = (ViewGroup) mView.findViewById(R.id.paypassword_boxes);
        mView.findViewById(R.id.paypassword_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayPasswordView.this.listener.onCancelPay();
            }
        });
        bindKeys((ViewGroup) mView.findViewById(R.id.paypassword_keys));
    }

    public View getView() {
        return mView;
    }

    // every keypad cell carries its key in its tag: "0".."9" or "del"
    private void bindKeys(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                bindKeys((ViewGroup) child);
            } else if (child.getTag() != null) {
                final String key = child.getTag().toString();
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        press(key);
                    }
                });
            }
        }
    }

    private void press(String key) {
        if ("del".equals(key)) {
            if (password.length() > 0) {
                password.deleteCharAt(password.length() - 1);
            }
        } else if (password.length() < LENGTH) {
            password.append(key);
        } else {
            return;
        }
        for (int i = 0; i < boxes.getChildCount(); i++) {
            ((TextView) boxes.getChildAt(i)).setText(i < password.length() ? "●" : "");
        }
        if ("del".equals(key) || password.length() < LENGTH) {
            return;
        }
        listener.onSurePay(password.toString());
    }
}
