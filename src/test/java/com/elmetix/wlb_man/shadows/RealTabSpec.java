package com.elmetix.wlb_man.shadows;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Replaces Robolectric's TabSpec shadow by none, so that a tab keeps its real content (see RealTabHost). */
@Implements(TabHost.TabSpec.class)
public class RealTabSpec {
}
