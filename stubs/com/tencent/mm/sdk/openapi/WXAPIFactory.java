/*
 * Stand-in for the old WeChat SDK, libammsdk (com.tencent.mm.sdk.openapi): WXAPIFactory.
 * There is no WeChat app: sendReq records the request (tests read WXAPIFactory.lastReq())
 * and returns true. No payment is made and no answer comes back: WeChat would answer through
 * the app's wxapi.WXPayEntryActivity, which the app does not have.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    private static volatile BaseReq lastReq;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                lastReq = req;
                return true;
            }
        };
    }

    /** The request of the last sendReq in this process, or null. */
    public static BaseReq lastReq() {
        return lastReq;
    }
}
