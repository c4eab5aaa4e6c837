/*
 * Shows the user's point balance and a list of goods that can be exchanged for points, and runs
 * the exchange. onCreate sets up the list with an adapter whose rows show name and price.
 * request() then fetches the balance and the list as two independent calls. Tapping a row opens a
 * confirmation dialog whose positive button calls exchange(). On success, exchange() posts a
 * JifenEvent on EventBus and calls request() again, so both the balance and the list are reloaded.
 */
package com.elmetix.wlb_man.ui.zhanghu.jifen;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.adapter.CommonAdapter;
import com.elmetix.wlb_man.adapter.ViewHolder;
import com.elmetix.wlb_man.event.JifenEvent;
import com.elmetix.wlb_man.moudle.jifen.PointGoods;
import com.elmetix.wlb_man.moudle.url.ApiRequest;
import com.elmetix.wlb_man.moudle.url.ApiResponse;
import com.elmetix.wlb_man.ui.BaseRxDetailActivity;
import com.elmetix.wlb_man.util.url.StringConvertVo;
import com.elmetix.wlb_man.util.view.MyToast;
import com.lzy.okrx.RxAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 积分兑换 (opened from the points screen): my points, and what the platform gives for points;
 * tapping one exchanges it after a confirmation.
 */
public class DuihuanActivity extends BaseRxDetailActivity {
    /**
     * The balance label, written by request() only when the points call succeeds.
     */
    private TextView point;
    /**
     * Kept as a field because the item click handler reads rows from it and request() replaces its
     * data.
     */
    private CommonAdapter<PointGoods> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duihuan);
        ((TextView) findViewById(R.id.toolbar_title)).setText("积分兑换");
        findViewById(R.id.toolbar_back).setOnClickListener(v -> finish());
        point = findViewById(R.id.duihuan_point);
        ListView list = findViewById(R.id.duihuan_list);
        list.setAdapter(adapter = new CommonAdapter<PointGoods>(this, new ArrayList<>(), R.layout.item_duihuan) {
            @Override
            public void convert(ViewHolder holder, PointGoods goods, int position) {
                holder.setText(R.id.item_duihuan_name, goods.getName());
                // A row's price reads as the number followed by 积分; for example, 500 points shows
                // as 500积分.
                holder.setText(R.id.item_duihuan_points, goods.getPoints() + "积分");
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The confirmation text is built from the same goods object. A goods named X costing
            // 500 points asks 确认用500积分兑换X吗？, and only 兑换 starts the exchange.
            PointGoods goods = adapter.getItem(position);
            new MaterialDialog.Builder(this)
                    .title("温馨提示")
                    .content("确认用" + goods.getPoints() + "积分兑换" + goods.getName() + "吗？")
                    .contentColorRes(R.color.black)
                    .positiveText("兑换")
                    .onPositive((dialog, which) -> exchange(goods))
                    .negativeText("取消")
                    .show();
        });
        request();
    }

    /** My points, then the list. */
    private void request() {
        // The two calls are not chained: either reply may arrive first, and a failing one does not
        // stop the other.
        addSubscribe(getRequest(new ApiRequest<>(), "/api/v1/accountPoint/myPoint")
                .getCall(StringConvertVo.create(), RxAdapter.create())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    ApiResponse<Integer> r = JSON.parseObject(s, new TypeReference<ApiResponse<Integer>>() {
                    });
                    // An empty message marks success. On a non-empty message the balance text
                    // stays as it was, while the list call below shows its message as a toast.
                    if (TextUtils.isEmpty(r.getMessage())) {
                        point.setText("我的积分：" + r.getData());
                    }
                }, e -> MyToast.toastShow(e, this)));
        addSubscribe(getRequest(new ApiRequest<>(), "/api/v1/accountPointExchange/list")
                .getCall(StringConvertVo.create(), RxAdapter.create())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    ApiResponse<List<PointGoods>> r = JSON.parseObject(s, new TypeReference<ApiResponse<List<PointGoods>>>() {
                    });
                    if (TextUtils.isEmpty(r.getMessage())) {
                        adapter.setData(r.getData());
                    } else {
                        MyToast.toastShow(r.getMessage(), this);
                    }
                }, e -> MyToast.toastShow(e, this)));
    }

    private void exchange(PointGoods goods) {
        ApiRequest<String> request = new ApiRequest<>();
        // The request carries only the goods id as its data.
        request.setData(goods.getId());
        addSubscribe(getRequest(request, "/api/v1/accountPointExchange/create")
                .getCall(StringConvertVo.create(), RxAdapter.create())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showLoading)
                .subscribe(s -> {
                    // Both the success path and the error path close the loading indicator opened
                    // on subscribe, so neither leaves it showing.
                    dismissLoading();
                    ApiResponse<Object> r = JSON.parseObject(s, new TypeReference<ApiResponse<Object>>() {
                    });
                    if (TextUtils.isEmpty(r.getMessage())) {
                        MyToast.toastShow("兑换成功", this);
                        // Posted for any EventBus subscriber of JifenEvent; request() then reloads
                        // this screen's balance and list.
                        EventBus.getDefault().post(new JifenEvent());
                        request();
                    } else {
                        // A refusal message from the server goes to showDialog rather than a
                        // toast, and the screen is not reloaded.
                        showDialog(r.getMessage());
                    }
                }, e -> {
                    dismissLoading();
                    showDialog(e);
                }));
    }
}
