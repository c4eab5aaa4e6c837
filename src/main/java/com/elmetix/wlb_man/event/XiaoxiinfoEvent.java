package com.elmetix.wlb_man.event;

/** Posted when a message was deleted from its detail screen: position is its row in the caller's list (-1: none). */
public class XiaoxiinfoEvent {
    public final int position;

    public XiaoxiinfoEvent(int position) {
        this.position = position;
    }
}
