/*
 * Builds a full-width bottom sheet from a layout: the title, one inflated row per item string in
 * array order, and a cancel row. A tapped row dismisses the sheet, then passes its text and the
 * constructor's state code to the dialogClick callback, so one callback can tell which sheet
 * answered.
 */
package com.elmetix.wlb_man.view.popwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elmetix.wlb_man.R;

/**
 * A bottom sheet with a title, one row per choice and a cancel row. A choice closes the sheet and
 * is handed back with the caller's state code.
 */
public class SelectPicPopupWindow extends PopupWindow {

    public interface dialogClick {
        void OnitemClick(String text, int state);
    }

    public SelectPicPopupWindow(Activity context, String title, final dialogClick click, String[] items, final int state) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.selectpicpopupwindow, null);
        ((TextView) view.findViewById(R.id.selectpic_title)).setText(title);
        LinearLayout list = (LinearLayout) view.findViewById(R.id.selectpic_items);
        for (final String item : items) {
            // Inflating against the list without attaching gives the row the list's layout params;
            // addView attaches it below.
            TextView row = (TextView) inflater.inflate(R.layout.selectpic_item, list, false);
            row.setText(item);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    click.OnitemClick(item, state);
                }
            });
            list.addView(row);
        }
        view.findViewById(R.id.selectpic_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable lets the window take the back key and touches, so it can be dismissed
        // without a choice.
        setFocusable(true);
        // Semi-transparent black, alpha 0x80; a background drawable is also what lets touches
        // outside dismiss the window.
        setBackgroundDrawable(new ColorDrawable(0x80000000));
    }
}
