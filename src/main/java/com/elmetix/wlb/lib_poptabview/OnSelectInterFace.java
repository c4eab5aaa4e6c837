package com.elmetix.wlb.lib_poptabview;

/** What a pop-up of the tab library reports: the tab, the name to show on it, and the value picked. */
public interface OnSelectInterFace {
    void selected(int tabPosition, String showName, String value);
}
