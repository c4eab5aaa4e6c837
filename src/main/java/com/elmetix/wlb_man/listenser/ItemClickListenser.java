package com.elmetix.wlb_man.listenser;

/**
 * A tap on a control inside a list row: the row's position and the tapped view's id.
 */
public interface ItemClickListenser {
    void onClick(int position, int viewId);
}
