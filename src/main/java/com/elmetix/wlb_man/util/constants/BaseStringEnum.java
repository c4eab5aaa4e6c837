package com.elmetix.wlb_man.util.constants;

/**
 * An enum whose constants the server knows by a string code.
 */
public interface BaseStringEnum {
    String getCode();
}
