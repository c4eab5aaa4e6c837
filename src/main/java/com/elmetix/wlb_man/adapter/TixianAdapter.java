package com.elmetix.wlb_man.adapter;

/**
 * The withdrawal list's adapter in the newer version. ui.zhanghu.TixianItemActivity only declares
 * one: its list is not loaded yet.
 */
public class TixianAdapter {
}
