/*
 * Puts an XListView with two rows into a bare activity and counts calls to its refresh and
 * load-more listener. Load-more is driven by clicking the footer view taken from the list's
 * adapter. Refresh is driven by feeding synthetic touch events that drag the list down. Each test
 * checks the counters as the enable flags are switched and the stop calls end a load or a refresh.
 */
package com.elmetix.wlb_man.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import com.elmetix.wlb_man.view.xlistview.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The list screens load their next page from the footer and reload page 1 from a pull. */
@RunWith(RobolectricTestRunner.class)
public class XListViewTest {
    private XListView list;
    private int refreshes, loads;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new XListView(activity);
        list.setXListViewListener(new XListView.IXListViewListener() {
            public void onRefresh() { refreshes++; }
            public void onLoadMore() { loads++; }
        });
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
        activity.setContentView(list);
    }

    /**
     * The adapter from getAdapter includes header and footer, so its last position is the footer.
     * A fresh view is built for each click.
     */
    private View footer() {
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    @Test
    public void footerLoadsMoreOnlyWhenEnabledAndNotAlreadyLoading() {
        // Load-more starts disabled, so this first footer click is ignored.
        assertEquals("header, two rows, footer", 4, list.getAdapter().getCount());
        footer().performClick();
        assertEquals(0, loads);

        list.setPullLoadEnable(true);
        footer().performClick();
        // Two clicks with no stopLoadMore between them count as one load.
        footer().performClick();
        assertEquals("a second click while loading is ignored", 1, loads);

        list.stopLoadMore();
        footer().performClick();
        assertEquals(2, loads);

        // stopLoadMore runs first, so the last click is refused by the disabled flag rather than
        // by an unfinished load.
        list.stopLoadMore();
        list.setPullLoadEnable(false);
        footer().performClick();
        assertEquals(2, loads);
    }

    /**
     * Sends down, a move to half the distance, a move to the full distance, then up, all at x =
     * 10. The events go straight to onTouchEvent, so no parent intercepts them.
     */
    private void pull(float distance) {
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 10 + distance / 2, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, 10 + distance, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, 10 + distance, 0));
    }

    @Test
    public void pullPastTheHeaderRefreshesOnceUntilStopped() {
        // A 40-pixel pull stays short of the refresh point, while 300 pixels goes past it.
        pull(40);
        assertEquals("a short pull springs back", 0, refreshes);

        pull(300);
        assertEquals(1, refreshes);
        pull(300);
        assertEquals("no second refresh while refreshing", 1, refreshes);

        // Only after stopRefresh does a new pull count again, giving 2.
        list.stopRefresh();
        pull(300);
        assertEquals(2, refreshes);

        list.stopRefresh();
        // stopRefresh comes before disabling, so the last pull is refused by the flag alone.
        list.setPullRefreshEnable(false);
        pull(300);
        assertEquals(2, refreshes);
    }
}
