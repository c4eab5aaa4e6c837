/*
 * Stand-in for the old WeChat SDK, libammsdk (com.tencent.mm.sdk.modelbase): BaseResp, WeChat's
 * answer to a request, handed to IWXAPIEventHandler.onResp. errCode 0 is success, -2 the user
 * cancelled.
 */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

    public int errCode;
}
