/*
 * Drives the launch screen: a first run shows three guide pages in a ViewPager, while later runs
 * show one start page and then work through a chain of asynchronous steps before leaving for the
 * login or main screen. That chain runs ImageBackTask, then a one-shot Baidu location fix, then
 * ImagesTask with the resolved region, then a version check on a worker thread whose result comes
 * back through handler2. handler2 either shows an update dialog or, through setTime, plays a fade
 * animation. The start of that fade calls start(), which opens AppLoginActivity or
 * TabMainActivity, or runs a server session check followed by LoginTask. State is shared through
 * the "login" SharedPreferences file, which initView reads once and jump, LoginTask and loginValid
 * write.
 */
package com.elmetix.wlb_man.activity.start;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bugtags.library.Bugtags;
import com.elmetix.wlb_man.LocationApplication;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.activity.login.AppLoginActivity;
import com.elmetix.wlb_man.activity.main.TabMainActivity;
import com.elmetix.wlb_man.model.AccountInfo;
import com.elmetix.wlb_man.model.LogCus;
import com.elmetix.wlb_man.model.appInfor_Bean;
import com.elmetix.wlb_man.service.UpdateService;
import com.elmetix.wlb_man.utils.BPUtil;
import com.elmetix.wlb_man.utils.CustomProgressDialog;
import com.elmetix.wlb_man.utils.DatetimeUtil;
import com.elmetix.wlb_man.utils.JsonParser;
import com.elmetix.wlb_man.utils.RequestVo;
import com.elmetix.wlb_man.utils.ResponseVo;
import com.elmetix.wlb_man.utils.SharedPrefsUtil;
import com.elmetix.wlb_man.utils.ShortcutUtils;
import com.elmetix.wlb_man.utils.URl;
import com.elmetix.wlb_man.utils.VersionUtil;
import com.elmetix.wlb_man.view.customdialog.CustomDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class StartActivity extends FragmentActivity {

    private ViewPager viewpager;
    /**
     * Mirrors the IsFirst preference: false shows the three guide pages and adds a desktop
     * shortcut, true takes the returning path that loads the start image and runs the launch
     * chain.
     */
    private boolean isfirst;
    /**
     * Pages for the ViewPager, filled once in initView before Myadapter is attached; on the
     * returning path it holds a single Start_noFirst_fragment, which ImageBackTask casts from
     * index 0.
     */
    private List<Fragment> list;
    private Myadapter myadapter;
    /**
     * Value of the "start" intent extra; when it is null, jump opens the login screen and records
     * IsFirst, otherwise jump only finishes.
     */
    private String starts;
    /**
     * Stored login flag; when false, start sends the user straight to AppLoginActivity.
     */
    private boolean islogin;
    private SharedPreferences sp;
    private boolean isrember;
    private RequestVo requestVo;
    private CustomProgressDialog loading_Dialog;
    private String oldVerName;
    /**
     * Server version shown by the optional-update dialog, while newName holds the version shown by
     * the forced-update dialog.
     */
    private String newVerName;
    private String newName;
    /**
     * Login method from preferences, default 1: 2 is checked against a 30-day window in start, and
     * any other value goes through the server check in loginValid; LoginTask writes 1.
     */
    private int type;
    private CustomDialog dialogs;
    private CustomDialog.Builder ibuilder;

    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();
    /**
     * Mode and coordinate type are handed to the location client in InitLocation.
     */
    private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
    private String tempcoor = "gcj02";
    /**
     * Password-login endpoint, set only on the returning path in initView; loginValid passes it to
     * LoginTask, and that path is the only one that reaches start(), so the field is set by then.
     */
    private String url;
    /**
     * Version-check endpoint from resources, used by loadData.
     */
    private String urls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // When the activity is not the task root it closes at once, before the location client is
        // created, which is why onDestroy checks mLocationClient for null.
        if (!this.isTaskRoot()) {
            this.finish();
            return;
        }
        //初始化jpush
        JPushInterface.init(getApplicationContext());

        //百度定位
        mLocationClient = new LocationClient(getApplicationContext());     //声明LocationClient类

        // The listener is registered here, but locating does not begin until ImageBackTask calls
        // mLocationClient.start().
        mLocationClient.registerLocationListener(myListener);    //注册监听函数
        //初始化定位
        InitLocation();
        //获取版本号
        oldVerName = getVersion();

        // initView assigns viewpager and fills list, so it must run before the adapter is created
        // and attached below.
        initView();

        myadapter = new Myadapter(this.getSupportFragmentManager());
        viewpager.setAdapter(myadapter);

    }


    /**
     * 初始化控件
     */
    public void initView() {
        //显示一次，判断是否第一次安装应用
        starts = getIntent().getStringExtra("start");
        // All launch state lives in the private "login" file, which LoginTask and loginValid later
        // update through SharedPrefsUtil.
        sp = getSharedPreferences("login", Context.MODE_PRIVATE);
        islogin = sp.getBoolean("islogin", false);
        isfirst = sp.getBoolean("IsFirst", false);
        isrember = sp.getBoolean("isrember", false);
        type = sp.getInt("type", 1);

        viewpager = (ViewPager) findViewById(R.id.start_viewpager);
        urls = getResources().getString(R.string.take_update_url);

        list = new ArrayList<>();
//        判断是否第一次安装
        if (!isfirst) {
//            添加桌面快捷方式
            addShortcut2Desktop();
            // A first run gets three guide pages and no network work; the user leaves them through
            // jump, which sets IsFirst to true so later launches take the other branch.
            list.add(new Start_Fragment_One());
            list.add(new Start_Fragment_Two());
            list.add(new Start_Fragment_Three());

        } else {
            // IsFirst is already true in this branch, so this write leaves the flag unchanged.
            sp.edit().putBoolean("IsFirst", true).commit();
//            判断网络连接，有则进行链接，没有则弹出提示框
            list.add(new Start_noFirst_fragment());
            // Stored in the field for the later LoginTask call; the local url a few lines below is
            // a separate variable that shadows it.
            url = "https://api.example/" + getResources().getString(R.string.accountLogin);
            ConnectivityManager con = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
            // Each check treats a missing NetworkInfo as not connected and counts a link that is
            // still connecting as available, unlike isNetworkAvailable, which requires CONNECTED.
            boolean wifi = con.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && con.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
            boolean internet = con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting();
            if (wifi | internet) {
                String url = "https://api.example/" + getResources().getString(R.string.showStartImg);
                // Starts the launch chain: the start image request, whose completion starts
                // location, which leads to the version check and finally start().
                new ImageBackTask().execute(url);


            } else {
                // With neither Wi-Fi nor mobile available, a dialog offers the system settings
                // screen; both buttons finish the activity, so the chain never starts.
                ibuilder = new CustomDialog.Builder(this);
                ibuilder.setTitle(R.string.prompt);
                ibuilder.setMessage("网络无法访问，请检查网络连接");
                ibuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        startActivity(intent);
                        finish();
                    }
                });
                ibuilder.setNegativeButton(R.string.quxiao, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                ibuilder.create().show();
            }
        }


    }

    /**
     * Leaves the guide pages: with no "start" extra it opens the login screen and records IsFirst,
     * and in every case the activity finishes.
     */
    public void jump(View view) {
        if (starts == null) {
            Intent intent = new Intent(StartActivity.this, AppLoginActivity.class);
            startActivity(intent);
            sp.edit().putBoolean("IsFirst", true).commit();
        }
        finish();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // JPush is told of pause and resume in step with the activity lifecycle.
        JPushInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering and stopping the client keeps location callbacks from reaching logMsg
        // after the activity is gone; the null check covers the early finish in onCreate.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(myListener);
            mLocationClient.stop();
        }
        super.onDestroy();
    }

    /**
     * 获取版本信息
     */
    private String getVersion() {
        // Returns the installed versionName, or a fixed "unknown version" text if the package
        // lookup throws; both oldVerName and the version sent by loadurl come from here.
        String st = "";
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            st = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            st = "版本号未知";
        }
        return st;
    }

    /**
     * Serves pages straight from list, so the pager holds 3 pages on a first run and 1 otherwise.
     */
    class Myadapter extends FragmentPagerAdapter {
        public Myadapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }


    /**
     * 获取最新版本
     */
    private void loadurl() {
        //构造RequestVo请求体
        requestVo = new RequestVo();
        //组装请求request
        Map<String, Object> map = new HashMap<>();
        // Request body for the version check: the current versionName, with appName and
        // terminalType sent as fixed strings.
        map.put("version", getVersion());
        map.put("appName", "3");
        map.put("terminalType", "1");
        //将request赋值给RequestVo
        requestVo.setRequestObject(map);
        // loadData reads requestVo from the field, so it must be set before this call.
        loadData();
    }

    /**
     * 获取网络数据
     */
    private void loadData() {
        // The progress dialog opened here is closed at the top of handler2.handleMessage, which
        // runs for every message it receives.
        BPUtil.startProgressDialog(StartActivity.this);
        new Thread() {
            public void run() {

                Message ms = new Message();
                try {
                    // The network call runs off the main thread; the reply goes back to handler2
                    // with arg1 1 and the JSON text, or with arg1 2 if the request throws.
                    String jsonString = URl.request(urls, requestVo);
                    ms.arg1 = 1;
                    ms.obj = jsonString;
                    Log.i("lm", jsonString);
                    handler2.sendMessage(ms);
                } catch (Exception e) {
                    e.printStackTrace();
                    ms.arg1 = 2;
                    handler2.sendMessage(ms);
                }
            }

        }.start();
    }

    /**
     * Created during field initialization on the main thread, so messages from the worker threads
     * in loadData and setTime are handled on the UI thread. arg1 selects the step: 0 runs the fade
     * and start(), 1 carries the version-check JSON, and 2 means the request failed and goes on to
     * the exit path.
     */
    public Handler handler2 = new Handler() {
        public void handleMessage(Message msg) {
            BPUtil.closeProgressDialog();
            switch (msg.arg1) {
                case 0:
                    // start() runs when the fade begins, not when it ends, so the next screen is
                    // requested as the animation starts.
                    Animation alpAnimation = AnimationUtils.loadAnimation(StartActivity.this, R.anim.my_alpha_action);
                    viewpager
                            .startAnimation(alpAnimation);
                    alpAnimation.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                            //判断是否登录，做出响应的动作
                            start();
                            // Replaces the default transition for the activity switch that start()
                            // has just requested.
                            StartActivity.this.overridePendingTransition(R.anim.fade, R.anim.hold);

                        }

                        @Override
                        public void onAnimationRepeat(Animation arg0) {
                        }

                        @Override
                        public void onAnimationEnd(Animation arg0) {
                        }
                    });
                    break;
                case 1:
                    appInfor_Bean bean = JsonParser.getJsonToBean(msg.obj.toString(), appInfor_Bean.class);
                    String resultCode = bean.resultCode;
                    // Only result code "1" leads to the version comparison; "0" and every other
                    // code go straight to the exit path through setTime.
                    if (resultCode.equals("1")) {
                        compareVersion(bean);
                    } else if (resultCode.equals("0")) {
                        setTime();
                    }
                    else {
                        setTime();
                    }
                    break;
                case 2:
                    setTime();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 判断版本号是否需要更新
     *
     * @param response
     */
    private void compareVersion(appInfor_Bean response) {
        Log.i("lm", "比较版本号");
        // A missing responseObject skips the comparison and proceeds to the exit path.
        if (response.responseObject == null) {
            setTime();
        } else {
            //强制更新
            if (response.responseObject.forceUpdate.equals("1")) {
                // A forced update bypasses the version comparison entirely, and the dialog that
                // follows has no path back to start().
                newName = response.responseObject.version.toString();
                mandatoryUpdate(response.responseObject.downloadUrl);
            } else {
                newVerName = response.responseObject.version;
                // The branches treat a positive result as the installed version being newer, zero
                // as equal and negative as the server being newer; only the negative case offers a
                // download.
                int verRes = VersionUtil.compare(oldVerName, newVerName);
                //不需要更新
                if (verRes > 0) {
                    // Both informational cases go through promptDialog, which continues to the
                    // exit path when confirmed.
                    promptDialog("当前版本号高于服务器版本号");

                } else if (verRes == 0) {
                    promptDialog("已是最新版本，无需更新");
                } else if (verRes < 0) {
                    //有新版本时的更新提示
                    doNewVersionUpdate(response.responseObject.downloadUrl);
                }
            }
        }

    }


    /**
     * 通知handler2进入启动页跳转流程
     */
    private void setTime() {
        // A short-lived thread sends arg1 0 to handler2 with no delay; handler2 then runs the fade
        // animation and start().
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Message message = new Message();
                    message.arg1 = 0;
                    handler2.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 强制更新
     *
     * @param url
     */
    public void mandatoryUpdate(final String url) {
        Log.i("lm", "李明");
        StringBuffer sb = new StringBuffer();
        sb.append("当前版本：");
        sb.append(oldVerName);
        sb.append("不可用,必须更新至");
        sb.append("版本：");
        sb.append(newName);
        sb.append(",是否更新");
        // The dialog cannot be dismissed with back, so the user must either download, which
        // finishes the activity through updataApp, or quit the process through System.exit;
        // neither reaches start().
        Dialog dialog = new AlertDialog.Builder(this).setTitle("软件更新").setMessage(sb.toString())
                // 设置内容
                .setPositiveButton("更新",// 设置确定按钮
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                updataApp(url);
                            }
                        })
                .setNegativeButton("暂不更新",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // 点击"取消"按钮之后退出程序
                                System.exit(0);
                            }
                        }).create();// 创建
        // 显示对话框
        dialog.setCancelable(false);
        dialog.show();

    }

    /**
     * 无需更新提示
     *
     * @param content
     */
    public void promptDialog(String content) {
        Log.i("lm", "不需要更新");
        // The message puts "current version: X" on the first line and the given content on the
        // next.
        StringBuffer sb = new StringBuffer();
        sb.append("当前版本：");
        sb.append(oldVerName);
        sb.append("\n"+content);
        // The dialog cannot be cancelled, so the only way on is the confirm button, which
        // dismisses it and calls setTime to continue to start().
        Dialog dialog = new AlertDialog.Builder(this).setTitle("软件更新")
                .setMessage(sb.toString())// 设置内容
                .setPositiveButton("确定",// 设置确定按钮
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                setTime();
                            }
                        }).create();// 创建
        // 显示对话框
        dialog.setCancelable(false);
        dialog.show();

    }

    /**
     * 新版本更新提示
     *
     * @param url
     */
    public void doNewVersionUpdate(final String url) {
        Log.i("lm", "有新版本更新");
        StringBuffer sb = new StringBuffer();
        sb.append("当前版本：");
        sb.append(oldVerName);
        sb.append(",发现版本：");
        sb.append(newVerName);
        sb.append(",是否更新");
        // Both buttons call setTime, so the launch flow goes on whether or not the user downloads;
        // choosing update first starts UpdateService and finishes this activity.
        Dialog dialog = new AlertDialog.Builder(this).setTitle("软件更新")
                .setMessage(sb.toString())// 设置内容
                .setPositiveButton("更新",// 设置确定按钮
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //开始更新
                                updataApp(url);
                                dialog.dismiss();
                                setTime();
                            }

                        })
                .setNegativeButton("暂不更新",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                setTime();
                                dialog.dismiss();
                            }
                        }).create();// 创建
        // 显示对话框

        dialog.setCancelable(false);
        dialog.show();

    }


    /**
     * Passes the download URL to UpdateService as the "apkUrl" extra, then finishes this activity.
     */
    private void updataApp(String appurl) {
        Intent updateIntent = new Intent(StartActivity.this,
                UpdateService.class);
        updateIntent.putExtra("apkUrl", appurl);
        startService(updateIntent);
        finish();
    }


    // 判断网络是否连接
    public boolean isNetworkAvailable(Activity activity) {
        // Returns true as soon as any network reports CONNECTED; a missing ConnectivityManager, a
        // null or empty list, or networks that are only connecting all give false.
        Context context = activity.getApplicationContext();

        // 获取手机所有连接管理对象(包括wifi,net等连接的管理)
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null) {
            return false;
        } else {
            // 获取NetworkInfo对象
            NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();

            if (networkInfo != null && networkInfo.length > 0) {
                for (int i = 0; i < networkInfo.length; i++) {
                    // 判断当前网络状态是否为连接状态
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * 初始化定位
     */
    private void InitLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(tempMode);//可选，设置定位模式，默认高精度
//		LocationMode.Hight_Accuracy：高精度；
//		LocationMode. Battery_Saving：低功耗；
//		LocationMode. Device_Sensors：仅使用设备；


        option.setCoorType(tempcoor);//可选，设置返回经纬度坐标类型，默认gcj02
//		gcj02：国测局坐标；
//		bd09ll：百度经纬度坐标；
//		bd09：百度墨卡托坐标；
//		海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标


        option.setScanSpan(1000);//可选，设置发起定位请求的间隔，int类型，单位ms
//		如果设置为0，则代表单次定位，即仅定位一次，默认为0
//		如果设置非0，需设置1000ms以上才有效

        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认false

        // With a 1000 ms scan span the client keeps requesting fixes, so MyLocationListener stops
        // it after the first non-null result to make the lookup one-shot.
        mLocationClient.setLocOption(option);

    }


    /**
     * 显示定位信息
     *
     * @param location
     */
    public void logMsg(BDLocation location) {
        // Builds the region as province-city-district; for example, a fix in province P, city C
        // and district D gives "P-C-D". That text is sent with the start-image URL to ImagesTask,
        // and a null location goes straight to the version check.
        try {
            if (location != null) {
                String address = location.getProvince() + "-"
                        + location.getCity() + "-" + location.getDistrict();

                String url = "https://api.example/" + getResources().getString(R.string.showStartImg);

                ImagesTask imageTask = new ImagesTask();
                imageTask.execute(url,
                        address
                );

            } else {

                loadurl();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 接收定位结果
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Null results are ignored and locating continues; the first non-null fix is handed to
            // logMsg and the client is stopped.
            if (location != null) {
                //解析定位结果，
                logMsg(location);
                mLocationClient.stop();
            }
        }
    }


//---------------------------------------------------------获取device_id-------------------------------------------------------

    @SuppressLint("NewApi")
    public static boolean checkPermission(Context context, String permission) {
        boolean result = false;
        // From Android M the context's runtime check is used, and earlier versions ask
        // PackageManager whether the package holds the permission; both return true only for
        // PERMISSION_GRANTED.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            result = context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        } else {
            PackageManager pm = context.getPackageManager();
            if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                result = true;
            }
        }

        return result;
    }

    public static String getDeviceInfo(Context context) {
        try {
            JSONObject json = new JSONObject();
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

            // device_id falls back in order to the telephony device ID if READ_PHONE_STATE is
            // granted, then the Wi-Fi MAC address, then Settings.Secure.ANDROID_ID. The result is
            // JSON with "mac" and "device_id" keys, or null if any step throws.
            String device_id = null;
            if (checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                device_id = tm.getDeviceId();
            }

            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

            // The MAC is also stored under its own "mac" key, whatever device_id ends up being.
            String mac = wifi.getConnectionInfo().getMacAddress();
            json.put("mac", mac);

            if (TextUtils.isEmpty(device_id)) {
                device_id = mac;
            }

            if (TextUtils.isEmpty(device_id)) {
                device_id = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }

            json.put("device_id", device_id);

            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //-----------------bugtags----------------
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // 这里是解决触屏事件无法被 Bugtags 记录
        Bugtags.onDispatchTouchEvent(this, e);
        // Bugtags only observes the event; normal dispatch and its return value are unchanged.
        return super.dispatchTouchEvent(e);
    }

    //获取启动页背景图片
    class ImageBackTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object... params) {
            // Requests one image (size 1, type 0) for the area saved under "start_add", or an
            // empty area when none is stored, and returns the raw response text from the
            // background thread.
            Map<String, Object> map = new HashMap<>();


            map.put("size", 1);
            map.put("type", 0);
            map.put("area", SharedPrefsUtil.getValue(StartActivity.this, "login", "start_add", ""));

            RequestVo vo = new RequestVo();
            vo.setRequestObject(map);
            String responseSt = URl.request(params[0].toString(), vo);
            return responseSt;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // An empty reply is taken as a timeout: a toast is shown and the activity closes
            // without starting location.
            if (StringUtils.isNotEmpty(o.toString())) {
                ResponseVo responseVo = JSON.parseObject(o.toString(), ResponseVo.class);
                if (responseVo.getResultCode().equals("1")) {
                    String imageURl = JSON.parseObject(responseVo.getResponseObject().toString(), com.alibaba.fastjson.JSONObject.class).
                            getString("imgUrl");

                    // This task only runs on the returning path, where list holds a single
                    // Start_noFirst_fragment at index 0, so the cast matches.
                    Start_noFirst_fragment first_fragment = (Start_noFirst_fragment) list.get(0);
                    first_fragment.ChangeBackground(imageURl);
                    // Location starts 500 ms after the background is changed; a result code other
                    // than "1" starts it at once and keeps the default background.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //定位后检查更新，再进入跳转流程
                            mLocationClient.start();
                        }
                    }, 500);

                } else {

                    mLocationClient.start();
                }


            } else {
                Toast.makeText(StartActivity.this, "请求超时,请稍后再试", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    //获取区域轮播图
    class ImagesTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object... params) {
            // Requests three images (type 3, size 3) for the region text built in logMsg, which
            // arrives as the second parameter after the URL.
            RequestVo requestVo = new RequestVo();
            Map<String, Object> map = new HashMap<>();
            map.put("type", 3);
            map.put("size", 3);
            map.put("area", params[1]);
            requestVo.setRequestObject(map);
            String responseSt = URl.request(params[0].toString(), requestVo);
            return responseSt;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            String responseString = o.toString();
            // Every branch ends in loadurl, so the version check runs whether the images request
            // succeeds, reports an error or returns nothing; an empty reply also shows a timeout
            // toast.
            if (StringUtils.isNotEmpty(responseString)) {
                ResponseVo responseVo = JSON.parseObject(responseString, ResponseVo.class);
                if (StringUtils.isEmpty(responseVo.getErrorMessage())) {
                    JSON.parseObject(responseVo.getResponseObject().toString(), com.alibaba.fastjson.JSONObject.class).getString("imgUrl");
                    loadurl();
                } else {
                    loadurl();
                }
            } else {
                Toast.makeText(getApplication(), "连接超时，请稍后连接", Toast.LENGTH_SHORT).show();
                loadurl();
            }
        }
    }

    //密码登录
    class LoginTask extends AsyncTask {
        private String name, pass;
        private AccountInfo account;

        @Override
        protected Object doInBackground(Object... params) {

            // Parameters are URL, phone number and password, in that order; the request also
            // carries the JPush registration ID as equipmentId, with fixed equipmentType and type
            // values.
            String url = params[0].toString();
            name = params[1].toString();
            pass = params[2].toString();
            RequestVo vo = new RequestVo();
            Map<String, Object> map = new HashMap<>();
            String registrartionId = JPushInterface.getRegistrationID(getApplicationContext());
            map.put("equipmentId", registrartionId);
            map.put("equipmentType", 3);
            map.put("mobilePhone", name);
            map.put("loginPass", pass);
            map.put("type", 0);
            vo.setRequestObject(map);
            String responseStr = URl.request(url, vo);
            return responseStr;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            String responseString = o.toString();
            if (StringUtils.isNotEmpty(responseString)) {
                ResponseVo responseVo = JSON.parseObject(responseString, ResponseVo.class);
                // Success here is an empty errorMessage rather than a result code, unlike
                // loginValid and ImageBackTask, which test resultCode "1".
                if (StringUtils.isEmpty(responseVo.getErrorMessage())) {

                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(responseVo.getResponseObject().toString(), com.alibaba.fastjson.JSONObject.class);
                    String accountStr = jsonObject.getString("accountInfo");
                    if (LocationApplication.getApplication() != null) {
                        LocationApplication.getApplication().setValid(true);
                    }
                    //转换对象
                    account = JSON.parseObject(accountStr, new TypeReference<AccountInfo>() {
                    });
                    //存储请求返回的用户登录参数
                    SharedPrefsUtil.putValue(StartActivity.this, "login", "account", accountStr);
                    // The account JSON and its type, both login flags, the phone number, password,
                    // login type 1, uuid and logCus are written to the "login" file; on the next
                    // launch start and loginValid read islogin, type, name, pass and uuid from it.
                    SharedPrefsUtil.putValue(StartActivity.this, "login", "logintype", account.getType().intValue());
                    //判断是否已登录
                    SharedPrefsUtil.putValue(StartActivity.this, "login", "Loging", true);
                    //判断登录状态
                    SharedPrefsUtil.putValue(StartActivity.this, "login", "islogin", true);
                    SharedPrefsUtil.putValue(StartActivity.this, "login", "name", name);
                    //登录方式密码登录
                    SharedPrefsUtil.putValue(StartActivity.this, "login", "type", 1);
                    SharedPrefsUtil.putValue(StartActivity.this, "login", "pass", pass);
                    SharedPrefsUtil.putValue(StartActivity.this, "login", "isrember", true);

                    SharedPrefsUtil.putValue(StartActivity.this, "login", "uuid", account.getUuid());

                    SharedPrefsUtil.putValue(StartActivity.this, "login", "iscar", false);
                    // logCus is stored as its raw JSON text under the "logCus" key.
                    String logCusStr = jsonObject.get("logCus").toString();
                    LogCus cus = JSON.parseObject(logCusStr, LogCus.class);
                    SharedPrefsUtil.putValue(StartActivity.this, "login", "logCus", logCusStr);

                    Intent intent = new Intent(StartActivity.this, TabMainActivity.class);
                    startActivity(intent);
                    finish();


                } else {
                    // A reply carrying an error message sends the user to the login screen.
                    Intent intent = new Intent(StartActivity.this, AppLoginActivity.class);
                    startActivity(intent);
                    finish();

                }
            } else {
                // An empty reply only shows a toast; unlike the other tasks, this branch does not
                // finish, so the start screen stays open.
                Toast.makeText(getApplication(), "连接超时，请稍后连接", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //校验登录是否有效
    class loginValid extends AsyncTask {

        @Override
        protected Object doInBackground(Object... params) {
            // Checks the stored session by sending the JPush registration ID and the saved uuid,
            // which LoginTask wrote at the last password login; an empty string is sent if none is
            // stored.
            String url = params[0].toString();
            RequestVo vo = new RequestVo();
            Map<String, Object> map = new HashMap<>();
            String registrartionId = JPushInterface.getRegistrationID(getApplicationContext());
            map.put("equipmentId", registrartionId);
            map.put("uuid", SharedPrefsUtil.getValue(StartActivity.this, "login", "uuid", ""));
            vo.setRequestObject(map);
            String responseStr = URl.request(url, vo);
            return responseStr;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            String responseString = o.toString();
            if (StringUtils.isNotEmpty(responseString)) {
                ResponseVo responseVo = JSON.parseObject(responseString, ResponseVo.class);
                if (responseVo.getResultCode().equals("1")) {
                    // A valid session logs in again with the saved phone number and password,
                    // using the url field set in initView, so fresh account data is stored before
                    // the main screen opens.
                    new LoginTask().execute(url, sp.getString("name", ""), sp.getString("pass", ""));
                } else {
                    // An invalid session clears islogin and Loging and opens the login screen with
                    // the "valid" extra set to false.
                    if (LocationApplication.getApplication() != null) {
                        LocationApplication.getApplication().setValid(false);
                    }
                    SharedPrefsUtil.putValue(StartActivity.this, "login", "islogin", false);
                    SharedPrefsUtil.putValue(StartActivity.this, "login", "Loging", false);
                    Intent intent = new Intent(StartActivity.this, AppLoginActivity.class);
                    intent.putExtra("valid", false);
                    startActivity(intent);
                    finish();
                }
            } else {
                // An empty reply is treated as a timeout and closes the activity.
                Toast.makeText(StartActivity.this, "请求超时,请稍后再试", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * 添加应用快捷方式
     */
    private void addShortcut2Desktop() {
        // Sends the shortcut broadcast built by ShortcutUtils; it is called only on a first run,
        // before the guide pages are added.
        Intent broadcast = ShortcutUtils.getShortcutToDesktopIntent(StartActivity.this);
        sendBroadcast(broadcast);
    }


    //判断是否登录，做出响应的动作
    public void start(){
        // Reached from handler2 once the fade starts; a user who is not logged in goes straight to
        // the login screen.
        if (!islogin) {
            Intent intent = new Intent(StartActivity.this, AppLoginActivity.class);
            startActivity(intent);
            finish();
        } else {
            // Code login (type 2) is checked locally against the stored "time" date, and any other
            // type is checked by the server through loginValid.
            if (type == 2) {
                Log.i("lm", "验证码登录");
                //验证码登录
                Date date = DatetimeUtil.convertStringToDate(sp.getString("time",""), "yyyy-MM-dd");
                //登录日期后30天为过期日期
                String dataNum = DatetimeUtil.getNextDay(date, 30, "yyyy-MM-dd");
                //将过期日期转换为Date类型
                Date time = DatetimeUtil.convertStringToDate(dataNum, "yyyy-MM-dd");
                //获取当前时间
                Date nowdate=DatetimeUtil.getNow();
                // The stored login day, parsed as yyyy-MM-dd, is moved 30 days on by
                // DatetimeUtil.getNextDay. While the current time is earlier than that expiry the
                // main screen opens; at or after it, the login screen opens.
                if (nowdate.getTime() < time.getTime()) {
                    Log.i("lm", "时间不过期");
                    //时间未过期
                    Intent intent=new Intent(StartActivity.this, TabMainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Log.i("lm", "时间已经过期");
                    Intent intent=new Intent(StartActivity.this, AppLoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            } else {
                Log.i("lm", "密码登录");
                //密码登录
                String loginValidurl="https://api.example/"+getResources().getString(R.string.loginValid);
                // The password path defers to the server: loginValid either logs in again through
                // LoginTask or clears the login flags.
                new loginValid().execute(loginValidurl);
            }
        }
    }
}
