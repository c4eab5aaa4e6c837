/*
 * Stand-in for the old WeChat SDK, libammsdk (com.tencent.mm.sdk.modelpay): PayReq, a payment
 * request. The code fills it from the server's JSON with fastjson, so the fields are public
 * and named as in that JSON.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
