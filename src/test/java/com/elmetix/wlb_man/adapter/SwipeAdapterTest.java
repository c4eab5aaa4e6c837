/*
 * Checks swipe rows by putting a three-row BaseSwipeAdapter into a plain ListView in an empty
 * activity and driving one row with synthetic touch events. The swipe listener's open and close
 * callbacks and the list's item clicks all append to one events list. The assertions compare that
 * list's order after a drag, after closeItem and after a tap.
 */
package com.elmetix.wlb_man.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The message and line lists: a sideways drag shows a row's delete button, a tap opens the row. */
@RunWith(RobolectricTestRunner.class)
public class SwipeAdapterTest {
    /**
     * All callbacks write to this one list, so each assertion checks the order of events as well
     * as their presence.
     */
    private final List<String> events = new ArrayList<String>();

    class Rows extends BaseSwipeAdapter {
        /**
         * Returns 7, which is the same id that generateView gives the SwipeLayout of every row.
         */
        public int getSwipeLayoutResourceId(int position) { return 7; }

        public View generateView(int position, ViewGroup parent) {
            SwipeLayout swipe = new SwipeLayout(parent.getContext());
            swipe.setId(7);
            // First child: a view 80 px wide pinned to the right, which is the part a drag
            // uncovers. Second child: -1 is MATCH_PARENT, so this view covers the full width of
            // the row. Both views are 60 px high.
            swipe.addView(new TextView(parent.getContext()), new FrameLayout.LayoutParams(80, 60, Gravity.RIGHT));
            swipe.addView(new TextView(parent.getContext()), new FrameLayout.LayoutParams(-1, 60));
            swipe.addSwipeListener(new SimpleSwipeListener() {
                public void onOpen(SwipeLayout layout) { events.add("open"); }
                public void onClose(SwipeLayout layout) { events.add("close"); }
            });
            return swipe;
        }

        /**
         * Rows carry no data, so there is nothing to bind.
         */
        public void fillValues(int position, View convertView) { }
        public int getCount() { return 3; }
        public Object getItem(int i) { return i; }
        public long getItemId(int i) { return i; }
    }

    /**
     * Down time and event time are the same instant, and y is fixed at 30, halfway down a 60 px
     * row.
     */
    private void touch(View v, int action, float x) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 30, 0));
    }

    @Test
    public void dragOpensTheRowCloseItemShutsItAndATapIsAnItemClick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(activity);
        Rows rows = new Rows();
        list.setAdapter(rows);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                events.add("click " + position);
            }
        });
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        // The list has no header, so child 1 is position 1, the middle row.
        View row = list.getChildAt(1);

        // Drags 100 px leftward in two moves, from 200 to 100, which is more than the 80 px width
        // of the hidden view.
        touch(row, MotionEvent.ACTION_DOWN, 200);
        touch(row, MotionEvent.ACTION_MOVE, 150);
        touch(row, MotionEvent.ACTION_MOVE, 100);
        touch(row, MotionEvent.ACTION_UP, 100);
        assertEquals("[open]", events.toString());

        // Closes by adapter position, without touching the row.
        rows.closeItem(1);
        assertEquals("[open, close]", events.toString());

        // Down and up at the same x make a tap, which counts as an item click at position 1 and
        // not as a swipe.
        touch(row, MotionEvent.ACTION_DOWN, 100);
        touch(row, MotionEvent.ACTION_UP, 100);
        assertEquals("[open, close, click 1]", events.toString());
    }
}
