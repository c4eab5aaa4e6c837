package com.elmetix.wlb_man.activity;

import android.app.Activity;

/**
 * Base of the older screens (wallet, pay, address book, messages). They use only the plain
 * Activity API.
 */
public class BaseActivity extends Activity {
}
