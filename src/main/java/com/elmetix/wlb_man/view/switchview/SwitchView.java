/*
 * Draws a two-state switch whose state is held in one field. Only toggleSwitch changes that field,
 * and onDraw reads it to choose the track colour and the side of the knob. Taps reach the state
 * through the click listener set in the constructor.
 */
package com.elmetix.wlb_man.view.switchview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.elmetix.wlb_man.R;

/**
 * An on/off switch drawn as a rounded track with a round knob. A tap asks the listener to turn it
 * on (toggleToOn) or off (toggleToOff); the listener decides and calls toggleSwitch.
 */
public class SwitchView extends View {

    public interface OnStateChangedListener {
        void toggleToOn(SwitchView view);

        void toggleToOff(SwitchView view);
    }

    /**
     * Written only by toggleSwitch. Read by onDraw and by the click handler to decide which
     * listener call a tap makes.
     */
    private boolean opened;
    private OnStateChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, the tap flips the state itself. With a listener, the state
                // stays as it is until the listener calls toggleSwitch, so a listener that never
                // calls it leaves the switch unchanged.
                if (listener == null) {
                    toggleSwitch(!opened);
                } else if (opened) {
                    listener.toggleToOff(SwitchView.this);
                } else {
                    listener.toggleToOn(SwitchView.this);
                }
            }
        });
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    public void toggleSwitch(boolean open) {
        opened = open;
        // invalidate makes onDraw run again with the new colour and knob side; without it the
        // change would show only at the next redraw.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The wanted size is 50 x 30 dp, which gives 100 x 60 px at density 2. resolveSize uses it
        // under wrap_content but yields to an exact size or a smaller at-most limit.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // A corner radius of half the height turns both ends of the track into semicircles.
        float r = h / 2;
        paint.setColor(getResources().getColor(opened ? R.color.views_green : R.color.views_grey));
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(getResources().getColor(R.color.views_white));
        // The knob centre sits r from the left when off and r from the right when on, and its
        // radius r - 2 leaves a 2 px rim of track colour. For example, on at 100 x 60 gives centre
        // (70, 30) and radius 28.
        canvas.drawCircle(opened ? w - r : r, r, r - 2, paint);
    }
}
