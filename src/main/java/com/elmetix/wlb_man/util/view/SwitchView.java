/*
 * Draws a pill-shaped on/off switch and keeps its state in opened. Without a listener, a tap flips
 * the state itself. With one, the tap only reports the requested direction, and the drawing
 * changes only when setOpened is called.
 */
package com.elmetix.wlb_man.util.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.elmetix.wlb_man.R;

/**
 * The newer version's on/off switch: a rounded track with a round knob. A tap asks the listener to
 * turn it on (toggleToOn) or off (toggleToOff); the listener decides and calls setOpened.
 */
public class SwitchView extends View {

    public interface OnStateChangedListener {
        void toggleToOn(SwitchView view);

        void toggleToOff(SwitchView view);
    }

    private boolean opened;
    private OnStateChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (listener == null) {
                setOpened(!opened);
            } else if (opened) {
                listener.toggleToOff(this);
            } else {
                listener.toggleToOn(this);
            }
        });
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    public boolean isOpened() {
        return opened;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 50×30 dp, for example 100×60 px at density 2; resolveSize lets an exact or
        // smaller parent size win.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // A corner radius of half the height makes both ends of the track semicircles.
        float r = h / 2;
        paint.setColor(getResources().getColor(opened ? R.color.views_green : R.color.views_grey));
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(getResources().getColor(R.color.views_white));
        // The knob's centre is at x=r when off and x=w−r when on, with radius r−2 to leave a 2 px
        // rim. At 100×60 that gives centre 30 or 70 and radius 28.
        canvas.drawCircle(opened ? w - r : r, r, r - 2, paint);
    }
}
