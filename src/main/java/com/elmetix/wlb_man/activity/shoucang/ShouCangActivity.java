/*
 * Shows two fragment pages in a ViewPager with two radio buttons kept in step with the page, and
 * starts a location client whose first location is passed to both fragments. initView builds the
 * fragment list and starts location before onCreate injects the buttons and sets the adapter. The
 * pager adapter swaps list entries for the fragments it actually attaches, so logMsg and
 * onActivityResult reach live instances by index 0 and 1. Activity results go only to the fragment
 * on the current page. The location listener is unregistered and the client stopped in onDestroy.
 */
package com.elmetix.wlb_man.activity.shoucang;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bugtags.library.Bugtags;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.utils.BPUtil;

import java.util.ArrayList;
import java.util.List;

public class ShouCangActivity extends FragmentActivity implements View.OnClickListener {

    private ImageView back;
    /**
     * Filled by ViewUtils.inject in onCreate, so it is still null while initView runs.
     */
    @ViewInject(R.id.shoucang_rb_car)
    RadioButton car;
    @ViewInject(R.id.shoucang_rb_zhuanxian)
    RadioButton zhuanxian;

    /**
     * Last coordinates from logMsg; they are handed straight on to both fragments.
     */
    private double jingdu;
    private double weidu;

    /**
     * Created and started in initView, stopped after the first non-null location and again in
     * onDestroy.
     */
    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();
    private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
    private String tempcoor = "gcj02";

    private ImageLoader imageLoader;
    private ViewPager viewpager;
    private Myadapter adapter;
    /**
     * Index 0 is ZhaoCarFragment and index 1 is ZhaohuoFragment; logMsg and onActivityResult cast
     * by these indices, so the order must stay.
     */
    private List<Fragment> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoucang);

        // Must run before the adapter is built, because it creates viewpager and list.
        initView();

        ViewUtils.inject(this);

        adapter = new Myadapter(getSupportFragmentManager());
        viewpager.setAdapter(adapter);

        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                // Page 0 checks car; any other page, here only page 1, checks zhuanxian.
                if (arg0 == 0) {
                    car.setChecked(true);
                    zhuanxian.setChecked(false);
                } else {
                    car.setChecked(false);
                    zhuanxian.setChecked(true);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

    }

    public void initView() {
        viewpager = (ViewPager) findViewById(R.id.shoucang_viewpager);
        back = (ImageView) findViewById(R.id.shoucang_imageview_back);

        list = new ArrayList<Fragment>();

        ZhaoCarFragment zhaocar = new ZhaoCarFragment();
        ZhaohuoFragment zhaohuo = new ZhaohuoFragment();
        list.add(zhaocar);
        list.add(zhaohuo);

        back.setOnClickListener(this);

        /***
         * 定位服务的客户端
         */
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(myListener);
        // Options and listener are set before start, so the first fix already uses them.
        InitLocation();
        mLocationClient.start();
        // Closed again in logMsg once a location has been passed to the fragments.
        BPUtil.setProgressDialog(this);

    }


    @Override
    public void onClick(View arg0) {
        if (arg0.getId() == back.getId()) {
            this.finish();
        }
    }


    /**
     * Moves the pager to the page of the clicked button and unchecks the other button;
     * onPageSelected then sets both states again.
     */
    public void jump(View view) {

        if (view.getId() == R.id.shoucang_rb_car) {

            viewpager.setCurrentItem(0);
            zhuanxian.setChecked(false);

        }


        if (view.getId() == R.id.shoucang_rb_zhuanxian) {

            viewpager.setCurrentItem(1);
            car.setChecked(false);

        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        Bugtags.onDispatchTouchEvent(this, e);
        return super.dispatchTouchEvent(e);
    }

    @Override
    public void onPause() {
        super.onPause();
        Bugtags.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Bugtags.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before stopping the client that initView started.
        mLocationClient.unRegisterLocationListener(myListener);
        mLocationClient.stop();
        super.onDestroy();
    }


    private void InitLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(tempMode); // 设置定位模式精度模式
        option.setCoorType(tempcoor); // 接口返回的坐标类型
        // With a 1000 ms span the client would keep repeating, but the listener stops it after the
        // first non-null result.
        int span = 1000;
        option.setScanSpan(span); // 定位间隔（毫秒）
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option); // 设置定位参数
    }


    /**
     * If anything throws here, such as a failed cast, the trace is printed and the progress dialog
     * stays open.
     */
    public void logMsg(BDLocation location) {

        if (location != null) {
            try {
                jingdu = location.getLongitude();
                weidu = location.getLatitude();

                ZhaoCarFragment zhaocar = (ZhaoCarFragment) list.get(0);
                ZhaohuoFragment zhaohuo = (ZhaohuoFragment) list.get(1);

                zhaocar.notify(jingdu,weidu);
                zhaohuo.notify(jingdu,weidu);

                BPUtil.closeProgressDialog();
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the visible page gets the result; with page 0 showing, index 0 receives it.
        if (viewpager.getCurrentItem() == 0) {
            ZhaoCarFragment fragment = (ZhaoCarFragment) list.get(0);
            fragment.onActivityResult(requestCode, resultCode, data);
        } else {
            ZhaohuoFragment fragment = (ZhaohuoFragment) list.get(1);
            fragment.onActivityResult(requestCode, resultCode, data);

        }


    }

    /**
     * 实现实时位置回调监听
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {


            // Null locations are ignored and the client keeps running; the first non-null one is
            // delivered and then the client is stopped.
            if (location != null) {
                logMsg(location);
                mLocationClient.stop();
            }
        }


    }


    class Myadapter extends FragmentPagerAdapter {

        public Myadapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(int arg0) {
            // Returns the instance from initView; the manager asks for it only when no fragment
            // exists yet for this position.
            return list.get(arg0);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After recreation the manager may hand back a restored fragment, not the one in list.
            // Storing it keeps list pointing at the attached instance.
            Fragment f = (Fragment) super.instantiateItem(container, position);
            list.set(position, f);
            return f;
        }

        @Override
        public int getCount() {
            return list.size();
        }

    }


}
