/*
 * Hosts a four-tab drop-down filter (start place, destination, volume sort, combined sort) above a
 * two-page pager of Zhuanxian_PutongFragment lists. Each drop-down pick writes the public fields
 * startCityValue, endCityValue, orderBy, orderWay and px, then calls Change so that both fragments
 * run change(). onCreate must run AddView first, because it loads the address data and builds the
 * popup views and the pager before initFragment fills the fragment list and init sets the start
 * city. The start city and coordinates come either from the application's cached BdLocation or
 * from a Baidu LocationClient whose listener takes one fix and then stops.
 */
package com.elmetix.wlb_man.activity.zhuanxian;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.elmetix.wlb_man.LocationApplication;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.adapter.AddressAdapter;
import com.elmetix.wlb_man.adapter.ListDropDownAdapter;
import com.elmetix.wlb_man.adapter.PagerAdapter;
import com.elmetix.wlb_man.model.Address;
import com.elmetix.wlb_man.utils.CustomProgressDialog;
import com.elmetix.wlb_man.utils.GetAddress;
import com.elmetix.wlb_man.utils.ShowTips;
import com.elmetix.wlb_man.view.viewpager.NoScrollViewPager;
import com.yyydjk.library.Bean;
import com.yyydjk.library.DropDownMenus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @Description: 查询专线父类
 *
 */
public class FingZhuanxianActivity extends FragmentActivity implements DropDownMenus.DropClick {

	/**
	 * Filled by ViewUtils.inject in onCreate; it stays null until then, so every menu call must
	 * come after injection.
	 */
	@ViewInject(R.id.dropDownMenu)
	DropDownMenus mDropDownMenu;

	private List<Fragment> fragments = new ArrayList<Fragment>();
	private List<View> popupViews = new ArrayList<View>();
	
	/**
	 * Province list for the first level of both the start and the destination pickers; its
	 * first-level entries include "全国", which means no filter.
	 */
	public List<Address> endlistPro = new ArrayList<Address>();
	/**
	 * Maps a province id to its cities; a key that is missing gives null.
	 */
	public Map<String,List<Address>> mapCity = new HashMap<String, List<Address>>();
	/**
	 * Maps a city id to its regions.
	 */
	public Map<String,List<Address>> mapRegion = new HashMap<String, List<Address>>();
	public List<Address> startListcity = new ArrayList<Address>();
	public List<Address> endListcity = new ArrayList<Address>();
	public List<Address> startListregion = new ArrayList<Address>();
	public List<Address> endListregion = new ArrayList<Address>();
	
	/**
	 * Stays null when init finds a cached location; otherwise it is replaced on each dinwei call.
	 */
	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListener();
	/**
	 * Longitude, set from the cached location or from the first fix; weidu below holds the
	 * latitude.
	 */
	public double jingdu;
	public double weidu;
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
	private String tempcoor = "gcj02";
	
	private String[] chengjiao = {"不限","承运量由高到低","承运量由低到高"};
	private String[] zonghe = {"综合排序","重货价格由低到高","重货价格由高到低","泡货价格由低到高","泡货价格由高到低"};
    public String startCityValue; //出发地选择
    public String endCityValue; //目的地选择
    public String orderBy;//排序字段（重货价格，泡货价格，承运量）
    public String orderWay;//排序方式（正序，倒序）
    public String px;//排序（0不排序，1排序）
    
    public NoScrollViewPager viewpager;
    
    private List<Bean> tabList;
    
    /**
     * Time at which the latest location request was started.
     */
    public Date dinweitime = null;
    
    /**
     * Set by dinwei so that later fixes refresh only the visible page instead of resetting the
     * pager adapter.
     */
    private boolean isrefresh = false;
    /**
     * Names picked at level 1 and level 2, kept so that a level-3 pick can build
     * "province-city-region" and so that back can restore the label.
     */
    String startselectedpro = "";
    String startselectedcit = "";
    String endselectedpro = "";
    String endselectedcit = "";
    long exitTime = 0L;

    public CustomProgressDialog loading_dialog;// 加载相关
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findzhuanxian);
		// Must run before AddView, which uses the injected mDropDownMenu.
		ViewUtils.inject(this);
		
		AddView();
		initViewsOne();
		initFragment();
		init();
		// Set after initFragment so the adapter gets both fragments; logMsg sets a new adapter
		// again on the first fix.
		viewpager.setAdapter(new PagerAdapter(getSupportFragmentManager(), fragments));
	}

    /**
     * 已有定位结果时直接使用，否则发起定位
     */
    public void init() {

    	LocationApplication application = (LocationApplication) getApplicationContext();
    	
		// The cached location is used only if the application, its main object and BdLocation all
		// exist and the latitude is not Double.MIN_VALUE.
		if(application != null && application.getMain() != null&&application.getMain().BdLocation != null&&application.getMain().BdLocation.getLatitude()!= Double.MIN_VALUE&&application.getMain().BdLocation.getLatitude()!= Double.MIN_VALUE) {
			System.out.println("Main");
			
	        startCityValue = application.getMain().BdLocation.getCity();
        	BDLocation location =  application.getMain().BdLocation;
			jingdu = location.getLongitude();
			weidu = location.getLatitude();
        	// A null or empty city shows "出发地" on tab 0 and stores an empty string, so no start
        	// filter applies.
        	if(startCityValue != null && !TextUtils.isEmpty(startCityValue)){
    	        mDropDownMenu.setTabText(startCityValue, 0);
        	}else{
        		mDropDownMenu.setTabText("出发地", 0);
        	    startCityValue="";
        	}
		} else {
			
			// No cached fix exists, so a client is started; MyLocationListener delivers the result
			// to logMsg.
			dinweitime = new Date();
			mLocationClient = new LocationClient(this);
			mLocationClient.registerLocationListener(myListener);
			InitLocation();
	        mLocationClient.start();
		}	
    }
    
	public void initFragment() {
		// Both pages are the same fragment class; the second is built with "1" and the first
		// without an argument, and Change casts both back to that class.
		loading_dialog = new CustomProgressDialog(this);
		fragments.add(new Zhuanxian_PutongFragment());
		fragments.add(new Zhuanxian_PutongFragment("1"));

	}
	
	@OnClick({R.id.fingzhuanxian_back,R.id.zhuanxian_putong_rb,R.id.zhuanxian_tejia_rb})
	public void Onclick(View v){
		switch (v.getId()) {
		case R.id.fingzhuanxian_back:
			this.finish();
			break;
		case R.id.zhuanxian_putong_rb:
			viewpager.setCurrentItem(0);
			break;
		case R.id.zhuanxian_tejia_rb:
			// Refreshes the second fragment before it becomes visible.
			ChangeTwo();
			viewpager.setCurrentItem(1);
			
			break;
		default:
			break;
		}
	}
	

	/**
	 * 初始化第一个view
	 */
	public View initViewsOne() {
		 
		 // Start-place picker with three levels: 1 provinces, 2 cities of the chosen province, 3
		 // regions of the chosen city. The header label shows the current choice.
		 View constellationView = getLayoutInflater().inflate(R.layout.drop_address, null);
		 final GridView constellation = (GridView) constellationView.findViewById(R.id.drop_address_grid);
		 final TextView Selectaddress = (TextView) constellationView.findViewById(R.id.drop_address);
		 final TextView back = (TextView) constellationView.findViewById(R.id.drop_back_lev);
		 // Built from endlistPro as it is when this runs, so AddView must load the provinces
		 // first.
		 final AddressAdapter addressAdapter = new AddressAdapter(this,endlistPro,1);
		 constellation.setAdapter(addressAdapter);
		 final TextView cancel = (TextView) constellationView.findViewById(R.id.drop_cancel);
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
				// Back clears the check mark and moves up one level: from cities to provinces with
				// the label "全国", or from regions to the cities of startselectedpro.
				addressAdapter.setCheckItemPosition(-1);
				if(addressAdapter.getLev() == 2){
					Selectaddress.setText("全国");
					addressAdapter.setData(endlistPro,1);
				}
				if(addressAdapter.getLev() == 3){
					Selectaddress.setText(startselectedpro);
					addressAdapter.setData(startListcity,2);
				}
			}
		});
		 ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// OK keeps the label as it stands. For example, after picking a province and then
				// a city, startCityValue becomes the city name alone, while "全国" or an empty label
				// clears the filter.
				mDropDownMenu.setTabText(Selectaddress.getText().toString());
				mDropDownMenu.closeMenu();
				if(!TextUtils.isEmpty(Selectaddress.getText().toString())&&!(Selectaddress.getText().toString().equals("全国"))){
					startCityValue =	Selectaddress.getText().toString();
				}else{
					startCityValue = "";
				}
				 Change();
			}
		});
		constellation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        		// Picking "全国" at level 1 goes to the final else branch and clears the start
        		// filter.
        		if(addressAdapter.getLev()==1&&!(endlistPro.get(position).getName().equals("全国"))){
            		// A province id without an entry in mapCity leaves startListcity null.
            		startListcity = mapCity.get(endlistPro.get(position).getId());
            		 Selectaddress.setText(endlistPro.get(position).getName());
            		 startselectedpro = endlistPro.get(position).getName();
           		 addressAdapter.setData(startListcity,addressAdapter.getLev()+1);         			
        		}else if(addressAdapter.getLev()==2){
            		startListregion = mapRegion.get(startListcity.get(position).getId());
            		 Selectaddress.setText(startListcity.get(position).getName());
              	     startselectedcit = startListcity.get(position).getName();
             		 addressAdapter.setData(startListregion,addressAdapter.getLev()+1);         	
        		}else if(addressAdapter.getLev()==3){
           		 Selectaddress.setText(startselectedcit);
           		 mDropDownMenu.setTabText(startListregion.get(position).getName());
           		 mDropDownMenu.closeMenu();
           		 // A complete pick gives a value such as "P-C-R", built from the remembered
           		 // province and city names and the clicked region. The tab shows only the region
           		 // name.
           		 startCityValue =	startselectedpro+"-"+startselectedcit+"-"+startListregion.get(position).getName();
           		 Change();
        		}else{
        			Selectaddress.setText("全国");
        			mDropDownMenu.setTabText("全国");
        			mDropDownMenu.closeMenu();
           		 startCityValue =	"";
           		 Change();
        		}
            }
        });
		 return constellationView;
	}
	
	/**
	 * 初始化第二个view
	 */
	public View initViewsTwo() {
		 
		 // Destination picker: the same three-level flow as initViewsOne, but it writes
		 // endCityValue and the end* lists and names.
		 View constellationView = getLayoutInflater().inflate(R.layout.drop_address, null);
		 final GridView constellation = (GridView) constellationView.findViewById(R.id.drop_address_grid);
		 final TextView Selectaddress = (TextView) constellationView.findViewById(R.id.drop_address);
		 final TextView back = (TextView) constellationView.findViewById(R.id.drop_back_lev);
		 final AddressAdapter addressAdapter = new AddressAdapter(this,endlistPro,1);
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
				if(addressAdapter.getLev() == 2){
					Selectaddress.setText("全国");
					addressAdapter.setData(endlistPro,1);
				}
				if(addressAdapter.getLev() == 3){
					// Returning from regions restores the province name and that province's city
					// list.
					Selectaddress.setText(endselectedpro);
					addressAdapter.setData(endListcity,2);
				}
			}
		});
		 ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mDropDownMenu.setTabText(Selectaddress.getText().toString());
				mDropDownMenu.closeMenu();
				// "全国" or an empty label stores an empty string, which means no destination
				// filter.
				if(!TextUtils.isEmpty(Selectaddress.getText().toString())&&!(Selectaddress.getText().toString().equals("全国"))){
					endCityValue =	Selectaddress.getText().toString();
				}else{
					endCityValue = "";
				}
				Change();
				
			}
		});
		constellation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        		if(addressAdapter.getLev()==1&&!(endlistPro.get(position).getName().equals("全国"))){
            		endListcity = mapCity.get(endlistPro.get(position).getId());
            		 Selectaddress.setText(endlistPro.get(position).getName());
            		 addressAdapter.setData(endListcity,addressAdapter.getLev()+1);         			
            		 endselectedpro = endlistPro.get(position).getName();
        		}else if(addressAdapter.getLev()==2){
            		endListregion = mapRegion.get(endListcity.get(position).getId());
            		 Selectaddress.setText(endListcity.get(position).getName());
            		 endselectedcit = endListcity.get(position).getName();
             		 addressAdapter.setData(endListregion,addressAdapter.getLev()+1);         	
        		}else if(addressAdapter.getLev()==3){
           		 Selectaddress.setText(endselectedcit);
           		 mDropDownMenu.setTabText(endListregion.get(position).getName());
           		 mDropDownMenu.closeMenu();
           		 // Stores "province-city-region" from the remembered end names and the clicked
           		 // region.
           		 endCityValue =	endselectedpro+"-"+endselectedcit+"-"+endListregion.get(position).getName();
           		 Change();
        		}else{
        			Selectaddress.setText("全国");
        			mDropDownMenu.setTabText("全国");
        			mDropDownMenu.closeMenu();
        			endCityValue = "";
        			Change();
        		}
            }
        });
		 return constellationView;
	}
	
	/**
	 * 中间view
	 */
	public View initViewThree() {
      // Volume-sort menu. Its choices overwrite the same orderBy, orderWay and px fields as the
      // combined-sort menu, so the latest pick from either tab decides the order.
      final ListView chengjiaolistview = new ListView(this);
      chengjiaolistview.setDividerHeight(0);
      final ListDropDownAdapter chengjiaoAdapter = new ListDropDownAdapter(this, Arrays.asList(chengjiao));
      chengjiaolistview.setAdapter(chengjiaoAdapter);
      chengjiaolistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              chengjiaoAdapter.setCheckItem(position);
              // Position 0 puts back the tab's default label taken from tabList index 2. tabList
              // is filled after this view is built, but it is read only on click.
              mDropDownMenu.setTabText(position == 0 ? tabList.get(2).getText() : chengjiao[position]);
              mDropDownMenu.closeMenu();
              // "不限" clears the field and the direction but still sets px to "1", unlike position
              // 0 of the combined menu.
              if(position==0){//不限
				    orderBy = "";//排序字段（重货价格，泡货价格，承运量）
				    orderWay = "";//排序方式（正序，倒序）
				    px = "1";//排序（0不排序，1排序）
              }else if(position==1){//承运量由高到低
				    orderBy = "times";//排序字段（重货价格，泡货价格，承运量）
				    orderWay = "desc";//排序方式（正序，倒序）
				    px = "1";//排序（0不排序，1排序）
              }else if(position==2){//承运量由低到高
				    orderBy = "times";//排序字段（重货价格，泡货价格，承运量）
				    orderWay = "asc";//排序方式（正序，倒序）
				    px = "1";//排序（0不排序，1排序）
              }
              Change();
          }
      });

      return chengjiaolistview;
	}
	
	/**
	 * 后边view
	 */
	public View initViewFour() {
      // Combined-sort menu: position 0 clears all three sort fields, including px. The other
      // positions pick heavy_i_cargo or thin_cargo with asc or desc.
      final ListView zonghelistview = new ListView(this);
      zonghelistview.setDividerHeight(0);
      final ListDropDownAdapter zongheAdapter = new ListDropDownAdapter(this, Arrays.asList(zonghe));
      zonghelistview.setAdapter(zongheAdapter);
      zonghelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              zongheAdapter.setCheckItem(position);
              // Position 0 shows the tab's default label from tabList index 3.
              mDropDownMenu.setTabText(position == 0 ? tabList.get(3).getText() : zonghe[position]);
              mDropDownMenu.closeMenu();
              if(position==0){//综合排序
				    orderBy = "";//排序字段（重货价格，泡货价格，承运量）
				    orderWay = "";//排序方式（正序，倒序）
				    px = "";//排序（0不排序，1排序）
              }else if(position==1){//重货价格由低到高
				    orderBy = "heavy_i_cargo";//排序字段（重货价格，泡货价格，承运量）
				    orderWay = "asc";//排序方式（正序，倒序）
				    px = "1";//排序（0不排序，1排序）
              }else if(position==2){//重货价格由高到低
				    orderBy = "heavy_i_cargo";//排序字段（重货价格，泡货价格，承运量）
				    orderWay = "desc";//排序方式（正序，倒序）
				    px = "1";//排序（0不排序，1排序）
              }else if(position==3){//泡货价格由低到高
				    orderBy = "thin_cargo";//排序字段（重货价格，泡货价格，承运量）
				    orderWay = "asc";//排序方式（正序，倒序）
				    px = "1";//排序（0不排序，1排序）
              }else if(position==4){//泡货价格由高到低
				    orderBy = "thin_cargo";//排序字段（重货价格，泡货价格，承运量）
				    orderWay = "desc";//排序方式（正序，倒序）
				    px = "1";//排序（0不排序，1排序）
              }
             
              Change();
          }
      });
      return zonghelistview;
	}
	
	/**
	 * 增加子view
	 */
	public void AddView(){
		// The address data loads before the popup views because the picker adapters take
		// endlistPro when they are built.
		endlistPro = GetAddress.getProvice(this,"",1);
		mapCity = GetAddress.readCityTxt(this);
		mapRegion = GetAddress.readRegionTxt(this);
		// The popup views are added in tab order (start, destination, volume, combined), matching
		// the tabList order below and the indexes used in Dropclick.
		popupViews.add(initViewsOne());
		popupViews.add(initViewsTwo());
		popupViews.add(initViewThree());
		popupViews.add(initViewFour());

		//init right grounp view
		View view = LayoutInflater.from(this).inflate(R.layout.viewpager, null);
        // The pager lives in this inflated content view, which the drop-down menu hosts below its
        // tabs.
        viewpager = (NoScrollViewPager)view.findViewById(R.id.viewpager);
		tabList = new ArrayList<Bean>();
		// When called from onCreate, init() has not run yet, so startCityValue is still null and
		// the first tab shows "起始地" until a location fills it in.
		if(TextUtils.isEmpty(startCityValue)){
		tabList.add(new Bean("起始地", false));
		}else{
		tabList.add(new Bean(startCityValue, false));
		}
		tabList.add(new Bean("目的地", false));
		tabList.add(new Bean("承运量", false));
		tabList.add(new Bean("综合排序", false));
		mDropDownMenu.setDropClick(this);
		mDropDownMenu.setDropDownMenu(tabList, popupViews, view);

	}

	@Override
	public void onBackPressed() {
	    // An open menu is closed first, so the activity finishes only when back is pressed with no
	    // menu showing.
	    if (mDropDownMenu.isShowing()) {
	        mDropDownMenu.closeMenu();
	    } else {
	        this.finish();
	    }
	}
	
	@Override
	public void Dropclick(int index) {
		// Only the two sort tabs, at indexes 2 and 3, show a tip naming the tab; tabs 0 and 1 do
		// nothing here.
		if(index == 2){
			ShowTips.showTips(R.drawable.tips_warning, "承运量", this);
		}else if(index == 3){
			ShowTips.showTips(R.drawable.tips_warning, "综合排序", this);
		}
	}
	
	/**
	 * 通知两个列表页刷新
	 */
	public void Change() {
		System.out.println("change");
		
		// Both casts need initFragment to have filled the list, which onCreate does before any
		// menu can be clicked.
		Zhuanxian_PutongFragment fragmentone = (Zhuanxian_PutongFragment)fragments.get(0);
		Zhuanxian_PutongFragment fragmenttwo = (Zhuanxian_PutongFragment)fragments.get(1);
		
		fragmentone.change();
		fragmenttwo.change();

	}
	
	/**
	 * 通知第一个列表页刷新
	 */
	public void ChangeOne() {
		
		Zhuanxian_PutongFragment fragmentone = (Zhuanxian_PutongFragment)fragments.get(0);
	
		fragmentone.change();
		
	}
	
	/**
	 * 通知第二个列表页刷新
	 */
	public void ChangeTwo() {

		Zhuanxian_PutongFragment fragmenttwo = (Zhuanxian_PutongFragment)fragments.get(1);
		
		fragmenttwo.change();

	}
	
	
	/**
	 * 刷新显示层
	 */
	public void ChangePage() {

		// Only the visible page gets changeSecond; page 0 is the first fragment and any other
		// index uses the second.
		int current = viewpager.getCurrentItem();
		
		if(current == 0) {
			Zhuanxian_PutongFragment fragmentone = (Zhuanxian_PutongFragment)fragments.get(0);
			fragmentone.changeSecond();
		}else {
			Zhuanxian_PutongFragment fragmentone = (Zhuanxian_PutongFragment)fragments.get(1);
			fragmentone.changeSecond();
		}
	}
	
	
	private void InitLocation(){
		// The address is requested so that getCity has a value in logMsg; coordinates are returned
		// in gcj02 with high-accuracy mode.
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(tempMode);//设置定位模式
		option.setCoorType(tempcoor);//设置返回的坐标类型
		int span=1000;
		option.setScanSpan(span);//设置发起定位请求的间隔时间为1000ms
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
	}
	
	
	/**
	 * Stops the client after the first non-null fix, so although the scan span repeats every
	 * second, only one result is used per start.
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				logMsg(location);
				mLocationClient.stop();
			}
		}
	}
	
	/**
	 * Copies the coordinates and city and shows the city on tab 0. On the first fix it sets a new
	 * pager adapter; after dinwei it refreshes only the visible page. Any exception is printed and
	 * then ignored.
	 */
	public void logMsg(BDLocation location){
	    try{
		   if (location != null){
		       jingdu = location.getLongitude();
		       weidu = location.getLatitude();
	           startCityValue =  location.getCity();
	       	if(startCityValue != null && !TextUtils.isEmpty(startCityValue)){
	    	     	mDropDownMenu.setTabText(startCityValue, 0);
	       	}else{
	       		mDropDownMenu.setTabText("出发地", 0);
	        	    startCityValue="";
	       	}
		       	//进行数据的请求，展示
				if(isrefresh){
		 			Log.i("hgj", "2分钟定位获取数据");
		 			ChangePage();
		 		}else {
		 			viewpager.setAdapter(new PagerAdapter(getSupportFragmentManager(), fragments));
		 		}
		   }
	    }catch(Exception e){
		    e.printStackTrace();
	    }
    }
	
	@Override
	protected void onDestroy() {
		// A client exists only if init found no cached location or dinwei has run.
		if (mLocationClient != null) {
			mLocationClient.stop();
			mLocationClient.unRegisterLocationListener(myListener);
		}
		super.onDestroy();
	}
	
	/**
	 * Left empty without calling super, so no view or fragment state is written to the bundle.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		
	}
	
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
		// The result goes only to the fragment of the page that is showing.
		Zhuanxian_PutongFragment fragment	= (Zhuanxian_PutongFragment) fragments.get(viewpager.getCurrentItem());
        fragment.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 重新定位
	 */
	public void dinwei(){
		// Marks later fixes as refreshes. Any old client is stopped and unregistered before a new
		// one is built, so only one listener stays registered.
		isrefresh = true;
		dinweitime = new Date();
		if (mLocationClient != null) {
			mLocationClient.stop();
			mLocationClient.unRegisterLocationListener(myListener);
		}
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(myListener);
		InitLocation();
        mLocationClient.start();
	}

}
