package com.elmetix.wlb_man.ui;

import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.moudle.url.ApiRequest;
import com.elmetix.wlb_man.util.SharedPrefsUtil;
import com.elmetix.wlb_man.util.url.Api;
import com.elmetix.wlb_man.utils.CustomProgressDialog;
import com.elmetix.wlb_man.utils.URl;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

import me.yokeyword.fragmentation.SupportActivity;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the newer version's screens: their own toolbar, the /api/v1 calls (run as RxJava
 * subscriptions that end with the screen), the loading dialog and the notice dialog.
 */
public class BaseRxDetailActivity extends SupportActivity {
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private CustomProgressDialog loading;

    /** The layout's toolbar becomes the action bar (its menu shows there); the layout has its own title. */
    public void initToolBar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * A POST of the request as JSON to the path on the app.server host; the logged-in account
     * goes as the "token" parameter.
     */
    public PostRequest getRequest(ApiRequest<?> request, String path) {
        return OkGo.post(url(path)).upJson(JSON.toJSONString(request));
    }

    /** A multipart POST to the path: the caller adds the fields and the file. */
    public PostRequest getImageRequest(ApiRequest<?> request, String path) {
        return OkGo.post(url(path));
    }

    private String url(String path) {
        return URl.server(Api.Url + path) + "?token=" + SharedPrefsUtil.getToken(this);
    }

    public void addSubscribe(Subscription subscription) {
        subscriptions.add(subscription);
    }

    /** Ends the calls still running; their answers are no longer delivered. */
    public void unSubscribe() {
        subscriptions.clear();
    }

    public void showLoading() {
        if (loading == null) {
            loading = new CustomProgressDialog(this);
        }
        loading.show();
    }

    public void dismissLoading() {
        if (loading != null) {
            loading.dismiss();
        }
    }

    public void showDialog(String message) {
        new MaterialDialog.Builder(this)
                .title("温馨提示")
                .content(message)
                .contentColorRes(R.color.black)
                .positiveText("确定")
                .show();
    }

    public void showDialog(Throwable e) {
        showDialog("请求失败,请检查网络后重试");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoading();
        subscriptions.clear();
    }
}
