package com.elmetix.wlb_man.listenser;

/** A tap in a list row: the row's position and what was tapped (a view id or a row code). */
public interface ItemClickListenser {
    void onClick(int pos, int type);
}
