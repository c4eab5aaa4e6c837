package com.elmetix.wlb_man.event;

/** Posted when the account's data changed: the profile is to be reloaded. */
public class GerenEvent {
}
