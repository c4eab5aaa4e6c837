package com.elmetix.wlb_man.listenser;

/** A tap on a view inside a list row: the row's position and the view's id. */
public interface onItemViewClickListenser {
    void onClick(int position, int viewId);
}
