/*
 * Shows the user's personal-center screen: a profile header, two grid menus that open other
 * screens, and account counters and status badges. On first lazy init it fills the header from the
 * user cached in shared preferences and builds the menus, then fetches the account detail from the
 * server. A successful response is merged into the cached user and saved, after which the header,
 * the menus and the message badge are rebuilt in that order. The same fetch runs again on a
 * swipe-to-refresh or when a GerenEvent or XiaoxiEvent arrives; EventBus registration is paired
 * with unregistration in onDestroyView.
 */
package com.elmetix.wlb_man.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lzy.okrx.RxAdapter;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.adapter.WodeAdapter;
import com.elmetix.wlb_man.adapter.WodeBasicAdapter;
import com.elmetix.wlb_man.event.GerenEvent;
import com.elmetix.wlb_man.event.XiaoxiEvent;
import com.elmetix.wlb_man.moudle.WodeMoudle;
import com.elmetix.wlb_man.moudle.newmoudle.response.UserDetailResponse;
import com.elmetix.wlb_man.moudle.newmoudle.response.UserResponse;
import com.elmetix.wlb_man.moudle.url.ApiRequest;
import com.elmetix.wlb_man.moudle.url.ApiResponse;
import com.elmetix.wlb_man.ui.BaseRxDetailFragment;
import com.elmetix.wlb_man.ui.address.AddressMangerActivity;
import com.elmetix.wlb_man.ui.baoxian.BaoxianCenterActivity;
import com.elmetix.wlb_man.ui.car.BuyCarActivity;
import com.elmetix.wlb_man.ui.car.ZhaocarActivity;
import com.elmetix.wlb_man.ui.pingjia.PingjiaItemActivity;
import com.elmetix.wlb_man.ui.shoucang.ShoucangActivity;
import com.elmetix.wlb_man.ui.util.InviteBonusActivity;
import com.elmetix.wlb_man.ui.util.LichengJisuanActivity;
import com.elmetix.wlb_man.ui.util.QrCodeActivity;
import com.elmetix.wlb_man.ui.util.QrCodeWebActivity;
import com.elmetix.wlb_man.ui.util.WebViewActivity;
import com.elmetix.wlb_man.ui.xiaoxi.MessageActivity;
import com.elmetix.wlb_man.ui.yongjin.YongjinActivity;
import com.elmetix.wlb_man.ui.youhuiquan.YouhuiAndHongbaoActivity;
import com.elmetix.wlb_man.ui.zhanghu.AccountInfoActivity;
import com.elmetix.wlb_man.ui.zhanghu.BzjNewActivity;
import com.elmetix.wlb_man.ui.zhanghu.FankuiActivity;
import com.elmetix.wlb_man.ui.zhanghu.SettingActivity;
import com.elmetix.wlb_man.ui.zhanghu.ZhanghuNewActivity;
import com.elmetix.wlb_man.ui.zhanghu.card.CardItemActivity;
import com.elmetix.wlb_man.ui.zhanghu.jifen.JifenActivity;
import com.elmetix.wlb_man.ui.zizhanghu.ZhanghuItemActivity;
import com.elmetix.wlb_man.util.GlideImageLoader;
import com.elmetix.wlb_man.util.SharedPrefsUtil;
import com.elmetix.wlb_man.util.constants.WodeTypeEnum;
import com.elmetix.wlb_man.util.decoration.DividerOrientation;
import com.elmetix.wlb_man.util.ext.RecyclerViewExtKt;
import com.elmetix.wlb_man.util.url.StringConvertVo;
import com.elmetix.wlb_man.util.view.DragFloatActionButton;
import com.elmetix.wlb_man.util.view.MyToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Holds two pieces of user state: userResponse, the locally cached profile that request updates
 * and saves back, and userDetailResponse, the latest server detail, which decides which optional
 * menu entries and badges appear.
 */
public class WodeFragment extends BaseRxDetailFragment {


    @BindView(R.id.wode_head)
    ImageView wodeHead;
    @BindView(R.id.wode_name)
    TextView wodeName;
    @BindView(R.id.wode_phone)
    TextView wodePhone;
    @BindView(R.id.wode_account)
    TextView wodeAccount;
    @BindView(R.id.wode_bzj)
    TextView wodeBzj;
    @BindView(R.id.wode_recyclerview)
    RecyclerView wodeRecyclerview;
    @BindView(R.id.wode_basics_recyclerview)
    RecyclerView basicsRecyclerview;
    @BindView(com.luck.picture.lib.R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_rightimage)
    ImageView toolbarRightimage;
    @BindView(R.id.wode_namelinear)
    LinearLayout wodeNamelinear;
    @BindView(R.id.wode_tips)
    TextView wodeTips;
    @BindView(R.id.wode_tipsrela)
    RelativeLayout wodeTipsrela;
    @BindView(R.id.wode_bzjrela)
    RelativeLayout wodeBzjrela;
    @BindView(R.id.wode_fuwuphone)
    TextView wodeFuwuPhone;
    @BindView(R.id.wode_yue)
    TextView wodeYue;
    @BindView(R.id.wode_jifen)
    TextView wodeJifen;
    @BindView(R.id.wode_zizhanghucount)
    TextView wodeZizhanghucount;
    @BindView(R.id.wode_zizhanghurela)
    RelativeLayout wodeZizhanghurela;
    @BindView(R.id.wode_cardcount)
    TextView wodeCardcount;
    @BindView(R.id.geren_swipe)
    SwipeRefreshLayout gerenSwipe;
    @BindView(R.id.wode_hongbaocount)
    TextView hongbaoCount;
    @BindView(R.id.wode_zhanghuchildlinear)
    LinearLayout wodeZhanghuchildlinear;
    @BindView(R.id.wode_shareImg)
    DragFloatActionButton shareImg;
    /**
     * Backs the four-column feature grid; initData builds a new list on every call, and the click
     * handler reads from this field by position, so it must be the same list the adapter was
     * given.
     */
    List<WodeMoudle> wodeMoudles;
    /**
     * Fixed three-entry shortcut list for the three-column grid.
     */
    List<WodeMoudle> wodeBasicMoudles;
    WodeAdapter wodeAdapter;
    WodeBasicAdapter wodeBasicAdapter;
    Unbinder unbinder;
    /**
     * Loaded in init and used without a null check there, so a user must already be stored before
     * this fragment is shown.
     */
    UserResponse userResponse;
    /**
     * Stays null until the first successful request, so the first initData pass leaves out every
     * entry that depends on a server flag.
     */
    UserDetailResponse userDetailResponse;

    public static WodeFragment newInstance() {

        // The Bundle is empty; the fragment needs no arguments because it reads the user from
        // shared preferences.
        Bundle args = new Bundle();
        WodeFragment fragment = new WodeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent; ButterKnife binds every @BindView field to this view, and
        // the Unbinder is kept so onDestroyView can release the bindings.
        View view = LayoutInflater.from(_mActivity).inflate(R.layout.activity_wodenew, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        // Runs the setup in order: subscribe to events, fill the header from the cache, build the
        // menus with no detail yet, then show the spinner and start the first fetch.
        super.onLazyInitView(savedInstanceState);
        EventBus.getDefault().register(this);
        init();
        initData();
        // The spinner is turned on by hand because setRefreshing does not call the refresh
        // listener; request turns it off in both its success and error callbacks.
        gerenSwipe.setRefreshing(true);
        request();
    }

    public void init() {
        toolbarRightimage.setVisibility(View.VISIBLE);
        toolbarTitle.setText("个人中心");
        gerenSwipe.setColorSchemeResources(R.color.colorPrimary);
        // A swipe gesture runs the same fetch as the initial load and the event handlers.
        gerenSwipe.setOnRefreshListener(() -> {
            request();
        });
        userResponse = SharedPrefsUtil.getUser(_mActivity);
        GlideImageLoader.displayyuanImage(_mActivity, userResponse.getAvatarThumbnail(), wodeHead, R.mipmap.left_logo);
        wodeName.setText(userResponse.getName());
        wodePhone.setText(userResponse.getMobilePhone());
        // Sub-accounts get the sub-account label, and their child-account area is hidden; master
        // accounts keep it visible.
        if (!userResponse.getMaster()) {
            wodeAccount.setText("子账户");
            wodeZhanghuchildlinear.setVisibility(View.GONE);
        } else {
            wodeAccount.setText("主账户");
        }
    }

    public void initData() {
        // Both lists are rebuilt from scratch because initData runs once with no detail and again
        // after each successful fetch. With no detail the grid has 6 entries; if all three flags
        // are true it has 9, shown in four columns as rows of 4, 4 and 1.
        wodeMoudles = new ArrayList<>();
        wodeBasicMoudles = new ArrayList<>();
        wodeBasicMoudles.add(new WodeMoudle(WodeTypeEnum.Xiaoheiban.getCode(), R.drawable.wode_fahuo, "发货"));
        wodeBasicMoudles.add(new WodeMoudle(WodeTypeEnum.Zhaohuo.getCode(), R.drawable.wode_zhaohuo, "找货"));
        wodeBasicMoudles.add(new WodeMoudle(WodeTypeEnum.ZhaoCar.getCode(), R.drawable.wode_zhaocar, "找车"));
        wodeMoudles.add(new WodeMoudle(WodeTypeEnum.Yongjin.getCode(), R.drawable.center_icon8, "佣金中心"));
        wodeMoudles.add(new WodeMoudle(WodeTypeEnum.Collect.getCode(), R.drawable.center_icon112, "我的收藏"));
        wodeMoudles.add(new WodeMoudle(WodeTypeEnum.Pingjia.getCode(), R.drawable.center_icon113, "我的评价"));
        wodeMoudles.add(new WodeMoudle(WodeTypeEnum.Licheng.getCode(), R.drawable.center_icon6, "里程计算"));
        // Insurance and location-purchase entries are placed between mileage and messages, and
        // only when the server detail enables them.
        if (userDetailResponse != null) {
            if (userDetailResponse.getShowInsuranceCenter()) {
                wodeMoudles.add(new WodeMoudle(WodeTypeEnum.Baoxian.getCode(), R.drawable.center_icon131, "保险中心"));
            }
            if (userDetailResponse.getShowPurchaseLocation()) {
                wodeMoudles.add(new WodeMoudle(WodeTypeEnum.BuyCar.getCode(), R.drawable.center_icon132, "购买定位"));
            }
        }
        wodeMoudles.add(new WodeMoudle(WodeTypeEnum.Message.getCode(), R.drawable.center_icon7, "消息中心"));
        // The promo-code entry comes after messages and is also hidden until a detail with the
        // flag set arrives.
        if (userDetailResponse != null && userDetailResponse.getShowPostCode()) {
            wodeMoudles.add(new WodeMoudle(WodeTypeEnum.QcCode.getCode(), R.drawable.center_icon11, "宣传码"));
        }
        wodeMoudles.add(new WodeMoudle(WodeTypeEnum.Duizhangdan.getCode(), R.drawable.center_icon116, "对账单"));
        // New layout managers and adapters replace the old ones on every call, so positions in the
        // click handlers always refer to the lists built in this pass.
        wodeRecyclerview.setLayoutManager(new GridLayoutManager(_mActivity, 4));
        basicsRecyclerview.setLayoutManager(new GridLayoutManager(_mActivity, 3));
        wodeRecyclerview.setHasFixedSize(true);
        basicsRecyclerview.setHasFixedSize(true);
        wodeAdapter = new WodeAdapter(_mActivity, wodeMoudles);
        wodeBasicAdapter = new WodeBasicAdapter(wodeBasicMoudles);
        wodeRecyclerview.setAdapter(wodeAdapter);
        basicsRecyclerview.setAdapter(wodeBasicAdapter);
        // initData runs repeatedly, and the divider decoration is added only when none exists yet;
        // without this check every refresh would stack one more divider on the shortcut grid.
        if (basicsRecyclerview.getItemDecorationCount() == 0) {
            RecyclerViewExtKt.divider(basicsRecyclerview, decoration -> {
                decoration.setIncludeVisible(true);
                decoration.setDivider(12, true);
                decoration.setOrientation(DividerOrientation.GRID);
                return null;
            });
        }
        // Dispatches by the entry's type code rather than its position, so the order of the list
        // can change without breaking navigation.
        wodeBasicAdapter.setOnItemClickListener((adapter, view, position) -> {
            int type = wodeBasicMoudles.get(position).getType();
            if (type == WodeTypeEnum.Xiaoheiban.getCode()) {
                Intent intent = new Intent(_mActivity, XiaoheibanActivity.class);
                _mActivity.startActivity(intent);
            } else if (type == WodeTypeEnum.ZhaoCar.getCode()) {
                Intent intent = new Intent(_mActivity, ZhaocarActivity.class);
                _mActivity.startActivity(intent);
            } else if (type == WodeTypeEnum.Zhaohuo.getCode()) {
                Intent intent = new Intent(_mActivity, CargoActivity.class);
                _mActivity.startActivity(intent);
            }

        });
        // Same type-based dispatch for the feature grid; an entry whose type matches no branch
        // does nothing when tapped.
        wodeAdapter.setOnItemClickListenser(position -> {
            int type = wodeMoudles.get(position).getType();
            if (type == WodeTypeEnum.Yongjin.getCode()) {
                Intent intent = new Intent(_mActivity, YongjinActivity.class);
                _mActivity.startActivity(intent);
            } else if (type == WodeTypeEnum.Address.getCode()) {
                Intent intent = new Intent(_mActivity, AddressMangerActivity.class);
                _mActivity.startActivity(intent);
            } else if (type == WodeTypeEnum.Server.getCode()) {
                Intent intent = new Intent(_mActivity, WebViewActivity.class);
                intent.putExtra("url", "http://service.logistics.example/service_list.html");
                intent.putExtra("show", false);
                intent.putExtra("local", true);
                _mActivity.startActivity(intent);
            } else if (type == WodeTypeEnum.Licheng.getCode()) {
                Intent intent = new Intent(_mActivity, LichengJisuanActivity.class);
                _mActivity.startActivity(intent);
            } else if (type == WodeTypeEnum.Baoxian.getCode()) {
                Intent intent = new Intent(_mActivity, BaoxianCenterActivity.class);
                _mActivity.startActivity(intent);
            } else if (type == WodeTypeEnum.Message.getCode()) {
                Intent intent = new Intent(_mActivity, MessageActivity.class);
                _mActivity.startActivity(intent);
            } else if (type == WodeTypeEnum.QcCode.getCode()) {
                startActivity(new Intent(_mActivity, QrCodeWebActivity.class));
            } else if (type == WodeTypeEnum.BuyCar.getCode()) {
                Intent intent = new Intent(_mActivity, BuyCarActivity.class);
                _mActivity.startActivity(intent);
            } else if (type == WodeTypeEnum.Collect.getCode()) {
                Intent intent = new Intent(_mActivity, ShoucangActivity.class);
                _mActivity.startActivity(intent);
            } else if (type == WodeTypeEnum.Pingjia.getCode()) {
                Intent intent = new Intent(_mActivity, PingjiaItemActivity.class);
                // Passes the cached user's id so the evaluation screen lists this user's
                // evaluations.
                intent.putExtra("userId", userResponse.getId());
                _mActivity.startActivity(intent);
            } else if (type == WodeTypeEnum.Duizhangdan.getCode()) {
                // The statement page opens in the web view with its title bar shown; the user's
                // type is appended to the page query, and the stored token is passed as the cookie
                // extra.
                Intent intent = new Intent(_mActivity, WebViewActivity.class);
                intent.putExtra("title", "对账单");
                intent.putExtra("show", true);
                intent.putExtra("url", "https://logistics.example/h5/index.html#/pay-order/index?userType=" + (userResponse.getType()));
                intent.putExtra("cookie", SharedPrefsUtil.getToken(_mActivity));
                _mActivity.startActivity(intent);
            } else if (type == WodeTypeEnum.Dev.getCode()) {
                MyToast.toastShow("开发中......", _mActivity);
            }

        });
    }

    /**
     * Both events only re-run the fetch, which refreshes the header, the counters and both menus
     * together.
     */
    @Subscribe
    public void change(GerenEvent event) {
        request();
    }

    @Subscribe()
    public void xiaoxichange(XiaoxiEvent event) {
        request();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here matches the registration in onLazyInitView, and unbinding releases
        // the views bound in onCreateView.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    @OnClick({R.id.wode_jifenlinear, R.id.wode_bzjrela, R.id.wode_hongbaolinear, R.id.wode_accounrela, R.id.wode_fanhuilinear, R.id.wode_cardlinear,
            R.id.wode_hongbao, R.id.wode_fuwuphone, R.id.wode_tipsrela, R.id.wode_zizhanghurela, R.id.wode_head, R.id.wode_centerlinear,
            R.id.wode_erweima, R.id.wode_shareImg, R.id.toolbar_rightimage})
    public void onViewClicked(View view) {
        // Each bound id opens one screen; several ids share a destination: the account row and the
        // tip banner both open account info, and the share button and the red-packet view both
        // open the invite screen.
        switch (view.getId()) {
            case R.id.toolbar_rightimage: {
                Intent intent = new Intent(_mActivity, SettingActivity.class);
                _mActivity.startActivity(intent);
            }
            break;
            case R.id.wode_centerlinear: {
                Intent intent = new Intent(_mActivity, ZhanghuNewActivity.class);
                _mActivity.startActivity(intent);
            }
            break;
            case R.id.wode_zizhanghurela: {
                // Child-account management opens only when both status codes equal 2; these codes
                // come from the cached user, which request refreshes from the detail's account and
                // company status. Otherwise a dialog offers a shortcut to the account-info screen.
                if (userResponse.getStatus() == 2 && userResponse.getCompanyStatus() == 2) {
                    Intent intent = new Intent(_mActivity, ZhanghuItemActivity.class);
                    _mActivity.startActivity(intent);
                } else {
                    new MaterialDialog.Builder(_mActivity)
                            .title("温馨提示")
                            .content("您的身份信息或公司信息还没有认证成功，暂不能使用该功能")
                            .contentColorRes(R.color.black)
                            .positiveText("查看账户信息")
                            .onPositive((dialog1, which) -> {
                                dialog1.cancel();
                                startActivity(new Intent(_mActivity, AccountInfoActivity.class));
                            })
                            .negativeText("我知道了")
                            .show();

                }
            }
            break;
            case R.id.wode_head: {
                Intent intent = new Intent(_mActivity, AccountInfoActivity.class);
                _mActivity.startActivity(intent);
            }
            break;
            case R.id.wode_fuwuphone:
                // Dials whatever number the service-phone view currently displays.
                callPhone(wodeFuwuPhone.getText().toString());
                break;
            case R.id.wode_accounrela:
            case R.id.wode_tipsrela: {
                Intent intent = new Intent(_mActivity, AccountInfoActivity.class);
                _mActivity.startActivity(intent);
            }
            break;
            case R.id.wode_bzjrela: {
                Intent intent = new Intent(_mActivity, BzjNewActivity.class);
                _mActivity.startActivity(intent);
            }
            break;
            case R.id.wode_fanhuilinear: {
                Intent intent = new Intent(_mActivity, FankuiActivity.class);
                _mActivity.startActivity(intent);
            }
            break;
            case R.id.wode_shareImg:
            case R.id.wode_hongbao: {
                Intent intent = new Intent(_mActivity, InviteBonusActivity.class);
                // The invite screen receives the cached user code.
                intent.putExtra("code", userResponse.getUserCode());
                _mActivity.startActivity(intent);
            }
            break;
            case R.id.wode_hongbaolinear: {// 优惠卷和红包
                Intent intent = new Intent(_mActivity, YouhuiAndHongbaoActivity.class);
                _mActivity.startActivity(intent);
            }
            break;
            case R.id.wode_cardlinear: {
                Intent intent = new Intent(_mActivity, CardItemActivity.class);
                _mActivity.startActivity(intent);
            }
            break;
            case R.id.wode_erweima:
                Intent erweima = new Intent(_mActivity, QrCodeActivity.class);
                _mActivity.startActivity(erweima);
                break;
            case R.id.wode_jifenlinear: {
                Intent intent = new Intent(_mActivity, JifenActivity.class);
                _mActivity.startActivity(intent);
            }
            break;
        }
    }


    /**
     * Renders the server detail into the header. The verification banner is hidden only when both
     * the account and company status are 2. Otherwise the first matching case picks the text:
     * account status 0, account status 3, company status 0, company status 3, and anything else
     * means verification is pending. For example, account 2 with company 0 shows the prompt to
     * complete the company information.
     */
    public void setValue() {
        if (userDetailResponse != null) {
            GlideImageLoader.displayyuanImage(_mActivity, userResponse.getAvatarThumbnail(), wodeHead, R.mipmap.left_logo);
            wodeName.setText(userResponse.getName());
            if ((userDetailResponse.getStatus() == 2 && userDetailResponse.getCompanyStatus() == 2)) {
                wodeTipsrela.setVisibility(View.GONE);
            } else {
                wodeTipsrela.setVisibility(View.VISIBLE);
                if (userDetailResponse.getAccountStatus() == 0) {
                    wodeTips.setText("您的账户未认证,部分功能不可用,请去认证");
                } else if (userDetailResponse.getAccountStatus() == 3) {
                    wodeTips.setText("您的账户审核被驳回,请重新提交");
                } else if (userDetailResponse.getCompanyStatus() == 0) {
                    wodeTips.setText("请完善公司信息，体验更多服务");
                } else if (userDetailResponse.getCompanyStatus() == 3) {
                    wodeTips.setText("公司信息审核被驳回,请重新提交认证");
                } else {
                    wodeTips.setText("您的信息正在认证中");
                }
            }
            // The deposit flag switches the badge's background, label and text colour together
            // between the guaranteed and unpaid styles.
            if (userDetailResponse.getDeposit()) {
                wodeBzj.setBackgroundResource(R.drawable.bzj_shap);
                wodeBzj.setText("保障中");
                wodeBzj.setTextColor(ContextCompat.getColor(_mActivity, R.color.bzj_green));
            } else {
                wodeBzj.setBackgroundResource(R.drawable.chongzhi_result_btn_no);
                wodeBzj.setText("未缴纳");
                wodeBzj.setTextColor(ContextCompat.getColor(_mActivity, R.color.text_hint));
            }
            // The balance is shown through its double value, so an amount of 12.50 displays as
            // 12.5.
            wodeYue.setText(String.valueOf(userDetailResponse.getAmount().doubleValue()));
            wodeZizhanghucount.setText(String.valueOf(userDetailResponse.getChildAccountNumber()));
            wodeCardcount.setText(String.valueOf(userDetailResponse.getBankCardNumber()));
            wodeJifen.setText(String.valueOf(userDetailResponse.getPoint()));
            hongbaoCount.setText(String.valueOf(userDetailResponse.getCouponNumber()));
        }
        // The child-account row's visibility follows the detail's sub-user admin flag.
        if (userDetailResponse.getShowSubUserAdmin()) {
            wodeZizhanghurela.setVisibility(View.VISIBLE);
        } else {
            wodeZizhanghurela.setVisibility(View.GONE);
        }
    }


    public void request() {
        ApiRequest<String> request = new ApiRequest<>();
        // The account-detail call sends no payload; the server identifies the user from the
        // request itself.
        request.setData(null);

        addSubscribe(
                getRequest(request, "/api/v1/account/detail")
                        .getCall(StringConvertVo.create(), RxAdapter.create())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((s) -> {
                            // The spinner stops before parsing, whether the body turns out to be a
                            // success or an error message.
                            gerenSwipe.setRefreshing(false);
                            ApiResponse<UserDetailResponse> response = JSON.parseObject(s, new TypeReference<ApiResponse<UserDetailResponse>>() {
                            });
                            // An empty message means success; a non-empty one is shown as a toast,
                            // and the cached user and detail stay as they were.
                            if (TextUtils.isEmpty(response.getMessage())) {
                                userDetailResponse = response.getData();
                                // Only these fields are copied from the detail into the cached
                                // user, which is then saved so the next init and the child-account
                                // check see the new status codes and avatar.
                                userResponse.setStatus(userDetailResponse.getAccountStatus());
                                userResponse.setCompanyStatus(userDetailResponse.getCompanyStatus());
                                userResponse.setAvatar(userDetailResponse.getAvatar());
                                userResponse.setAvatarThumbnail(userDetailResponse.getAvatarThumbnail());
                                userResponse.setName(userDetailResponse.getName());
                                userResponse.setLevel(userDetailResponse.getLevel());
                                userResponse.setFrom(userDetailResponse.getFrom());
                                userResponse.setTo(userDetailResponse.getTo());
                                userResponse.setPayPassword(userDetailResponse.getPayPassword());
                                userResponse.setGuaranteedType(userDetailResponse.getGuaranteedType());
                                userResponse.setCargoCommissionRate(userDetailResponse.getCargoCommissionRate());
                                SharedPrefsUtil.setUser(_mActivity, userResponse);
                                // The order matters: initData replaces wodeMoudles and the
                                // adapter, so messageShow must run after it or the count would
                                // land on a list that is no longer displayed.
                                setValue();
                                initData();
                                messageShow();
                            } else {
                                MyToast.toastShow(response.getMessage(), _mActivity);

                            }
                        }, e -> {
                            // On any failure the spinner stops and the error is shown as a toast;
                            // the screen keeps whatever data it had before.
                            gerenSwipe.setRefreshing(false);
                            MyToast.toastShow(e, _mActivity);
                            e.printStackTrace();
                        }));
    }

    /**
     * Sets the unread count on the first messages entry and stops looking, then hands the list
     * back to the adapter. initData always adds a messages entry, so the loop finds it in every
     * list it builds.
     */
    public void messageShow() {
        for (WodeMoudle moudle : wodeMoudles) {
            if (moudle.getType() == WodeTypeEnum.Message.getCode()) {
                moudle.setCount(userDetailResponse.getMessageNumber());
                break;
            }
        }
        wodeAdapter.setData(wodeMoudles);
    }
}
