/*
 * Shows the user's point-earning tasks in two lists and sends taps on them to the matching screen
 * or to a daily sign-in. onCreate binds views, registers with EventBus, builds both lists in init,
 * then starts the refresh spinner and calls request. request fetches the task summary, and
 * setValue rebuilds both lists from it. A successful sign-in in qiandao posts a JifenEvent and a
 * GerenEvent, then reloads. A JifenEvent from anywhere also reloads through callback until
 * onDestroy unregisters the activity.
 */
package com.elmetix.wlb_man.ui.zhanghu.jifen;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lzy.okrx.RxAdapter;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.activity.main.TabMainActivity;
import com.elmetix.wlb_man.activity.pay.BaozhengjingActivity;
import com.elmetix.wlb_man.activity.zhanghu.AccountInfoActivity;
import com.elmetix.wlb_man.activity.zhanghu.ChongzhiMoneyActivity;
import com.elmetix.wlb_man.activity.zhanghu.ZfbUserActivity;
import com.elmetix.wlb_man.adapter.XianshiJifenAdapter;
import com.elmetix.wlb_man.event.GerenEvent;
import com.elmetix.wlb_man.event.JifenEvent;
import com.elmetix.wlb_man.listenser.ItemClickListenser;
import com.elmetix.wlb_man.moudle.GetJiFen;
import com.elmetix.wlb_man.moudle.jifen.AccountTodayPointBO;
import com.elmetix.wlb_man.moudle.newmoudle.response.UserResponse;
import com.elmetix.wlb_man.moudle.url.ApiRequest;
import com.elmetix.wlb_man.moudle.url.ApiResponse;
import com.elmetix.wlb_man.ui.BaseRxDetailActivity;
import com.elmetix.wlb_man.ui.util.WebViewActivity;
import com.elmetix.wlb_man.util.SharedPrefsUtil;
import com.elmetix.wlb_man.util.url.StringConvertVo;
import com.elmetix.wlb_man.util.view.MyToast;
import com.elmetix.wlb_man.util.view.QiandaoDialog;
import com.elmetix.wlb_man.util.view.QiandaoSuccDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * 获取积分
 */
public class GetJifenActivity extends BaseRxDetailActivity {

    /**
     * toolbar_title and toolbar are looked up through the picture library's R class, while every
     * other view id comes from the app's own R class.
     */
    @BindView(com.luck.picture.lib.R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_bianji)
    TextView toolbarBianji;
    @BindView(com.luck.picture.lib.R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.today_jifen)
    TextView todayJifen;
    @BindView(R.id.xianshi_recycle)
    RecyclerView xianshiRecycle;
    @BindView(R.id.today_recycle)
    RecyclerView todayRecycle;
    @BindView(R.id.getjifen_scroll)
    NestedScrollView getjifenScroll;
    @BindView(R.id.getjifen_swipe)
    SwipeRefreshLayout getjifenSwipe;
    /**
     * The adapters are built in init around these same list objects, and setValue clears and
     * refills them in place.
     */
    List<GetJiFen> xianshiData = new ArrayList<>();
    List<GetJiFen> todayData = new ArrayList<>();
    XianshiJifenAdapter xianshiJifenAdapter;
    XianshiJifenAdapter todayJifenAdapter;
    /**
     * Cached user read from shared preferences. Click cases 1 and 2 re-read it first, so a status
     * change saved by another screen is seen.
     */
    private UserResponse userResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_getjifen);
        ButterKnife.bind(this);
        // Registered before the first request and unregistered in onDestroy, so a JifenEvent can
        // trigger a reload for as long as the screen lives.
        EventBus.getDefault().register(this);
        init();
        // Shows the spinner for the first load; the success and error callbacks of request both
        // hide it.
        getjifenSwipe.setRefreshing(true);
        request();

    }

    /**
     * Rebuilds both lists from one server summary, and each row's first argument is the task code
     * the click listeners switch on. Every points getter is a boxed number whose intValue is
     * called, so bo and each of those values must be non-null. List order is display order, so
     * code 12 shows third in the daily list even though its number is larger.
     */
    public void setValue(AccountTodayPointBO bo) {
        // Appending "" passes text; an int given to setText would be looked up as a string
        // resource id.
        todayJifen.setText(bo.getPoints() + "");
        // Both lists are cleared first, so each refresh replaces the rows instead of adding
        // duplicates.
        xianshiData.clear();
        todayData.clear();
        xianshiData.add(new GetJiFen


                (1, bo.getPerfectAccountPoints().intValue(), bo.getPerfectAccountTimes(), bo.getMaxPerfectAccountTimes())
        );
        xianshiData.add(new GetJiFen


                (2, bo.getPerfectCompanyPoints().intValue(), bo.getPerfectCompanyTimes(), bo.getMaxPerfectCompanyTimes())
        );
        xianshiData.add(new GetJiFen


                (3, bo.getBindBankCardPoints().intValue(), bo.getBindBankCardTimes(), bo.getMaxBindBankCardTimes())
        );
        xianshiData.add(new GetJiFen


                (4, bo.getRechargePoints().intValue(), bo.getRechargeTimes(), bo.getMaxRechargeTimes())
        );
        xianshiData.add(new GetJiFen


                (5, bo.getPayDepositPoints().intValue(), bo.getPayDepositTimes(), bo.getMaxPayDepositTimes())
        );

        // The daily list uses codes 6, 7, 12, 8, 9 and 10; the one-time list above uses codes 1 to
        // 5.
        todayData.add(new GetJiFen
                (6, bo.getSignInPoints().intValue(), bo.getSignInTimes(), bo.getMaxSignInTimes())
        );
        todayData.add(new GetJiFen
                (7, bo.getDeliveryPoints().intValue(), bo.getDeliveryTimes(), bo.getMaxDeliveryTimes())
        );
        todayData.add(new GetJiFen
                (12, bo.getDirectDeliveryPoints().intValue(), bo.getDirectDeliveryTimes(), bo.getMaxDirectDeliveryTimes())
        );
        todayData.add(new GetJiFen
                (8, bo.getOnlineTransactionPoints().intValue(), bo.getOnlineTransactionTimes(), bo.getMaxOnlineTransactionTimes())
        );
        todayData.add(new GetJiFen
                (9, bo.getCommentPoints().intValue(), bo.getCommentTimes(), bo.getMaxCommentTimes())
        );
        todayData.add(new GetJiFen
                (10, bo.getContactLinePoints().intValue(), bo.getContactLineTimes(), bo.getMaxContactLineTimes())
        );
        xianshiJifenAdapter.setData(xianshiData);
        todayJifenAdapter.setData(todayData);
    }


    /**
     * Must run after ButterKnife.bind, because it dereferences the bound views and fills adapter
     * fields that setValue relies on.
     */
    public void init() {
        userResponse= SharedPrefsUtil.getUser(this);
        toolbarTitle.setText("获取积分");
        toolbarBianji.setVisibility(View.VISIBLE);
        toolbarBianji.setText("积分兑换");
        getjifenSwipe.setColorSchemeResources(R.color.colorPrimary);
        toolbarBianji.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));

        xianshiRecycle.setLayoutManager(new LinearLayoutManager(this));
        xianshiRecycle.setHasFixedSize(true);
        // With nested scrolling off, the lists inside the NestedScrollView move with the outer
        // scroll instead of scrolling on their own.
        xianshiRecycle.setNestedScrollingEnabled(false);
        xianshiJifenAdapter = new XianshiJifenAdapter(xianshiData, this);

        xianshiRecycle.setAdapter(xianshiJifenAdapter);

        todayRecycle.setLayoutManager(new LinearLayoutManager(this));
        todayRecycle.setHasFixedSize(true);
        todayRecycle.setNestedScrollingEnabled(false);
        todayJifenAdapter = new XianshiJifenAdapter(todayData, this);

        todayRecycle.setAdapter(todayJifenAdapter);

        // A pull to refresh reuses request, and the spinner is already showing when it fires.
        getjifenSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                request();

            }
        });
        // code is the task code stored by setValue; position is not used.
        xianshiJifenAdapter.setItemClickListenser(new ItemClickListenser() {
            @Override
            public void onClick(int position, int code) {
                switch (code) {
                    case 1:
                        userResponse=SharedPrefsUtil.getUser(GetJifenActivity.this);
                        // Status 0 or 3 opens the account form, status 1 shows an under-review
                        // message, and any other status shows an already-complete message.
                        if (userResponse.getStatus()==0||userResponse.getStatus()==3) {
                            Intent intent = new Intent(GetJifenActivity.this, AccountInfoActivity.class);
                            startActivity(intent);
                        }else if (userResponse.getStatus()==1){
                            showDialog("您的账户正在审核中");
                        }else {
                            showDialog("您的账户已完善");
                        }
                        break;
                    case 2:
                        userResponse= SharedPrefsUtil.getUser(GetJifenActivity.this);
                        // Same three-way choice for company status: 0 opens the form, 1 is under
                        // review, anything else is complete.
                        if (userResponse.getCompanyStatus()==0){
                            Intent intent = new Intent(GetJifenActivity.this, AccountInfoActivity.class);
                            startActivity(intent);
                        }else if (userResponse.getCompanyStatus()==1){
                            showDialog("您的公司信息正在审核中");
                        }else {
                            showDialog("您的公司信息已完善");
                        }
                        break;
                    case 3:
                        Intent intent=new Intent(GetJifenActivity.this, ZfbUserActivity.class);
                        // ZfbUserActivity receives usertype as the string "2".
                        intent.putExtra("usertype","2");
                        startActivity(intent);
                        break;
                    case 4:
                        Intent intent1=new Intent(GetJifenActivity.this, ChongzhiMoneyActivity.class);
                        startActivity(intent1);
                        break;
                    case 5:
                        Intent intent2=new Intent(GetJifenActivity.this, BaozhengjingActivity.class);
                        startActivity(intent2);
                        break;
                }


            }
        });
        todayJifenAdapter.setItemClickListenser(new ItemClickListenser() {
            @Override
            public void onClick(int position, int code) {
                // Codes 8 and 9 have no case, so tapping those rows does nothing.
                switch (code) {
                    case 6:
                        QiandaoDialog dialog=new QiandaoDialog(GetJifenActivity.this);
                        // The dialog only calls back into qiandao; the network call and its result
                        // dialogs live there.
                        dialog.setQiandaoInterface(() -> GetJifenActivity.this.qiandao());
                        dialog.show();
                        break;
                    case 7:
                    case 12:
                        Intent intent1 = new Intent(GetJifenActivity.this, TabMainActivity.class);
                        // These flags bring an existing TabMainActivity to the front and close the
                        // activities above it, instead of stacking a new copy. finish then removes
                        // this screen as well.
                        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The count extra is the only difference between this branch and the one
                        // for code 10 (0 here, 3 there).
                        intent1.putExtra("count", 0);
                        startActivity(intent1);
                        finish();
                        break;
                    case 10:
                        Intent intent = new Intent(GetJifenActivity.this, TabMainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("count", 3);
                        startActivity(intent);
                        finish();
                        break;
                }

            }
        });


    }

    /**
     * Clicks on these three views are routed here by the view binding.
     */
    @OnClick({R.id.back, R.id.today_guize, R.id.toolbar_bianji})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.today_guize:
                Intent intent=new Intent(this, WebViewActivity.class);
                // WebViewActivity receives show as false, along with the rules page address.
                intent.putExtra("show",false);
                intent.putExtra("url", "https://www.app.example/rule/rule_get.html");
                startActivity(intent);
                break;
            case R.id.toolbar_bianji:
                Intent intent1=new Intent(GetJifenActivity.this, DuihuanActivity.class);
                startActivity(intent1);
                break;
        }
    }
    @Subscribe
    public void callback(JifenEvent event){
        request();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without unregistering, EventBus would keep a reference to the destroyed activity and
        // keep delivering events to it.
        EventBus.getDefault().unregister(this);

    }

    /**
     * Fetches the task summary as a raw string and parses it into ApiResponse<AccountTodayPointBO>
     * on the main thread. addSubscribe ties the subscription to the base activity. An empty or
     * null message means success and fills the lists; any other message is shown as a toast.
     */
    public void request() {
        addSubscribe(getRequest(new ApiRequest<>(), "/api/v1/accountPoint/task")
                .getCall(StringConvertVo.create(), RxAdapter.create())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String result) {
                        // The spinner is stopped before parsing, so it clears even if the message
                        // check shows an error.
                        getjifenSwipe.setRefreshing(false);
                        Log.i("hgj", result + "成功返回的数据");
                        ApiResponse<AccountTodayPointBO> costBeans = JSON.parseObject(result, new TypeReference<ApiResponse<AccountTodayPointBO>>() {
                        });
                        // On success getData is passed straight to setValue, so a successful
                        // response must carry data.
                        if (TextUtils.isEmpty(costBeans.getMessage())) {
                            setValue(costBeans.getData());

                        } else {
                            MyToast.toastShow(costBeans.getMessage(), GetJifenActivity.this);
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        getjifenSwipe.setRefreshing(false);
                        // The toast receives the Throwable itself, not a message string.
                        MyToast.toastShow(throwable, GetJifenActivity.this);
                    }
                }));
    }

    /**
     * Sends the sign-in request with a loading indicator that appears on subscribe and is
     * dismissed in both callbacks. On success it posts a JifenEvent and a GerenEvent, shows the
     * success dialog, and reloads the task list; on failure it shows the server message in a
     * dialog.
     */
    public void qiandao() {
        addSubscribe(
                getRequest(new ApiRequest<>(), "/api/v1/accountPoint/signIn")
                        .getCall(StringConvertVo.create(), RxAdapter.create())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                showLoading();
                            }
                        })
                        .subscribe(new Action1<String>() {
                            @Override
                            public void call(String s) {
                                dismissLoading();
                                Log.i("hgj", s + "成功返回的数据");
                                // Only the message field is read, so the response is parsed with
                                // an Object payload.
                                ApiResponse data = JSON.parseObject(s, new TypeReference<ApiResponse<Object>>() {
                                });
                                if (TextUtils.isEmpty(data.getMessage())) {
                                    EventBus.getDefault().post(new JifenEvent());
                                    QiandaoSuccDialog dialog=new QiandaoSuccDialog(GetJifenActivity.this);
                                    dialog.show();
                                    EventBus.getDefault().post(new GerenEvent());
                                    // The spinner is turned on before request, which turns it off
                                    // in either callback.
                                    getjifenSwipe.setRefreshing(true);
                                   request();
                                } else {
                                   showDialog(data.getMessage());
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                                dismissLoading();
                                MyToast.toastShow(throwable, GetJifenActivity.this);
                            }
                        })
        );
    }

}
