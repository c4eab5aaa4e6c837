/*
 * Shows the details of one freight demand fetched from the server. Depending on intent flags it
 * lets the user call the poster, pay or refund a deposit, delete a call record, or see the
 * carrier's last tracked position on a Baidu map. onCreate runs init to read intent extras and
 * login preferences, then starts marketDemandTask, which stores the demand and offer in fields and
 * renders them through SetValue. TuikuanTask and addOfferTask change that state and call SetValue
 * again. callphone handles every injected click and reads demand, so those buttons expect the
 * detail request to have finished; TraceTask fetches the carrier's tracking entity,
 * reverse-geocodes it through mSearch and draws it with addMarker.
 */
package com.elmetix.wlb_man.activity.huoyuan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.trace.OnTrackListener;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.activity.car.TraceActivity;
import com.elmetix.wlb_man.activity.zhanghu.AccountInfoActivity;
import com.elmetix.wlb_man.adapter.TuikuanAdapter;
import com.elmetix.wlb_man.adapter.TuikuanInterface;
import com.elmetix.wlb_man.constants.ZhuangxieConstants;
import com.elmetix.wlb_man.model.AccountInfo;
import com.elmetix.wlb_man.model.CarWithDemand;
import com.elmetix.wlb_man.model.Demand;
import com.elmetix.wlb_man.model.Entities;
import com.elmetix.wlb_man.model.JustFahuo;
import com.elmetix.wlb_man.model.Latest;
import com.elmetix.wlb_man.model.LogCus;
import com.elmetix.wlb_man.model.Offer;
import com.elmetix.wlb_man.model.TuikuanModel;
import com.elmetix.wlb_man.model.WaybillInfo;
import com.elmetix.wlb_man.utils.BPUtil;
import com.elmetix.wlb_man.utils.CommonConstant;
import com.elmetix.wlb_man.utils.CustomProgressDialog;
import com.elmetix.wlb_man.utils.DatetimeUtil;
import com.elmetix.wlb_man.utils.HttpClientUtil;
import com.elmetix.wlb_man.utils.MyToast;
import com.elmetix.wlb_man.utils.RequestVo;
import com.elmetix.wlb_man.utils.Reslve;
import com.elmetix.wlb_man.utils.ResponseVo;
import com.elmetix.wlb_man.utils.SharedPrefsUtil;
import com.elmetix.wlb_man.utils.ShowTips;
import com.elmetix.wlb_man.utils.URl;
import com.elmetix.wlb_man.utils.Utils;
import com.elmetix.wlb_man.view.customdialog.CustomDialog;
import com.elmetix.wlb_man.view.glideTransform.CircleTransform;
import com.elmetix.wlb_man.view.loading.LoadingPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Implements TuikuanInterface so the refund-reason adapter can call qita back. Implements
 * OnGetGeoCoderResultListener so reverse-geocode results requested through mSearch arrive in
 * onGetReverseGeoCodeResult.
 */
public class Zhaohuo_InfoActivity extends Activity implements TuikuanInterface, OnGetGeoCoderResultListener {

    /**
     * Created and bound to this activity as listener in onCreate, used by TraceTask to turn the
     * tracked point into an address, and destroyed in onDestroy.
     */
    GeoCoder mSearch = null;
    private LoadingPager.LoadResult loadResult = LoadingPager.LoadResult.SUCCESS;
    /**
     * Set to true only by addOfferTask when the server returns a uuid for a newly created offer;
     * both back paths then send a broadcast so the previous screen can refresh.
     */
    private boolean isadd = false;

    @ViewInject(R.id.zhaohuoinfo_zhonghuo)
    public TextView zhonghuo;
    @ViewInject(R.id.zhaohuoinfo_paohuo)
    public TextView paohuo;
    @ViewInject(R.id.zhaohuoinfo_call)
    public TextView call;
    @ViewInject(R.id.zhaohuoinfo_del)
    public ImageView del;
    @ViewInject(R.id.zhaohuoinfo_companyname)
    public TextView company_name;
    @ViewInject(R.id.zhaohuoinfo_companyaddress)
    public TextView company_address;
    @ViewInject(R.id.zhaohuoinfo_huoname)
    public TextView huoname;
    @ViewInject(R.id.zhaohuoinfo_fabutime)
    public TextView fabutime;
    @ViewInject(R.id.zhaohuoinfo_startaddressinfo)
    public TextView startaddressinfo;
    @ViewInject(R.id.zhaohuoinfo_endaddressinfo)
    public TextView endaddressinfo;
    @ViewInject(R.id.zhaohuoinfo_accountname)
    public TextView accountname;
    @ViewInject(R.id.zhaohuoinfo_price)
    public TextView price;
    @ViewInject(R.id.zhaohuoinfo_cartype)
    public TextView cartype;
    @ViewInject(R.id.zhaohuoinfo_carlen)
    public TextView carlen;
    @ViewInject(R.id.zhaohuoinfo_startcity)
    public TextView startcity;
    @ViewInject(R.id.zhaohuoinfo_endcity)
    public TextView endcity;
    @ViewInject(R.id.zhaohuoinfo_paytype)
    public TextView paytype;
    @ViewInject(R.id.zhaohuoinfo_headimg)
    public ImageView headimg;
    @ViewInject(R.id.huoyuaninfof_moren_linear)
    public LinearLayout moren;
    @ViewInject(R.id.fahuoinfof_tihuotime_linear)
    public LinearLayout tihuo_linear;

    /**
     * Deposit views; SetValue shows or hides them only in trade mode viewed by the cargo owner,
     * and the isman block at its end hides the action buttons again.
     */
    @ViewInject(R.id.zhaohuoinfo_tuidingjing)
    public TextView tuidingjing;
    @ViewInject(R.id.zhaohuoinfo_dinjinginfo)
    public TextView dingjinginfo;
    @ViewInject(R.id.zhaohuoinfo_dinjingstatus)
    public TextView dingjingstatus;
    @ViewInject(R.id.zhaohuoinfo_dingjinglinear)
    LinearLayout dingjinglinear;
    @ViewInject(R.id.zhaohuoinfo_payliner)
    public LinearLayout paylinear;
    @ViewInject(R.id.zhaohuoinfo_fahuo_linear)
    public LinearLayout fahuo_linear;
    @ViewInject(R.id.zhaohuoinfo_shouhuo_linear)
    public LinearLayout shouhuo_linear;
    @ViewInject(R.id.zhaohuoinfo_beizhuliner)
    public LinearLayout beizhulinear;
    @ViewInject(R.id.zhaohuoinfo_tihuotimeliner)
    public LinearLayout tihuotimelinear;
    @ViewInject(R.id.zhaohuoinfo_beizhu)
    public TextView beihzu;
    @ViewInject(R.id.zhaohuoinfo_tihuotime)
    public TextView tihuotime;
    @ViewInject(R.id.zhaohuoinfo_zhuangxietype)
    public TextView zhuangxietype;
    @ViewInject(R.id.zhaohuoinfo_pricelinear)
    public LinearLayout pricelinear;
    @ViewInject(R.id.zhaohuoinfo_zhuangxietypelinear)
    public LinearLayout zhuagnxielinear;
    @ViewInject(R.id.zhaohuoinfo_shouhuoname_phone)
    public TextView shouhuoname_phone;
    @ViewInject(R.id.zhaohuoinfo_fahuoname_phone)
    public TextView fahuoname_phone;
    @ViewInject(R.id.zhaohuoinfo_title)
    public TextView titile;
    @ViewInject(R.id.zhaohuoinfo_baojias)
    public TextView sub;
    @ViewInject(R.id.zhaohuoinfo_tisonghuo_type)
    public TextView tisonghuo;
    @ViewInject(R.id.zhaohuoinfo_tihuotypeliner)
    public LinearLayout tihuotypelinear;
    @ViewInject(R.id.zhaohuoinfo_dingjingrela)
    public RelativeLayout dingjingrela;
    @ViewInject(R.id.zhaohuoinfo_dinjing)
    public TextView dinjing;
    @ViewInject(R.id.zhaohuoinfo_tuikuanliyou)
    TextView tuikuanliyou;
    @ViewInject(R.id.zhaohuoinfo_tuikuanrela)
    RelativeLayout tuikuanrela;
    @ViewInject(R.id.zhaohuoinfo_chengyunname)
    TextView chengyunname;
    @ViewInject(R.id.zhaohuoinfo_chengyuninfo)
    TextView chengyuninfo;
    @ViewInject(R.id.zhaohuoinfo_accountlinear)
    LinearLayout accountinfolienar;
    /**
     * Display-only map: gestures are turned off in onCreate, and its lifecycle is forwarded from
     * onResume, onPause and onDestroy.
     */
    @ViewInject(R.id.zhaohuoinfo_mapview)
    public MapView mapView;
    @ViewInject(R.id.zhaohuoinfo_dinwei)
    public TextView dinwei;

    @ViewInject(R.id.zhaohuoinfo_carpic)
    ImageView carpic;

    /**
     * Carrier card with tracking; onCreate shows it only when both isjiaoyi and ishuozhu are true.
     */
    @ViewInject(R.id.zhaohuoinfo_tracelinear)
    public LinearLayout trace_linear;

    @ViewInject(R.id.zhaohuoinfo_trace_infolinear)
    LinearLayout trace_infolinear;

    @ViewInject(R.id.zhaohuoinfo_trace_date)
    TextView trace_date;
    @ViewInject(R.id.zhaohuoinfo_trace_address)
    TextView trace_address;
    private BaiduMap mBaiduMap;
    /**
     * Being static, these marker fields are shared by every instance of this activity; endMarker
     * is overwritten by each successful TraceTask and read by addMarker.
     */
    private static MarkerOptions startMarker = null;
    private static MarkerOptions endMarker = null;
    private static BitmapDescriptor bmStart = null;
    private static BitmapDescriptor bmEnd = null;
    private BitmapDescriptor dinwei_trace;
    private String name;
    /**
     * Null until marketDemandTask succeeds; the click cases in callphone that read demand depend
     * on that request having completed.
     */
    private Demand demand;
    private String phone;
    private String huo_url;
    /**
     * Parsed together with demand; a non-empty uuid makes SetValue show the delete icon, and
     * addOfferTask fills the uuid in after creating a new offer.
     */
    private Offer offer;
    private int logintype;
    private EditText sum;
    private EditText beizhus;
    private String memberId;
    private boolean isman;
    private CustomProgressDialog loading_Dialog;
    /**
     * Built by TraceTask to center on the latest tracked point at zoom 18, and applied in
     * addMarker before the marker is drawn.
     */
    private MapStatusUpdate msUpdate = null;
    private String action;
    private TextView baojia;
    private CustomDialog dialogs;
    private CustomDialog.Builder ibuilder;
    /**
     * Refund reasons, one unselected TuikuanModel per entry of R.array.tuikuans, built once in
     * init. Selections therefore carry over between openings of the refund dialog, and the last
     * entry's selected state decides whether the free-text box starts out editable.
     */
    private ArrayList<TuikuanModel> data;
    /**
     * Reassigned each time the refund dialog is inflated, so qita always acts on the box in the
     * most recent dialog.
     */
    EditText qitaedit;
    /**
     * Intent flags that, with isman, choose which controls SetValue and onCreate show and which
     * phone number the call button dials.
     */
    private boolean ishuozhu;
    private boolean isjiaoyi;
    private int startTime = 0;
    private int endTime = 0;
    private OnTrackListener trackListener;
    /**
     * Filled in init from the intent and resources and reused by the broadcast receiver to repeat
     * the same detail request.
     */
    private String demandId;
    private String accountId;
    private String demandDetailUrl;
    /**
     * Registered in init for CommonConstant.DingjingAction and unregistered in onDestroy. On any
     * matching broadcast it shows the loading dialog and reloads the demand, so a changed deposit
     * status is rendered. The deposit button passes this same action to DemandPayActivity as its
     * "action" extra.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loading_Dialog.show();
            new marketDemandTask().execute(demandDetailUrl, demandId, memberId);
        }
    };


    /**
     * Order matters: the views are injected, then init fills the request arguments and creates
     * loading_Dialog, then the detail request starts. The geocoder exists before TraceTask can
     * post a result that uses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhaohuo_info);
        // Must follow setContentView, otherwise the annotated view fields cannot be resolved
        // against the layout.
        ViewUtils.inject(this);
        // Must run before the request below, because it sets demandDetailUrl, demandId, memberId
        // and loading_Dialog.
        init();
        loading_Dialog.show();
        new marketDemandTask().execute(demandDetailUrl, demandId, memberId);
        mBaiduMap = mapView.getMap();
        mBaiduMap.getUiSettings().setAllGesturesEnabled(false);
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        // The carrier card appears only when the cargo owner views a trade. With an accountId the
        // map and live tracking are shown. Without one, the card shows the "address" extra and the
        // map is hidden.
        if (isjiaoyi && ishuozhu) {
            // The avatar file name comes from the "headimg" intent extra and is cropped to a
            // circle, with header_pj shown until it loads.
            Glide.with(getApplicationContext())
                    .load("https://image.freight.example/" + getIntent().getStringExtra("headimg")).transform(new CircleTransform(this)).crossFade()
                    .placeholder(R.drawable.header_pj).into(carpic);
            chengyunname.setText(name);
            if (!TextUtils.isEmpty(accountId)) {
                chengyuninfo.setText(getIntent().getStringExtra("chepai"));
            trace_linear.setVisibility(View.VISIBLE);
                mapView.setVisibility(View.VISIBLE);
                // The accountId is used as the tracking entity name that TraceTask filters on.
                new TraceTask().execute(accountId);
            } else {
                chengyuninfo.setText(getIntent().getStringExtra("address"));
                mapView.setVisibility(View.GONE);
                trace_linear.setVisibility(View.VISIBLE);
            }
        } else {
            trace_linear.setVisibility(View.GONE);
        }

    }

    /**
     * Reads the intent flags and ids, plus the logged-in member uuid and login type from the
     * "login" preferences, with "" and 0 as defaults when they are absent.
     */
    public void init() {
        name = getIntent().getStringExtra("name");
        data = new ArrayList<>();
        // Registered here, so it pairs with the single unregisterReceiver call in onDestroy.
        registerReceiver(broadcastReceiver, new IntentFilter(CommonConstant.DingjingAction));
        isjiaoyi = getIntent().getBooleanExtra("isjiaoyi", false);
        ishuozhu = getIntent().getBooleanExtra("ishuozhu", false);
        isman = getIntent().getBooleanExtra("isman", false);
        action = getIntent().getStringExtra("action");
        accountId = getIntent().getStringExtra("accountId");
        this.memberId = SharedPrefsUtil.getValue(this, "login", "uuid", "");
        this.logintype = SharedPrefsUtil.getValue(this, "login", "logintype", 0);
        demandDetailUrl = "https://app.freight.example/" + getResources().getString(R.string.demandDetail);
        demandId = getIntent().getStringExtra("demandId");
        this.loading_Dialog = new CustomProgressDialog(this);
        // Each reason string becomes an unselected TuikuanModel, in the order of the resource
        // array.
        String[] tuikuans = getResources().getStringArray(R.array.tuikuans);
        for (String string : tuikuans) {
            TuikuanModel model = new TuikuanModel(false, string);
            data.add(model);
        }
    }


    /**
     * Single handler for every click id listed in the annotation; the switch picks the action by
     * view id.
     */
    @OnClick(value = {R.id.zhaohuoinfo_left, R.id.zhaohuoinfo_del, R.id.zhaohuoinfo_baojias, R.id.zhaohuoinfo_call, R.id.zhaohuoinfo_tuidingjing, R.id.zhaohuoinfo_dinjing, R.id.zhaohuoinfo_accountlinear, R.id.zhaohuoinfo_dinwei, R.id.zhaohuoinfo_callchengyun})
    public void callphone(View v) {
        switch (v.getId()) {
            case R.id.zhaohuoinfo_left:
                // A broadcast is sent only after an offer was added. The "action" extra, when
                // present, replaces CommonConstant.ZhaohuoAction as the broadcast action.
                if (isadd) {
                    if (TextUtils.isEmpty(action)) {
                        Intent intent = new Intent(CommonConstant.ZhaohuoAction);
                        sendBroadcast(intent);
                    } else {
                        Intent intent = new Intent(action);
                        sendBroadcast(intent);
                    }
                }
                finish();
                break;

            // Asks for confirmation, then deletes the offer whose id came in the "offerid" intent
            // extra.
            case R.id.zhaohuoinfo_del:
                ibuilder = new CustomDialog.Builder(this);
                ibuilder.setTitle(R.string.prompt);
                ibuilder.setMessage("确定删除该电话记录吗？");
                ibuilder.setPositiveButton(R.string.confirm, new
                        DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                // dialogs always holds the most recently created CustomDialog,
                                // which is the one this button belongs to.
                                dialogs.cancel();
                                String url = "https://app.freight.example/" + getResources().getString(R.string.delOffer);
                                // This progress dialog is closed by BPUtil.closeProgressDialog in
                                // DelTask.onPostExecute.
                                BPUtil.setProgressDialog(Zhaohuo_InfoActivity.this);
                                new DelTask().execute(url, Zhaohuo_InfoActivity.this.getIntent().getStringExtra("offerid"));
                            }
                        });
                ibuilder.setNegativeButton(R.string.cancel, null);
                dialogs = ibuilder.create();
                dialogs.show();
                break;
            // ACTION_CALL dials the deposit phone directly, without the dialer confirmation step,
            // and needs the CALL_PHONE permission.
            case R.id.zhaohuoinfo_callchengyun:
                Intent intens = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + demand.getDepositPhone()));
                startActivity(intens);
                break;
            case R.id.zhaohuoinfo_accountlinear:
                Intent accintents = new Intent(this, HuozhuInfoActivity.class);
                accintents.putExtra("uuid", demand.getMemberId());
                startActivity(accintents);
                break;
            // Passes accountId to TraceActivity as the companyId of a WaybillInfo, with "iscar"
            // set to true.
            case R.id.zhaohuoinfo_dinwei:
                Intent traceIntent = new Intent(this, TraceActivity.class);
                WaybillInfo info = new WaybillInfo();
                info.setCompanyId(accountId);
                Bundle bundle = new Bundle();
                bundle.putSerializable("info", info);
                traceIntent.putExtras(bundle);
                traceIntent.putExtra("iscar", true);
                startActivity(traceIntent);
                break;

            case R.id.zhaohuoinfo_call:
                // In trade mode the cargo owner, unless isman is set, calls the deposit phone;
                // every other viewer calls the demand's own phone.
                if (isjiaoyi) {
                    if (ishuozhu && !isman) {
                        Intent intent2 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + demand.getDepositPhone()));
                        startActivity(intent2);
                    } else {
                        Intent intent2 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + demand.getPhone()));
                        startActivity(intent2);
                    }

                } else {
                    // Outside trade mode, the account and customer records are parsed from JSON
                    // kept in the "login" preferences. Calling is allowed only when the account
                    // status is "3" and the certificat flag is "1".
                    AccountInfo accountInfo = JSON.parseObject(SharedPrefsUtil.getValue(this, "login", "account", ""), AccountInfo.class);
                    LogCus cus = JSON.parseObject(SharedPrefsUtil.getValue(this, "login", "logCus", ""), LogCus.class);
                    if (accountInfo.getStatus().equals("3") && cus.getCertificat().equals("1")) {
                        // The call is recorded as a type-1 offer only when the demand has no
                        // callUuid yet. AddCall runs in the background, and the dial starts right
                        // away without waiting for its result.
                        if (TextUtils.isEmpty(demand.getCallUuid())) {
                            Offer calloffer = new Offer();
                            calloffer.setCreatedBy(accountInfo.getLoginName());
                            calloffer.setPhone(accountInfo.getMobilePhone());
                            calloffer.setIdentity("0");
                            calloffer.setMemberId(memberId);
                            calloffer.setDemandId(demand.getUuid());
                            calloffer.setType(1);
                            String addurl = "https://app.freight.example/" + getResources().getString(R.string.addOffer);
                            new AddCall().execute(addurl, calloffer);
                        }
                        Intent intent2 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + demand.getPhone()));
                        startActivity(intent2);
                    } else {
                        // When either check fails, a dialog explains that calling needs a verified
                        // account and offers a link to AccountInfoActivity.
                        String message = "您的账户还没有认证成功，认证成功后才可以拨打电话";
                        String positStr = "查看账户信息";
                        ibuilder = new CustomDialog.Builder(this);
                        ibuilder.setTitle(R.string.prompt);
                        ibuilder.setMessage(message);
                        ibuilder.setPositiveButton(positStr, new
                                DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        dialogs.cancel();
                                        Intent intent = new Intent(Zhaohuo_InfoActivity.this, AccountInfoActivity.class);
                                        startActivity(intent);
                                    }
                                });
                        ibuilder.setNegativeButton(R.string.cancel, null);
                        dialogs = ibuilder.create();
                        dialogs.show();

                    }
                }
                break;
            // Builds the refund dialog fresh on each click, but reuses the shared data list, so
            // earlier reason selections are kept.
            case R.id.zhaohuoinfo_tuidingjing:
                final AlertDialog tuikuandialog = new AlertDialog.Builder(this).create();
                View tuikuanview = LayoutInflater.from(this).
                        inflate(R.layout.activity_tuikuan, null);
                TextView tuikuanprice = (TextView) tuikuanview.findViewById(R.id.tuikuan_price);
                TextView yes = (TextView) tuikuanview.findViewById(R.id.tuikuan_yes);
                TextView cancel = (TextView) tuikuanview.findViewById(R.id.tuikuan_cancel);
                qitaedit = (EditText) tuikuanview.findViewById(R.id.tuikuan_qitaedit);
                ListView tuikuanlistview = (ListView) tuikuanview.findViewById(R.id.tuikuan_listview);
                // Shows the demand's deposit amount as the sum to be refunded.
                tuikuanprice.setText(demand.getDepositMoney());
                final TuikuanAdapter tuikuanadapter = new TuikuanAdapter(data, this, this);
                tuikuanlistview.setAdapter(tuikuanadapter);
                // If the last reason was left selected, the free-text box is made focusable again,
                // since the new dialog starts from a newly inflated view.
                if (data.get(data.size() - 1).isSelected()) {
                    qita(true);
                }
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tuikuandialog.cancel();
                    }
                });
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If the selected label is "其他", the typed text replaces it and an empty
                        // box is rejected. Any other label is sent as it is. Both paths store the
                        // reason in demand so TuikuanTask can display it after success.
                        String text = tuikuanadapter.getSelectText();
                        if (TextUtils.isEmpty(text)) {
                            MyToast.toastShow("请选择退款原因", Zhaohuo_InfoActivity.this);
                        } else {
                            if (text.equals("其他")) {
                                if (TextUtils.isEmpty(qitaedit.getText().toString())) {
                                    MyToast.toastShow("请填写退款原因", Zhaohuo_InfoActivity.this);
                                } else {
                                    text = qitaedit.getText().toString();
                                    demand.setReFundTxt(text);
                                    tuikuandialog.cancel();
                                    String tuiUrl = "https://pay.freight.example/" + getResources().getString(R.string.refundLaundryList);
                                    BPUtil.setProgressDialog(Zhaohuo_InfoActivity.this);
                                    // Argument order matches TuikuanTask's map: url, deposit uid
                                    // as "uid", demand uuid as "demandId", memberId as
                                    // "accountId", and the reason as "reFundTxt".
                                    new TuikuanTask().execute(tuiUrl, demand.getDepositUid(), demand.getUuid(), memberId, text);
                                }
                            } else {
                                demand.setReFundTxt(text);
                                tuikuandialog.cancel();
                                String tuiUrl = "https://pay.freight.example/" + getResources().getString(R.string.refundLaundryList);
                                BPUtil.setProgressDialog(Zhaohuo_InfoActivity.this);
                                new TuikuanTask().execute(tuiUrl, demand.getDepositUid(), demand.getUuid(), memberId, text);
                            }

                        }
                    }
                });
                tuikuandialog.setView(tuikuanview, 0, 0, 0, 0);
                tuikuandialog.setCanceledOnTouchOutside(false);
                tuikuandialog.show();
                break;
            // Opens the deposit payment screen for this demand and hands over DingjingAction as
            // its action.
            case R.id.zhaohuoinfo_dinjing:
                Intent intents = new Intent(this, DemandPayActivity.class);
                intents.putExtra("uuid", demand.getUuid());
                intents.putExtra("action", CommonConstant.DingjingAction);
                startActivity(intents);
                break;
            default:
                break;
        }

    }

    /**
     * Renders a demand into the views by setting only texts and visibilities, so it can be called
     * again after demand or offer change locally, as addOfferTask and TuikuanTask do. The isman
     * block runs last and overrides earlier visibility choices for the delete, quote and deposit
     * buttons.
     */
    public void SetValue(Demand demand) {
        Glide.with(getApplicationContext()).load("https://image.freight.example/" + demand.getHeadImg())
                .placeholder(R.drawable.header_sign1).centerCrop().crossFade().into(headimg);
        // Without a company name, both the company and address rows show the unverified-company
        // label instead of the address.
        if (!TextUtils.isEmpty(demand.getCompanyName())) {
            this.company_address.setText(demand.getAddress());
            this.company_name.setText(demand.getCompanyName());
        } else {
            this.company_address.setText("未认证公司");
            this.company_name.setText("未认证公司");
        }
        this.accountname.setText(demand.getName());
        // The locate button appears only when an accountId was passed in.
        if (!TextUtils.isEmpty(accountId)) {
            dinwei.setVisibility(View.VISIBLE);
        }
        // In trade mode the poster's account row is hidden and the title changes. Only the cargo
        // owner gets the deposit section; any other trade viewer gets the quote button.
        if (isjiaoyi) {
            accountinfolienar.setVisibility(View.GONE);
            titile.setText("交易详情");
            if (ishuozhu) {
                tuidingjing.setVisibility(View.VISIBLE);
                dingjinglinear.setVisibility(View.VISIBLE);
                sub.setVisibility(View.GONE);
                dinjing.setVisibility(View.GONE);
                // An empty deposit uid means no deposit exists yet: the status rows are hidden and
                // the pay button is shown.
                if (TextUtils.isEmpty(demand.getDepositUid())) {
                    tuikuanrela.setVisibility(View.GONE);
                    dingjingrela.setVisibility(View.GONE);
                    dinjing.setVisibility(View.VISIBLE);
                    dingjinginfo.setText("未支付定金");
                    dingjingstatus.setText("");
                } else {
                    dingjingrela.setVisibility(View.VISIBLE);
                    sub.setVisibility(View.GONE);
                    // Only depositStatus "2" counts as paid. Any other value, for example the "6"
                    // set by TuikuanTask, shows the returned state and the reason row, and hides
                    // the refund button.
                    if (demand.getDepositStatus().equals("2")) {
                        tuikuanrela.setVisibility(View.GONE);
                        dingjingstatus.setText("已支付");
                    } else {
                        dingjingstatus.setText("已退还");
                        tuikuanrela.setVisibility(View.VISIBLE);
                        // The reason comes from the "refundtxt" intent extra; right after a
                        // refund, TuikuanTask overwrites it with the reason just entered.
                        tuikuanliyou.setText(getIntent().getStringExtra("refundtxt"));
                        tuidingjing.setVisibility(View.GONE);
                    }
                    dinjing.setVisibility(View.GONE);
                    dingjinginfo.setText("定金(" + demand.getDepositMoney() + "元)");
                }

            } else {
                sub.setVisibility(View.VISIBLE);
            }
        }

        // Only the first CarWithDemand entry is shown; a null or empty list falls back to the same
        // defaults as empty fields.
        if (demand.getCarWithDemandList() != null && demand.getCarWithDemandList().size() != 0) {
            CarWithDemand carWithDemand = demand.getCarWithDemandList().get(0);
            if (TextUtils.isEmpty(carWithDemand.getCarType())) {
                cartype.setText("车型不限");
            } else {
                // The car type is stored as a numeric string, parsed to an int and mapped to its
                // display text by Utils.reverseCarType.
                cartype.setText(Utils.reverseCarType(Integer.parseInt(carWithDemand.getCarType())));

            }
            if (TextUtils.isEmpty(carWithDemand.getCarLength())) {
                carlen.setText("配货");
            } else {
                carlen.setText(carWithDemand.getCarLength());
            }
        } else {
            carlen.setText("配货");
            cartype.setText("车型不限");
        }

        startcity.setText(Utils.getCityString(demand.getStartCity()));
        endcity.setText(Utils.getCityString(demand.getEndCity()));
        fabutime.setText(DatetimeUtil.getDateString(demand.getCreatedDate()) + "发布");
        if (TextUtils.isEmpty(demand.getGoodsName())) {
            huoname.setVisibility(View.GONE);
        } else {
            huoname.setVisibility(View.VISIBLE);
            huoname.setText(demand.getGoodsName());
        }
        // A null or zero weight hides the field; for example 12.5 is shown as "12.5吨".
        if (demand.getHeavyCargo() == null || demand.getHeavyCargo().doubleValue() == 0) {
            zhonghuo.setVisibility(View.GONE);
        } else {
            zhonghuo.setVisibility(View.VISIBLE);
            zhonghuo.setText(demand.getHeavyCargo() + "吨");
        }

        if (demand.getThinCargo() == null || demand.getThinCargo().doubleValue() == 0) {
            paohuo.setVisibility(View.GONE);
        } else {
            paohuo.setVisibility(View.VISIBLE);
            paohuo.setText(demand.getThinCargo() + "立方");
        }

        if (demand.getPayer() == null) {
            paylinear.setVisibility(View.GONE);
        } else {
            paytype.setText(Reslve.payer(demand.getPayer()));
            paylinear.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(demand.getMessage())) {
            beizhulinear.setVisibility(View.GONE);
        } else {
            beizhulinear.setVisibility(View.VISIBLE);
            beihzu.setText(demand.getMessage());
        }
        // The price row is hidden only when money is null; a zero value is still shown.
        if (demand.getMoney() == null) {
            pricelinear.setVisibility(View.GONE);
        } else {
            price.setText("￥" + demand.getMoney());
            pricelinear.setVisibility(View.VISIBLE);
        }
        if (demand.getTakeTime() != null) {
            tihuotimelinear.setVisibility(View.VISIBLE);
            tihuotime.setText(Utils.getTakeTime(demand.getTakeTime()));
        } else {
            tihuotimelinear.setVisibility(View.GONE);
        }
        // Upload and unload type "0" or empty hides the row; any other value is parsed as an int
        // and looked up in ZhuangxieConstants.
        if (TextUtils.isEmpty(demand.getUpAndLoad()) || demand.getUpAndLoad().equals("0")) {
            zhuagnxielinear.setVisibility(View.GONE);
        } else {
            zhuangxietype.setText(ZhuangxieConstants.ENUM_ORDER_ALIPAY_STATUS.
                    getValueByName(Integer.parseInt(demand.getUpAndLoad())));
            zhuagnxielinear.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(demand.getIsNeedFrom())) {
            tihuotypelinear.setVisibility(View.GONE);
        } else {
            tihuotypelinear.setVisibility(View.VISIBLE);
            // Pickup and delivery flags are "0" or "1" strings. The pairs 0/0, 1/0 and 0/1 get
            // their own labels, and every other combination, including 1/1, falls through to the
            // label for both.
            if (demand.getIsNeedFrom().equals("0") && demand.getIsNeedTo().equals("0")) {
                tisonghuo.setText("不提货不送货");
            } else if (demand.getIsNeedFrom().equals("1") && demand.getIsNeedTo().equals("0")) {
                tisonghuo.setText("需要提货");
            } else if (demand.getIsNeedFrom().equals("0") && demand.getIsNeedTo().equals("1")) {
                tisonghuo.setText("需要送货");
            } else {
                tisonghuo.setText("需要提货/需要送货");
            }
        }

        // The start address is a JSON string parsed into JustFahuo. The contact phone is appended
        // only for the cargo owner or a trade party; other viewers see the name alone.
        if (TextUtils.isEmpty(demand.getStartAddr())) {
            fahuo_linear.setVisibility(View.GONE);
        } else {
            fahuo_linear.setVisibility(View.VISIBLE);
            JustFahuo fahuo = JSON.parseObject(demand.getStartAddr(), JustFahuo.class);
            startaddressinfo.setText(fahuo.getAddress());
            if (ishuozhu || isjiaoyi)
                fahuoname_phone.setText(fahuo.getName() + " / " + fahuo.getPhone());
            else
                fahuoname_phone.setText(fahuo.getName());
        }
        if (TextUtils.isEmpty(demand.getEndAddr())) {
            shouhuo_linear.setVisibility(View.GONE);
        } else {
            shouhuo_linear.setVisibility(View.VISIBLE);
            JustFahuo shouhuo = JSON.parseObject(demand.getEndAddr(), JustFahuo.class);
            endaddressinfo.setText(shouhuo.getAddress());
            if (ishuozhu || isjiaoyi)
                shouhuoname_phone.setText(shouhuo.getName() + "/" + shouhuo.getPhone());
            else
                shouhuoname_phone.setText(shouhuo.getName());
        }
        // The delete icon depends on an offer with a uuid, which addOfferTask can add after the
        // first render.
        if (offer != null && !TextUtils.isEmpty(offer.getUuid())) {
            this.del.setVisibility(View.VISIBLE);
        } else {
            this.del.setVisibility(View.GONE);
        }

        // The call button shows when the poster chose to show the phone ("1") or when viewing a
        // trade.
        if (demand.getShowPhone().equals("1") || isjiaoyi) {
            this.call.setVisibility(View.VISIBLE);
        } else {
            this.call.setVisibility(View.GONE);
        }
        // For isman, the delete icon follows the "phoneitem" extra, and the quote, refund and pay
        // buttons are always hidden, whatever was decided above.
        if (isman) {
            if (getIntent().getBooleanExtra("phoneitem", false)) {
                del.setVisibility(View.VISIBLE);
            } else {
                del.setVisibility(View.GONE);
            }

            sub.setVisibility(View.GONE);
            tuidingjing.setVisibility(View.GONE);
            dinjing.setVisibility(View.GONE);
        }
    }

    /**
     * Posts the call record passed as params[1] to the url in params[0]; it has no onPostExecute,
     * so the response is ignored.
     */
    class AddCall extends AsyncTask {

        @Override
        protected Object doInBackground(Object... params) {
            RequestVo vo = new RequestVo();
            vo.setRequestObject(params[1]);
            return URl.request(params[0].toString(), vo);
        }
    }

    /**
     * Enables the quote button only when the amount is non-empty and not numerically zero: "0.00"
     * disables it and "150" enables it. Text that is not a number makes parseDouble throw
     * NumberFormatException.
     */
    public void Valite() {

        String sumStr = sum.getText().toString();


        if (TextUtils.isEmpty(sumStr) || Double.parseDouble(sumStr) == 0) {
            baojia.setEnabled(false);
        } else {
            baojia.setEnabled(true);
        }
    }


    /**
     * Loads the demand detail. params are url, demand uuid and member id, sent as the "uuid" and
     * "memberId" keys.
     */
    class marketDemandTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object... params) {
            RequestVo vo = new RequestVo();
            Map<String, Object> map = new HashMap<>();
            map.put("uuid", params[1]);
            map.put("memberId", params[2]);
            vo.setRequestObject(map);
            return URl.request(params[0].toString(), vo);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            String responseStr = result.toString();
            // The loading dialog is closed before parsing, so it also disappears when the response
            // is empty or carries an error.
            Zhaohuo_InfoActivity.this.loading_Dialog.cancel();
            if (StringUtils.isNotEmpty(responseStr)) {
                ResponseVo responseVo = JSON.parseObject(responseStr, ResponseVo.class);
                // Only a response without an error message is used. Its response object holds
                // "demand" and "offer" JSON, which replace the fields before SetValue renders
                // them. On error nothing else is shown.
                if (StringUtils.isEmpty(responseVo.getErrorMessage())) {
                    JSONObject jsonObject = JSON.parseObject(responseVo.getResponseObject().toString(), JSONObject.class);
                    demand = JSON.parseObject(jsonObject.getString("demand"), Demand.class);
                    offer = JSON.parseObject(jsonObject.getString("offer"), Offer.class);
                    SetValue(demand);
                }
            }
        }
    }

    /**
     * Saves an offer passed as params[1]. A resultCode of "1" means success. An offer that already
     * has a uuid counts as an update; otherwise the returned uuid is stored and isadd is set so
     * leaving the screen notifies the list.
     */
    class addOfferTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object... params) {
            String uri = params[0].toString();
            RequestVo vo = new RequestVo();
            vo.setRequestObject(params[1]);
            return URl.request(uri, vo);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            Zhaohuo_InfoActivity.this.loading_Dialog.cancel();
            String resu = (String) result;
            if (StringUtils.isNotEmpty(resu)) {
                ResponseVo responseVo = JSON.parseObject(resu, ResponseVo.class);
                if (StringUtils.isEmpty(responseVo.getErrorMessage())) {
                    // resultCode is read from the top level of the raw response, not from the
                    // response object.
                    String results = ((JSONObject) JSONObject.parse(resu)).get("resultCode").toString();
                    if ("1".equals(results)) {
                        String message = Zhaohuo_InfoActivity.this.getResources().getString(R.string.addOfferSuccess);
                        if (!TextUtils.isEmpty(Zhaohuo_InfoActivity.this.offer.getUuid())) {
                            message = "修改成功";
                        } else {
                            isadd = true;
                            JSONObject jsonObject = JSON.parseObject(responseVo.getResponseObject().toString(), JSONObject.class);
                            Zhaohuo_InfoActivity.this.offer.setUuid(jsonObject.getString("uuid"));
                        }
                        SetValue(demand);
                        ShowTips.showTips(R.drawable.tips_smile, message, Zhaohuo_InfoActivity.this);
                    }
                } else {
                    // The tip shows the server's error message as it is.
                    ShowTips.showTips(R.drawable.tips_warning, responseVo.getErrorMessage(), Zhaohuo_InfoActivity.this);
                }
            }
        }
    }

    /**
     * Deletes the offer whose uuid is params[1]. On resultCode "1" it broadcasts PhoneItemAction
     * so the call-record list can refresh, and then closes the screen.
     */
    class DelTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object... params) {
            RequestVo requestVo = new RequestVo();
            Map<String, Object> map = new HashMap<>();
            map.put("uuid", params[1]);
            requestVo.setRequestObject(map);
            return URl.request(params[0].toString(), requestVo);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            BPUtil.closeProgressDialog();
            String resu = (String) result;
            if (StringUtils.isNotEmpty(resu)) {
                ResponseVo responseVo = JSON.parseObject(resu, ResponseVo.class);
                if (StringUtils.isEmpty(responseVo.getErrorMessage())) {
                    String results = ((JSONObject) JSONObject.parse(resu)).get("resultCode").toString();
                    if ("1".equals(results)) {
                        ShowTips.showTips(R.drawable.tips_smile, "删除成功", Zhaohuo_InfoActivity.this);
                        Intent intent = new Intent(CommonConstant.PhoneItemAction);
                        sendBroadcast(intent);
                        finish();
                    }
                } else {
                    ShowTips.showTips(R.drawable.tips_warning, responseVo.getErrorMessage(), Zhaohuo_InfoActivity.this);
                }
            }
        }
    }

    /**
     * Same notification rule as the back button in callphone, except that without an "action"
     * extra the literal "com.elmetix.zhaohuo" action is broadcast.
     */
    @Override
    public void onBackPressed() {
        if (isadd) {
            if (TextUtils.isEmpty(action)) {
                Intent intent = new Intent("com.elmetix.zhaohuo");
                sendBroadcast(intent);
            } else {
                Intent intent = new Intent(action);
                sendBroadcast(intent);
            }
        }

        finish();
    }

    /**
     * Moves the camera first, if TraceTask built msUpdate, then draws endMarker with an InfoWindow
     * above it. The InfoWindow is a button labelled with the "chepai" extra, 300 wide and given a
     * y offset of -47.
     */
    protected void addMarker() {
        if (msUpdate != null) {
            mBaiduMap.animateMapStatus(msUpdate);
        }
        if (endMarker != null) {
            mBaiduMap.addOverlay(endMarker);
            Button button = new Button(this);
            button.setBackgroundResource(R.drawable.popups);
            button.setText(getIntent().getStringExtra("chepai"));
            button.setWidth(300);
            button.setTextColor(getResources().getColor(R.color.white));
            InfoWindow mInfoWindow = new InfoWindow(button, endMarker.getPosition(), -47);
            mBaiduMap.showInfoWindow(mInfoWindow);
        }
    }

    /**
     * MapView needs the activity's resume and pause forwarded to it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * Unregisters the receiver registered in init. mBaiduMap is set to null so a TraceTask
     * finishing later returns early. The geocoder and map view are also released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
        mBaiduMap = null;
        mSearch.destroy();
        mapView.onDestroy();
    }


    /**
     * Called by the refund adapter. false hides the keyboard and locks the free-text box; true
     * requests focus for it. Focusability is then set to match the flag.
     */
    @Override
    public void qita(boolean flag) {
        if (!flag) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(qitaedit.getWindowToken(), 0);
        } else {
            qitaedit.requestFocus();
        }
        qitaedit.setFocusable(flag);
        qitaedit.setFocusableInTouchMode(flag);
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult arg0) {

    }

    /**
     * Result of the reverse-geocode request made in TraceTask. A null result or any error code
     * shows the fallback text instead of an address.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            trace_address.setText(result.getAddress());
        } else {
            trace_address.setText("未获取到详细地址");
        }
    }


    /**
     * Sends the refund to the payment server through URl.requestPay, with orderType fixed at 7 and
     * params in the order given by the refund dialog. On success it marks the deposit as returned,
     * renders again and broadcasts to the quote and call-record lists.
     */
    class TuikuanTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object... params) {
            RequestVo requestVo = new RequestVo();
            Map<String, Object> map = new HashMap<>();
            map.put("uid", params[1]);
            map.put("demandId", params[2]);
            map.put("accountId", params[3]);
            map.put("orderType", 7);
            map.put("reFundTxt", params[4]);
            requestVo.setRequestObject(map);
            return URl.requestPay(params[0].toString(), requestVo);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            BPUtil.closeProgressDialog();
            String responseString = result.toString();
            if (StringUtils.isNotEmpty(responseString)) {
                ResponseVo responsevo = JSON.parseObject(responseString, ResponseVo.class);
                if (StringUtils.isEmpty(responsevo.getErrorMessage())) {
                    ShowTips.showTips(R.drawable.tips_smile, "退还成功", Zhaohuo_InfoActivity.this);
                    // Any status other than "2" makes SetValue take the returned branch, which
                    // hides the refund button and shows the reason row.
                    Zhaohuo_InfoActivity.this.demand.setDepositStatus("6");
                    SetValue(demand);
                    // Must come after SetValue, which fills this view from the intent extra; here
                    // it is replaced with the reason just submitted.
                    tuikuanliyou.setText(demand.getReFundTxt());
                    Intent intent = new Intent(CommonConstant.BaojiaItemAction);
                    sendBroadcast(intent);
                    Intent intent1 = new Intent(CommonConstant.PhoneItemAction);
                    sendBroadcast(intent1);
                } else {
                    ShowTips.showTips(R.drawable.tips_error, responsevo.getErrorMessage(), Zhaohuo_InfoActivity.this);
                }
            }
        }
    }


    /**
     * Queries Baidu's Yingyan tracking entity list, filtered by the entity name in params[0], the
     * accountId.
     */
    class TraceTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object... params) {
            return HttpClientUtil.getRequest("http://yingyan.baidu.com/api/v3/entity/list?ak=YOUR_BAIDU_AK&service_id=YOUR_SERVICE_ID&filter=entity_names:" + params[0], "");
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // The activity was destroyed while the request ran, so the map may no longer be
            // touched.
            if (mBaiduMap == null) {
                return;
            }
            String responseString = result.toString();
            if (!TextUtils.isEmpty(responseString)) {
                JSONObject jsonObject = JSON.parseObject(responseString);
                Log.i("hgj",responseString+"----");
                // The "entities" array is parsed and only the first entity is used, and only if it
                // has a latest location; otherwise the trace info row stays hidden.
                List<Entities> entities = JSON.parseObject(
                        jsonObject.getString("entities"),
                        new TypeReference<List<Entities>>() {
                        });
                if (entities != null && entities.size() != 0 && entities.get(0).getLatest_location()!=null) {
                    trace_infolinear.setVisibility(View.VISIBLE);
                    Latest points = entities.get(0).getLatest_location();
                    bmEnd = BitmapDescriptorFactory.fromResource(R.drawable.huoyuan_sign1);
                    trace_date.setText(entities.get(0).getModify_time());
                    // The address lookup is asynchronous; its text arrives later in
                    // onGetReverseGeoCodeResult.
                    mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(points.getLatitude(), points.getLongitude())));
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(new LatLng(points.getLatitude(), points.getLongitude())).zoom(18.0f);
                    msUpdate = MapStatusUpdateFactory.newMapStatus(builder.build());
                    Log.i("hgj","维度："+points.getLatitude()+"经度："+points.getLongitude());
                    // The marker sits at the latest point with z-index 6; addMarker then draws it
                    // together with the plate label.
                    endMarker = new MarkerOptions().position(new LatLng(points.getLatitude(), points.getLongitude())).icon(bmEnd)
                            .zIndex(6).draggable(true);
                    addMarker();

                }
            }
        }
    }


}
