/*
 * Static helpers for the screen tests. Activities are started through Robolectric's full setup and
 * then Flow.located. Texts are read from views and from freshly bound list rows, and started
 * intents are taken from the activity's shadow. Dialogs, drop-down menus and lists are driven by
 * clicks, and the work they post is run with ServerRule.idle or by advancing the main looper one
 * second.
 */
package com.elmetix.wlb_man.zhuanxian;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.elmetix.wlb_man.Flow;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.ServerRule;
import com.elmetix.wlb_man.model.Address;
import com.yyydjk.library.DropDownMenus;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** What the line, truck and favourite screen tests do on the screens. */
public final class Ui {

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs create, start and resume, so Flow.located is called on an already resumed
        // activity.
        T a = Robolectric.buildActivity(type, intent).setup().get();
        Flow.located();
        return a;
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static String cell(ListView list, int row, int id) {
        // A null convertView makes the adapter build a new row for that position. In these lists
        // position 0 is the header, so data starts at 1.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    public static Intent next(Activity a) {
        // Robolectric removes the intent it returns, so repeated calls walk through the started
        // activities in order, giving null when none are left.
        return shadowOf(a).getNextStartedActivity();
    }

    /** Presses the latest confirm dialog's positive button; runs the call it starts. */
    public static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.customdialog_positive).performClick();
        ServerRule.idle();
    }

    /** Waits out the lists' one-second refresh and load-more delay and runs the call. */
    public static void settle() {
        // Advances the main looper clock by one second and runs every task due by then. Tasks
        // posted for later stay queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Taps the list's footer (load more). */
    public static void more(ListView list) {
        // The last adapter position is the footer.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        settle();
    }

    /** Opens tab i of the drop-down filter bar; returns its menu. */
    public static View menu(DropDownMenus menu, int i) {
        ((ViewGroup) menu.getChildAt(0)).getChildAt(i).performClick();
        // Relies on DropDownMenus' child order: child 0 is the tab strip, and child 2 of child 2
        // holds the menus in tab order.
        return ((ViewGroup) ((ViewGroup) menu.getChildAt(2)).getChildAt(2)).getChildAt(i);
    }

    public static void pick(AdapterView<?> list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Address items match on getName(); other items, such as the sort list's strings,
            // match with equals().
            if ((item instanceof Address ? ((Address) item).getName() : item).equals(name)) {
                // Clicks with a null view at position and id i, then runs the request the choice
                // starts. An unmatched name fails the test.
                list.performItemClick(null, i, i);
                ServerRule.idle();
                return;
            }
        }
        throw new AssertionError("no " + name);
    }

    public static View page(FragmentActivity a, Class<?> type) {
        // Returns the view of the first attached fragment of the given class, or null if there is
        // none.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }
}
