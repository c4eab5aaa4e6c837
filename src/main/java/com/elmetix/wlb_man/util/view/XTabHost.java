/*
 * Builds one equally wide TextView tab for each entry of the layout's textArray and marks the
 * selected one by text color. curIndex holds the selection. show() updates it and recolors, while
 * select() also calls the listener, so the initial selection of tab 0 is not reported.
 */
package com.elmetix.wlb_man.util.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elmetix.wlb_man.R;

/**
 * A row of text tabs (the layout's app:textArray), the first one selected. Tapping another tab
 * selects it and tells the listener.
 */
public class XTabHost extends LinearLayout {

    public interface OnSelectListener {
        /** resid: the tab's icon, 0 for these text tabs. */
        void onSelect(int position, String name, int resid);
    }

    private OnSelectListener onSelectListener;
    private int curIndex;

    public XTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XTabHost);
        // texts.length is read without a check, so the layout must set textArray.
        CharSequence[] texts = a.getTextArray(R.styleable.XTabHost_textArray);
        a.recycle();
        for (int i = 0; i < texts.length; i++) {
            TextView tab = new TextView(context);
            tab.setText(texts[i]);
            tab.setGravity(Gravity.CENTER);
            final int position = i;
            tab.setOnClickListener(v -> select(position));
            // A width of 0 with weight 1 gives every tab an equal share of the row.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        show(0);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    private void select(int position) {
        // Tapping the selected tab again does nothing, so the listener only hears of changes.
        if (position == curIndex) {
            return;
        }
        show(position);
        if (onSelectListener != null) {
            onSelectListener.onSelect(position, ((TextView) getChildAt(position)).getText().toString(), 0);
        }
    }

    private void show(int position) {
        curIndex = position;
        // Every child is recolored because the previously selected tab has to go back to black.
        // The casts rely on the constructor adding only TextViews.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(ContextCompat.getColor(getContext(),
                    i == position ? R.color.colorPrimary : R.color.black));
        }
    }
}
