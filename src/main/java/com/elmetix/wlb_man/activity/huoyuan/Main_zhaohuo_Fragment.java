/*
 * Shows a paged list of freight demands from a server and lets the user filter it by origin,
 * destination, vehicle length and vehicle type through a four-tab drop-down menu. Every filter
 * change, pull-to-refresh, retry tap, broadcast or first location fix resets the paging and starts
 * a ZhaohuoTask, which posts the current filters and either replaces or extends the list,
 * depending on the page. The filter strings, the page counter and the demand list are shared
 * activity state that the drop-down handlers write and the task reads. The list adapter renders
 * each demand, blocks calling the shipper until the account and its certificate are approved, and
 * records the call before dialing. A quote-entry dialog keeps its amount field to at most two
 * decimals and enables its submit button only for a non-zero amount.
 */
package com.elmetix.wlb_man.activity.huoyuan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bumptech.glide.Glide;
import com.elmetix.wlb_man.LocationApplication;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.activity.zhanghu.AccountInfoActivity;
import com.elmetix.wlb_man.adapter.AddressAdapter;
import com.elmetix.wlb_man.adapter.ConstellationAdapter;
import com.elmetix.wlb_man.model.AccountInfo;
import com.elmetix.wlb_man.model.Address;
import com.elmetix.wlb_man.model.Demand;
import com.elmetix.wlb_man.model.LogCus;
import com.elmetix.wlb_man.model.Offer;
import com.elmetix.wlb_man.utils.BPUtil;
import com.elmetix.wlb_man.utils.CommonConstant;
import com.elmetix.wlb_man.utils.DatetimeUtil;
import com.elmetix.wlb_man.utils.GetAddress;
import com.elmetix.wlb_man.utils.RequestVo;
import com.elmetix.wlb_man.utils.ResponseVo;
import com.elmetix.wlb_man.utils.SharedPrefsUtil;
import com.elmetix.wlb_man.utils.ShowTips;
import com.elmetix.wlb_man.utils.URl;
import com.elmetix.wlb_man.utils.Utils;
import com.elmetix.wlb_man.view.customdialog.CustomDialog;
import com.elmetix.wlb_man.view.xlistview.XListView;
import com.yyydjk.library.Bean;
import com.yyydjk.library.DropDownMenus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * A plain Activity that also serves as the XListView's refresh/load listener and as the click
 * handler for the phone and quote header items.
 */
public class Main_zhaohuo_Fragment extends Activity implements XListView.IXListViewListener, View.OnClickListener {
    private XListView listview;
    /**
     * Shared with huoMyadapter through setData; on page 1 ZhaohuoTask swaps in a new list object,
     * so the adapter must be handed the new reference every time.
     */
    private List<Demand> huolist = new ArrayList<>();
    private SharedPreferences sp;
    private String huourl;
    private HuoMyadapter huoMyadapter;
    private Handler mHandler;
    /**
     * Next page to request; reset to 1 before every full reload and incremented only after a
     * successful response, so onPostExecute uses it to decide between replacing and appending.
     */
    private Integer pageNo = 1;
    private EditText sum, beizhus;
    private TextView baojia, baojiaitem, phoneitem;
    /**
     * Stays "" when no stored account exists; it is sent with every request and compared with each
     * demand's member id to spot the user's own postings.
     */
    String memberId = "";
    private CustomDialog.Builder ibuilder;
    private CustomDialog dialogs;
    private LocationApplication application;
    private LinearLayout nodata;
    private String name;
    private String phone;
    public DropDownMenus mDropDownMenu;
    public List<Address> listPro = new ArrayList<>();
    /**
     * "" means no origin filter; the location and picker code turn null into "" because these
     * values end up in a Hashtable, which rejects null values.
     */
    private String startCityValue = "";
    private String endCityValue = "";
    /**
     * Holds the list index of the last tapped row; the shown code only writes it.
     */
    private int updateOptions = 0;
    /**
     * Vehicle filters are read straight from these fields by ZhaohuoTask.doInBackground rather
     * than passed as task parameters, so they must be set before the task is executed.
     */
    private String carlenStr = "";
    private String cartypeStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhaohuo);
        // Must run first: it builds the drop-down menu and inflates listview and nodata, which the
        // lines below dereference.
        AddView();
        mHandler = new Handler();
        // With false the full province list is loaded regardless of location.
        initData(false);//初始化数据
        IntentFilter intentFilter = new IntentFilter(CommonConstant.ZhaohuoAction);
        registerReceiver(broadcastReceiver, intentFilter);
        // The same endpoint serves every page and filter combination; only the posted map changes.
        huourl = "https://api.freight.example/" + getResources().getString(R.string.findDemand);
        huoMyadapter = new HuoMyadapter(huolist);
        listview.setAdapter(huoMyadapter);
        listview.setPullLoadEnable(true);
        listview.setPullRefreshEnable(true);
        listview.setXListViewListener(this);
        // Tapping the empty-state view retries from page 1 with the current filters.
        nodata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                huolist.clear();
                pageNo = 1;
                BPUtil.setProgressDialog(Main_zhaohuo_Fragment.this);
                new ZhaohuoTask().execute(huourl, CommonConstant.pageNo, memberId, startCityValue, endCityValue);
            }
        });
        // The account is read before any fetch is started below, so the first request already
        // carries memberId.
        sp = getSharedPreferences("login", Context.MODE_PRIVATE);
        String accountStr = sp.getString("account", null);
        if (StringUtils.isNotEmpty(accountStr)) {
            AccountInfo accountInfo = JSON.parseObject(accountStr, AccountInfo.class);
            memberId = accountInfo.getUuid();
            name = accountInfo.getLoginName();
            phone = accountInfo.getMobilePhone();
        }
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // Position 0 is the XListView header, so data rows are shifted by one; position 1
                // maps to huolist[0].
                if (arg2 != 0) {
                    updateOptions=arg2-1;
                        Demand demand = huolist.get(arg2 - 1);
                    // The user's own demand opens its editable detail screen; anyone else's opens
                    // the shipper-view detail with flags for a driver-side, non-transaction view.
                    if (demand.getMemberId().equals(memberId)) {
                        Intent intent = new Intent(Main_zhaohuo_Fragment.this, HuoyuanInfoActivity.class);
                        intent.putExtra("uuid", demand.getUuid());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(Main_zhaohuo_Fragment.this, Zhaohuo_InfoActivity.class);
                        intent.putExtra("demandId", demand.getUuid());
                        intent.putExtra("ishuozhu", true);
                        intent.putExtra("isjiaoyi", false);
                        intent.putExtra("isman", true);
                        startActivity(intent);
                    }
                }
            }
        });
        // A location already held by the application's main object is reused immediately;
        // otherwise a one-shot location request is started and the first fetch happens in logMsg.
        if (application != null && application.getMain() != null && application.getMain().BdLocation != null) {
            System.out.println("Main");
            BDLocation bdLocation = application.getMain().BdLocation;
            startCityValue = bdLocation.getCity();
            // A fix without a city falls back to the tab's default label and an empty filter.
            if (startCityValue != null && !TextUtils.isEmpty(startCityValue)) {
                mDropDownMenu.setTabText(startCityValue, 0);
            } else {
                mDropDownMenu.setTabText("出发地", 0);
                startCityValue = "";
            }
            pageNo = 1;
            BPUtil.setProgressDialog(this);
            new ZhaohuoTask().execute(huourl, CommonConstant.pageNo, memberId, startCityValue, endCityValue);
        } else {
            // The progress dialog is opened here but only closed by the ZhaohuoTask started from
            // logMsg after the fix arrives.
            BPUtil.setProgressDialog(this);
            System.out.println("new");
            mLocationClient = new LocationClient(this); //声明LocationClient类
            mLocationClient.registerLocationListener(myListener); //注册监听函数
            InitLocation();
            mLocationClient.start();
        }
    }

    /**
     * With flag true and a known location, startCityValue takes the located city and the province
     * list is built around the located province; with true but no location only the map reloads
     * happen.
     */
    public void initData(boolean flag) {
        application = LocationApplication.getApplication();
        if (!flag) {
            listPro = GetAddress.getProvice(this, "", 1);
        } else {
            if (application.getMain().BdLocation != null) {
                startCityValue = application.getMain().BdLocation.getCity();
                listPro = GetAddress.getProvice(this, application.getMain().BdLocation.getProvince(), 1);
            }
        }

        // Province id to city list and city id to region list, used by both address pickers to
        // drill down.
        mapCity = GetAddress.readCityTxt(this);
        mapRegion = GetAddress.readRegionTxt(this);
    }

    /**
     * After a 1000 ms delay, reloads page 1 with the current filters.
     */
    @Override
    public void onRefresh() {
        //下拉刷新
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                pageNo = 1;
                new ZhaohuoTask().execute(huourl, CommonConstant.pageNo, memberId, startCityValue, endCityValue);
                // The refresh header is stopped right after the task is started, not when the
                // response arrives.
                onLoad();
            }
        }, 1000);
    }

    /**
     * Unlike every other fetch, this passes the pageNo field, which onPostExecute already advanced
     * to the next page.
     */
    @Override
    public void onLoadMore() {
        //上拉加载更多
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                new ZhaohuoTask().execute(huourl, pageNo, memberId, startCityValue, endCityValue);
                onLoad();
            }
        }, 1000);
    }

    /**
     * Hides both the pull-down header and the load-more footer spinners.
     */
    private void onLoad() {
        listview.stopRefresh();
        listview.stopLoadMore();
    }

    /**
     * Reloads page 1 without a progress dialog.
     */
    public void NotifiChange() {
        pageNo = 1;
        new ZhaohuoTask().execute(huourl, CommonConstant.pageNo, memberId, startCityValue, endCityValue);
    }

    /**
     * Each CommonConstant.ZhaohuoAction broadcast forces a page-1 reload; it is registered in
     * onCreate and must be unregistered in onDestroy.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            pageNo = 1;
            BPUtil.setProgressDialog(Main_zhaohuo_Fragment.this);
            new ZhaohuoTask().execute(huourl, CommonConstant.pageNo, memberId, startCityValue, endCityValue);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(myListener);
            mLocationClient.stop();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * params are url, page number, member id, start city and end city; the result is the raw
     * response string, or empty on failure as checked in onPostExecute.
     */
    class ZhaohuoTask extends AsyncTask {
        /**
         * Snapshot of the filters this task actually sent, compared on completion to detect stale
         * responses.
         */
        private String sentFilters;

        @Override
        protected Object doInBackground(Object... params) {
            RequestVo requestVo = new RequestVo();
            // Hashtable throws on null values, which is why every filter field is kept as ""
            // instead of null.
            Map<String, Object> map = new Hashtable<>();
            map.put("pageNo", params[1]);
            map.put("memberId", params[2]);
            map.put("startCity", params[3]);
            map.put("endCity", params[4]);
            map.put("carLength", carlenStr);
            map.put("carType", cartypeStr);
            map.put("identity", 0);
            map.put("endCity", params[4]);
            map.put("pageSize", CommonConstant.pageSize);
            // For example, start "A", end "", length "9.6" and type "2" give "A||9.6|2".
            sentFilters = map.get("startCity") + "|" + map.get("endCity") + "|" + map.get("carLength") + "|" + map.get("carType");
            requestVo.setRequestObject(map);
            String responseString = URl.request(params[0].toString(), requestVo);
            return responseString;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // If the user changed any filter while this request was in flight, the result is
            // dropped untouched, including the progress dialog, which the newer request's
            // completion closes instead.
            if (!(startCityValue + "|" + endCityValue + "|" + carlenStr + "|" + cartypeStr).equals(sentFilters)) {
                return;
            }
            BPUtil.closeProgressDialog();
            String responseString = (String) result;
            if (StringUtils.isNotEmpty(responseString)) {
                // An empty errorMessage marks success; the records array is then read from
                // responseObject.
                ResponseVo responseVo = JSON.parseObject(responseString, ResponseVo.class);
                if (StringUtils.isEmpty(responseVo.getErrorMessage())) {
                    JSONObject jsonObject = JSON.parseObject(responseVo.getResponseObject().toString(), JSONObject.class);
                    // Page 1 replaces the list, so a reload never mixes old and new filter
                    // results; later pages append.
                    if (pageNo == 1) {
                        huolist = JSON.parseObject(jsonObject.getString("records"), new TypeReference<List<Demand>>() {
                        });
                    } else {
                        huolist.addAll(JSON.parseObject(jsonObject.getString("records"), new TypeReference<List<Demand>>() {
                        }));
                    }

                    huoMyadapter.setData(huolist);
                    listview.setVisibility(View.VISIBLE);
                    // Only a successful response advances the page, so a failed load-more retries
                    // the same page.
                    pageNo++;
                } else {
                    // A server error on page 1 means no matches, so the list is cleared; on later
                    // pages it means the end of the data.
                    if (pageNo == 1) {
                        huolist.clear();
                        huoMyadapter.setData(huolist);
                        listview.setVisibility(View.VISIBLE);
                    } else {
                        ShowTips.showTips(R.drawable.tips_warning, "没有更多货源了", Main_zhaohuo_Fragment.this);
                    }
                }
            } else {
                // An empty response string is treated as a timeout and the list is left as it was.
                Toast.makeText(Main_zhaohuo_Fragment.this.getApplication(), "连接超时，请稍后连接", Toast.LENGTH_SHORT).show();
            }
            // With no rows, load-more is disabled and the empty-state view, which doubles as a
            // retry button, is shown.
            if (huolist.size() == 0) {
                listview.setPullLoadEnable(false);
                nodata.setVisibility(View.VISIBLE);
            } else {
                listview.setPullLoadEnable(true);
                nodata.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Names chosen at province and city level, used as the header label when the picker's back
     * button returns a level.
     */
    String startselectedpro = "", startselectedcit = "", endselectedpro = "", endselectedcit = "";

    /**
     * Builds the quote dialog and rebinds the activity's sum, beizhus and baojia fields to its
     * views, so Valite always works on the most recently opened dialog; demandId and position are
     * not used here.
     */
    public void ALertDialogOnlcick(Offer offer, String demandId, int position) {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.activity_baojia_dialog, null);
        sum = (EditText) view.findViewById(R.id.zhaohuoinfo_sum);
        beizhus = (EditText) view.findViewById(R.id.zhaohuoinfo_beizhus);
        baojia = (TextView) view.findViewById(R.id.zhaohuoinfo_baojia);
        if (offer != null && !TextUtils.isEmpty(offer.getUuid())) {
            sum.setText(offer.getTotalMoney());
            beizhus.setText(offer.getMessage());
            // Called after prefilling so the submit button reflects the existing amount before any
            // edit.
            Valite();
            baojia.setText("修改报价");
        } else {
            baojia.setText("提交报价");
        }
        ImageView close = (ImageView) view.findViewById(R.id.dialog_baojia_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
        sum.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                /*
                 * 输入完成的时 如果有“.”字符的时候 截取小数点后两位
				 */
                if (s.toString().contains(".")) {
                    // Keeps at most two decimals: "12.345" has 3 digits after the dot at index 2
                    // (6 - 1 - 2), so it is cut to the first 5 characters, "12.34".
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        sum.setText(s);
                        sum.setSelection(s.length());
                    }
                }
                // 当第一个字符为"."的时候，自动在前面添加"0"
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    sum.setText(s);
                    sum.setSelection(2);
                }
                // 当小数点前面位数大于一位时要去掉前面多余的"O"字符
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        sum.setText(s.subSequence(0, 1));
                        sum.setSelection(1);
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
                // Runs on every change, including those made by the corrections in onTextChanged.
                Valite();
            }
        });

        alertDialog.setView(view, 0, 0, 0, 0);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    /**
     * The submit button is enabled only for a non-empty amount that parses to a non-zero number;
     * "0" and "0.00" both disable it.
     */
    public void Valite() {
        String sumStr = sum.getText().toString();
        if (TextUtils.isEmpty(sumStr) || Double.parseDouble(sumStr) == 0) {
            baojia.setEnabled(false);
        } else {
            baojia.setEnabled(true);
        }
    }

    public Map<String, List<Address>> mapCity = new HashMap<String, List<Address>>();
    public Map<String, List<Address>> mapRegion = new HashMap<String, List<Address>>();
    /**
     * The province list shown at level 1 by both the origin and destination pickers.
     */
    public List<Address> endlistPro = new ArrayList<>();
    public List<Address> startListcity = new ArrayList<>();
    public List<Address> endListcity = new ArrayList<>();
    public List<Address> startListregion = new ArrayList<>();
    public List<Address> endListregion = new ArrayList<>();
    /**
     * Stays null unless onCreate had to start location, which onDestroy checks before stopping it.
     */
    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();
    private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;//设置定位模式
    private String tempcoor = "gcj02";//定位结果的坐标系

    /**
     * Origin picker with three levels: provinces, then cities from mapCity by province id, then
     * regions from mapRegion by city id. Picking a region applies it at once; OK applies whatever
     * name the header currently shows.
     */
    public View initViewsOne() {
        View constellationView = LayoutInflater.from(this).inflate(R.layout.drop_address, null);
        final GridView constellation = (GridView) constellationView.findViewById(R.id.drop_address_grid);
        final TextView Selectaddress = (TextView) constellationView.findViewById(R.id.drop_address);
        final TextView back = (TextView) constellationView.findViewById(R.id.drop_back_lev);
        // The adapter's level (1 to 3) drives both the click handling and the back button.
        final AddressAdapter addressAdapter = new AddressAdapter(this, endlistPro, 1);
        constellation.setAdapter(addressAdapter);
        TextView cancel = (TextView) constellationView.findViewById(R.id.drop_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDropDownMenu.closeMenu();
            }
        });
        TextView ok = (TextView) constellationView.findViewById(R.id.drop_ok);
        // Steps one level up and clears the highlighted cell; at level 1 nothing changes.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addressAdapter.setCheckItemPosition(-1);
                if (addressAdapter.getLev() == 2) {
                    Selectaddress.setText("全国");
                    addressAdapter.setData(endlistPro, 1);
                }
                if (addressAdapter.getLev() == 3) {
                    Selectaddress.setText(startselectedpro);
                    addressAdapter.setData(startListcity, 2);
                }

            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDropDownMenu.setTabText(Selectaddress.getText().toString());
                mDropDownMenu.closeMenu();
                // A header showing "全国" or nothing means no origin filter; otherwise the province
                // or city name shown becomes the filter.
                if (!TextUtils.isEmpty(Selectaddress.getText().toString()) && !Selectaddress.getText().toString().equals("全国")) {
                    startCityValue = Selectaddress.getText().toString();
                } else {
                    startCityValue = "";
                }
                pageNo = 1;
                BPUtil.setProgressDialog(Main_zhaohuo_Fragment.this);
                new ZhaohuoTask().execute(huourl, CommonConstant.pageNo, memberId, startCityValue, endCityValue);
            }
        });
        constellation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The "全国" cell at level 1 is excluded here and handled by the final else as
                // "clear the filter".
                if (addressAdapter.getLev() == 1 && !endlistPro.get(position).getName().equals("全国")) {
                    startListcity = mapCity.get(endlistPro.get(position).getId());
                    Selectaddress.setText(endlistPro.get(position).getName());
                    startselectedpro = endlistPro.get(position).getName();
                    addressAdapter.setData(startListcity, 2);
                } else if (addressAdapter.getLev() == 2) {
                    // The tapped city's id selects its regions, and the adapter moves to level 3.
                    startListregion = mapRegion.get(startListcity.get(position).getId());
                    Selectaddress.setText(startListcity.get(position).getName());
                    startselectedcit = startListcity.get(position).getName();
                    addressAdapter.setData(startListregion, 3);
                } else if (addressAdapter.getLev() == 3) {
                    // Choosing a region filters by the region name while the header text reverts
                    // to the chosen city.
                    Selectaddress.setText(startselectedcit);
                    mDropDownMenu.setTabText(startListregion.get(position).getName());
                    mDropDownMenu.closeMenu();
                    startCityValue = startListregion.get(position).getName();
                    pageNo = 1;
                    BPUtil.setProgressDialog(Main_zhaohuo_Fragment.this);
                    new ZhaohuoTask().execute(huourl, CommonConstant.pageNo, memberId, startCityValue, endCityValue);
                } else {
                    Selectaddress.setText("全国");
                    mDropDownMenu.setTabText("全国");
                    mDropDownMenu.closeMenu();
                    startCityValue = "";
                    pageNo = 1;
                    BPUtil.setProgressDialog(Main_zhaohuo_Fragment.this);
                    new ZhaohuoTask().execute(huourl, CommonConstant.pageNo, memberId, startCityValue, endCityValue);
                }
            }
        });
        return constellationView;
    }

    /**
     * Destination picker; same three-level flow as initViewsOne but writing endCityValue and the
     * end-side selection lists.
     */
    public View initViewsTwo() {
        View constellationView = LayoutInflater.from(this).inflate(R.layout.drop_address, null);
        final GridView constellation = (GridView) constellationView.findViewById(R.id.drop_address_grid);
        final TextView Selectaddress = (TextView) constellationView.findViewById(R.id.drop_address);
        final TextView back = (TextView) constellationView.findViewById(R.id.drop_back_lev);
        final AddressAdapter addressAdapter = new AddressAdapter(this, endlistPro, 1);
        constellation.setAdapter(addressAdapter);
        TextView cancel = (TextView) constellationView.findViewById(R.id.drop_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDropDownMenu.closeMenu();
            }
        });
        TextView ok = (TextView) constellationView.findViewById(R.id.drop_ok);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addressAdapter.setCheckItemPosition(-1);
                if (addressAdapter.getLev() == 2) {
                    Selectaddress.setText("全国");
                    addressAdapter.setData(endlistPro, 1);
                }
                if (addressAdapter.getLev() == 3) {
                    Selectaddress.setText(endselectedpro);
                    addressAdapter.setData(endListcity, 2);
                }

            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDropDownMenu.setTabText(Selectaddress.getText().toString());
                mDropDownMenu.closeMenu();
                // Same rule as the origin OK button: "全国" or an empty header clears the
                // destination filter.
                if (!TextUtils.isEmpty(Selectaddress.getText().toString()) && !Selectaddress.getText().toString().equals("全国")) {
                    endCityValue = Selectaddress.getText().toString();
                } else {
                    endCityValue = "";
                }
                pageNo = 1;
                BPUtil.setProgressDialog(Main_zhaohuo_Fragment.this);
                new ZhaohuoTask().execute(huourl, CommonConstant.pageNo, memberId, startCityValue, endCityValue);
            }
        });
        constellation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Drills from province to city level using the same shared province list as the
                // origin picker.
                if (addressAdapter.getLev() == 1 && !endlistPro.get(position).getName().equals("全国")) {
                    endListcity = mapCity.get(endlistPro.get(position).getId());
                    Selectaddress.setText(endlistPro.get(position).getName());
                    addressAdapter.setData(endListcity, 2);
                    endselectedpro = endlistPro.get(position).getName();
                } else if (addressAdapter.getLev() == 2) {
                    endListregion = mapRegion.get(endListcity.get(position).getId());
                    Selectaddress.setText(endListcity.get(position).getName());
                    endselectedcit = endListcity.get(position).getName();
                    addressAdapter.setData(endListregion, 3);
                } else if (addressAdapter.getLev() == 3) {
                    Selectaddress.setText(endselectedcit);
                    mDropDownMenu.setTabText(endListregion.get(position).getName());
                    mDropDownMenu.closeMenu();
                    endCityValue = endListregion.get(position).getName();
                    pageNo = 1;
                    BPUtil.setProgressDialog(Main_zhaohuo_Fragment.this);
                    new ZhaohuoTask().execute(huourl, CommonConstant.pageNo, memberId, startCityValue, endCityValue);
                } else {
                    Selectaddress.setText("全国");
                    mDropDownMenu.setTabText("全国");
                    mDropDownMenu.closeMenu();
                    endCityValue = "";
                    pageNo = 1;
                    BPUtil.setProgressDialog(Main_zhaohuo_Fragment.this);
                    new ZhaohuoTask().execute(huourl, CommonConstant.pageNo, memberId, startCityValue, endCityValue);
                }
            }
        });
        return constellationView;
    }


    /**
     * Vehicle-length picker; a selection sets carlenStr, renames the tab and reloads page 1.
     */
    public View initViewsThree() {
        View constellationView = LayoutInflater.from(this).inflate(R.layout.custom_layout, null);
        GridView constellation = (GridView) constellationView.findViewById(R.id.constellation);
        final String[] carlengs1 = getResources().getStringArray(R.array.car_chang1);
        final ConstellationAdapter constellationAdapter = new ConstellationAdapter(this, Arrays.asList(carlengs1));
        constellation.setAdapter(constellationAdapter);
        constellation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An empty entry or one containing "配货" means no length filter, shown under that
                // label.
                if (TextUtils.isEmpty(carlengs1[position])) {
                    mDropDownMenu.setTabText("配货");
                    carlenStr = "";
                } else {
                    if (carlengs1[position].contains("配货")) {
                        mDropDownMenu.setTabText("配货");
                        carlenStr = "";
                    } else {
                        mDropDownMenu.setTabText(carlengs1[position]);
                        carlenStr = carlengs1[position];
                    }
                }
                mDropDownMenu.closeMenu();
                pageNo = 1;
                BPUtil.setProgressDialog(Main_zhaohuo_Fragment.this);
                new ZhaohuoTask().execute(huourl, CommonConstant.pageNo, memberId, startCityValue, endCityValue);
            }
        });
        return constellationView;
    }

    /**
     * Vehicle-type picker laid out in three columns; a selection sets cartypeStr and reloads page
     * 1.
     */
    public View initViewsFour() {
        View constellationView = LayoutInflater.from(this).inflate(R.layout.custom_layout, null);
        GridView constellation = (GridView) constellationView.findViewById(R.id.constellation);
        constellation.setNumColumns(3);
        final String[] cartypes1 = getResources().getStringArray(R.array.chexings);
        ConstellationAdapter constellationAdapter = new ConstellationAdapter(this, Arrays.asList(cartypes1));
        constellation.setAdapter(constellationAdapter);
        constellation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (TextUtils.isEmpty(cartypes1[position])) {
                    mDropDownMenu.setTabText("车型不限");
                    cartypeStr = "";
                } else {
                    // An entry containing "不限" clears the type filter.
                    if (cartypes1[position].contains("不限")) {
                        cartypeStr = "";
                        mDropDownMenu.setTabText("车型不限");
                    } else {
                        mDropDownMenu.setTabText(cartypes1[position]);
                        // The tab shows the label, but the request field carries Utils.reverse's
                        // result for that label.
                        cartypeStr = Utils.reverse(cartypes1[position]);
                    }
                }
                mDropDownMenu.closeMenu();
                pageNo = 1;
                BPUtil.setProgressDialog(Main_zhaohuo_Fragment.this);
                new ZhaohuoTask().execute(huourl, CommonConstant.pageNo, memberId, startCityValue, endCityValue);
            }
        });
        return constellationView;
    }

    /**
     * Loads the address data, builds the four popup views and attaches them with the list view to
     * the drop-down menu.
     */
    public void AddView() {
        endlistPro = GetAddress.getProvice(this, "", 1);

        mapCity = GetAddress.readCityTxt(this);
        mapRegion = GetAddress.readRegionTxt(this);

        // Popup order must match the TabList order below: origin, destination, length, type.
        popupViews.add(initViewsOne());
        popupViews.add(initViewsTwo());
        popupViews.add(initViewsThree());
        popupViews.add(initViewsFour());
        // The popups' handlers read mDropDownMenu only when clicked, so looking it up after
        // building them is fine.
        mDropDownMenu = (DropDownMenus) findViewById(R.id.dropDownMenu);
        phoneitem = (TextView) findViewById(R.id.zhaohuo_phone);
        baojiaitem = (TextView) findViewById(R.id.zhaohuo_baojia);
        baojiaitem.setVisibility(View.GONE);
        phoneitem.setOnClickListener(this);
        baojiaitem.setOnClickListener(this);
        // The list and empty-state views live in a separate layout that becomes the drop-down
        // menu's content area.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_chengyun_all, null);
        listview = (XListView) view.findViewById(R.id.chengyunall_listview_all);
        nodata = (LinearLayout) view.findViewById(R.id.nodata);
        List<Bean> TabList = new ArrayList<>();
        TabList.add(new Bean("出发地", false));
        TabList.add(new Bean("目的地", false));
        TabList.add(new Bean("车长", false));
        TabList.add(new Bean("车型", false));
        mDropDownMenu.setDropDownMenu(TabList, popupViews, view);
    }

    /**
     * Routes clicks from the two header items, told apart by view id.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == baojiaitem.getId()) {
            Intent intent = new Intent(this, BaojiaItemActivity.class);
            startActivity(intent);
        } else if (v.getId() == phoneitem.getId()) {
            Intent intent = new Intent(this, PhoneItemActivity.class);
            startActivity(intent);
        }
    }

    private List<View> popupViews = new ArrayList<>();

    /**
     * Posts params[1] as the request object to the URL in params[0]; the response is not read.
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
     * Time of the last back press that showed the exit hint; 0 means none yet.
     */
    long exitTime = 0;

    @Override
    public void onBackPressed() {
        // An open filter menu consumes the back press before the exit logic runs.
        if (mDropDownMenu.isShowing()) {
            mDropDownMenu.closeMenu();
        } else {
            // Two presses within 2000 ms exit: a press at t shows the hint, a press at t + 1500
            // finishes and ends the process, a press at t + 2500 only shows the hint again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序",
                        Toast.LENGTH_LONG).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
        }
    }

    /**
     * Configures high-accuracy mode and the gcj02 coordinate system for the location client.
     */
    private void InitLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(tempMode);//设置定位模式
        option.setCoorType(tempcoor);//定位结果的坐标系
        //发起定位请求的间隔时间，单位ms
        int span = 1000;
        // Asks for a fix every 1000 ms, though the listener stops the client after the first one.
        option.setScanSpan(span);
        // Address resolution is needed so the fix carries a city name for the origin filter.
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
    }

    /**
     * Receives location fixes; the first one sets the origin filter and stops the client.
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            logMsg(location);
            // Stopping after one fix means only a single automatic fetch is made per activity
            // start.
            mLocationClient.stop();
        }
    }

    //定位
    public void logMsg(BDLocation location) {
        // A null fix is ignored; exceptions are printed and swallowed, so a bad fix leaves the
        // list unloaded.
        try {
            if (location != null) {
                startCityValue = location.getCity();
                if (startCityValue != null && !TextUtils.isEmpty(startCityValue)) {
                    mDropDownMenu.setTabText(startCityValue, 0);
                } else {
                    mDropDownMenu.setTabText("出发地", 0);
                    startCityValue = "";
                }
                pageNo = 1;
                // Reloads without opening another progress dialog, closing the one shown in
                // onCreate.
                new ZhaohuoTask().execute(huourl, CommonConstant.pageNo, memberId, startCityValue, endCityValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds demands to row views via a tag holder; it holds whatever list reference setData last
     * received.
     */
    class HuoMyadapter extends BaseAdapter {
        private List<Demand> Data = new ArrayList<>();

        public HuoMyadapter(List<Demand> Data) {
            this.Data = Data;
        }

        /**
         * Replaces the backing list reference and redraws the list.
         */
        public void setData(List<Demand> Data) {
            this.Data = Data;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return Data.size();
        }

        @Override
        public Object getItem(int position) {
            return Data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Row views are inflated once and reused, with child views cached in a DemandTag.
            if (convertView == null) {
                convertView = LayoutInflater.from(Main_zhaohuo_Fragment.this).inflate(R.layout.activity_zhaohuo_listview_item, null);
                DemandTag demandTag = new DemandTag();
                demandTag.startCity = (TextView) convertView.findViewById(R.id.zhaohuoitem_startaddress);
                demandTag.endCity = (TextView) convertView.findViewById(R.id.zhaohuoitem_endaddress);
                demandTag.zhonghuo = (TextView) convertView.findViewById(R.id.zhaohuoitem_zhonghuo);
                demandTag.qinghuo = (TextView) convertView.findViewById(R.id.zhaohuoitem_paohuo);
                demandTag.fahuoTime = (TextView) convertView.findViewById(R.id.zhaohuoitem_time);
                demandTag.yiordu = (ImageView) convertView.findViewById(R.id.zhaohuo_yiordu);
                demandTag.bzj = (ImageView) convertView.findViewById(R.id.zhaohuoitem_bzj);
                demandTag.carlen = (TextView) convertView.findViewById(R.id.zhaohuoitem_carlen);
                demandTag.cartype = (TextView) convertView.findViewById(R.id.zhaohuoitem_cartype);
                demandTag.fahuocount = (TextView) convertView.findViewById(R.id.zhaohuoitem_fahuocount);
                demandTag.chengjiao = (TextView) convertView.findViewById(R.id.zhaohuoitem_chengjiao);
                demandTag.call = (ImageView) convertView.findViewById(R.id.zhaohuoitem_call);
                demandTag.baojia = (ImageView) convertView.findViewById(R.id.zhaohuoitem_baojia);
                demandTag.zhaohuo_image = (ImageView) convertView.findViewById(R.id.zhaohuoitem_image);
                demandTag.name = (TextView) convertView.findViewById(R.id.zhaohuoitem_name);
                convertView.setTag(demandTag);
            }
            DemandTag tag = (DemandTag) convertView.getTag();
            String startCity = Data.get(position).getStartCity();
            String endCity = Data.get(position).getEndCity();
            StringBuffer startbuffer = new StringBuffer();
            StringBuffer endbuffer = new StringBuffer();
            // Expects "province-city" or "province-city-district"; for "P-C市-D区" it shows "C D". A
            // value with no "-" or more parts leaves the label empty.
            if (startCity.contains("-")) {
                String[] startcity = startCity.split("-");
                if (startcity.length == 2) {
                    startbuffer.append(startcity[1].replace("市", ""));
                } else if (startcity.length == 3) {
                    startbuffer.append(startcity[1].replace("市", "") + " ");
                    // A two-character district is kept whole, so removing "区" never leaves a
                    // single character.
                    if (startcity[2].length() == 2) {
                        startbuffer.append(startcity[2]);
                    } else {
                        startbuffer.append(startcity[2].replace("区", ""));
                    }
                }
            }
            if (endCity.contains("-")) {
                String[] endcitys = endCity.split("-");
                if (endcitys.length == 2) {
                    endbuffer.append(endcitys[1].replace("市", ""));
                } else if (endcitys.length == 3) {
                    endbuffer.append(endcitys[1].replace("市", "") + " ");
                    if (endcitys[2].length() == 2) {
                        endbuffer.append(endcitys[2]);
                    } else {
                        endbuffer.append(endcitys[2].replace("区", ""));
                    }
                }
            }
            tag.startCity.setText(startbuffer.toString());
            tag.endCity.setText(endbuffer.toString());
            // With an image path the avatar is loaded with a placeholder; otherwise the
            // placeholder is set directly, so recycled rows never keep another demand's avatar.
            if (StringUtils.isNotEmpty(Data.get(position).getHeadImg())) {
                Glide.with(getApplicationContext())
                        .load("https://image.freight.example/" + Data.get(position).getHeadImg())
                        .crossFade().placeholder(R.drawable.header_sign).into(tag.zhaohuo_image);
            } else {
                tag.zhaohuo_image.setImageResource(R.drawable.header_sign);
            }
            // Weight and volume are shown only when set and non-zero, with their units appended.
            if (Data.get(position).getHeavyCargo() != null && Data.get(position).getHeavyCargo() != 0) {
                tag.zhonghuo.setText(Utils.getValue("" + Data.get(position).getHeavyCargo()) + "吨");
                tag.zhonghuo.setVisibility(View.VISIBLE);
            } else {
                tag.zhonghuo.setVisibility(View.GONE);
            }
            if (Data.get(position).getThinCargo() != null && Data.get(position).getThinCargo() != 0) {
                tag.qinghuo.setText(Utils.getValue("" + Data.get(position).getThinCargo()) + "立方");
                tag.qinghuo.setVisibility(View.VISIBLE);
            } else {
                tag.qinghuo.setVisibility(View.GONE);
            }
            // The deposit badge appears for deposits of 500 or more; an empty deposit hides it.
            if (StringUtils.isNotEmpty(Data.get(position).getDepositMoney()) && Double.parseDouble(Data.get(position).getDepositMoney()) >= 500) {
                tag.bzj.setVisibility(View.VISIBLE);
            } else {
                tag.bzj.setVisibility(View.GONE);
            }
            if (StringUtils.isEmpty(Data.get(position).getCarLength())) {
                tag.carlen.setText("配货");
            } else {
                tag.carlen.setText(Data.get(position).getCarLength());
            }
            // The stored car type is an integer code turned into a display name; empty means
            // unrestricted.
            if (StringUtils.isEmpty(Data.get(position).getCarType())) {
                tag.cartype.setText("车型不限");
            } else {
                tag.cartype.setText(Utils.reverseCarType(Integer.parseInt(Data.get(position).getCarType())));
            }

            // Null or zero counts both show "0".
            if (Data.get(position).getCountDemands() != null && Data.get(position).getCountDemands() != 0) {
                tag.fahuocount.setText(Data.get(position).getCountDemands() + "");
            } else {
                tag.fahuocount.setText("0");
            }
            if (Data.get(position).getCouDemandSucc() != null && Data.get(position).getCouDemandSucc() != 0) {
                tag.chengjiao.setText(Data.get(position).getCouDemandSucc() + "");
            } else {
                tag.chengjiao.setText("0");
            }
            if (StringUtils.isEmpty(Data.get(position).getOfferUuid())) {
                tag.baojia.setImageResource(R.drawable.baojia_butt);
            } else {
                tag.baojia.setImageResource(R.drawable.baojia_butt2);
            }
            tag.fahuoTime.setText(DatetimeUtil.getDateString(Data.get(position).getCreatedDate()));
            // The call button is hidden on the user's own demands.
            if (Data.get(position).getMemberId().equals(memberId)) {
                tag.call.setVisibility(View.GONE);
            } else {
                tag.call.setVisibility(View.VISIBLE);
            }

            tag.call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the account and customer records from preferences on each click, so a
                    // status change takes effect without reopening the screen.
                    AccountInfo accountInfo = JSON.parseObject(SharedPrefsUtil.getValue(Main_zhaohuo_Fragment.this, "login", "account", ""), AccountInfo.class);
                    LogCus cus = JSON.parseObject(SharedPrefsUtil.getValue(Main_zhaohuo_Fragment.this, "login", "logCus", ""), LogCus.class);
                    // Calling is allowed only when the account status is "3" and the certificate
                    // flag is "1"; otherwise a dialog offers the account information screen.
                    if (accountInfo != null && cus != null && accountInfo.getStatus().equals("3") && cus.getCertificat().equals("1")) { //已认证
                        // A call record is posted only when the demand has no callUuid yet, so
                        // repeated calls on the same demand are not recorded again.
                        if (TextUtils.isEmpty(Data.get(position).getCallUuid())) {
                            Offer calloffer = new Offer();
                            calloffer.setCreatedBy(name);
                            calloffer.setPhone(phone);
                            calloffer.setIdentity("0");
                            calloffer.setMemberId(memberId);
                            calloffer.setDemandId(Data.get(position).getUuid());
                            calloffer.setType(1);
                            String addurl = "https://api.freight.example/" + getResources().getString(R.string.addOffer);
                            new AddCall().execute(addurl, calloffer);
                        }
                        // ACTION_CALL dials directly rather than opening the dialer.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Data.get(position).getPhone()));
                        startActivity(intent);
                    } else {
                        String message = "您的账户还没有认证成功，认证成功后才可以拨打电话";
                        final String positStr = "查看账户信息";
                        ibuilder = new CustomDialog.Builder(Main_zhaohuo_Fragment.this);
                        ibuilder.setTitle(R.string.prompt);
                        ibuilder.setMessage(message);
                        ibuilder.setPositiveButton(positStr, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                // dialogs is assigned by create() below before the dialog can be
                                // shown, so it is set when this button is tapped.
                                dialogs.cancel();
                                Intent intent = new Intent(Main_zhaohuo_Fragment.this, AccountInfoActivity.class);
                                startActivity(intent);
                            }
                        });
                        ibuilder.setNegativeButton(R.string.cancel, null);

                        dialogs = ibuilder.create();
                        // 显示dialog
                        dialogs.show();
                    }
                }
            });
            // Tapping the avatar opens the shipper's profile using the demand's member id.
            tag.zhaohuo_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Main_zhaohuo_Fragment.this, HuozhuInfoActivity.class);
                    intent.putExtra("uuid", Data.get(position).getMemberId());
                    startActivity(intent);
                }
            });
            // The per-row quote button is always hidden, whatever image was chosen above.
            tag.baojia.setVisibility(View.GONE);
            tag.name.setText(Data.get(position).getName());
            return convertView;
        }

        /**
         * View holder caching each row's child views so getView avoids repeated lookups.
         */
        class DemandTag {
            TextView startCity, endCity, zhonghuo, qinghuo, fahuoTime, carlen, cartype, fahuocount, chengjiao, name;
            ImageView call, baojia, bzj, zhaohuo_image, yiordu;
        }
    }
}
