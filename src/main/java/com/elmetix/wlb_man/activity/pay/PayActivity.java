/*
 * An Activity whose onCreate only calls the superclass and sets no layout; its IWXAPI field is
 * left unassigned.
 */
package com.elmetix.wlb_man.activity.pay;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.openapi.IWXAPI;

public class PayActivity extends Activity {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
