/*
 * Shows the member's shipping-address book as a paged, pull-to-refresh list with swipe menu
 * actions, and can return a chosen address to its caller. onCreate binds the views, registers with
 * EventBus, wires the list in init and starts the first request. request fetches the page at
 * PageNo and either replaces or extends Data, advancing PageNo only while the server reports a
 * next page. Pull-to-refresh, reload, a delete that empties the list, and AddAddressEvent each
 * reset PageNo to 1 before calling it. onClick opens the edit screen or confirms a delete, and
 * delRequest removes the row locally on success.
 */
package com.elmetix.wlb_man.ui.address;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lzy.okrx.RxAdapter;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.adapter.GuanliAddressAdapter;
import com.elmetix.wlb_man.event.AddAddressEvent;
import com.elmetix.wlb_man.event.HuoyuanAddressCountEvent;
import com.elmetix.wlb_man.listenser.ItemClickListenser;
import com.elmetix.wlb_man.moudle.newmoudle.request.AddressQueryRequest;
import com.elmetix.wlb_man.moudle.newmoudle.response.AddressResponse;
import com.elmetix.wlb_man.moudle.url.ApiPageRequest;
import com.elmetix.wlb_man.moudle.url.ApiPageResponse;
import com.elmetix.wlb_man.moudle.url.ApiRequest;
import com.elmetix.wlb_man.moudle.url.ApiResponse;
import com.elmetix.wlb_man.ui.BaseRxDetailActivity;
import com.elmetix.wlb_man.util.SharedPrefsUtil;
import com.elmetix.wlb_man.util.layoutManger.FastScrollLinearLayoutManager;
import com.elmetix.wlb_man.util.url.Api;
import com.elmetix.wlb_man.util.url.StringConvertVo;
import com.elmetix.wlb_man.util.view.DefineLoadMoreView;
import com.elmetix.wlb_man.util.view.MyToast;
import com.elmetix.wlb_man.util.view.ShowTips;
import com.elmetix.wlb_man.util.view.loadingLayout.LoadingLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class FahuoAddressActivity extends BaseRxDetailActivity implements ItemClickListenser {
    @BindView(R.id.toolbar_bianji)
    TextView toolbarBianji;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycle)
    SwipeMenuRecyclerView recycle;
    @BindView(R.id.guanlihuo_swipe)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.loadinglayout)
    LoadingLayout loadinglayout;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    private String memberId;//会员id
    private GuanliAddressAdapter adapter;
    /**
     * Next page to request, starting at 1; it returns to 1 for every full reload and is
     * incremented only after a response reports a following page.
     */
    private int PageNo = 1;
    /**
     * Rows shown by the adapter; for page 1 request replaces this reference with the server's
     * list, so the adapter is handed Data again after each response.
     */
    private List<AddressResponse> Data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guanlifahuo);
        ButterKnife.bind(this);
        // Registered before any request so that change() receives AddAddressEvent; the matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this);
        init();
        // The spinner is started here because request only turns it off in its callbacks.
        swipeRefreshLayout.setRefreshing(true);
        request();
    }


    public void init() {
        memberId = SharedPrefsUtil.getValue(this, "login", "uuid", "");
        initToolBar(toolbar);
        toolbarTitle.setText("发货通讯录");
        toolbarBianji.setVisibility(View.VISIBLE);
        toolbarBianji.setText("添加发货人");
        loadinglayout.setLoadingPage(R.layout.define_loading_page);
        loadinglayout.setStatus(LoadingLayout.SUCCESS);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        recycle.setLayoutManager(new FastScrollLinearLayoutManager(this));
        recycle.setHasFixedSize(true);
        DefineLoadMoreView loadMoreView = new DefineLoadMoreView(this);
        recycle.addFooterView(loadMoreView);
        // One DefineLoadMoreView is both the footer and the load-more indicator, so the
        // loadMoreFinish calls in request drive it.
        recycle.setLoadMoreView(loadMoreView);
        recycle.setAdapter(adapter = new GuanliAddressAdapter(this, Data, this, 1));
        swipeRefreshLayout.setOnRefreshListener(() -> {
            PageNo = 1;
            request();
        });
        // Load-more leaves PageNo alone and asks for whatever page the last successful response
        // advanced it to.
        recycle.setLoadMoreListener(() -> request());
        adapter.setOnItemClickListenser(i -> {
            // A tap picks an address only when the screen was started with the "huoyuan" extra:
            // the row goes back under "huoyuan_fahuo" with RESULT_OK and the screen closes.
            // Otherwise a tap does nothing.
            if (getIntent().getBooleanExtra("huoyuan", false)) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("huoyuan_fahuo", Data.get(i));
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        loadinglayout.setOnReloadListener(view -> {
            loadinglayout.setStatus(LoadingLayout.LOADING);
            PageNo = 1;
            request();
        });
    }

    @OnClick({R.id.finish, R.id.toolbar_bianji})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.finish:
                finish();
                break;
            case R.id.toolbar_bianji:
                Intent intent = new Intent(this, AddAddressActivity.class);
                intent.putExtra("fahuo", true);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onClick(int pos, int type) {
        switch (type) {
            // type is the id of the tapped menu view; ll_update opens AddAddressActivity with the
            // row under "justfahuo" and "fahuo" set to true.
            case R.id.ll_update:
                Intent intent = new Intent(this, AddAddressActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("justfahuo", Data.get(pos));
                intent.putExtras(bundle);
                intent.putExtra("fahuo", true);
                startActivity(intent);
                break;
            case R.id.ll_menu:
                // Deletion waits for the dialog's positive button; the row's id is sent as a
                // string, and pos is kept so that the same row can be dropped after success.
                new MaterialDialog.Builder(this)//点击删除弹框
                        .title("温馨提示")
                        .content("确认删除该地址吗？")
                        .contentColorRes(R.color.black)
                        .positiveText("确定")
                        .onPositive((dialog, which) -> {
                            dialog.cancel();
                            showLoading();
                            delRequest(Data.get(pos).getId() + "", pos);
                        })
                        .negativeText("取消")
                        .show();
                break;
        }
    }


    public void request() {
        // Each call builds a fresh page request from the current PageNo and Api.PageSize.
        ApiPageRequest request = new ApiPageRequest();
        request.setPageNum(PageNo);
        request.setPageSize(Api.PageSize);
        AddressQueryRequest addressQueryRequest = new AddressQueryRequest();
        addressQueryRequest.setCategory(0);
        request.setData(addressQueryRequest);
        // Results are observed on the main thread because both callbacks update views.
        Observable<String> observable = getRequest(request, "/api/v1/address/query").
                getCall(StringConvertVo.create(), RxAdapter.<String>create()).observeOn(AndroidSchedulers.mainThread());
        addSubscribe(observable.subscribe(
                response -> {
                    swipeRefreshLayout.setRefreshing(false);
                    ApiPageResponse<List<AddressResponse>> responseApiPageResponse = JSON.parseObject(response, new TypeReference<ApiPageResponse<List<AddressResponse>>>() {
                    });
                    // An empty message means success; otherwise the message is toasted and Data
                    // keeps its contents, but the adapter and loading status below are still
                    // refreshed.
                    if (TextUtils.isEmpty(responseApiPageResponse.getMessage())) {
                        // The page number echoed by the server decides between replace and append.
                        // For example, after pages 1 and 2 both report a next page, PageNo is 3
                        // and Data holds both pages.
                        if (responseApiPageResponse.getPage().getPageNum() == 1) {
                            Data = responseApiPageResponse.getData();
                        } else {
                            Data.addAll(responseApiPageResponse.getData());
                        }
                        // When there is no next page, the second argument false tells the list to
                        // stop offering more and PageNo stays where it is.
                        if (!responseApiPageResponse.getPage().isHasNextPage()) {
                            recycle.loadMoreFinish(false, false);
                        } else {
                            recycle.loadMoreFinish(false, true);
                            PageNo = PageNo + 1;
                        }
                    } else {
                        MyToast.toastShow(responseApiPageResponse.getMessage(), this);
                    }
                    adapter.setData(Data);

                    // Status 1 is used when the list is empty and SUCCESS otherwise; this runs in
                    // both the success and message branches.
                    if (Data.size() == 0) {
                        loadinglayout.setStatus(1);
                    } else {
                        loadinglayout.setStatus(LoadingLayout.SUCCESS);

                    }
                }, e -> {
                    e.printStackTrace();
                    // On failure the spinner stops, the footer is closed with true and false, and
                    // the layout switches to status 2.
                    swipeRefreshLayout.setRefreshing(false);
                    recycle.loadMoreFinish(true, false);
                    loadinglayout.setStatus(2);
                    MyToast.toastShow(e, this);
                }));
    }

    //删除地址
    public void delRequest(String addressId, int pos) {
        ApiRequest request = new ApiRequest();
        request.setData(addressId);
        Observable<String> observable = getRequest(request, "/api/v1/address/delete").
                getCall(StringConvertVo.create(), RxAdapter.<String>create()).observeOn(AndroidSchedulers.mainThread()).
                doOnSubscribe(this::showLoading);
        addSubscribe(observable.subscribe(
                response -> {
                    dismissLoading();
                    ApiResponse<Object> responseApiResponse = JSON.parseObject(response, new TypeReference<ApiResponse<Object>>() {
                    });
                    if (TextUtils.isEmpty(responseApiResponse.getMessage())) {
                        ShowTips.showTips(R.mipmap.tips_smile, "删除成功", this);
                        // The row is removed locally instead of being fetched again; only when the
                        // list becomes empty is page 1 reloaded and HuoyuanAddressCountEvent
                        // posted.
                        Data.remove(pos);
                        adapter.setData(Data);
                        if (Data.size() == 0) {
                            PageNo = 1;
                            swipeRefreshLayout.setRefreshing(true);
                            request();
                            EventBus.getDefault().post(new HuoyuanAddressCountEvent());
                        }
                    } else {
                        ShowTips.showTips(R.mipmap.tips_smile, responseApiResponse.getMessage(), this);
                    }
                }, e -> {
                    // dismissLoading runs on both outcomes so that the loading indicator never
                    // stays up.
                    e.printStackTrace();
                    MyToast.toastShow(e, this);
                    dismissLoading();
                }));
    }


    @Subscribe
    public void change(AddAddressEvent event) {
        PageNo = 1;
        swipeRefreshLayout.setRefreshing(true);
        request();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; unSubscribe releases what addSubscribe
        // collected so late responses are dropped.
        EventBus.getDefault().unregister(this);
        unSubscribe();
    }
}
