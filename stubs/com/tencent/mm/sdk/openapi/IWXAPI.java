/*
 * Stand-in for the old WeChat SDK, libammsdk (com.tencent.mm.sdk.openapi): IWXAPI, the handle
 * to WeChat made by WXAPIFactory.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);
}
