package com.elmetix.wlb_man.utils;

/** Posted on the event bus when the account info screen closes: the profile tab refreshes. */
public class GerenEvent {
}
