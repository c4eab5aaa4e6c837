/*
 * Hosts four child activities as tabs inside one activity group, and keeps a row of four radio
 * buttons in step with the selected tab through the shared index count, which clicks, new intents
 * and state restore all write. On creation it also starts a location client. Its listener either
 * shows a one-time dialog pointing to the app settings when no fix arrives, or stores the
 * coordinates and address and then stops the client. Separately, an AsyncTask posts the installed
 * version name to an update endpoint. When the server answers with a newer version, the activity
 * offers to close itself and hand the download URL to UpdateService.
 */
package com.elmetix.wlb_man.activity.main;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.elmetix.wlb_man.LocationApplication;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.activity.huoyuan.HuoyuanItemActivity;
import com.elmetix.wlb_man.activity.huoyuan.Main_zhaohuo_Fragment;
import com.elmetix.wlb_man.activity.zhuanxian.FingZhuanxianActivity;
import com.elmetix.wlb_man.model.appInfor_Bean;
import com.elmetix.wlb_man.service.UpdateService;
import com.elmetix.wlb_man.utils.JsonParser;
import com.elmetix.wlb_man.utils.RequestVo;
import com.elmetix.wlb_man.utils.SharedPrefsUtil;
import com.elmetix.wlb_man.utils.URl;
import com.elmetix.wlb_man.utils.VersionUtil;
import com.elmetix.wlb_man.view.customdialog.CustomDialog;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 主页活动
 *
 */
public class TabMainActivity extends ActivityGroup {

    /**
     * Holds the child activities; each tab's tag is the matching entry of title, so title and
     * activitys must keep the same length and order.
     */
    private TabHost tabHost;

    /**
     * The four radio buttons are filled by ViewUtils.inject in onCreate and are null before that
     * call.
     */
    @ViewInject(R.id.wlsradio1)
    RadioButton wlsradio1;
    @ViewInject(R.id.wlsradio2)
    RadioButton wlsradio2;
    @ViewInject(R.id.wlsradio3)
    RadioButton wlsradio3;
    @ViewInject(R.id.wlsradio4)
    RadioButton wlsradio4;

    // 当前待显示activity的class
    private Class[] activitys;
    /**
     * Permission dialog; its positive button cancels it through this field, which is assigned
     * before show is called.
     */
    private CustomDialog dialogs;
    private LocationApplication application;

    public static final String KEY_EXTRAS = "extras";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_TITLE = "title";
    public static final String MESSAGE_RECEIVED_ACTION = "com.elmetix.wlb_man.MESSAGE_RECEIVED_ACTION";
    public static boolean isForeground = false;

    //定位相关
    public LocationClient mLocationClient = null;
    /**
     * The same listener instance is registered in onCreate and unregistered in onDestroy, so it
     * must not be replaced in between.
     */
    public BDLocationListener myListener = new MyLocationListener();
    private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
    private String tempcoor = "gcj02";
    public BDLocation BdLocation = null;
    /**
     * Longitude from the last good fix, written in logMsg.
     */
    private double jindu;
    /**
     * Latitude from the last good fix, written in logMsg.
     */
    private double weidu;
    private String oldVerName;
    private String newVerName;
    private String urls;
    private CustomDialog dialog;
    /**
     * Shared by the permission dialog and the update dialog; each use creates a fresh builder
     * before configuring it.
     */
    private CustomDialog.Builder ibuilder;

    /**
     * Used as both the tag and the label of each tab; an index into this array equals the count
     * value for that tab.
     */
    private String[] title = {"首页", "搜索", "设置", "主题"};
    /**
     * True until a failed fix has shown the permission dialog once; logMsg sets it back to true
     * after a good fix, so a later failure can show the dialog again.
     */
    boolean isfirst = true;
    /**
     * Index 0 to 3 of the selected tab; changeTab ignores any other value.
     */
    private int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabmain);
        SharedPrefsUtil.getValue(this,
                "login", "Loging", false);
        // Must run before changeTab or jump can be used, because it fills the radio fields and
        // binds the click handler.
        ViewUtils.inject(this); // 注入view和事件
        initTabView();
        application = (LocationApplication) getApplication();
        // Added to the application-wide activity list here and removed in onDestroy.
        LocationApplication.activityList.add(this);
        application.setMain(this);

        //定位运行相关
        mLocationClient = new LocationClient(getApplicationContext());     //声明LocationClient类
        mLocationClient.registerLocationListener(myListener);    //注册监听函数
        // Options are applied before start so the first request already uses the one-second span
        // and asks for an address.
        InitLocation();        //调用定位方法
        mLocationClient.start();
        if (count != 0) {
            changeTab(count);
        }
        //获取版本号与更新
        oldVerName = getVersion();
        urls = "https://app.example/" + getResources().getString(R.string.appUpdate);
        // The request runs off the UI thread; the reply is handled in onPostExecute on the UI
        // thread.
        new Gengxin().execute();

    }

    /**
     * 初始化TabView
     */
    private void initTabView() {
        // Array order fixes the tab index: 0 is the first class listed and 3 is the last.
        activitys = new Class[]{HuoyuanItemActivity.class,
                FingZhuanxianActivity.class, Main_zhaohuo_Fragment.class, Main_geren_Fragment.class};
        tabHost = (TabHost) this.findViewById(R.id.mytabhost);
        // Setup with the local activity manager is needed because each tab's content is an Intent
        // launching an activity.
        tabHost.setup(this.getLocalActivityManager());
        for (int i = 0; i < activitys.length; i++) {
            Intent intent = new Intent(this, activitys[i]);
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(title[i])
                    .setIndicator(title[i]).setContent(intent);
            tabHost.addTab(tabSpec);
        }
    }

    /**
     * Unchecks the other three buttons, records the index in count and switches the tab; the
     * clicked button checks itself as part of the click.
     */
    @OnClick(value = {R.id.wlsradio1, R.id.wlsradio2, R.id.wlsradio3, R.id.wlsradio4})
    public void jump(View view) {
        switch (view.getId()) {
            case R.id.wlsradio1:
                wlsradio2.setChecked(false);
                wlsradio3.setChecked(false);
                wlsradio4.setChecked(false);
                count = 0;
                tabHost.setCurrentTabByTag(title[0]);
                break;
            case R.id.wlsradio2:
                wlsradio1.setChecked(false);
                wlsradio3.setChecked(false);
                wlsradio4.setChecked(false);
                count = 1;
                tabHost.setCurrentTabByTag(title[1]);
                break;
            case R.id.wlsradio3:
                wlsradio1.setChecked(false);
                wlsradio2.setChecked(false);
                wlsradio4.setChecked(false);
                count = 2;
                tabHost.setCurrentTabByTag(title[2]);
                break;
            case R.id.wlsradio4:
                wlsradio1.setChecked(false);
                wlsradio2.setChecked(false);
                wlsradio3.setChecked(false);
                count = 3;
                tabHost.setCurrentTabByTag(title[3]);
                break;
        }
    }


    /**
     * 实现实位回调监听
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Receive Location
            if (location == null || (location.getLatitude() == Double.MIN_VALUE && location.getLongitude() == Double.MIN_VALUE)) {
                // Guards against reopening the dialog on every one-second callback while no fix
                // arrives.
                if (isfirst) {
                    isfirst = false;
                    ibuilder = new CustomDialog.Builder(
                            TabMainActivity.this);
                    ibuilder.setTitle(R.string.prompt);
                    ibuilder.setMessage("您未开启定位权限，无法获取地址");

                    ibuilder.setPositiveButton("去开启",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    dialogs.cancel();
                                    getAppDetailSettingIntent(TabMainActivity.this);
                                }
                            });
                    ibuilder.setNegativeButton(R.string.cancel, null);
                    dialogs = ibuilder.create();
                    dialogs.setCanceledOnTouchOutside(false);
                    // The dialog cannot be dismissed by back or by touching outside it, so the
                    // user must choose a button.
                    dialogs.setCancelable(false);
                    dialogs.show();
                }
                // Returning without stopping keeps the client polling, so a fix that arrives later
                // is still handled.
                return;
            }
            Log.i("hgj", JSON.toJSONString(location) + "----定位信息-----");
            logMsg(location);
            // Stops polling after the first good fix; otherwise the client would keep reporting
            // every second.
            mLocationClient.stop();

        }
    }

    /**
     * Stores the fix in fields, and saves its address string under startadd in the login
     * preferences; the address is present because InitLocation sets setIsNeedAddress(true).
     */
    public void logMsg(BDLocation location) {
        // 获取经纬度数据，是BDLocation类里面的方法。
        if (location != null) {
            try {
                isfirst = true;
                BdLocation = location;
                jindu = location.getLongitude();
                weidu = location.getLatitude();
                SharedPrefsUtil.putValue(this, "login", "startadd",
                        location.getAddrStr());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 定位地址初始化
     */
    private void InitLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(tempMode);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType(tempcoor);//可选，默认gcj02，设置返回的定位结果坐标系
        // A span of 1000 ms makes the client repeat every second until stop is called.
        int span = 1000;
        option.setScanSpan(span);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        mLocationClient.setLocOption(option);//设置定位参数
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(myListener);
            mLocationClient.stop();
        }
        LocationApplication.activityList.remove(this);
        // Clears the reference the application was given in onCreate, so it no longer points at
        // this destroyed activity.
        application.setMain(null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // 5 lies outside 0 to 3, so it serves as a marker for a missing extra. Example: an intent
        // with count=2 selects the third tab. An intent without the extra keeps the current count
        // and re-applies that tab.
        if (getIntent().getIntExtra("count", 5) != 5) {
            count = getIntent().getIntExtra("count", 5);
        }
        Log.i("hgj", count + "有新数据传过来");
        changeTab(count);
    }

    /**
     * 跳转到系统设置
     */
    private void getAppDetailSettingIntent(Context context) {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // On API 9 and later this opens the app's details screen by package URI; on API 8 and
        // below it targets the settings InstalledAppDetails class directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivity(localIntent);
    }

    /**
     * 改变Tab栏
     */
    public void changeTab(int counts) {
        // Unlike jump, sets all four buttons explicitly, so it works when the change does not come
        // from a click.
        switch (counts) {
            case 0:
                wlsradio1.setChecked(true);
                wlsradio2.setChecked(false);
                wlsradio3.setChecked(false);
                wlsradio4.setChecked(false);
                tabHost.setCurrentTabByTag(title[0]);
                break;
            case 1:
                wlsradio1.setChecked(false);
                wlsradio2.setChecked(true);
                wlsradio3.setChecked(false);
                wlsradio4.setChecked(false);
                tabHost.setCurrentTabByTag(title[1]);
                break;
            case 2:
                wlsradio1.setChecked(false);
                wlsradio2.setChecked(false);
                wlsradio3.setChecked(true);
                wlsradio4.setChecked(false);
                tabHost.setCurrentTabByTag(title[2]);
                break;
            case 3:
                wlsradio1.setChecked(false);
                wlsradio2.setChecked(false);
                wlsradio3.setChecked(false);
                wlsradio4.setChecked(true);
                tabHost.setCurrentTabByTag(title[3]);
                break;
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Count and isfirst are saved so the selected tab and the dialog gate survive recreation.
        outState.putInt("count", count);
        outState.putBoolean("isfirst", isfirst);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        count = savedInstanceState.getInt("count");
        isfirst = savedInstanceState.getBoolean("isfirst");
        if (count != 1) {
            changeTab(count);
        }
    }

    /**
     * 获取版本号
     *
     * @return 返回版本号
     */
    private String getVersion() {
        // On any failure the placeholder text is returned, and it is then compared against the
        // server version.
        String versionName = "";
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            versionName = "版本号未知";
        }
        return versionName;
    }

    /**
     * 获取更新版本
     */
    class Gengxin extends AsyncTask {
        private String jsonString;
        private appInfor_Bean bean;

        @Override
        protected Object doInBackground(Object... params) {
            RequestVo requestVo = new RequestVo();
            Map<String, Object> map = new HashMap<String, Object>();
            // Request body: appName 0, terminalType 1, and the installed version name.
            map.put("appName", 0);
            map.put("terminalType", 1);
            map.put("version", getVersion());
            requestVo.setRequestObject(map);
            Object object = URl
                    .request(urls, requestVo);
            return object;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            String jsonString = result.toString();
            Log.i("hgj", jsonString + "-----------jsonstring--------------");
            // An empty reply is reported to the user as a connection timeout.
            if (StringUtils.isNotEmpty(jsonString)) {
                bean = JsonParser.getJsonToBean(jsonString, appInfor_Bean.class);
                String resultCode = bean.resultCode;
                // Only resultCode "1" continues; any other code ends silently.
                if ("1".equals(resultCode)) {
                    ibuilder = new CustomDialog.Builder(
                            TabMainActivity.this);
                    newVerName = bean.responseObject.version;
                    int verRes = VersionUtil.compare(oldVerName, newVerName);
                    // A negative comparison result is taken to mean the server holds a newer
                    // version than the installed one.
                    if (verRes < 0) {
                        StringBuffer sb = new StringBuffer();
                        sb.append("当前版本：");
                        sb.append(oldVerName);
                        sb.append(",发现版本：");
                        sb.append(newVerName);
                        sb.append(",是否立即更新");
                        ibuilder.setTitle(R.string.prompt);
                        ibuilder.setMessage(sb.toString());
                        ibuilder.setPositiveButton(R.string.confirm,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.cancel();
                                        // The activity finishes before the download starts, so the
                                        // update then runs only in UpdateService.
                                        finish();
                                        updataApp(bean.responseObject.downloadUrl);
                                    }
                                });
                        // forceUpdate "0" adds a wait button. With any other value only confirm is
                        // offered, and since the dialog cannot be cancelled, the user must update.
                        if (bean.responseObject.forceUpdate.equals("0")) {
                            ibuilder.setNegativeButton(R.string.wait, null);
                        }
                        dialog = ibuilder.create();
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                }
            } else {
                Toast.makeText(getApplication(), "连接超时，请稍后连接", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 更新应用
     */
    private void updataApp(String appurl) {
        // Passes the download URL to UpdateService under the extra key apk_url.
        Intent intent = new Intent(this, UpdateService.class);
        intent.putExtra("apk_url", appurl);
        startService(intent);
        Toast.makeText(this, "正在后台进行下载...", Toast.LENGTH_SHORT).show();
    }
}
