package com.elmetix.wlb_man.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elmetix.wlb_man.utils.CommonConstant;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat starts this screen (by its name, in the package's wxapi folder) with its answer to a
 * payment. The paying screen hears it through a WXPAYACTION broadcast whose "code" it reads as an
 * Alipay resultStatus: "9000" when paid, else WeChat's errCode.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, null);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Intent intent = new Intent(CommonConstant.WXPAYACTION);
        intent.putExtra("code", resp.errCode == 0 ? "9000" : String.valueOf(resp.errCode));
        sendBroadcast(intent);
        finish();
    }
}
