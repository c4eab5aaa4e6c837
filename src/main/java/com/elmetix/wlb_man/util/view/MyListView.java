package com.elmetix.wlb_man.util.view;

import android.content.Context;
import android.util.AttributeSet;

/** The newer version's name for the list as tall as its rows (view.xlistview.MyListView). */
public class MyListView extends com.elmetix.wlb_man.view.xlistview.MyListView {

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
