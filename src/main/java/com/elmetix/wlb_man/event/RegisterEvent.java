package com.elmetix.wlb_man.event;

/** Posted when the company details were submitted during registration. */
public class RegisterEvent {
}
