package com.elmetix.wlb_man.shadows;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Replaces Robolectric's TabHost shadow, which only records the tabs, by none: the real TabHost
 * runs and starts each tab's screen through the LocalActivityManager, as the main tabs need.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
}
