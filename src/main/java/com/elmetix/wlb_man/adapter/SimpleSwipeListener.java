package com.elmetix.wlb_man.adapter;

/**
 * Told when a SwipeLayout opens or closes; override what is needed.
 */
public class SimpleSwipeListener {

    public void onOpen(SwipeLayout layout) {
    }

    public void onClose(SwipeLayout layout) {
    }
}
