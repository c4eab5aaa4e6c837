package com.elmetix.wlb_man.utils;

/** Image helper the profile screens create; they call none of its members. */
public class ImageTools {
}
