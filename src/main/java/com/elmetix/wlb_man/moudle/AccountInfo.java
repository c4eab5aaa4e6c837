package com.elmetix.wlb_man.moudle;

/** The logged-in account as the login saved it (the old version's AccountInfo). */
public class AccountInfo extends com.elmetix.wlb_man.model.AccountInfo {
    private static final long serialVersionUID = 1L;
}
