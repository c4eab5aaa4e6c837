package com.elmetix.wlb_man.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elmetix.wlb_man.R;

/**
 * A centred toast with an icon above its text (layout tips_toast). Its text view has the id
 * android:id/message, so Toast.setText and ShadowToast.getTextOfLatestToast() both see it.
 */
public class TipsToast extends Toast {

    public TipsToast(Context context) {
        super(context);
    }

    public static TipsToast makeText_2(Context context, String text, int duration) {
        TipsToast result = new TipsToast(context);
        View v = LayoutInflater.from(context).inflate(R.layout.tips_toast, null);
        result.setView(v);
        result.setGravity(Gravity.CENTER, 0, 0);
        result.setDuration(duration);
        result.setText(text);
        return result;
    }

    public static TipsToast makeText_3(Context context, int resId, int duration) {
        return makeText_2(context, context.getResources().getString(resId), duration);
    }

    public void setIcon(int iconResId) {
        ImageView icon = (ImageView) getView().findViewById(R.id.tips_icon);
        icon.setImageResource(iconResId);
    }

    @Override
    public void setText(int resId) {
        setText(getView().getContext().getText(resId));
    }

    @Override
    public void setText(CharSequence s) {
        if (s == null) {
            s = "";
        }
        TextView message = (TextView) getView().findViewById(android.R.id.message);
        message.setText(s);
        super.setText(s);
    }
}
