/*
 * Shows a centered dialog from qiandao_dialog with a confirm text and a cancel image. Both close
 * the dialog, and confirm also calls the optional QiandaoInterface. All setup runs in the
 * constructor, and the interface is read at click time, so setQiandaoInterface only has to be
 * called before the tap.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.elmetix.wlb_man.R;

public class QiandaoDialog extends Dialog {
    private Context context;
    private QiandaoInterface qiandaoInterface;

    public QiandaoDialog(Context context) {
        super(context);
        this.context = context;
        initalize();
    }

    /**
     * Returns void, so unlike PaidanTipDialog's setter it can't be chained; with a null value,
     * confirm only closes the dialog.
     */
    public void setQiandaoInterface(QiandaoInterface qiandaoInterface) {
        this.qiandaoInterface = qiandaoInterface;
    }

    private void initalize() {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.qiandao_dialog, null);
        TextView tv_confirm = (TextView) dialogView.findViewById(R.id.qiandao_confim);
        ImageView cancelView = (ImageView) dialogView.findViewById(R.id.qiandao_cancel);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first and the callback runs afterwards, if one is set.
                dismiss();
                if (qiandaoInterface != null) {
                    qiandaoInterface.onConfirm();
                }
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(dialogView);
        initWindow();
    }

    private void initWindow() {
        Window dialogWindow = getWindow();
        // Transparent, so only the layout's own background shows and no default dialog frame.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // STATE_HIDDEN keeps the soft keyboard closed when the dialog shows. If the keyboard does
        // appear, ADJUST_PAN pans the window instead of resizing it.
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // The width is 80% of the screen width, truncated to int, so 1080 px gives 864 px.
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        layoutParams.width = width;
        dialogWindow.setAttributes(layoutParams);
    }

    public interface QiandaoInterface {
        void onConfirm();
    }

}
