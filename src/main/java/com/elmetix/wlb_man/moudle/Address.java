package com.elmetix.wlb_man.moudle;

/** A province, city or district of the region data, as the newer version names it. */
public class Address extends com.elmetix.wlb_man.model.Address {

    public Address(String id, String name) {
        super(id, name);
    }
}
