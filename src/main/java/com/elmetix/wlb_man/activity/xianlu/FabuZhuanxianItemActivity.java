/*
 * Hosts two FabuZhuanxianFragment pages in a ViewPager, an all-lines page at index 0 and a page
 * built with "1" at index 1, with two RadioButtons kept in step with the current page. onCreate
 * runs init to build the fragment list, then initView to wire the views and adapter, then attaches
 * the page listener. The list data is shared: the adapter serves pages from it, and every refresh
 * path casts an entry and calls Notifation on it. Refreshes come from the
 * "com.elmetix.fabuzhuanxianitem" broadcast, from a RESULT_OK returned by the publish screen, or
 * from outside through the LocationApplication, which holds this activity until back is pressed.
 */
package com.elmetix.wlb_man.activity.xianlu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bugtags.library.Bugtags;
import com.elmetix.wlb_man.LocationApplication;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.utils.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

/*
专线界面
 */
public class FabuZhuanxianItemActivity extends FragmentActivity {

    /**
     * List order matches page order, allrb at 0 and todayrb at 1, so get and indexOf translate
     * between buttons and pages.
     */
    private List<RadioButton> radiolist = new ArrayList<RadioButton>();
    private RadioButton todayrb,allrb;
    private ImageView back;
    private TextView fabuhuoyuan;
    private RelativeLayout empyview;
    private LinearLayout haveview;
    private LocationApplication application;
    public CustomProgressDialog loading_Dialog;
    public List<String> huoyuanlist;

    private Myadapter myadapter;
    private ViewPager viewpage;
    private List<Fragment> data;

    //初始化View
    public void initView() {
        loading_Dialog = new CustomProgressDialog(this);
        IntentFilter filter = new IntentFilter("com.elmetix.fabuzhuanxianitem");
        // This registration is paired with the unregister call in onDestroy; every broadcast with
        // this action refreshes both pages.
        registerReceiver(broadcastReceiver, filter);

        application = (LocationApplication) getApplication();
        // The application keeps this reference until onBackPressed sets it back to null.
        application.setFabuzhuanxian(this);
        // count is the page index as text; for example, "1" checks todayrb and shows page 1. A
        // non-numeric value makes parseInt throw, and any value other than 0 or 1 is out of range
        // for radiolist.
        String count = getIntent().getStringExtra("count");    // 获取要切换显示的fragment的序号
        myadapter = new Myadapter(getSupportFragmentManager());
        back = (ImageView) findViewById(R.id.chengyun_imageview_back);
        TextView title = (TextView) findViewById(R.id.title);
        fabuhuoyuan = (TextView) findViewById(R.id.fabuhuoyuan);
        empyview = (RelativeLayout) findViewById(R.id.main_huoyuanlist_empyview);
        haveview = (LinearLayout) findViewById(R.id.huoyuanitem_have);
        ImageView fahuo = (ImageView) findViewById(R.id.main_xiaoheiban_fahuo);
        viewpage = (ViewPager) findViewById(R.id.fabuzhuanxianitem_viewpager);
        allrb = (RadioButton) findViewById(R.id.fabuzhuanxianitem_allrb);
        todayrb = (RadioButton) findViewById(R.id.fabuzhuanxianitem_todayrb);

        back.setVisibility(View.VISIBLE);
        empyview.setVisibility(View.GONE);
        fahuo.setVisibility(View.GONE);
        haveview.setVisibility(View.VISIBLE);

        allrb.setText("全部线路");
        title.setText("专线记录");
        todayrb.setText("今日特价");
        fabuhuoyuan.setText("发布线路");
        fabuhuoyuan.setVisibility(View.VISIBLE);
        radiolist.add(allrb);
        radiolist.add(todayrb);

        back.setVisibility(View.GONE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        fabuhuoyuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FabuZhuanxianItemActivity.this, FabuZhuanxianActivity.class);
                // Request code 1 is never checked: onActivityResult reacts to resultCode alone.
                FabuZhuanxianItemActivity.this.startActivityForResult(intent, 1);
            }
        });
        viewpage.setAdapter(myadapter);
        if (count != null && !"".equals(count)) {
            jump(radiolist.get(Integer.parseInt(count)));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fabuzhuanxian_item);
        //初始化View
        init();
        // init() must run first: the adapter that initView sets reads the fragment list it builds.
        initView();
        // On a swipe, every button is cleared first and then the new page's button is checked, so
        // exactly one stays selected.
        viewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                selected();
                radiolist.get(arg0).setChecked(true);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    // 按钮单击事件
    public void jump(View view) {
        // The view is cast to RadioButton; its position in radiolist decides which page is shown.
        selected();
        ((RadioButton) view).setChecked(true);
        viewpage.setCurrentItem(radiolist.indexOf(view));
    }

    // 初始化Fragment列表
    public void init() {
        // The insertion order fixes the page indexes that every data.get(0) and data.get(1) call
        // below depends on.
        data = new ArrayList<Fragment>();
        data.add(new FabuZhuanxianFragment());
        data.add(new FabuZhuanxianFragment("1"));
    }

    /**
     * getItem returns the stored instances, and instantiateItem stores the ones the pager restores
     * after a recreation, so the data.get(i) casts elsewhere reach the fragments the pager shows.
     */
    class Myadapter extends FragmentStatePagerAdapter {
        public Myadapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int arg0) {
            return data.get(arg0);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            data.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return data.size();
        }
    }

    // 按下后退按钮处理事件
    @Override
    public void onBackPressed() {
        application.setFabuzhuanxian(null);
        finish();
    }

    // 将 RadioButton 全部重置为未选中
    public void selected() {
        for (int i = 0; i < radiolist.size(); i++) {
            radiolist.get(i).setChecked(false);
        }
    }

    /*
    当前显示第一页时刷新其列表
     */
    public void  Notatfation(){
        int currentItem = viewpage.getCurrentItem();
        // On page 1 this method does nothing; only the first page's list is refreshed.
        if (currentItem == 0) {
            FabuZhuanxianFragment allfragment = (FabuZhuanxianFragment) data.get(currentItem);
            allfragment.Notifation();
        }
    }

    /*
    注销Broadcast
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    /*
    外部调用修改显示项
     */
    public void ChangeFragment(int startAndEnd){
        // startAndEnd is a page index, 0 or 1; the pager moves to that page first, then its
        // fragment reloads.
        viewpage.setCurrentItem(startAndEnd);
        FabuZhuanxianFragment fragment = (FabuZhuanxianFragment) data.get(startAndEnd);
        fragment.Notifation();
    }

    public void Changeone(){
        // These calls work whether or not the page is visible, because the adapter keeps data
        // pointing at the live fragment instances.
        FabuZhuanxianFragment startfragment = (FabuZhuanxianFragment) data.get(0);
        startfragment.Notifation();
    }

    public void Changetwo(){
        FabuZhuanxianFragment startfragment = (FabuZhuanxianFragment) data.get(1);
        startfragment.Notifation();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch event is passed to Bugtags before the normal dispatch runs.
        Bugtags.onDispatchTouchEvent(this, ev);
        return super.dispatchTouchEvent(ev);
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

    BroadcastReceiver broadcastReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both pages refresh whichever one is shown; the casts rely on both list entries
            // remaining FabuZhuanxianFragment instances.
            FabuZhuanxianFragment fragmentone = (FabuZhuanxianFragment) data.get(0);
            fragmentone.Notifation();
            FabuZhuanxianFragment fragmenttwo = (FabuZhuanxianFragment) data.get(1);
            fragmenttwo.Notifation();
        }
    };

    // 发布回传
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent Data) {
        super.onActivityResult(requestCode, resultCode, Data);
        // Refresh both lists after a line is published.
        if (resultCode == RESULT_OK) {
            Changeone();
            Changetwo();
        }
    }
}
