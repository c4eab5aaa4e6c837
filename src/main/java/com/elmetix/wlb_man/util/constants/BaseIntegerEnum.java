package com.elmetix.wlb_man.util.constants;

/**
 * An enum whose constants the server knows by an integer code.
 */
public interface BaseIntegerEnum {
    int getCode();
}
