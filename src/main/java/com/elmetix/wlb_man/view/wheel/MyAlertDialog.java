package com.elmetix.wlb_man.view.wheel;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * A dialog with a title, a custom view and two buttons. The negative button calls its listener and
 * closes; the positive button only calls its listener, which closes the dialog with setCanal(true)
 * when the choice is accepted.
 */
public class MyAlertDialog {

    private Context context;
    private AlertDialog dialog;
    private String title;
    private View view;
    private String positiveText;
    private String negativeText;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    public MyAlertDialog(Context context) {
        this.context = context;
    }

    public MyAlertDialog builder() {
        return this;
    }

    public MyAlertDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public MyAlertDialog setView(View view) {
        this.view = view;
        return this;
    }

    public MyAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public MyAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    /**
     * true closes the dialog.
     */
    public void setCanal(boolean cancel) {
        if (cancel && dialog != null) {
            dialog.dismiss();
        }
    }

    public void show() {
        dialog = new AlertDialog.Builder(context).setTitle(title).setView(view)
                .setPositiveButton(positiveText, null)
                .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (negativeListener != null) {
                            negativeListener.onClick(dialog.getButton(which));
                        }
                    }
                }).create();
        dialog.show();
        // set after show, so the positive button does not close the dialog by itself
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveListener != null) {
                    positiveListener.onClick(v);
                }
            }
        });
    }
}
