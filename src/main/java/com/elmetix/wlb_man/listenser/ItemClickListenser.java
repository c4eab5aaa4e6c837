package com.elmetix.wlb_man.listenser;

/**
 * A click inside a list row: the row's position and a second value the adapter chooses (the id
 * of the tapped view, or a code of the row).
 */
public interface ItemClickListenser {
    void onClick(int position, int type);
}
