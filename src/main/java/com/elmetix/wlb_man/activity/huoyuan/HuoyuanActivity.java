/*
 * A form screen for publishing a freight listing. It collects the start and end cities, up to two
 * extra destinations, cargo weights, vehicle, pickup slot, payment, quote type and remarks into
 * one Demand, then posts it. onCreate injects the views, attaches the weight watchers and runs
 * initData, which loads the account, location, address tables and time lists and starts
 * ChangfaTask to fetch the usual route cities. Picker screens report back through
 * onActivityResult, keyed by request code, and most paths end in Valite, which gates the submit
 * button. Submitting asks for confirmation, fills the shared demand and hands it to FaTask, which
 * broadcasts and finishes on success.
 */
package com.elmetix.wlb_man.activity.huoyuan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bigkoo.pickerview.OptionsPopupWindow;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.elmetix.wlb_man.LocationApplication;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.activity.address.GuanliFahuomanActivity;
import com.elmetix.wlb_man.activity.address.GuanliShouhuomanActivity;
import com.elmetix.wlb_man.activity.address.SelectAddressActivity;
import com.elmetix.wlb_man.adapter.inputAdapter;
import com.elmetix.wlb_man.constants.ZhuangxieConstants;
import com.elmetix.wlb_man.model.AccountInfo;
import com.elmetix.wlb_man.model.Address;
import com.elmetix.wlb_man.model.Beizhu;
import com.elmetix.wlb_man.model.CarWithDemand;
import com.elmetix.wlb_man.model.Demand;
import com.elmetix.wlb_man.model.JustFahuo;
import com.elmetix.wlb_man.model.LogCus;
import com.elmetix.wlb_man.utils.CommonConstant;
import com.elmetix.wlb_man.utils.CustomProgressDialog;
import com.elmetix.wlb_man.utils.DatetimeUtil;
import com.elmetix.wlb_man.utils.GetAddress;
import com.elmetix.wlb_man.utils.MyToast;
import com.elmetix.wlb_man.utils.RequestVo;
import com.elmetix.wlb_man.utils.Reslve;
import com.elmetix.wlb_man.utils.ResponseVo;
import com.elmetix.wlb_man.utils.SharedPrefsUtil;
import com.elmetix.wlb_man.utils.ShowTips;
import com.elmetix.wlb_man.utils.URl;
import com.elmetix.wlb_man.utils.Utils;
import com.elmetix.wlb_man.view.customdialog.CustomDialog;
import com.elmetix.wlb_man.view.gridview.MyGridView;
import com.elmetix.wlb_man.view.popwindow.CarSelectPicPopupWindow;
import com.elmetix.wlb_man.view.popwindow.MyEditText;
import com.elmetix.wlb_man.view.popwindow.SelectPicPopupWindow;
import com.elmetix.wlb_man.view.wheel.MyAlertDialog;
import com.elmetix.wlb_man.view.wheel.ScreenInfo;
import com.elmetix.wlb_man.view.wheel.WheelMain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * @Description: 发货源
 */
public class HuoyuanActivity extends Activity implements
        SelectPicPopupWindow.dialogClick, CarSelectPicPopupWindow.CardialogClick, MyEditText.BackListener {
    /**
     * Quote-type label. OnitemClick with state 2 writes it, and at submit a non-empty value is
     * converted with Reslve.resveBaojiaLeixing.
     */
    @ViewInject(R.id.fahuo_baojia)
    public TextView baojia; // 报价方式
    /**
     * Remark text. It is written by the bottom input sheet (type 3) and copied as is into the
     * demand message at submit.
     */
    @ViewInject(R.id.fahuo_beizhu)
    public TextView beizhu; // 备注
    /**
     * Payment label. It is written by OnitemClick state 1 or from a usual listing's payer, and
     * converted with Reslve.ReslpayerByString at submit.
     */
    @ViewInject(R.id.fahuo_pay)
    public TextView payType; // 支付方式
    /**
     * Shows "length/type" for display only. Submit reads the raw parts kept in cartlenStr and
     * cartypeStr, not this text.
     */
    @ViewInject(R.id.fahuo_carleng_cartype_text)
    public TextView car_len_type; // 选择车辆信息
    /**
     * "province-city-district" text of the start city. It must be non-empty for Valite to enable
     * submit, and it is sent as startCity.
     */
    @ViewInject(R.id.fahuo_startAddress)
    public TextView startAddress; // 开始城市
    @ViewInject(R.id.fahuo_startAddressInfo)
    public TextView startAddressInfo; // 开始地址具体信息
    /**
     * Main destination. At submit, each extra destination's reqadd is appended after it, separated
     * by commas, to form endCity.
     */
    @ViewInject(R.id.fahuo_endAddress)
    public TextView endAddress; // 目的城市
    @ViewInject(R.id.fahuo_endAddressInfo)
    public TextView endAddressInfo; // 目的城市的具体信息
    /**
     * Grid of extra destinations backed by address_list. The close button in AddressAdapter hides
     * it again when the list empties.
     */
    @ViewInject(R.id.fabuhuoyuan_address_gridview)
    public MyGridView address_grid; // 表格

    /**
     * Add-destination button. It is hidden whenever address_list reaches two entries and shown
     * again when one is removed.
     */
    @ViewInject(R.id.fahuo_add_image)
    public ImageView address_image; // 添加目的城市

    /**
     * Heavy-cargo weight. The watcher in initListener caps it at two decimals, and Valite needs
     * this or the light weight to be non-zero.
     */
    @ViewInject(R.id.fahuo_zhonghuo)
    public EditText zhonghuo; // 重货
    @ViewInject(R.id.fahuo_paohuo)
    public EditText paohuo; // 抛货
    /**
     * Freight amount. It is parsed with Integer.parseInt at submit, so only whole numbers are
     * expected here.
     */
    @ViewInject(R.id.fahuo_price)
    public EditText price; // 运费（元）

    // 收货，发货人名字、电话
    @ViewInject(R.id.fahuo_fahuoman_phone)
    public TextView fahuoman_phone;
    @ViewInject(R.id.fahuo_shouhuoman_phone)
    public TextView shouhuoman_phone;

    @ViewInject(R.id.fahuo_moren_linear)
    public LinearLayout moren_lienar; // 默认城市

    /**
     * Visible only after a sender was picked. Its visibility decides whether the sender JSON or an
     * empty string goes into startAddr.
     */
    @ViewInject(R.id.fahuo_startAddressInfo_linear)
    public LinearLayout startAddressInfo_Linear; // 开始地址
    /**
     * Visible only after a receiver was picked. Its visibility decides whether the receiver JSON
     * or an empty string goes into endAddr.
     */
    @ViewInject(R.id.fahuo_endAddressInfo_linear)
    public LinearLayout endAddressInfo_Linear; // 目的城市

    /**
     * Holds "day period" text such as "明天 上午", built by the options picker. Submit splits it on
     * the space to rebuild a Date.
     */
    @ViewInject(R.id.fahuo_tihuo_time)
    public TextView tihuo_time;// 提货时间

    @ViewInject(R.id.fahuo_submit_button)
    public Button submit_button; // 发布按钮

    /**
     * Checked sends showPhone "1", unchecked "0".
     */
    @ViewInject(R.id.fahuo_showphone)
    public CheckBox showPhone; // 是否显示号码

    /**
     * Checked sends reFresh "1", unchecked "0".
     */
    @ViewInject(R.id.fahuo_shuaxincheckbox)
    public CheckBox shuaxin; // 是否自动刷新

    /**
     * Checked sends saveUsual "1", unchecked "0".
     */
    @ViewInject(R.id.fahuo_xianlucheckbox)
    public CheckBox xianlu; // 是否保存为常用线路

    @ViewInject(R.id.fahuo_huoname)
    public TextView huoname; // 货物名称

    /**
     * Label combining the pickup/delivery choice and the loading choice, joined with "/" when both
     * are present.
     */
    @ViewInject(R.id.fahuo_tisonghuo)
    public TextView tisonghuo; // 提货/装卸/送货方式


    /**
     * Province list from GetAddress.getProvice. initData requests it relative to the located
     * province when a location exists.
     */
    public List<Address> listPro = new ArrayList<Address>();
    /**
     * City and region tables read once in initData by GetAddress.readCityTxt and readRegionTxt.
     */
    public Map<String, List<Address>> mapCity = new HashMap<String, List<Address>>();
    public Map<String, List<Address>> mapRegion = new HashMap<String, List<Address>>();

    public List<Address> Listcity = new ArrayList<Address>();
    public List<Address> Listregion = new ArrayList<Address>(); // 区域
    public ViewPager dialog_viewpagers;
    private List<Fragment> fragments = new ArrayList();
    private List<Beizhu> carlengs = new ArrayList<Beizhu>();
    private List<Beizhu> cartypes = new ArrayList<Beizhu>();

    private String provnice_name;
    private String city_name;
    private String region_name;

    private AlertDialog alertDialog_provnice, alertDialog_city,
            alertDialog_region;

    /**
     * The single Demand instance filled on every submit. It is created only if null in initData,
     * and its uuid decides between the add and change endpoints.
     */
    private Demand demand;
    /**
     * Sender chosen in GuanliFahuomanActivity. It is serialized to JSON as startAddr while the
     * start details row is visible.
     */
    private JustFahuo fahuo;

    /**
     * Receiver chosen in GuanliShouhuomanActivity. It is serialized to JSON as endAddr while the
     * end details row is visible.
     */
    private JustFahuo shouhuo;

    private AccountInfo accountInfo; // 用户
    /**
     * Account uuid, sent both as the demand's memberId and as the usual-route request key.
     */
    private String memberId; // 用户id
    private String username; // 用户名字
    private String phone; // 用户电话
    private String companyName; // 用户公司
    /**
     * Shown just before FaTask starts and cancelled first thing in its onPostExecute.
     */
    private CustomProgressDialog loading_dialog;

    /**
     * Date-time wheel used only by InitDate, where getTime supplies the chosen time text.
     */
    private WheelMain wheelMain;
    /**
     * Current bottom input sheet from show(). back() dismisses it when MyEditText reports a back
     * press.
     */
    private Dialog dialog;


    private CarSelectPicPopupWindow carSelectPicPopupWindow;
    /**
     * Option arrays loaded from resources in initData. pays and baojias feed the popups, while
     * huonames and beizhus feed the suggestion grids.
     */
    private String[] pays; // 支付方式
    private String[] huoleixings, huonames, baojias, beizhus;
    /**
     * Popup reused for payment (state 1) and quote type (state 2). The state value it was created
     * with tells OnitemClick which label to fill.
     */
    private SelectPicPopupWindow huoyuan_Dialog;
    // 常发货源片段
    private static final int CHANGFAHUOYUAN = 0x0555;
    // 选择开始城市
    private static final int SELECTADDRESS_START = 0x0111;
    // 选择结束城市
    private static final int SELECTADDRESS_END = 0x0222;
    // 选择发货人
    private static final int StartAddressCode = 100;
    // 选择收货人
    private static final int EndAddressCode = 200;
    // 添加目的城市
    private static final int SELECTADDRESS_Add = 0x333;

    /**
     * Request code for ZhuangxieTypeActivity. Every request code here is distinct, so
     * onActivityResult can switch on them directly.
     */
    private static final int ZHUANGXIETYPE = 0x444;

    /**
     * Most recent CustomDialog. The confirm handlers cancel it, so it must be assigned from
     * create() before its button can be pressed.
     */
    private CustomDialog dialogs;
    private CustomDialog.Builder ibuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Root view kept in a field so the dismiss handler in show() can hide the keyboard through
        // its window token.
        rootView = View.inflate(this, R.layout.activity_fb_huoyuan, null);
        setContentView(rootView);
        // Injection must run before initListener and initData, because both use the @ViewInject
        // fields, which are null until then.
        ViewUtils.inject(this);
        initListener();
        initData();
    }

    /**
     * Root of the inflated layout, also used for keyboard hiding.
     */
    private View rootView;
    private TextView yes;
    private RadioButton cartype;
    private RadioButton carlength;

    // 初始化数据
    public void initData() {
        // The logged-in account is stored as JSON under preference file "login", key "account".
        // Its login name, uuid and mobile phone become the demand's name, memberId and phone.
        accountInfo = JSON.parseObject(
                SharedPrefsUtil.getValue(this, "login", "account", ""),
                AccountInfo.class);
        // The company name is read only when a "logCus" entry exists; otherwise companyName stays
        // null and is sent that way.
        if (!TextUtils.isEmpty(SharedPrefsUtil.getValue(this, "login",
                "logCus", ""))) {
            companyName = JSON.parseObject(
                    SharedPrefsUtil.getValue(this, "login", "logCus", ""),
                    LogCus.class).getName();
        }
        username = accountInfo.getLoginName();
        memberId = accountInfo.getUuid();
        phone = accountInfo.getMobilePhone();
        loading_dialog = new CustomProgressDialog(this);
        // The demand is created only when missing, so a repeated initData keeps the existing
        // instance and its uuid.
        if (demand == null) {
            demand = new Demand();
        }
        // When a location fix exists, the start city is prefilled as "province-city-district" from
        // it. Without one, provinces are requested with an empty province.
        application = (LocationApplication) getApplication();
        if (application != null && application.getMain() != null
                && application.getMain().BdLocation != null) {
            listPro = GetAddress.getProvice(this, application.getMain().BdLocation
                    .getProvince(), 0);
            startAddress.setText(application.getMain().BdLocation.getProvince()
                    + "-" + application.getMain().BdLocation.getCity() + "-"
                    + application.getMain().BdLocation.getDistrict());
        } else {
            listPro = GetAddress.getProvice(this, "", 0);
        }
        mapCity = GetAddress.readCityTxt(this);
        mapRegion = GetAddress.readRegionTxt(this);
        // Loads the picker option arrays; huoleixings is assigned from the same resource here and
        // again below.
        pays = getResources().getStringArray(R.array.payarr);
        baojias = getResources().getStringArray(R.array.baojialeixing);
        huoleixings = getResources().getStringArray(R.array.huoleixing);
        huonames = getResources().getStringArray(R.array.huonames);
        beizhus = getResources().getStringArray(R.array.beizhus);
        huoleixings = getResources().getStringArray(R.array.huoleixing);
        // The adapter is bound to address_list, the list onActivityResult and the close buttons
        // edit in place.
        address_grid.setAdapter(addressadapter = new AddressAdapter(address_list));


        // Builds seven pickup days: "今天", "明天", then five formatted dates with weekday suffix for
        // two to six days ahead.
        time1list.add("今天");
        time1list.add("明天");
        // For example, i = 0 asks getTimeDay for two days after now, giving the first formatted
        // entry after "明天".
        for (int i = 0; i < 5; i++) {
            StringBuffer lastdate = new StringBuffer();
            Date date = DatetimeUtil.getTimeDay(DatetimeUtil.getNow(), i + 2);
            String firstdate = DatetimeUtil.formatDate(date, DatetimeUtil.ZH_CN_DATETIME_HOURS2);
            String datestr = DatetimeUtil.getWeekDayString(date);
            lastdate.append(firstdate + datestr);
            time1list.add(lastdate.toString());
        }
        // time2list is built in step with time1list: entry i lists the selectable periods for day
        // i, always starting with the whole-day slot.
        for (int i = 0; i < time1list.size(); i++) {
            ArrayList<String> time = new ArrayList<String>();
            time.add("全天（00:00-24:00）");
            // Today offers only periods not yet over, judged by the current hour. At 14 o'clock,
            // now is 14, so the now < 18 branch adds only afternoon and evening after the
            // whole-day slot.
            if (i == 0) {
                String hours = DatetimeUtil.formatDate(DatetimeUtil.getNow(), "HH");
                int now = Integer.parseInt(hours);
                if (now < 6) {
                    time.add("凌晨（00:00-06:00）");
                    time.add("上午（06:00-12:00）");
                    time.add("下午（12:00-18:00）");
                    time.add("晚上（18:00-24:00）");
                } else if (now < 12) {
                    time.add("上午（06:00-12:00）");
                    time.add("下午（12:00-18:00）");
                    time.add("晚上（18:00-24:00）");
                } else if (now < 18) {
                    time.add("下午（12:00-18:00）");
                    time.add("晚上（18:00-24:00）");
                } else if (now < 24) {
                    time.add("晚上（18:00-24:00）");
                }
            } else {
                time.add("凌晨（00:00-06:00）");
                time.add("上午（06:00-12:00）");
                time.add("下午（12:00-18:00）");
                time.add("晚上（18:00-24:00）");
            }

            time2list.add(time);
        }
        pwOptions = new OptionsPopupWindow(this);


        // Starts the usual-route fetch. Until ChangfaTask finishes, the address pickers receive
        // empty city lists.
        String userline = "https://backend.example/" + getResources().getString(R.string.getUsualLine);
        new ChangfaTask().execute(userline, memberId);
    }

    //##########常发线路与提货时间##############
    public List<String> StartChangfalist = new ArrayList<String>();
    /**
     * Usual start and end cities. ChangfaTask replaces both lists wholesale, and selects() passes
     * them to SelectAddressActivity as "citylist".
     */
    public List<String> EndChangfalist = new ArrayList<String>();
    /**
     * Parallel picker lists: time2list.get(i) holds the periods for day time1list.get(i), and
     * onOptionsSelect indexes both with the same options1.
     */
    ArrayList<String> time1list = new ArrayList<String>();
    ArrayList<ArrayList<String>> time2list = new ArrayList<ArrayList<String>>();

    /**
     * Pickup-time picker. onBackPressed closes it before closing the screen.
     */
    private OptionsPopupWindow pwOptions;
    //#############################

    public void initListener() {
        // Normalizes typed heavy weight. Each setText re-enters this watcher, so every rewrite
        // must lead to text that triggers no further change.
        zhonghuo.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Truncates to two decimals. For "1.234", the dot is at 1 and the length is 5, so
                // 5 - 1 - 1 = 3 > 2, and it is cut to subSequence(0, 4) = "1.23".
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        zhonghuo.setText(s);
                        zhonghuo.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor after the dot.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    zhonghuo.setText(s);
                    zhonghuo.setSelection(2);
                }

                // A leading zero may only be followed by a dot. "05" is cut back to "0", so
                // integers cannot carry leading zeros.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        zhonghuo.setText(s.subSequence(0, 1));
                        zhonghuo.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so the submit button tracks the weights as they are
                // typed.
                Valite();
            }
        });
        // Same normalization rules as the heavy-weight watcher, applied to the light-cargo field.
        paohuo.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        paohuo.setText(s);
                        paohuo.setSelection(s.length());
                    }
                }
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    paohuo.setText(s);
                    paohuo.setSelection(2);
                }

                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        paohuo.setText(s.subSequence(0, 1));
                        paohuo.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-checks submit eligibility after each light-weight edit.
                Valite();
            }
        });
    }

    /**
     * xUtils binds these ids to Click after ViewUtils.inject. Start, end and add-destination rows
     * are routed through selects instead.
     */
    @OnClick({R.id.fahuo_imageview_back, R.id.huoyuainfo_changfahuoyuan, R.id.fahuo_submit_button, R.id.fahuo_fahuo_image,
            R.id.fahuo_selectedcar_rela,
            R.id.fahuo_pay_rela, R.id.fahuo_beizhu_rela_click, R.id.fahuo_baojia_rela,
            R.id.fahuo_tihuo_time_rela, R.id.fahuo_huowu_rela_click, R.id.fahuo_shouhuo_image,
            R.id.fahuo_tisonghuo_rela})
    public void Click(View v) {
        switch (v.getId()) {
            case R.id.fahuo_imageview_back:
                finish();
                break;
            // Opens the usual-listings screen; the picked Demand comes back in the CHANGFAHUOYUAN
            // case.
            case R.id.huoyuainfo_changfahuoyuan:
                Intent changfaintent = new Intent(this, ChangfaHuoyuanActivity.class);
                startActivityForResult(changfaintent, CHANGFAHUOYUAN);
                break;
            // Submission happens only after the confirmation dialog's positive button, which reads
            // every field and fills the shared demand.
            case R.id.fahuo_submit_button:
                ibuilder = new CustomDialog.Builder(HuoyuanActivity.this);
                ibuilder.setTitle(R.string.prompt);
                ibuilder.setMessage("确认发布货源吗?");
                ibuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        dialogs.cancel();
                        String huoyuanzt_address = startAddress.getText().toString();
                        String huoyuanml_address = endAddress.getText().toString();
                        String huoyuan_huoname = huoname.getText().toString();
                        String huoyuan_zhonghuo = zhonghuo.getText().toString();
                        String huoyuan_paohuo = paohuo.getText().toString();
                        String huoyuan_baojia = baojia.getText().toString();
                        String huoyuan_tihuo = tihuo_time.getText().toString();
                        String huoyuan_pay = payType.getText().toString();
                        String huoyuan_beizhu = beizhu.getText().toString();
                        String huoyuan_money = price.getText().toString();

                        // The message carries only the remark text.
                        StringBuffer stringBuffer = new StringBuffer();

                        stringBuffer.append(huoyuan_beizhu);

                        demand.setStartCity(huoyuanzt_address);
                        // Builds endCity from the main destination and each extra's reqadd. For
                        // example, main "A" with extras "B" and "C" gives "A,B,C".
                        StringBuffer endCityAll = new StringBuffer(huoyuanml_address);
                        for (int i = 0; i < address_list.size(); i++) {
                            endCityAll.append("," + address_list.get(i).getReqadd());
                        }
                        demand.setEndCity(endCityAll.toString());

                        // Optional fields are set only when their text is non-empty; otherwise the
                        // setter is not called on the reused demand.
                        if (!TextUtils.isEmpty(huoyuan_pay)) {
                            demand.setPayer(Reslve.ReslpayerByString(huoyuan_pay));
                        }
                        if (!TextUtils.isEmpty(huoyuan_huoname)) {
                            demand.setGoodsName(huoyuan_huoname);
                        }
                        demand.setMessage(stringBuffer.toString());
                        if (!TextUtils.isEmpty(huoyuan_baojia)) {
                            demand.setQuotedPriceType(Reslve.resveBaojiaLeixing(huoyuan_baojia));
                        }
                        // Turns the picker text back into a Date. For "明天 下午", the day is getNows
                        // shifted by one with getTimeDay, then 13 is passed to getPreHours.
                        if (!TextUtils.isEmpty(huoyuan_tihuo)) {

                            String[] time = huoyuan_tihuo.split(" ");
                            String firstdate = time[0];
                            String lastdate = time[1];

                            Date date = null;
                            if (firstdate.equals("今天")) {
                                date = DatetimeUtil.getNows();
                            } else if (firstdate.equals("明天")) {
                                date = DatetimeUtil.getTimeDay(DatetimeUtil.getNows(), 1);
                            } else {
                                // A dated entry is cut before "周" to drop the weekday, and its
                                // month is read before "月". If that month is below the current
                                // month, the year prefix comes from getYear(1) instead of
                                // getYear(0) before parsing as "yyyy年MM月dd日".
                                firstdate = firstdate.substring(0, firstdate.indexOf("周"));
                                int month = Integer.parseInt(firstdate.substring(0, firstdate.indexOf("月")));
                                if (month < DatetimeUtil.getMonth(new Date())) {
                                    firstdate = DatetimeUtil.getYear(1) + "年" + firstdate;
                                } else {
                                    firstdate = DatetimeUtil.getYear(0) + "年" + firstdate;
                                }
                                date = DatetimeUtil.formartDate("yyyy年MM月dd日", firstdate, 0);
                            }
                            // Each period passes its own hour count to getPreHours: 1, 7, 13 or
                            // 19. The whole-day text "全天" matches none, so the date is kept as
                            // parsed.
                            if (lastdate.equals("凌晨")) {
                                date = DatetimeUtil.getPreHours(date, 1);
                            } else if (lastdate.equals("上午")) {
                                date = DatetimeUtil.getPreHours(date, 7);
                            } else if (lastdate.equals("下午")) {
                                date = DatetimeUtil.getPreHours(date, 13);
                            } else if (lastdate.equals("晚上")) {
                                date = DatetimeUtil.getPreHours(date, 19);
                            }
                            demand.setTakeTime(date);
                        }

                        demand.setMemberId(memberId);
                        // Identity is always sent as "0" from this screen.
                        demand.setIdentity("0");
                        demand.setPhone(phone);
                        demand.setName(username);
                        demand.setCompanyName(companyName);
                        List<CarWithDemand> carWithDemandList = new ArrayList<CarWithDemand>();

                        // A vehicle requirement is sent only when length and type are not both the
                        // defaults. With default length "配货" but a chosen type, the length is sent
                        // as "" and the type goes through Utils.reverse.
                        if (!cartlenStr.equals("配货") || !cartypeStr.equals("车型不限")) {
                            if (cartlenStr.equals("配货")) {
                                CarWithDemand carWithDemand = new CarWithDemand("", Utils.reverse(cartypeStr));
                                carWithDemandList.add(carWithDemand);
                            } else {
                                CarWithDemand carWithDemand = new CarWithDemand(cartlenStr, Utils.reverse(cartypeStr));
                                carWithDemandList.add(carWithDemand);
                            }
                        }

                        // Both defaults leave this list empty, and it is still set so any earlier
                        // requirement is replaced.
                        demand.setCarWithDemandList(carWithDemandList);

                        // Sender details are sent only while their row is visible. Picking a plain
                        // start city or a usual listing hides the row, and startAddr becomes "".
                        if (startAddressInfo_Linear.getVisibility() == View.VISIBLE) {
                            if (fahuo != null) {
                                demand.setStartAddr(JSON.toJSONString(fahuo));
                            } else if (demand != null && !TextUtils.isEmpty(demand.getStartAddr())) {
                                demand.setStartAddr(demand.getStartAddr());
                            }
                        } else {
                            demand.setStartAddr("");
                        }

                        // Same rule for the receiver: visible row sends the shouhuo JSON, hidden
                        // row sends "".
                        if (endAddressInfo_Linear.getVisibility() == View.VISIBLE) {
                            if (shouhuo != null) {
                                demand.setEndAddr(JSON.toJSONString(shouhuo));
                            } else if (demand != null && !TextUtils.isEmpty(demand.getEndAddr())) {
                                demand.setEndAddr(demand.getEndAddr());
                            }
                        } else {
                            demand.setEndAddr("");
                        }


                        // Weights are sent only when non-zero. The watchers keep the text
                        // parseable, so "0" or an empty field leaves the setter uncalled.
                        if (!TextUtils.isEmpty(huoyuan_zhonghuo) && Double.parseDouble(huoyuan_zhonghuo) != 0) {
                            demand.setHeavyCargo(Double.parseDouble(huoyuan_zhonghuo));
                        }
                        if (!TextUtils.isEmpty(huoyuan_paohuo) && Double.parseDouble(huoyuan_paohuo) != 0) {
                            demand.setThinCargo(Double.parseDouble(huoyuan_paohuo));
                        }
                        // Only whole-number freight amounts reach this parse.
                        if (!TextUtils.isEmpty(huoyuan_money)) {
                            demand.setMoney(Integer.parseInt(huoyuan_money));
                        }
                        if (showPhone.isChecked()) {
                            demand.setShowPhone("1");
                        } else {
                            demand.setShowPhone("0");
                        }
                        if (shuaxin.isChecked()) {
                            demand.setReFresh("1");
                        } else {
                            demand.setReFresh("0");
                        }
                        if (xianlu.isChecked()) {
                            demand.setSaveUsual("1");
                        } else {
                            demand.setSaveUsual("0");
                        }

                        // Maps the four pickup/delivery texts to the need-from and need-to flags.
                        // Any other text leaves both flags as they were.
                        if (!TextUtils.isEmpty(tisonghuoStr) && tisonghuoStr.equals("提货送货")) {
                            demand.setIsNeedFrom("1");
                            demand.setIsNeedTo("1");
                        } else if (!TextUtils.isEmpty(tisonghuoStr) && tisonghuoStr.equals("仅提货")) {
                            demand.setIsNeedFrom("1");
                            demand.setIsNeedTo("0");
                        } else if (!TextUtils.isEmpty(tisonghuoStr) && tisonghuoStr.equals("仅送货")) {
                            demand.setIsNeedFrom("0");
                            demand.setIsNeedTo("1");
                        } else if (!TextUtils.isEmpty(tisonghuoStr) && tisonghuoStr.equals("不提货不送货")) {
                            demand.setIsNeedFrom("0");
                            demand.setIsNeedTo("0");
                        }

                        // Without a loading choice upAndLoad is "0"; otherwise the label is turned
                        // into its code through ZhuangxieConstants.
                        if (TextUtils.isEmpty(zhuangxieStr)) {
                            demand.setUpAndLoad("0");
                        } else {
                            demand.setUpAndLoad(ZhuangxieConstants.ENUM_ORDER_ALIPAY_STATUS.getNameByValue(zhuangxieStr) + "");
                        }

                        // A demand without a uuid goes to the add endpoint, and one with a uuid
                        // goes to the change endpoint.
                        String url = "";
                        if (TextUtils.isEmpty(demand.getUuid())) {
                            url = "https://backend.example/" + getResources().getString(R.string.addDemand);
                        } else {
                            url = "https://backend.example/" + getResources().getString(R.string.changeDemand);
                        }

                        // 提示正在加载
                        loading_dialog.show();
                        // FaTask receives the URL and the demand object in that order, matching
                        // its params[0] and params[1].
                        new FaTask().execute(url, demand);
                    }
                });

                // A null listener on cancel just closes the dialog without touching the demand.
                ibuilder.setNegativeButton(R.string.cancel, null);
                dialogs = ibuilder.create();
                dialogs.show();
                break;
            // Sender picker; its result arrives under StartAddressCode as "huoyuan_fahuo".
            case R.id.fahuo_fahuo_image:
                Intent startintent = new Intent(this, GuanliFahuomanActivity.class);
                startActivityForResult(startintent, StartAddressCode);
                break;
            // Receiver picker; its result arrives under EndAddressCode as "huoyuan_shouhuo".
            case R.id.fahuo_shouhuo_image:
                Intent endintent = new Intent(this, GuanliShouhuomanActivity.class);
                startActivityForResult(endintent, EndAddressCode);
                break;
            // The car popup gets the current "length/type" label and this activity as
            // CardialogClick, so its choice lands in OnitemClick(String, String).
            case R.id.fahuo_selectedcar_rela:
                String len_type = car_len_type.getText().toString();
                carSelectPicPopupWindow = new CarSelectPicPopupWindow(this, this, len_type, 0);
                carSelectPicPopupWindow.showAtLocation((View) findViewById(R.id.fahuo_selectedcar_rela), Gravity.BOTTOM
                        | Gravity.CENTER, 0, 0);
                break;
            // Goods-name sheet limited to 10 characters. Type 5 routes the result to huoname.
            case R.id.fahuo_huowu_rela_click:
                show("请填写货物名称，最多填写10字", 10, Arrays.asList(huonames), 5, huoname.getText().toString());
                break;
            // Quote-type popup created with state 2, so its pick fills baojia.
            case R.id.fahuo_baojia_rela:
                huoyuan_Dialog = new SelectPicPopupWindow(this, "报价方",
                        this, baojias, 2);
                huoyuan_Dialog.showAtLocation(
                        (View) findViewById(R.id.fahuo_baojia_rela), Gravity.BOTTOM
                                | Gravity.CENTER, 0, 0);
                break;
            // Passes the current pickup and loading choices so the next screen starts from them;
            // the answer returns under ZHUANGXIETYPE.
            case R.id.fahuo_tisonghuo_rela:
                Intent intent = new Intent(this, ZhuangxieTypeActivity.class);
                intent.putExtra("tihuo", tisonghuoStr);
                intent.putExtra("zhuangxie", zhuangxieStr);
                startActivityForResult(intent, ZHUANGXIETYPE);
                break;
            // Each opening resets the picker to the first day and first period. The listener
            // stores "day period", with the period cut before the full-width parenthesis:
            // "上午（06:00-12:00）" becomes "上午", giving e.g. "明天 上午".
            case R.id.fahuo_tihuo_time_rela:
                pwOptions.showAtLocation(tihuo_time, Gravity.BOTTOM, 0, 0);
                pwOptions.setPicker(time1list, time2list, true);
                pwOptions.setLabels("", "", "");
                pwOptions.setSelectOptions(0, 0, 0);
                pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        String lastdate = time2list.get(options1).get(option2);
                        lastdate = lastdate.substring(0, lastdate.indexOf("（"));
                        String tx = time1list.get(options1) + " " + lastdate;
                        tihuo_time.setText(tx);
                    }
                });

                break;
            // Payment popup created with state 1, so its pick fills payType.
            case R.id.fahuo_pay_rela:
                huoyuan_Dialog = new SelectPicPopupWindow(this, "支付方式",
                        this, pays, 1);
                huoyuan_Dialog.showAtLocation(
                        (View) findViewById(R.id.fahuo_pay_rela), Gravity.BOTTOM
                                | Gravity.CENTER, 0, 0);
                break;
            // Remark sheet limited to 140 characters. Type 3 routes the result to beizhu and uses
            // a four-column grid.
            case R.id.fahuo_beizhu_rela_click:
                show("请填写备注，最多填写140字", 140, Arrays.asList(beizhus), 3, beizhu.getText().toString());
                break;
            default:
                break;
        }
    }

    /**
     * Only result code 1 is handled. A screen closed with any other code, such as the standard
     * cancel value 0, changes nothing here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1) {
            switch (requestCode) {
                // Label rule: only a pickup choice shows it, only a loading choice shows that,
                // both show "pickup/loading", and neither clears the label.
                case ZHUANGXIETYPE:
                    tisonghuoStr = data.getStringExtra("tisonghuo");
                    zhuangxieStr = data.getStringExtra("zhuangxie");
                    if (TextUtils.isEmpty(tisonghuoStr) && !TextUtils.isEmpty(zhuangxieStr)) {
                        tisonghuo.setText(zhuangxieStr);
                    } else if (!TextUtils.isEmpty(tisonghuoStr) && TextUtils.isEmpty(zhuangxieStr)) {
                        tisonghuo.setText(tisonghuoStr);
                    } else if (!TextUtils.isEmpty(tisonghuoStr) && !TextUtils.isEmpty(zhuangxieStr)) {
                        tisonghuo.setText(tisonghuoStr + "/" + zhuangxieStr);
                    } else {
                        tisonghuo.setText("");
                    }
                    break;
                // A usual listing refills the form. The local demand shadows the field, so only
                // the shown values and the string fields are copied, and the field demand keeps
                // its own uuid. The detail rows are hidden and extra destinations cleared, so
                // submit sends empty start and end addresses.
                case CHANGFAHUOYUAN:
                    Demand demand = (Demand) data.getSerializableExtra("demand");
                    startAddress.setText(demand.getStartCity());
                    startAddressInfo_Linear.setVisibility(View.GONE);
                    endAddressInfo_Linear.setVisibility(View.GONE);
                    endAddress.setText(demand.getEndCity());
                    address_list.clear();
                    addressadapter.setData(address_list);
                    address_image.setVisibility(View.VISIBLE);
                    StringBuffer carlen = new StringBuffer();
                    // An empty length or type shows as the default texts "配货" or "车型不限". A numeric
                    // type goes through Utils.reverseCarType.
                    if (TextUtils.isEmpty(demand.getCarLength())) {
                        carlen.append("配货");
                    } else {
                        carlen.append(demand.getCarLength());
                    }

                    carlen.append("/");

                    if (TextUtils.isEmpty(demand.getCarType())) {
                        carlen.append("车型不限");
                    } else {
                        carlen.append(Utils.reverseCarType(Integer.parseInt(demand.getCarType())));
                    }
                    car_len_type.setText(carlen.toString());
                    // Splits the label back at the first "/". For example, "配货/车型不限" restores both
                    // defaults, so submit sends no vehicle requirement.
                    cartlenStr = carlen.substring(0, carlen.indexOf("/"));
                    cartypeStr = carlen.substring(carlen.indexOf("/") + 1);
                    if (demand.getHeavyCargo() != null && demand.getHeavyCargo() != 0) {
                        zhonghuo.setText(demand.getHeavyCargo() + "");
                    }
                    if (demand.getThinCargo() != null && demand.getThinCargo() != 0) {
                        paohuo.setText(demand.getThinCargo() + "");
                    }
                    if (!TextUtils.isEmpty(demand.getGoodsName())) {
                        huoname.setText(demand.getGoodsName());
                    }

                    // Turns a non-zero loading code back into its label. tisonghuo then shows only
                    // that, and tisonghuoStr is left unchanged.
                    if (!TextUtils.isEmpty(demand.getUpAndLoad()) && !demand.getUpAndLoad().equals("0")) {
                        zhuangxieStr = ZhuangxieConstants.ENUM_ORDER_ALIPAY_STATUS.getValueByName(Integer.parseInt(demand.getUpAndLoad()));
                        tisonghuo.setText(zhuangxieStr);
                    }

                    if (demand.getPayer() != null && demand.getPayer() != 0) {
                        payType.setText(Reslve.payer(demand.getPayer()));
                    }

                    Valite();
                    break;
                // Showing the details row makes submit send this sender as startAddr JSON.
                case StartAddressCode:
                    startAddressInfo_Linear.setVisibility(View.VISIBLE);
                    fahuo = (JustFahuo) data.getSerializableExtra("huoyuan_fahuo");
                    startAddress.setText(fahuo.getProvince() + "-" + fahuo.getCity() + "-" + fahuo.getArea());
                    startAddressInfo.setText(fahuo.getAddress());
                    fahuoman_phone.setText(fahuo.getName() + " / " + fahuo.getPhone());
                    Valite();
                    break;
                // A picked receiver becomes the main destination. Any extra destination equal to
                // it is removed first, so it is not listed twice.
                case EndAddressCode:
                    endAddressInfo_Linear.setVisibility(View.VISIBLE);

                    shouhuo = (JustFahuo) data.getSerializableExtra("huoyuan_shouhuo");
                    endAddress.setText(shouhuo.getProvince() + "-" + shouhuo.getCity() + "-" + shouhuo.getArea());
                    endAddressInfo.setText(shouhuo.getAddress());
                    shouhuoman_phone.setText(shouhuo.getName() + " / " + shouhuo.getPhone());
                    validate(endAddress.getText().toString(), address_list);
                    addressadapter.setData(address_list);
                    // The add button stays hidden once two extra destinations exist.
                    if (address_list.size() >= 2) {
                        address_image.setVisibility(View.GONE);
                    } else {
                        address_image.setVisibility(View.VISIBLE);
                    }
                    Valite();
                    break;
                // A plain city choice hides the sender details, so submit sends an empty
                // startAddr.
                case SELECTADDRESS_START:
                    // 发货地城市
                    startAddress.setText(data.getStringExtra("address"));
                    startAddressInfo_Linear.setVisibility(View.GONE);
                    Valite();
                    break;
                // A plain city choice hides the receiver details and drops any extra destination
                // equal to the new main destination.
                case SELECTADDRESS_END:
                    endAddressInfo_Linear.setVisibility(View.GONE);
                    // 目的地城市
                    endAddress.setText(data.getStringExtra("address"));
                    validate(data.getStringExtra("address"), address_list);
                    addressadapter.setData(address_list);
                    if (address_list.size() >= 2) {
                        address_image.setVisibility(View.GONE);
                    } else {
                        address_image.setVisibility(View.VISIBLE);
                    }
                    Valite();
                    break;
                case SELECTADDRESS_Add:
                    // An extra destination is skipped when its address matches an entry's reqadd
                    // or equals the main destination. Each new entry keeps cityaddress for display
                    // and address for the request.
                    if (address_list.size() <= 2) {
                        if (!validatelist(data.getStringExtra("address"), address_list)) {
                            if (!data.getStringExtra("address").equals(endAddress.getText().toString())) {
                                // The grid may have been hidden when the list was emptied, so it
                                // is shown again with each addition.
                                address_list.add(new HuoyuanAddress(data.getStringExtra("cityaddress"), data.getStringExtra("address")));
                                addressadapter.setData(address_list);
                                address_grid.setVisibility(View.VISIBLE);
                                if (address_list.size() >= 2) {
                                    address_image.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 跳轉頁面
     *
     * @param view
     */
    public void selects(View view) {
        switch (view.getId()) {
            case R.id.fahuo_startaddress_rela:
                Intent startIntent = new Intent(this, SelectAddressActivity.class);
                startIntent.putExtra("title", "选择始发地");
                Bundle startbundle = new Bundle();
                startbundle.putSerializable("citylist", (Serializable) StartChangfalist);
                startIntent.putExtras(startbundle);
                startActivityForResult(startIntent, SELECTADDRESS_START);
                break;
            case R.id.fahuo_endaddress_rela:
                Intent endIntent = new Intent(this, SelectAddressActivity.class);
                endIntent.putExtra("title", "选择目的地");
                Bundle endbundle = new Bundle();
                endbundle.putSerializable("citylist", (Serializable) EndChangfalist);
                endIntent.putExtras(endbundle);
                startActivityForResult(endIntent, SELECTADDRESS_END);
                break;
            case R.id.fahuo_add_image:
                Intent addIntent = new Intent(this, SelectAddressActivity.class);
                addIntent.putExtra("title", "选择目的地");
                Bundle addbundle = new Bundle();
                addbundle.putSerializable("citylist", (Serializable) EndChangfalist);
                addIntent.putExtras(addbundle);
                startActivityForResult(addIntent, SELECTADDRESS_Add);
                break;
            default:
                break;
        }
    }

    /**
     * Submit is enabled only when both cities are non-empty and at least one weight parses to
     * non-zero. For example, heavy "0" with light "" disables it, while heavy "0.5" enables it
     * once both cities are set.
     */
    public void Valite() {
        String startStr = startAddress.getText().toString();
        String endStr = endAddress.getText().toString();
        String zhonghuoStr = zhonghuo.getText().toString();
        String paohuoStr = paohuo.getText().toString();
        Boolean huoyuanLen = false;
        if (!TextUtils.isEmpty(zhonghuoStr)
                && Double.parseDouble(zhonghuoStr) != 0) {
            huoyuanLen = true;
        }
        if (!TextUtils.isEmpty(paohuoStr) && Double.parseDouble(paohuoStr) != 0) {
            huoyuanLen = true;
        }
        if (!TextUtils.isEmpty(startStr) && !TextUtils.isEmpty(endStr)
                && huoyuanLen) {
            submit_button.setEnabled(true);
        } else {
            submit_button.setEnabled(false);
        }
    }

    /**
     * Shared by the popups and the input sheet. State 1 is payment, 2 quote, 3 remark, 4 pickup
     * label and 5 goods name; any other state is ignored.
     */
    @Override
    public void OnitemClick(String text, int state) {
        // 支付方式
        if (state == 1) {
            payType.setText(text);
        }
        // 报价方式
        else if (state == 2) {
            baojia.setText(text);
        }
        // 备注
        else if (state == 3) {
            beizhu.setText(text);
        } else if (state == 4) {
            tisonghuo.setText(text);
        } else if (state == 5) {
            huoname.setText(text);
        }
    }

    /**
     * 弹框
     */
    public void InitDate() {
        View timepickerview = LayoutInflater.from(HuoyuanActivity.this).inflate(R.layout.timepicker, null);
        ScreenInfo screenInfo = new ScreenInfo(HuoyuanActivity.this);
        wheelMain = new WheelMain(timepickerview);
        wheelMain.screenheight = screenInfo.getHeight();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        wheelMain.setHasSelectTime(true);
        wheelMain.initDateTimePicker(year, month, day, hours, min);
        final MyAlertDialog dialog = new MyAlertDialog(this).builder()
                .setTitle("选择时间").setView(timepickerview)
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Date dt = DatetimeUtil.convertStringToDate(wheelMain.getTime(), DatetimeUtil.ZH_CN_DATETIME_HOURS);
                Date now = DatetimeUtil.formatDate(DatetimeUtil.ZH_CN_DATETIME_HOURS, DatetimeUtil.getNow());
                Date yesterday = DatetimeUtil.formatDate(DatetimeUtil.ZH_CN_DATETIME_HOURS, DatetimeUtil.getYesterday());
                // On a valid time, setCanal(true) lets the dialog close and the wheel's text goes
                // into tihuo_time.
                if (dt.getTime() > yesterday.getTime() && dt.getTime() <= DatetimeUtil.getDate_3(now).getTime()) {
                    dialog.setCanal(true);
                    tihuo_time.setText(wheelMain.getTime());
                } else {
                    ibuilder = new CustomDialog.Builder(HuoyuanActivity.this);
                    ibuilder.setTitle(R.string.prompt);
                    ibuilder.setMessage("提货时间不能小于今天并且不能超过3天");
                    ibuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            dialogs.cancel();
                        }
                    });
                    dialogs = ibuilder.create();
                    dialogs.show();
                }
            }
        });
        dialog.show();
    }

    /**
     * The defaults equal the exact texts submit compares against, so an untouched vehicle choice
     * sends an empty requirement list.
     */
    private String cartypeStr = "车型不限";
    private String cartlenStr = "配货";
    /**
     * An empty tisonghuoStr leaves the need flags untouched, and an empty zhuangxieStr sends
     * upAndLoad "0".
     */
    private String tisonghuoStr = "";
    private String zhuangxieStr = "";

    /**
     * Keeps the raw length and type for submit and builds the display label. An empty length shows
     * "配货/", and a type that is empty or contains "不限" shows "车型不限", while the raw value is stored
     * unchanged.
     */
    @Override
    public void OnitemClick(String carleng, String cartype) {
        StringBuffer buffer = new StringBuffer();
        cartlenStr = carleng;
        cartypeStr = cartype;
        if (TextUtils.isEmpty(carleng)) {
            buffer.append("配货/");
        } else {
            buffer.append(carleng + "/");

        }
        if (TextUtils.isEmpty(cartype)) {
            buffer.append("车型不限");
        } else {

            if (cartype.contains("不限")) {
                buffer.append("车型不限");
            } else {
                buffer.append(cartype);
            }
        }

        car_len_type.setText(buffer.toString());
    }

    private LocationApplication application;

    /**
     * 发布货源的任务
     */
    class FaTask extends AsyncTask<Object, Integer, Object> {
        @Override
        protected Object doInBackground(Object... params) {
            RequestVo requestVo = new RequestVo();
            requestVo.setRequestObject(params[1]);
            String respString = URl.request(params[0].toString(), requestVo);
            return respString;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            String respString = (String) result;
            loading_dialog.cancel();
            // An empty response only dismisses the loading dialog and keeps the form open for
            // another try.
            if (StringUtils.isNotEmpty(respString)) {
                ResponseVo responseVo = JSON.parseObject(respString, ResponseVo.class);
                if (StringUtils.isEmpty(responseVo.getErrorMessage())) {
                    JSONObject jsonObject = (JSONObject) JSON.parse(respString);
                    // resultCode is read from the raw JSON rather than from ResponseVo. Any value
                    // other than "1" with no error message just leaves the form open.
                    String results = jsonObject.get("resultCode").toString();
                    if ("1".equals(results)) {
                        if (TextUtils.isEmpty(responseVo.getErrorMessage())) {
                            ShowTips.showTips(R.drawable.tips_smile, "发布成功", HuoyuanActivity.this);
                            SharedPrefsUtil.putValue(HuoyuanActivity.this, "login", "isupload", true);
                            Intent intent = new Intent(CommonConstant.HUOYUANITEM);
                            sendBroadcast(intent);
                            finish();
                        }
                    }

                } else {
                    // The server's errorMessage is shown, and the form keeps its contents.
                    ShowTips.showTips(R.drawable.tips_smile, responseVo.getErrorMessage(), HuoyuanActivity.this);

                }
            }
        }
    }


    /**
     * A press outside the focused EditText hides the keyboard before normal dispatch. Other
     * actions go straight to the window, then to onTouchEvent if no view consumed them.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * 判断是否点到edittext
     *
     * @param v
     * @param event
     * @return
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            if (event.getRawX() > left && event.getRawX() < right
                    && event.getRawY() > top && event.getRawY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Back first closes an open pickup-time picker, and only a second back closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (pwOptions.isShowing()) {
            pwOptions.dismiss();
        } else {
            finish();
        }
    }

    /**
     * Description:展示
     */
    public void show(String hint, final int maxLength, final List<String> data, final int type, String text) {
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_inputpopwindow, null);
        GridView grid = (GridView) view.findViewById(R.id.inputpopwindow_grid);

        final MyEditText input = (MyEditText) view.findViewById(R.id.inputpopwindw_ed);
        // The back key inside the input reaches back(), which dismisses this sheet.
        input.setBackListener(this);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        input.setHint(hint);
        input.setText(text);
        // Puts the cursor at the end of the prefilled text. Both callers pass
        // getText().toString(), so text is never null here.
        input.setSelection(text.length());

        yes = (TextView) view.findViewById(R.id.inputpopwindw_yes);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                HuoyuanActivity.this.OnitemClick(input.getText().toString(), type);
            }
        });
        // Remarks use four columns and other suggestion lists six.
        if (type == 3) {
            grid.setNumColumns(4);
        } else {
            grid.setNumColumns(6);
        }
        grid.setAdapter(new inputAdapter(this, data));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Appends a suggestion with a separating space unless the input is empty. For
                // example, "家具" plus "电器" gives "家具 电器" (5 characters).
                StringBuffer buffer = new StringBuffer(input.getText().toString());
                if (buffer.length() == 0) {
                    buffer.append(data.get(position));
                } else {
                    buffer.append(" " + data.get(position));
                }
                // Over the limit, the text is cut to maxLength and a toast reports the limit. With
                // a limit of 10, a 12-character result keeps its first 10 characters.
                if (buffer.toString().length() > maxLength) {
                    input.setText(buffer.toString().substring(0, maxLength));
                    input.setSelection(maxLength);
                    MyToast.toastShow("最多输入" + maxLength + "个字", HuoyuanActivity.this);
                } else {
                    input.setText(buffer.toString());
                    input.setSelection(buffer.toString().length());
                }
            }
        });
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // 显示在底部
        window.setGravity(Gravity.BOTTOM);
        //设置点击窗口以外区域
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOwnerActivity(this);
        dialog.show();

        // The keyboard toggle is delayed 100 ms so it runs after the dialog has been shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) HuoyuanActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 100);

        // Stretches the sheet to the full display width.
        WindowManager m = this.getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = d.getWidth();    //宽度设置为屏幕
        dialog.getWindow().setAttributes(p);     //设置生效
        // On dismiss, focus is cleared from the form fields and the keyboard is hidden through
        // several window tokens. The same is repeated 100 ms later to catch a keyboard still
        // closing from the sheet.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                InputMethodManager manager = (InputMethodManager) HuoyuanActivity.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
                //回调前判断键盘是否显示
                if (manager.isActive()) {
                    zhonghuo.clearFocus();
                    paohuo.clearFocus();
                    huoname.clearFocus();

                    manager.hideSoftInputFromWindow(rootView.getApplicationWindowToken(), 0);
                    manager.hideSoftInputFromWindow(zhonghuo.getWindowToken(), 0);
                    manager.hideSoftInputFromWindow(paohuo.getWindowToken(), 0);
                    manager.hideSoftInputFromWindow(input.getWindowToken(), 0);
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager manager = (InputMethodManager) HuoyuanActivity.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
                        zhonghuo.clearFocus();
                        paohuo.clearFocus();
                        huoname.clearFocus();

                        manager.hideSoftInputFromWindow(rootView.getApplicationWindowToken(), 0);
                        manager.hideSoftInputFromWindow(zhonghuo.getWindowToken(), 0);
                        manager.hideSoftInputFromWindow(paohuo.getWindowToken(), 0);
                        manager.hideSoftInputFromWindow(input.getWindowToken(), 0);
                    }
                }, 100);
            }
        });
    }

    /**
     * Extra destinations shown in the grid. It is edited in place by onActivityResult, validate
     * and the close buttons, read by submit, and treated as full at two entries.
     */
    private List<HuoyuanAddress> address_list = new ArrayList<HuoyuanAddress>();

    /**
     * MyEditText's back callback closes the input sheet without applying the text.
     */
    @Override
    public void back(TextView textView) {
        dialog.dismiss();
    }

    /**
     * Removes every entry whose reqadd equals str. Removal goes through the iterator so the list
     * can shrink during the loop without a ConcurrentModificationException.
     */
    public void validate(String str, List<HuoyuanAddress> list) {
        Iterator<HuoyuanAddress> it = list.iterator();
        while (it.hasNext()) {
            HuoyuanAddress address = it.next();
            if (str.equals(address.getReqadd())) {
                it.remove();
            }
        }
    }

    /**
     * Returns true when any entry's reqadd equals str.
     */
    public boolean validatelist(String str, List<HuoyuanAddress> list) {
        // Stops at the first match; an empty list gives false.
        boolean flag = false;
        for (HuoyuanAddress address : list) {
            if (str.equals(address.getReqadd())) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    private AddressAdapter addressadapter;

    /**
     * getCount, getItem and getView read the activity's address_list directly, so setData chiefly
     * triggers notifyDataSetChanged.
     */
    class AddressAdapter extends BaseAdapter {
        private List<HuoyuanAddress> Data;

        public AddressAdapter(List<HuoyuanAddress> data) {
            this.Data = data;
        }

        public void setData(List<HuoyuanAddress> data) {
            this.Data = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return address_list.size();
        }

        @Override
        public Object getItem(int position) {
            return address_list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when given. Each close button removes its entry, shows the add button
         * because fewer than two remain, and hides the grid once the list is empty.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(HuoyuanActivity.this).inflate(R.layout.activity_address_item, null);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.address_item_text);
            ImageView close = (ImageView) convertView.findViewById(R.id.address_item_close);
            textView.setText(address_list.get(position).getShowadd());
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    address_list.remove(position);
                    address_image.setVisibility(View.VISIBLE);
                    notifyDataSetChanged();
                    if (address_list.size() == 0) {
                        address_grid.setVisibility(View.GONE);
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * One extra destination: showadd is the grid text, and reqadd is the value appended to endCity
     * and compared in validate and validatelist.
     */
    class HuoyuanAddress implements Serializable {

        String showadd;
        String reqadd;

        public HuoyuanAddress(String showadd, String reqadd) {
            this.showadd = showadd;
            this.reqadd = reqadd;
        }

        public String getShowadd() {
            return showadd;
        }

        public void setShowadd(String showadd) {
            this.showadd = showadd;
        }

        public String getReqadd() {
            return reqadd;
        }

        public void setReqadd(String reqadd) {
            this.reqadd = reqadd;
        }
    }

    /**
     * Fetches the member's usual route cities. params[0] is the URL and params[1] the memberId,
     * sent as a map under the key "memberId".
     */
    class ChangfaTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object... params) {
            RequestVo requestVo = new RequestVo();
            Map<String, Object> stringObjectMap = new HashMap<String, Object>();
            stringObjectMap.put("memberId", params[1]);
            requestVo.setRequestObject(stringObjectMap);
            String respString = URl.request(params[0].toString(), requestVo);
            return respString;
        }

        /**
         * On a response without errorMessage, the startCity and endCity JSON arrays inside
         * responseObject replace StartChangfalist and EndChangfalist. An empty response leaves
         * them as they were.
         */
        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            String responString = result.toString();
            if (!TextUtils.isEmpty(responString)) {
                ResponseVo responseVo = JSON.parseObject(responString, ResponseVo.class);
                if (TextUtils.isEmpty(responseVo.getErrorMessage())) {
                    JSONObject object = JSON.parseObject(responseVo.getResponseObject().toString(), JSONObject.class);
                    StartChangfalist = JSON.parseObject(object.getString("startCity"), new TypeReference<List<String>>() {
                    });
                    EndChangfalist = JSON.parseObject(object.getString("endCity"), new TypeReference<List<String>>() {
                    });

                }
            }
        }
    }
}
