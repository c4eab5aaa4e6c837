/*
 * Adds an overscroll pull to the scroll view. While the view is scrolled to its top or bottom
 * edge, finger moves shift the first child through translationY instead of scrolling. On release
 * or cancel, the child animates back to 0 over 200 ms. lastY carries the previous finger position
 * between events and is -1 between gestures.
 */
package com.elmetix.wlb_man.view.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView whose content follows the finger (at half the distance) when pulled past the top
 * or the bottom, and springs back when released.
 */
public class ReboundScrollView extends ScrollView {

    private float lastY = -1;

    public ReboundScrollView(Context context) {
        super(context);
    }

    public ReboundScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReboundScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getChildAt(0);
        if (content == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move can come with no DOWN seen here, so the first such move only sets the
                // start point and gives delta 0.
                if (lastY == -1) {
                    lastY = ev.getY();
                }
                float delta = ev.getY() - lastY;
                lastY = ev.getY();
                boolean atTop = getScrollY() == 0;
                // Content no taller than the view makes this true at scroll 0, so both edges apply
                // at once.
                boolean atBottom = getScrollY() >= content.getHeight() - getHeight();
                float shift = content.getTranslationY();
                // A shift already in place is still followed when the finger turns back, so the
                // pull can return through 0. For example, at the top with shift 30, a move of -20
                // gives 30 - 10 = 20.
                if ((atTop && (delta > 0 || shift > 0)) || (atBottom && (delta < 0 || shift < 0))) {
                    content.setTranslationY(shift + delta / 2);
                    // Consuming the move keeps the view from scrolling while it is pulled.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (content.getTranslationY() != 0) {
                    content.animate().translationY(0).setDuration(200).start();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
