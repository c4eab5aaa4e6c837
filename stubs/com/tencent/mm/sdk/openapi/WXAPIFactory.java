/*
 * Stand-in for the old WeChat SDK, libammsdk (com.tencent.mm.sdk.openapi): WXAPIFactory.
 * There is no WeChat app and no payment is made. sendReq records the request (tests read
 * WXAPIFactory.lastReq()) and answers the way WeChat does: it starts the app's
 * <package>.wxapi.WXPayEntryActivity with the answer in the intent, which that activity reads
 * through handleIntent. The answer is errCode -2 (the user cancelled) unless a test calls
 * WXAPIFactory.setErrCodeForTest (0 = paid).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

    private static final String ERR_CODE = "wxapi_errcode";
    private static final int CANCELLED = -2;

    private static volatile BaseReq lastReq;
    private static volatile int errCodeForTest = CANCELLED;

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                lastReq = req;
                Intent answer = new Intent()
                        .setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity")
                        .putExtra(ERR_CODE, errCodeForTest)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(answer);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(ERR_CODE)) {
                    return false;
                }
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra(ERR_CODE, CANCELLED);
                handler.onResp(resp);
                return true;
            }
        };
    }

    /** The request of the last sendReq in this process, or null. */
    public static BaseReq lastReq() {
        return lastReq;
    }

    /** For tests only: the errCode that WeChat answers from now on (0 paid, -2 cancelled, the default). */
    public static void setErrCodeForTest(int errCode) {
        errCodeForTest = errCode;
    }
}
