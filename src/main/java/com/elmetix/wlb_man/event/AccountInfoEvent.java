package com.elmetix.wlb_man.event;

/** Posted when the company details were submitted: the account info is to be reloaded. */
public class AccountInfoEvent {
}
