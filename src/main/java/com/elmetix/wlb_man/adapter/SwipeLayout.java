/*
 * Implements a swipe-to-reveal row by moving the last child's translationX between 0 (closed) and
 * minus the first child's width (open). Every touch goes through track, which records the down
 * point and starts a drag once sideways movement exceeds the touch slop and also the vertical
 * movement. onInterceptTouchEvent then takes the gesture from the children, and onTouchEvent moves
 * the surface and decides on release. open and close set the flag and notify the
 * SimpleSwipeListeners, which is how SwipeItemMangerImpl learns of user drags. A GestureDetector
 * reports double taps together with whether they hit the surface.
 */
package com.elmetix.wlb_man.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A list row of two layers: the first child is the bottom view (e.g. a delete button, aligned to
 * the right edge), the last child the surface on top of it. Dragging the surface to the left past
 * half the bottom view's width opens the row; dragging it back closes it. A tap on a closed row is
 * the list's item click; a tap on an open one closes it.
 */
public class SwipeLayout extends FrameLayout {

    public interface DoubleClickListener {
        void onDoubleClick(SwipeLayout layout, boolean surface);
    }

    /**
     * add skips duplicates, so a row that is rebound many times keeps a single copy of the
     * manager's tracker.
     */
    private final List<SimpleSwipeListener> listeners = new ArrayList<SimpleSwipeListener>();
    private DoubleClickListener doubleClickListener;
    private final GestureDetector gestureDetector;
    private final int touchSlop;
    private boolean open;
    private boolean dragging;
    private float downX, downY, startTranslation;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The scaled touch slop is the distance in pixels a finger may move before the movement
        // counts as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleClickListener != null) {
                    View surface = getSurfaceView();
                    // The surface's layout bounds are shifted by its translation so the hit test
                    // follows the slid surface. For example, left 0, right 300 and translation
                    // -100 cover -100 up to 200, so a tap at x 250 lands on the revealed bottom
                    // view.
                    boolean onSurface = e.getX() >= surface.getLeft() + surface.getTranslationX()
                            && e.getX() < surface.getRight() + surface.getTranslationX();
                    doubleClickListener.onDoubleClick(SwipeLayout.this, onSurface);
                }
                // Returning true marks the double tap as consumed.
                return true;
            }
        });
    }

    public void addSwipeListener(SimpleSwipeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setOnDoubleClickListener(DoubleClickListener listener) {
        doubleClickListener = listener;
    }

    boolean isOpen() {
        return open;
    }

    void open(boolean smooth) {
        // The surface moves before the flag check, so calling open on a row that is already open
        // still snaps it to the bottom view's current width.
        moveSurface(-getBottomView().getWidth(), smooth);
        if (!open) {
            open = true;
            // Listeners are called on a copy, so one that adds or removes listeners does not break
            // the loop.
            for (SimpleSwipeListener l : new ArrayList<SimpleSwipeListener>(listeners)) {
                l.onOpen(this);
            }
        }
    }

    void close(boolean smooth) {
        moveSurface(0, smooth);
        if (open) {
            open = false;
            for (SimpleSwipeListener l : new ArrayList<SimpleSwipeListener>(listeners)) {
                l.onClose(this);
            }
        }
    }

    private View getSurfaceView() {
        return getChildAt(getChildCount() - 1);
    }

    private View getBottomView() {
        return getChildAt(0);
    }

    private void moveSurface(float x, boolean smooth) {
        View surface = getSurfaceView();
        // Cancelling a running animation first keeps an older slide from finishing over the new
        // target.
        surface.animate().cancel();
        if (smooth) {
            // A 200 ms slide that ends exactly at x.
            surface.animate().translationX(x).setDuration(200).start();
        } else {
            surface.setTranslationX(x);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        track(ev);
        // Returns true from the move that starts a drag, so the children receive a cancel and
        // later events come to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The detector is fed every event, drags included.
        gestureDetector.onTouchEvent(ev);
        track(ev);
        if (ev.getAction() == MotionEvent.ACTION_MOVE && dragging) {
            // The new offset is the surface's position at down plus the finger's travel, clamped
            // to the range from minus the bottom width to 0. For example, width 200, start -200
            // and a finger moved 50 to the right give -150.
            float x = startTranslation + ev.getX() - downX;
            getSurfaceView().setTranslationX(Math.max(-getBottomView().getWidth(), Math.min(0, x)));
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (dragging) {
                // With a bottom view 200 wide, releasing at -101 opens the row and releasing at
                // -100 closes it.
                if (getSurfaceView().getTranslationX() < -getBottomView().getWidth() / 2f) {
                    open(true);
                } else {
                    close(true);
                }
            } else if (open) {
                // A tap without a drag on an open row only closes it; no item click is sent.
                close(true);
            } else {
                performItemClick();
            }
            dragging = false;
        } else if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // A cancelled drag always ends closed, even when it was past halfway.
            if (dragging) {
                close(true);
            }
            dragging = false;
        }
        // Always true, so once a touch reaches this view it receives the rest of the gesture.
        return true;
    }

    // starts a drag once the finger has gone sideways further than it has gone up or down
    private void track(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startTranslation = getSurfaceView().getTranslationX();
                // Every new touch starts undecided, whatever the previous gesture was.
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // With a slop of 16, a finger 20 to the right and 5 down starts a drag, while 20
                // right and 25 down does not. The check repeats on each move, so a later sideways
                // move can still start a drag.
                if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    ViewParent parent = getParent();
                    if (parent != null) {
                        // Keeps a scrolling parent such as the list from taking the gesture for a
                        // vertical scroll once the row is dragging.
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
        }
    }

    // the row consumes its touches, so it passes a tap on to the list as an item click
    private void performItemClick() {
        ViewParent parent = getParent();
        View row = this;
        // Walks up to the nearest AdapterView and keeps the view directly below it, which is the
        // row the list knows a position for.
        while (parent instanceof View && !(parent instanceof AdapterView)) {
            row = (View) parent;
            parent = parent.getParent();
        }
        if (parent instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) parent;
            int position = list.getPositionForView(row);
            // The position is INVALID_POSITION when the row is not among the list's current views;
            // in that case no click is sent.
            if (position != AdapterView.INVALID_POSITION) {
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
            }
        }
    }
}
