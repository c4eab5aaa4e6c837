package com.elmetix.wlb_man.event;

/** Posted when a message was read: the unread count is to be reloaded. */
public class XiaoxiEvent {
}
