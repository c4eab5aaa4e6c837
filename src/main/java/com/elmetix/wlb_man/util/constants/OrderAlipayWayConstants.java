package com.elmetix.wlb_man.util.constants;

/** The newer version's name for the pay-way labels of constants.OrderAlipayWayConstants. */
public class OrderAlipayWayConstants extends com.elmetix.wlb_man.constants.OrderAlipayWayConstants {
}
