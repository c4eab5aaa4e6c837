package com.elmetix.wlb_man.model;

/**
 * A payment order of the pay screens. They hold a field of this type and read nothing from it.
 */
public class PayDindan {
}
