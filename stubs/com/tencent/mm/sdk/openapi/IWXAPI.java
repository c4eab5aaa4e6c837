/*
 * Stand-in for the old WeChat SDK, libammsdk (com.tencent.mm.sdk.openapi): IWXAPI, the handle
 * to WeChat made by WXAPIFactory.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);

    /** Hands the answer that WeChat put in the intent to handler.onResp; false if it holds none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
