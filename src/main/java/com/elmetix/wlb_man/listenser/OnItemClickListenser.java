package com.elmetix.wlb_man.listenser;

/**
 * A tap on a list row: its position.
 */
public interface OnItemClickListenser {
    void onClick(int position);
}
