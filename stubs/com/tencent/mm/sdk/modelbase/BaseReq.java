/*
 * Stand-in for the old WeChat SDK, libammsdk (com.tencent.mm.sdk.modelbase): BaseReq, a
 * request sent to WeChat through IWXAPI.sendReq.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
