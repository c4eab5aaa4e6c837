/*
 * Shows one car's details. It waits for a device location, then posts the signed-in account uuid,
 * the car id from the "caruuid" extra and the coordinates to the car-info endpoint. From the reply
 * it fills the header views and hands a list of OftenLine routes and a list of PingjiaEntity
 * entries to the two ViewPager pages. The same account uuid is sent as the collector in the add
 * and remove collection requests. A confirm dialog guards each toggle, and a successful toggle
 * sets isupdate, so leaving the screen returns RESULT_OK.
 */
package com.elmetix.wlb_man.activity.car;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bugtags.library.Bugtags;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.activity.zhuanxian.Zhaocar_PingjiaFragment;
import com.elmetix.wlb_man.model.AccountInfo;
import com.elmetix.wlb_man.model.CarInfoRspObject;
import com.elmetix.wlb_man.model.OftenLine;
import com.elmetix.wlb_man.model.PingjiaEntity;
import com.elmetix.wlb_man.model.WaybillInfo;
import com.elmetix.wlb_man.utils.CustomProgressDialog;
import com.elmetix.wlb_man.utils.RequestVo;
import com.elmetix.wlb_man.utils.ResponseVo;
import com.elmetix.wlb_man.utils.TipsToast;
import com.elmetix.wlb_man.utils.URl;
import com.elmetix.wlb_man.utils.Utils;
import com.elmetix.wlb_man.view.customdialog.CustomDialog;
import com.elmetix.wlb_man.view.scrollview.ReboundScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * @title :查车的详细资料
 */
public class Zhaocar_InfoActivity extends FragmentActivity implements View.OnClickListener {

	private ImageView back;
	@ViewInject(R.id.zhaocar_viewpager)
	private ViewPager viewpager;
	/**
	 * Assigned only when CarinfoTask gets a reply with no error message; the location, call, photo
	 * and collection handlers all read the car loaded here.
	 */
	private CarInfoRspObject carInfoRspObject;
	private SharedPreferences sp;
	/**
	 * Uuid of the signed-in AccountInfo, sent as accountId in the car-info request and as
	 * collector in both collection requests.
	 */
	private String collector;
	TextView info_chechang, info_name, chepai, huoche_type, countComment;
	@ViewInject(R.id.zhaocarinfo_juli)
	private TextView juli;
	@ViewInject(R.id.zhaocarinfo_call)
	private TextView call;
	@ViewInject(R.id.zhaocarinfo_dinwei_rela)
	private RelativeLayout dinwei;

	/**是否认证*/
	@ViewInject(R.id.zhaocarinfo_isrz)
	private ImageView isrz;

	private CustomProgressDialog loading_Dialog;
	/**
	 * Full car-info URL built in initViews and passed to CarinfoTask as params[0].
	 */
	private String urls;
	/**
	 * Picks which confirm dialog and task a tap on the toggle starts; set from the car's cuuid on
	 * load and flipped by a successful add or remove.
	 */
	private boolean isCollected = false;
	private List<PingjiaEntity> commentList = new ArrayList<>();
	private List<OftenLine> cutrList = new ArrayList<>();
	/**
	 * Order is fixed: index 0 is Zhaocar_XianluFragment and index 1 is Zhaocar_PingjiaFragment,
	 * and the pager positions, the radio sync and the casts in CarinfoTask all depend on it.
	 */
	private List<Fragment> ListFragment = new ArrayList<>();

	/** 车辆编号 */
	private String uuid;

	@ViewInject(R.id.zhaocarinfo_scrollview)
	private ReboundScrollView scrollview;


	/**评价*/
	@ViewInject(R.id.zhaocarinfo_pingjia_rb)
	private RadioButton pingjia_rb;
	/**线路*/
	@ViewInject(R.id.zhaocarinfo_xianlu_rb)
	private RadioButton xianlu_rb;
	ImageView info_tel_phone;
	TextView info_zaizhong;

	ImageView zhaocar_info_image;
	private TextView shoucang,fahuo_text;
	/**收藏对话框*/
	private CustomDialog dialogs;
	/**收藏对话框*/
	private CustomDialog.Builder ibuilder;

	/**
	 * Static, so one toast object is shared by every instance of this activity; it is created with
	 * the first message shown.
	 */
	private static TipsToast tipsToast;
	/**	收藏返回 */
	private boolean isshoucang;
	/**是否修改*/
	private boolean isupdate=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhaocar_info);
		ViewUtils.inject(this);
		initViews();
		Myadapter myadapter = new Myadapter(getSupportFragmentManager());
		// Both fragments are added before setAdapter, so the pager sees a count of two when it
		// first asks.
		ListFragment.add(new Zhaocar_XianluFragment());
		ListFragment.add(new Zhaocar_PingjiaFragment());
		viewpager.setAdapter(myadapter);
		uuid = getIntent().getStringExtra("caruuid");
		// Stays up until CarinfoTask's onPostExecute cancels it, which happens only after a
		// location fix has started that task.
		loading_Dialog.show();
		// No request is sent here; the car-info request starts from MyLocationListener once a fix
		// arrives.
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(myListener);
		InitLocation();
		mLocationClient.start();
		// Keeps the two radio buttons in step with swipes; taps on the radio buttons move the
		// pager the other way in onClick.
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				if (arg0 == 0) {
					xianlu_rb.setChecked(true);
					pingjia_rb.setChecked(false);
				} else {
					xianlu_rb.setChecked(false);
					pingjia_rb.setChecked(true);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {	}
		});

	}

	public void initViews() {
		urls = "https://app.freight.example/" + getResources().getString(R.string.getCarInfo);
		isshoucang = getIntent().getBooleanExtra("shoucang", false);
		loading_Dialog = new CustomProgressDialog(Zhaocar_InfoActivity.this);
		back = (ImageView) findViewById(R.id.zhaocar_info_back);
		back.setOnClickListener(this);
		pingjia_rb.setOnClickListener(this);
		xianlu_rb.setOnClickListener(this);
		call.setOnClickListener(this);
		dinwei.setOnClickListener(this);
		// The "account" entry must hold AccountInfo JSON, or info is null and getUuid fails before
		// the activity finishes setup.
		sp = getSharedPreferences("login", MODE_PRIVATE);
		info_chechang = (TextView) findViewById(R.id.info_chechang);
		info_name = (TextView) findViewById(R.id.info_name);
		chepai = (TextView) findViewById(R.id.chepai);
		huoche_type = (TextView) findViewById(R.id.huoche_type);
		shoucang = (TextView) findViewById(R.id.zhaocarinfo_shoucang);
		info_tel_phone = (ImageView) findViewById(R.id.info_tel_phone);
		info_zaizhong = (TextView) findViewById(R.id.info_zaizhong);
		zhaocar_info_image = (ImageView) findViewById(R.id.zhaocar_info_image);
		String accountStr = sp.getString("account",null);
		AccountInfo  info= JSON.parseObject(accountStr,AccountInfo.class) ;
		collector = info.getUuid();
		shoucang.setOnClickListener(this);
		info_tel_phone.setOnClickListener(this);
		zhaocar_info_image.setOnClickListener(this);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// Checks run as separate ifs, not else-ifs; each view id matches at most one branch.
		if (v.getId() == back.getId()) {
			// Tells the starting activity through RESULT_OK that the collection state changed
			// during this visit.
			if(isupdate)
				setResult(RESULT_OK);
			finish();
		}
		// Opens TraceActivity for this car by passing a WaybillInfo whose companyId holds the car
		// uuid, with "iscar" set to true.
		if (v.getId() == dinwei.getId()) {
			Intent intent = new Intent(this, TraceActivity.class);
			WaybillInfo info = new WaybillInfo();
			info.setCompanyId(carInfoRspObject.getUuid());
			Bundle bundle = new Bundle();
			bundle.putSerializable("info", info);
			intent.putExtras(bundle);
			intent.putExtra("iscar", true);
			startActivity(intent);
		}
		if (v.getId() == call.getId()) {
			// ACTION_CALL dials at once instead of opening the dialer, so the app needs the
			// CALL_PHONE permission.
			Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + carInfoRspObject.getPhone()));
			startActivity(intent);
		}
		if (v.getId()==zhaocar_info_image.getId()) {
			ArrayList<ImageItem>	list	=new ArrayList<ImageItem>();
			 // Wraps the car's head image URL as the only preview item, shown from position 0 with
			 // deleting turned off.
			 ImageItem item=new ImageItem("https://image.freight.example/"+carInfoRspObject.getHeadImg(), "", "");
			list.add(item);
			Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
			intentPreview.putExtra("isShowDel", false);
			intentPreview.putExtra("extra_image_items", list);
			intentPreview.putExtra("selected_image_position",0);
			startActivity(intentPreview);
		}
		// Same dial action as the call text view.
		if (v.getId() == info_tel_phone.getId()) {
				Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + carInfoRspObject.getPhone()));
				startActivity(intent);
		}
		if (v.getId() == xianlu_rb.getId()) {
			pingjia_rb.setChecked(false);
			viewpager.setCurrentItem(0);
		}
		if (v.getId() == pingjia_rb.getId()) {
			xianlu_rb.setChecked(false);
			viewpager.setCurrentItem(1);
		}
		/** 收藏 **/
		if (v.getId()==shoucang.getId()) {
			if (isCollected){
				ibuilder = new CustomDialog.Builder(Zhaocar_InfoActivity.this);
				ibuilder.setTitle(R.string.prompt);
				ibuilder.setMessage("是否取消收藏该司机？");
				ibuilder.setPositiveButton(R.string.confirm,new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						// The confirm dialog is closed before the loading dialog shows;
						// DelShoucangTask's onPostExecute closes the loading dialog.
						dialogs.cancel();
						loading_Dialog.show();
						String delshoucang  = "https://app.freight.example/" + getResources().getString(R.string.delCollection);
						// The car uuid goes in as params[1] and is sent as collectBy.
						new DelShoucangTask().execute(delshoucang,carInfoRspObject.getUuid());


					}
				});
				ibuilder.setNegativeButton(R.string.cancel, null);
				dialogs = ibuilder.create();
				dialogs.show();
			}else {
				ibuilder = new CustomDialog.Builder(Zhaocar_InfoActivity.this);
				ibuilder.setTitle(R.string.prompt);
				ibuilder.setMessage("是否收藏该司机？");
				ibuilder.setPositiveButton(R.string.confirm,new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						dialogs.cancel();
						loading_Dialog.show();
						String shoucangurl  = "https://app.freight.example/" + getResources().getString(R.string.addCollection);
						// Same argument layout as the remove request; only the URL differs.
						new ShoucangTask().execute(shoucangurl,carInfoRspObject.getUuid());
					}
				});
				ibuilder.setNegativeButton(R.string.cancel, null);
				dialogs = ibuilder.create();
				dialogs.show();
			}		
		}
	}

	/**
	 * Returns the instances already held in ListFragment instead of creating new fragments, so the
	 * casts in CarinfoTask reach the pages the pager shows.
	 */
	class Myadapter extends FragmentPagerAdapter {
		public Myadapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int arg0) {
			return ListFragment.get(arg0);
		}
		@Override
		public int getCount() {
			return ListFragment.size();
		}

	}

	/**
	 * Expects params in order: URL, account uuid, car uuid; the coordinates are read from jingdu
	 * and weidu, which logMsg sets before it starts this task.
	 */
	class CarinfoTask extends AsyncTask {
		@SuppressLint("NewApi")
		@Override
		protected Object doInBackground(Object... params) {
			RequestVo vo = new RequestVo();
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("accountId", params[1]);
			map.put("caruuid", params[2]);
			map.put("userLng",jingdu);
			map.put("userLat",weidu);
			vo.setRequestObject(map);
			return URl.request(params[0].toString(),vo);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			loading_Dialog.cancel();
			// An empty reply is taken as a timeout and shows a toast; a reply with an error
			// message only closes the loading dialog and leaves the views unchanged.
			String responseString = result.toString();
			if (StringUtils.isNotEmpty(responseString)) {
				ResponseVo responseVo = JSON.parseObject(responseString,
						ResponseVo.class);
				if (StringUtils.isEmpty(responseVo.getErrorMessage())) {
					JSONObject jsonObject = JSON.parseObject(responseVo.getResponseObject().toString(),JSONObject.class);
					carInfoRspObject = JSON.parseObject(jsonObject.getString("carInfo"), CarInfoRspObject.class);
					Integer	totalComment=	jsonObject.getInteger("totalComment");
					// commentList is appended into the existing list, while cutrList is replaced
					// by the parsed list.
					commentList.addAll(JSON.parseObject(jsonObject.getString("commentList"),new TypeReference<List<PingjiaEntity>>(){}));
					cutrList = JSON.parseObject(jsonObject.getString("cutrList"),new TypeReference<List<OftenLine>>(){});
					// The tab label counts the parsed routes, e.g. three routes give "常跑线路（ 3 )",
					// while the other tab uses the server's totalComment rather than the list
					// size.
					xianlu_rb.setText("常跑线路（ "+cutrList.size()+" )");
					pingjia_rb.setText("评价（ "+totalComment+" )");
					info_chechang.setText(carInfoRspObject.getCarLength()+ "米");
					info_zaizhong.setText(carInfoRspObject.getLoads() + "吨");
					info_name.setText(carInfoRspObject.getName());
					chepai.setText(carInfoRspObject.getPlateNumber());
					idcard.setText(carInfoRspObject.getIdCard());
					huoche_type.setText(Utils.reverseCarType(carInfoRspObject.getCarType()));

					// Status "2" shows the isrz image; any other status hides it.
					if(carInfoRspObject.getStatus().equals("2")){
						isrz.setVisibility(View.VISIBLE);
					}else{
						isrz.setVisibility(View.GONE);
					}

					Glide.
							with(Zhaocar_InfoActivity.this).
							load("https://image.freight.example/"+carInfoRspObject.getHeadImg()).
							placeholder(R.drawable.header_sign)
							.into(zhaocar_info_image);
					// These casts depend on the order set in onCreate: index 0 is
					// Zhaocar_XianluFragment, index 1 is Zhaocar_PingjiaFragment.
					Zhaocar_XianluFragment	xianlufragment	=	(Zhaocar_XianluFragment) ListFragment.get(0);
					Zhaocar_PingjiaFragment	pingjiafragment	=	(Zhaocar_PingjiaFragment) ListFragment.get(1);
					pingjiafragment.setData(commentList,carInfoRspObject.getUuid());
					xianlufragment.setData(cutrList);

					if (carInfoRspObject!=null) {
						// An empty cuuid means no collection record exists for this car, so the
						// toggle offers to add one.
						if(StringUtils.isEmpty(carInfoRspObject.getCuuid())){
							isCollected=false;
							shoucang.setText("收藏该司机");
						}else{
							shoucang.setText("取消收藏");
							isCollected = true;
						}
					}
					juli.setText(carInfoRspObject.getDistance()+"");
					// Filling the views can leave the scroll view partway down, so it is sent back
					// to the top.
					scrollview.fullScroll(View.FOCUS_UP);

				}
			} else {
				Toast.makeText(Zhaocar_InfoActivity.this.getApplication(),
						"连接超时，请稍后连接", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@ViewInject(R.id.zhaocarinfo_idcard)
	private  TextView idcard;

	/**
	 * Shows the shared toast with an icon and a string resource; the other overload takes the text
	 * as a String and builds the toast with a different factory.
	 */
	private void showTips(int iconResId, int msgResId) {
		if (tipsToast != null) {
			// Before Ice Cream Sandwich the existing toast is cancelled before it is shown again;
			// later versions show it without cancelling.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				tipsToast.cancel();
			}
		} else {
			tipsToast = TipsToast.makeText_3(getApplication().getBaseContext(), msgResId,Toast.LENGTH_SHORT);
		}
		tipsToast.show();
		tipsToast.setIcon(iconResId);
		tipsToast.setText(msgResId);

	}
	private void showTips(int iconResId, String msgResId) {
		if (tipsToast != null) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				tipsToast.cancel();
			}
		} else {
			tipsToast = TipsToast.makeText_2(getApplication().getBaseContext(), msgResId,Toast.LENGTH_SHORT);
		}
		tipsToast.show();
		tipsToast.setIcon(iconResId);
		tipsToast.setText(msgResId);

	}



	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		Bugtags.onDispatchTouchEvent(this, event);
		return super.dispatchTouchEvent(event);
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

	/**
	 * Sends collector, collectBy (the car uuid) and type 2 to the URL in params[0];
	 * DelShoucangTask sends the same map and differs only in the URL it is given.
	 */
	class ShoucangTask extends AsyncTask {
		@Override
		protected Object doInBackground(Object... params) {
			RequestVo vo = new RequestVo();
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("collector", collector);
			map.put("collectBy", params[1].toString());
			map.put("type", 2);
			vo.setRequestObject(map);
			return URl.request(params[0].toString(),vo);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			loading_Dialog.cancel();
			String responseString = result.toString();
			if (StringUtils.isNotEmpty(responseString)) {
				ResponseVo responseVo = JSON.parseObject(responseString,ResponseVo.class);
				if (StringUtils.isEmpty(responseVo.getErrorMessage())) {
					// Sets isupdate, the button text and isCollected only on success; on an error
					// message only a warning tip is shown.
					isupdate=true;
					showTips(R.drawable.tips_smile, "收藏成功");
					shoucang.setText("取消收藏");
					isCollected = true;


				} else {
					showTips(R.drawable.tips_warning, "收藏失败");

				}
			} else {
				Toast.makeText(Zhaocar_InfoActivity.this.getApplication(),"连接超时，请稍后连接", Toast.LENGTH_SHORT).show();

			}
		}
	}



	/**
	 * Mirror of ShoucangTask for removal, reusing the same request map; only the URL passed in
	 * params[0] differs.
	 */
	class DelShoucangTask extends AsyncTask {
		@Override
		protected Object doInBackground(Object... params) {
			RequestVo vo = new RequestVo();
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("collector", collector);
			map.put("collectBy", params[1].toString());
			map.put("type", 2);
			vo.setRequestObject(map);
			return URl.request(params[0].toString(),vo);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			loading_Dialog.cancel();
			String responseString = result.toString();
			if (StringUtils.isNotEmpty(responseString)) {
				ResponseVo responseVo = JSON.parseObject(responseString,ResponseVo.class);
				if (StringUtils.isEmpty(responseVo.getErrorMessage())) {
					// On failure isCollected and the button text stay as they were, keeping them in step
					// with the server.
					isCollected = false;
					isupdate=true;
					shoucang.setText("收藏该司机");
					showTips(R.drawable.tips_smile, "取消成功");

				} else {
					showTips(R.drawable.tips_warning, "取消失败");
				}
			} else {
				Toast.makeText(Zhaocar_InfoActivity.this.getApplication(),"连接超时，请稍后连接", Toast.LENGTH_SHORT).show();

			}
		}
	}

	/**
	 * Same result handling as the back image, so both ways out report a changed collection state.
	 */
	@Override
	public void onBackPressed() {
		if(isupdate)
			setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Unregisters and stops the client here as well, since the listener stops it only after a
		// fix and none may have arrived.
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(myListener);
			mLocationClient.stop();
		}
		super.onDestroy();
	}

	/**
	 * Longitude and latitude of the device fix; they stay 0.0 until logMsg runs.
	 */
	private double jingdu, weidu;
	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListener();
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
	/**
	 * Coordinate system asked of the location client; the longitude and latitude sent to the
	 * server are in this system.
	 */
	private String tempcoor = "gcj02";

	/**
	 * Must run after mLocationClient is created and before start(); with a 1000 ms scan span the
	 * client keeps locating until it is stopped.
	 */
	private void InitLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(tempMode);// 可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
		option.setCoorType(tempcoor);// 可选，默认gcj02，设置返回的定位结果坐标系，
		option.setScanSpan(1000);// 可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
		option.setIsNeedAddress(true);// 可选，设置是否需要地址信息，默认不需要
		mLocationClient.setLocOption(option);
	}


	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// The first non-null fix starts the car-info request, and stopping the client here
			// ends the repeating scan.
			if (location != null) {
				logMsg(location);
				mLocationClient.stop();
			}
		}
	}
	/**
	 * Stores the fix in jingdu and weidu before starting CarinfoTask with the URL, account uuid
	 * and car uuid, since the task's request reads those fields.
	 */
	public void logMsg(BDLocation location) {
		if (location != null) {
			try {
				jingdu = location.getLongitude();
				weidu = location.getLatitude();
				new CarinfoTask().execute(urls,collector,uuid);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
