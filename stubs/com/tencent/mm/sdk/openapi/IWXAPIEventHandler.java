/*
 * Stand-in for the old WeChat SDK, libammsdk (com.tencent.mm.sdk.openapi): IWXAPIEventHandler,
 * what the app's wxapi activities implement to get WeChat's requests and answers from
 * IWXAPI.handleIntent.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
