/*
 * Callback interface with one method that receives a single boolean flag.
 */
package com.elmetix.wlb_man.adapter;

public interface TuikuanInterface {
	public void qita(boolean isqita);
}
