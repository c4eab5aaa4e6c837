/*
 * Shows a paged, filterable list of available trucks and lets the user open a truck's details or
 * call its driver. onCreate injects views, builds four drop-down filter panels (origin,
 * destination, length, type) around the list, then either reuses a location fix held by the
 * application or starts a location request. Either way, the next step is the findCar task, which
 * posts the filters, page number and position to the server. Filter, refresh and retry handlers
 * reset pageNo to 1 and clear Data before querying, while load-more only advances pageNo.
 * findCar's onPostExecute replaces Data on page 1, appends otherwise, and hands the list to
 * Caradapter.
 */
package com.elmetix.wlb_man.activity.car;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elmetix.wlb_man.LocationApplication;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.adapter.AddressAdapter;
import com.elmetix.wlb_man.adapter.ConstellationAdapter;
import com.elmetix.wlb_man.model.AccountInfo;
import com.elmetix.wlb_man.model.Address;
import com.elmetix.wlb_man.model.CarInfoRspObject;
import com.elmetix.wlb_man.utils.BPUtil;
import com.elmetix.wlb_man.utils.CommonConstant;
import com.elmetix.wlb_man.utils.GetAddress;
import com.elmetix.wlb_man.utils.RequestVo;
import com.elmetix.wlb_man.utils.ResponseVo;
import com.elmetix.wlb_man.utils.SharedPrefsUtil;
import com.elmetix.wlb_man.utils.ShowTips;
import com.elmetix.wlb_man.utils.URl;
import com.elmetix.wlb_man.utils.Utils;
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
 * Implements the XListView pull callbacks; onRefresh and onLoadMore below drive paging.
 */
public class FindCarActivity extends Activity implements XListView.IXListViewListener {
    /**
     * Filter panels in tab order: index 0 origin, 1 destination, 2 car length, 3 car type; must
     * stay aligned with TabList in AddView.
     */
    private List<View> popupViews = new ArrayList<View>();
    private DisplayImageOptions options;//图片设置
    private ImageLoader imageLoader;
    private String url;
    private XListView listview;
    private Caradapter myadapter;
    /**
     * Account uuid parsed from the saved login JSON; stays null when nothing is stored and is sent
     * as both accountId and uuid.
     */
    private String collector;
    /**
     * Used only to delay refresh and load-more by one second.
     */
    private Handler mHandler;
    /**
     * Empty-state view; tapping it reloads page 1.
     */
    private LinearLayout nodata;

    @ViewInject(R.id.findcar_dropDownMenu)
    DropDownMenus mDropDownMenu;

    /**
     * Lookup from a province's id to its cities, filled by AddView; the pickers fetch a province's
     * cities with mapCity.get(province.getId()).
     */
    public Map<String, List<Address>> mapCity = new HashMap<>();
    /**
     * Same lookup one level down: from a city's id to its counties or districts.
     */
    public Map<String, List<Address>> mapRegion = new HashMap<>();
    /**
     * Level-1 province list shared by both address pickers, so each picker's back button returns
     * to it.
     */
    public List<Address> endlistPro = new ArrayList<>();
    //选择出发地
    public List<Address> startListcity = new ArrayList<>();//城市
    public List<Address> endListcity = new ArrayList<>();//城市
    public List<Address> startListregion = new ArrayList<>();//县区
    public List<Address> endListregion = new ArrayList<>();//县区

    /**
     * Origin filter as sent: empty means no filter, otherwise either the name shown when OK is
     * pressed or 'province-city-district' from a level-3 tap.
     */
    private String startCityValue = "";//选择的出发地
    private String endCityValue = "";//目的地
    /**
     * Length filter with the 米 unit stripped, e.g. '9.6米' becomes '9.6'; empty means any length.
     */
    private String carlenStr = "";//车长
    private String cartypeStr = "";//车型

    /**
     * 1-based page sent to the server; onPostExecute reads it to choose between replacing and
     * appending, so it must be set before each execute.
     */
    private Integer pageNo = 1;

    /**
     * Result rows; Caradapter is given this list, and because onPostExecute swaps in a new list
     * for page 1 it calls myadapter.setData after every response.
     */
    private List<CarInfoRspObject> Data = new ArrayList<CarInfoRspObject>();


    /**
     * Created only when the application holds no fix yet; onDestroy checks it for null.
     */
    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();

    private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
    private String tempcoor = "gcj02";
    /**
     * Longitude and latitude of the latest fix, sent as userLng and userLat; 0.0 until a fix
     * arrives.
     */
    private double jingdu;
    private double weidu;
    /**
     * City name from the fix, sent as the city field and shown on the origin tab.
     */
    private String address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findcar);
        // Order matters: injection binds mDropDownMenu, which AddView uses, and AddView assigns
        // listview and nodata, which init uses.
        ViewUtils.inject(this);
        AddView();
        init();
        // Closed again by BPUtil.closeProgressDialog in findCar.onPostExecute.
        BPUtil.setProgressDialog(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK from a screen started here, such as the details screen, reloads page 1;
        // Data need not be cleared because a page-1 response replaces it.
        if (resultCode == RESULT_OK) {
            pageNo = 1;
            new findCar().execute(url, pageNo);
        }
    }


    public void init() {

        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.header_sign)
                .showImageForEmptyUri(R.drawable.header_sign)
                .cacheInMemory(true)//缓存到内存
                .cacheOnDisc(true)//缓存sd卡
                .resetViewBeforeLoading(true)
                .build();

        // Login info is stored as JSON under the 'login' prefs file and 'account' key; the empty
        // default skips parsing.
        String accountStr = SharedPrefsUtil.getValue(FindCarActivity.this, "login", "account", "");
        if (!TextUtils.isEmpty(accountStr)) {
            collector = JSON.parseObject(accountStr, AccountInfo.class).getUuid();
        }

        mHandler = new Handler();
        myadapter = new Caradapter(Data);
        // Query endpoint: fixed host plus a path taken from string resources.
        url = "https://app.freight.example/" + getResources().getString(R.string.queryCarInfo);
        listview.setPullLoadEnable(true);
        listview.setXListViewListener(this);
        listview.setAdapter(myadapter);
        // Retry: shows the dialog, resets to page 1 and clears rows before querying.
        nodata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BPUtil.setProgressDialog(FindCarActivity.this);
                pageNo = 1;
                Data.clear();
                new findCar().execute(url, pageNo);
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are offset by one from Data: position 0 is skipped and position 3 opens
                // Data.get(2); request code 1 lets onActivityResult reload when the details screen
                // returns RESULT_OK.
                if (position != 0) {
                    CarInfoRspObject carinfo = Data.get(position - 1);
                    Intent intent = new Intent(FindCarActivity.this, Zhaocar_InfoActivity.class);
                    intent.putExtra("caruuid", carinfo.getUuid());
                    startActivityForResult(intent, 1);
                }
            }
        });


        LocationApplication myApp = (LocationApplication) getApplicationContext();
        // Reuses a fix already held by the application's main object so the first query goes out
        // without waiting; otherwise a fresh fix is requested.
        if (myApp != null && myApp.getMain() != null && myApp.getMain().BdLocation != null) {

            BDLocation BdLocation = myApp.getMain().BdLocation;
            jingdu = BdLocation.getLongitude();
            weidu = BdLocation.getLatitude();
            address = BdLocation.getCity();
            // Tab 0 shows the located city as its label, but startCityValue stays empty, so no
            // origin filter is sent.
            mDropDownMenu.setTabText(BdLocation.getCity(), 0);
            Data.clear();
            new findCar().execute(url, pageNo);

        } else {

            // The listener stops the client on its first non-null result and queries the list from
            // there.
            mLocationClient = new LocationClient(getApplicationContext());
            mLocationClient.registerLocationListener(myListener);
            InitLocation();
            mLocationClient.start();
        }


    }


    /**
     * Bound by xUtils to the back arrow view; it simply finishes.
     */
    @OnClick({R.id.findcar_left})
    public void Onclick(View v) {
        switch (v.getId()) {
            case R.id.findcar_left:
                finish();
                break;
        }

    }

    // 出发地
    public View initViewsOne() {
        // Origin picker: a three-level grid (province, city, district) driven by addressAdapter's
        // level, with the current path shown in Selectaddress.
        View constellationView = LayoutInflater.from(this).inflate(R.layout.drop_address, null);
        GridView constellation = (GridView) constellationView.findViewById(R.id.drop_address_grid);
        final TextView Selectaddress = (TextView) constellationView.findViewById(R.id.drop_address);
        TextView back = (TextView) constellationView.findViewById(R.id.drop_back_lev);
        final AddressAdapter addressAdapter = new AddressAdapter(FindCarActivity.this, endlistPro, 1);
        constellation.setAdapter(addressAdapter);
        TextView ok = (TextView) constellationView.findViewById(R.id.drop_ok);
        TextView cancel = (TextView) constellationView.findViewById(R.id.drop_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDropDownMenu.closeMenu();
            }
        });
        // Back steps up one level and clears the highlighted cell; from cities it returns to
        // provinces labelled 全国 (nationwide), from districts to the chosen province's cities.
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
        // OK filters by whatever name is shown, so confirming at level 2 sends only the province
        // and at level 3 only the city; 全国 or blank clears the filter.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDropDownMenu.setTabText(Selectaddress.getText().toString());
                mDropDownMenu.closeMenu();
                if (!TextUtils.isEmpty(Selectaddress.getText().toString()) && !Selectaddress.getText().toString().equals("全国")) {
                    startCityValue = Selectaddress.getText().toString();
                } else {
                    startCityValue = "";
                }
                BPUtil.setProgressDialog(FindCarActivity.this);
                Data.clear();
                pageNo = 1;
                new findCar().execute(url, pageNo);
            }
        });
        constellation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Level 1 (except the 全国 entry) opens that province's cities, level 2 opens the
                // city's districts and level 3 finishes; picking province A, city B, district C
                // gives startCityValue 'A-B-C'. Tapping 全国 at level 1 falls to the last branch and
                // clears the filter.
                if (addressAdapter.getLev() == 1 && !endlistPro.get(position).getName().equals("全国")) {
                    startListcity = mapCity.get(endlistPro.get(position).getId());
                    Selectaddress.setText(endlistPro.get(position).getName());
                    startselectedpro = endlistPro.get(position).getName();
                    addressAdapter.setData(startListcity, 2);
                } else if (addressAdapter.getLev() == 2) {
                    startListregion = mapRegion.get(startListcity.get(position).getId());
                    Selectaddress.setText(startListcity.get(position).getName());
                    startselectedcit = startListcity.get(position).getName();
                    addressAdapter.setData(startListregion, 3);

                } else if (addressAdapter.getLev() == 3) {
                    Selectaddress.setText(startselectedcit);
                    mDropDownMenu.setTabText(startListregion.get(position).getName());
                    mDropDownMenu.closeMenu();
                    startCityValue = startselectedpro + "-" + startselectedcit + "-" + startListregion.get(position).getName();
                    BPUtil.setProgressDialog(FindCarActivity.this);
                    Data.clear();
                    pageNo = 1;
                    new findCar().execute(url, pageNo);
                } else {
                    Selectaddress.setText("全国");
                    mDropDownMenu.setTabText("全国");
                    mDropDownMenu.closeMenu();
                    startCityValue = "";
                    BPUtil.setProgressDialog(FindCarActivity.this);
                    Data.clear();
                    pageNo = 1;
                    new findCar().execute(url, pageNo);
                }

            }
        });

        return constellationView;
    }

    /**
     * Names picked on the way down each picker, kept as fields so back and the level-3 join can
     * reuse them after the grid has moved on.
     */
    String startselectedpro = "";
    String startselectedcit = "";
    String endselectedpro = "";
    String endselectedcit = "";


    //目的地
    public View initViewsTwo() {
        // Destination picker; same three-level flow as initViewsOne, but it writes the end* lists
        // and endCityValue.
        View constellationView = LayoutInflater.from(this).inflate(R.layout.drop_address, null);
        GridView constellation = (GridView) constellationView.findViewById(R.id.drop_address_grid);
        final TextView Selectaddress = (TextView) constellationView.findViewById(R.id.drop_address);
        TextView back = (TextView) constellationView.findViewById(R.id.drop_back_lev);
        final AddressAdapter addressAdapter = new AddressAdapter(FindCarActivity.this, endlistPro, 1);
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
                if (!TextUtils.isEmpty(Selectaddress.getText().toString()) && !Selectaddress.getText().toString().equals("全国")) {
                    endCityValue = Selectaddress.getText().toString();
                } else {
                    endCityValue = "";
                }
                BPUtil.setProgressDialog(FindCarActivity.this);
                Data.clear();
                pageNo = 1;
                new findCar().execute(url, pageNo);
            }
        });

        constellation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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
                    endCityValue = endselectedpro + "-" + endselectedcit + "-" + endListregion.get(position).getName();
                    BPUtil.setProgressDialog(FindCarActivity.this);
                    Data.clear();
                    pageNo = 1;
                    new findCar().execute(url, pageNo);
                } else {
                    Selectaddress.setText("全国");
                    mDropDownMenu.setTabText("全国");
                    mDropDownMenu.closeMenu();
                    endCityValue = "";
                    BPUtil.setProgressDialog(FindCarActivity.this);
                    Data.clear();
                    pageNo = 1;
                    new findCar().execute(url, pageNo);
                }


            }
        });

        return constellationView;
    }


    // 车长
    public View initViewsThree() {
        //下拉框变量
        View constellationView = LayoutInflater.from(this).inflate(R.layout.custom_layout, null);
        GridView constellation = (GridView) constellationView.findViewById(R.id.constellation);
        // Lengths come from a string array; an empty entry or one containing 车长不限 (any length)
        // clears the filter.
        final String[] carlengs1 = getResources().getStringArray(R.array.car_chang2);

        ConstellationAdapter constellationAdapter = new ConstellationAdapter(this, Arrays.asList(carlengs1));
        constellation.setAdapter(constellationAdapter);

        constellation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (TextUtils.isEmpty(carlengs1[position])) {
                    mDropDownMenu.setTabText("车长不限");
                    carlenStr = "";
                } else {
                    if (carlengs1[position].contains("车长不限")) {
                        mDropDownMenu.setTabText("车长不限");
                        carlenStr = "";
                    } else {
                        mDropDownMenu.setTabText(carlengs1[position]);
                        // Drops the 米 (metre) unit so only the number is sent, e.g. '13米' becomes
                        // '13'.
                        carlenStr = carlengs1[position].replace("米", "");
                    }
                }

                mDropDownMenu.closeMenu();

                BPUtil.setProgressDialog(FindCarActivity.this);
                Data.clear();
                pageNo = 1;
                new findCar().execute(url, pageNo);
            }
        });


        return constellationView;
    }

    // 车型
    public View initViewsFour() {
        //下拉框变量
        View constellationView = LayoutInflater.from(this).inflate(R.layout.custom_layout, null);
        GridView constellation = (GridView) constellationView.findViewById(R.id.constellation);
        // Three columns for types, unlike the length grid, which keeps the layout's setting.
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
                    // Any entry containing 不限 (any) clears the type filter; others are converted
                    // with Utils.reverse before sending.
                    if (cartypes1[position].contains("不限")) {
                        cartypeStr = "";
                        mDropDownMenu.setTabText("车型不限");
                    } else {
                        mDropDownMenu.setTabText(cartypes1[position]);
                        cartypeStr = Utils.reverse(cartypes1[position]);
                    }
                }

                mDropDownMenu.closeMenu();

                BPUtil.setProgressDialog(FindCarActivity.this);
                Data.clear();
                pageNo = 1;
                new findCar().execute(url, pageNo);
            }
        });

        return constellationView;
    }


    public void AddView() {
        // Loads the province list and both id lookups first, because the picker views built next
        // read them.
        endlistPro = GetAddress.getProvice(FindCarActivity.this, "", 1);
        mapCity = GetAddress.readCityTxt(FindCarActivity.this);
        mapRegion = GetAddress.readRegionTxt(FindCarActivity.this);


        popupViews.add(initViewsOne());
        popupViews.add(initViewsTwo());
        popupViews.add(initViewsThree());
        popupViews.add(initViewsFour());
        // The list layout is inflated separately and handed to the drop-down menu as its content
        // view.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_chengyun_all, null);

        listview = (XListView) view.findViewById(R.id.chengyunall_listview_all);
        nodata = (LinearLayout) view.findViewById(R.id.nodata);

        //init dropdownview
        List<Bean> TabList = new ArrayList<Bean>();
        TabList.add(new Bean("出发地", false));
        TabList.add(new Bean("目的地", false));
        TabList.add(new Bean("车长", false));
        TabList.add(new Bean("车型", false));

        // Tab labels must match the popupViews order: origin, destination, length, type.
        mDropDownMenu.setDropDownMenu(TabList, popupViews, view);
    }


    @Override
    public void onRefresh() {
        // After a one-second delay, empties the list at once, then reloads page 1; onLoad stops
        // the pull indicators before the response, and onPostExecute calls it again.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                Data.clear();
                myadapter.notifyDataSetChanged();
                pageNo = 1;
                new findCar().execute(url, pageNo);

                onLoad();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Only advances the page; the response is appended to Data because pageNo is no
                // longer 1.
                pageNo = pageNo + 1;
                new findCar().execute(url, pageNo);

                onLoad();
            }
        }, 1000);
    }


    /**
     * Called both when a delayed request is sent and when any response arrives.
     */
    private void onLoad() {
        listview.stopRefresh();
        listview.stopLoadMore();
    }


    // ------------------------------------地图----------------------------------------------

    private void InitLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(tempMode);//设置定位模式

        option.setCoorType(tempcoor);//返回的定位结果坐标类型,此处为gcj02

        int span = 1000;
        option.setScanSpan(span);//设置发起定位请求的间隔时间为1000ms

        option.setIsNeedAddress(true);//返回的定位结果包含地址信息

        mLocationClient.setLocOption(option);
    }

    /**
     * 实现实位回调监听
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            //Receive Location
            if (location != null) {
                logMsg(location);
                // Stopping here keeps later periodic fixes from querying the list again.
                mLocationClient.stop();
            }
        }

    }

    /**
     * 记录定位结果并刷新车源列表
     *
     * @param location 定位结果
     */
    public void logMsg(BDLocation location) {
        if (location != null) {
            try {
                // Page 1 is requested without clearing Data because a page-1 response replaces the
                // list; exceptions are only printed.
                jingdu = location.getLongitude();
                weidu = location.getLatitude();
                address = location.getCity();
                mDropDownMenu.setTabText(address, 0);
                pageNo = 1;
                new findCar().execute(url, pageNo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // ----------------------------------end-------------------------------------------

    @Override
    public void onBackPressed() {
        // Back first closes an open filter panel and only then leaves the screen.
        if (mDropDownMenu.isShowing()) {
            mDropDownMenu.closeMenu();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Present only when init had to request a fix.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(myListener);
            mLocationClient.stop();
        }
        super.onDestroy();
    }


    class Caradapter extends BaseAdapter {


        /**
         * Shadows the activity's Data; starts as the same list and is replaced through setData.
         */
        private List<CarInfoRspObject> Data = new ArrayList<CarInfoRspObject>();

        /**
         * Must be called after the activity's Data is reassigned, or the adapter keeps showing the
         * old list.
         */
        public void setData(List<CarInfoRspObject> data) {
            Data = data;
            notifyDataSetChanged();
        }


        public Caradapter(List<CarInfoRspObject> data) {
            Data = data;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Inflates and caches child views once per row view; recycled rows reuse the holder
            // from the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(FindCarActivity.this).inflate(R.layout.findcar_listviewitem, null);
                viewHolder.name = (TextView) convertView.findViewById(R.id.findcar_name);//name
                viewHolder.chepai = (TextView) convertView.findViewById(R.id.findcar_chepai);
                viewHolder.carlen = (TextView) convertView.findViewById(R.id.findcar_carlen);
                viewHolder.cartype = (TextView) convertView.findViewById(R.id.findcar_cartype);
                viewHolder.dun = (TextView) convertView.findViewById(R.id.findcar_dun);
                viewHolder.juli = (TextView) convertView.findViewById(R.id.findcar_juli);
                viewHolder.isrz = (ImageView) convertView.findViewById(R.id.findcar_isrz);
                viewHolder.call = (ImageView) convertView.findViewById(R.id.findcar_call);
                viewHolder.header = (ImageView) convertView.findViewById(R.id.findcar_header);
                convertView.setTag(viewHolder);
            }
            viewHolder = (ViewHolder) convertView.getTag();

            final CarInfoRspObject car = Data.get(position);

            // init info
            viewHolder.name.setText(car.getName());
            viewHolder.chepai.setText(car.getPlateNumber());
            // Length is shown with a 米 unit appended; car type goes through Utils.reverseCarType
            // for display.
            viewHolder.carlen.setText(car.getCarLength() + "米");
            viewHolder.cartype.setText(Utils.reverseCarType(car.getCarType()));
            viewHolder.dun.setText(car.getLoads() + "");
            viewHolder.juli.setText(car.getDistance());

            // Status '2' shows the isrz badge and any other value hides it, which matters because
            // recycled rows keep their previous visibility.
            if (car.getStatus().equals("2")) {
                viewHolder.isrz.setVisibility(View.VISIBLE);
            } else {
                viewHolder.isrz.setVisibility(View.GONE);
            }
            // Avatar URL is a fixed image host plus the stored path; the default header drawable
            // covers both loading and failure.
            Glide.with(FindCarActivity.this).load("https://image.freight.example/" + car.getHeadImg()).placeholder(R.drawable.header_sign).error(R.drawable.header_sign).crossFade().into(viewHolder.header);//头像

            // Rebound on every getView so a recycled row calls the current car's phone;
            // ACTION_CALL places the call directly, which Android allows only with the CALL_PHONE
            // permission.
            viewHolder.call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + car.getPhone()));
                    startActivity(intent);
                }
            });


            return convertView;
        }


        class ViewHolder {
            TextView name;
            TextView dun;
            TextView carlen;
            TextView chepai;
            TextView cartype;
            TextView juli;
            ImageView isrz;
            ImageView call;
            ImageView header;

        }
    }

    /**
     * Raw AsyncTask: params[0] is the endpoint URL and params[1] the page number; the result is
     * the response string.
     */
    class findCar extends AsyncTask {

        @Override
        protected Object doInBackground(Object... params) {
            RequestVo requestVo = new RequestVo();
            // collector stays null when no account is stored, and address holds the located city
            // (null when the fix has none). Optional filters are added only when non-empty.
            Map<String, Object> requestObject = new HashMap<>();
            requestObject.put("pageNo", params[1].toString());
            requestObject.put("accountId", collector);
            requestObject.put("uuid", collector);
            requestObject.put("userLng", jingdu);
            requestObject.put("userLat", weidu);
            requestObject.put("city", address);
            requestObject.put("pageSize", CommonConstant.pageSize);

            if (org.apache.commons.lang.StringUtils.isNotEmpty(cartypeStr)) {
                requestObject.put("carType", cartypeStr);
            }

            if (org.apache.commons.lang.StringUtils.isNotEmpty(carlenStr)) {
                requestObject.put("carLength", carlenStr.replace("米", ""));
            }

            if (org.apache.commons.lang.StringUtils.isNotEmpty(startCityValue)) {
                requestObject.put("startCity", startCityValue);
            }

            if (org.apache.commons.lang.StringUtils.isNotEmpty(endCityValue)) {
                requestObject.put("endCity", endCityValue);
            }

            requestVo.setRequestObject(requestObject);
            String url = params[0].toString();
            // Runs on the background thread; an empty or null result is treated below as a
            // timeout.
            String response = URl.request(url, requestVo);

            return response;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Runs on the UI thread: closes the dialog and stops the list indicators before
            // handling the result.
            BPUtil.closeProgressDialog();
            onLoad();
            String response = (String) o;
            if (StringUtils.isNotEmpty(response)) {
                ResponseVo responseVo = JSON.parseObject(response, ResponseVo.class);
                // A non-empty errorMessage means failure and is shown as a tip; otherwise the
                // page's rows are under responseObject's records.
                if (StringUtils.isEmpty(responseVo.getErrorMessage())) {
                    String res = responseVo.getResponseObject().toString();
                    JSONObject jsonObject = JSON.parseObject(res, JSONObject.class);
                    // Reads the field pageNo, not params[1]: page 1 replaces Data with the new
                    // list, later pages append.
                    if (pageNo == 1) {
                        Data = JSON.parseObject(jsonObject.getString("records"), new TypeReference<List<CarInfoRspObject>>() {
                        });
                    } else {
                        Data.addAll(JSON.parseObject(jsonObject.getString("records"), new TypeReference<List<CarInfoRspObject>>() {
                        }));
                    }
                } else {
                    ShowTips.showTips(R.drawable.tips_warning, responseVo.getErrorMessage(), FindCarActivity.this);
                }
            } else {
                Toast.makeText(getApplication(), "连接超时，请稍后连接", Toast.LENGTH_SHORT).show();
            }

            // Runs on success and failure alike; with no rows, load-more is turned off and the
            // empty view, whose tap retries, is shown.
            myadapter.setData(Data);
            if (Data.size() == 0) {
                listview.setPullLoadEnable(false);
                nodata.setVisibility(View.VISIBLE);
            } else {
                listview.setPullLoadEnable(true);
                nodata.setVisibility(View.GONE);
            }

        }
    }

}
