/*
 * Lets an adapter report the swipe layout resource id for each position.
 */
package com.elmetix.wlb_man.adapter;

public interface SwipeAdapterInterface {

    public int getSwipeLayoutResourceId(int position);

}
