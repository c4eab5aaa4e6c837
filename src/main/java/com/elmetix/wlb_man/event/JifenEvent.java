package com.elmetix.wlb_man.event;

/** Posted when the points may have changed: the points tasks are to be reloaded. */
public class JifenEvent {
}
