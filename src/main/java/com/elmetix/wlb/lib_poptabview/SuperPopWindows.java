package com.elmetix.wlb.lib_poptabview;

import android.view.View;
import android.widget.PopupWindow;

/**
 * The company pop-up tab library's base: a drop-down pop-up that a tab bar opens under the
 * tapped tab.
 */
public abstract class SuperPopWindows extends PopupWindow {

    /** Opens the pop-up for the tab at position, under v. */
    public abstract void show(View v, int position);
}
