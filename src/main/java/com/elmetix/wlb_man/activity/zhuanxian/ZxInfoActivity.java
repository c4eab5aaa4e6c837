/*
 * Shows the detail page of one line (or, when opened from a company, of that company) and lets the
 * user save or unsave it. onCreate injects the views, puts three fragments into a pager and starts
 * a location client. The first non-null location fix stops the client and runs SelectTask, which
 * posts the id and coordinates to the detail endpoint, then fills the header views and the three
 * fragments. The save button opens a confirm dialog that runs ShoucangTask or DelShoucangTask;
 * each task flips flag, and a success sets isupdate, which makes leaving the page return
 * RESULT_OK.
 */
package com.elmetix.wlb_man.activity.zhuanxian;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.adapter.PagerAdapter;
import com.elmetix.wlb_man.model.CompanyImage;
import com.elmetix.wlb_man.model.Line;
import com.elmetix.wlb_man.model.LogCus;
import com.elmetix.wlb_man.model.PingjiaEntity;
import com.elmetix.wlb_man.model.Zhuanxian;
import com.elmetix.wlb_man.utils.BPUtil;
import com.elmetix.wlb_man.utils.RequestVo;
import com.elmetix.wlb_man.utils.ResponseVo;
import com.elmetix.wlb_man.utils.SharedPrefsUtil;
import com.elmetix.wlb_man.utils.ShowTips;
import com.elmetix.wlb_man.utils.URl;
import com.elmetix.wlb_man.view.customdialog.CustomDialog;
import com.elmetix.wlb_man.view.glideTransform.CircleTransform;
import com.elmetix.wlb_man.view.viewpager.CustomViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ZxInfoActivity extends FragmentActivity {

	@ViewInject(R.id.chengyun_daijiedan_rb)
	private RadioButton zxinfo;// 运单信息

	@ViewInject(R.id.chengyun_yijiedan_rb)
	private RadioButton xianlu;// 专线线路

	@ViewInject(R.id.chengyun_end_rb)
	private RadioButton pingjia;// 评价

	@ViewInject(R.id.zhuanxianinfo_image)
	private ImageView image;// 头像

	@ViewInject(R.id.zhuanxianinfo_viewpagers)
	private CustomViewPager viewpager;// viewpager

	private PagerAdapter adapter;

	/**
	 * Holds exactly three fragments in a fixed order (0 info, 1 lines, 2 comments); SelectTask
	 * casts them by index, so this order must match those casts.
	 */
	private List<Fragment> Data = new ArrayList<>();
	@ViewInject(R.id.zxinfo_compname)
	private TextView compname;// 专线名称
	@ViewInject(R.id.zxinfo_startcity)
	private TextView startcity;// 发货地
	@ViewInject(R.id.zxinfo_endcity)
	private TextView endcity;// 收货地
	@ViewInject(R.id.zxinfo_zhonghuotext)
	private TextView zhonghuotext;// “元”
	@ViewInject(R.id.zxinfo_zhonghuo)
	private TextView zhonghuo;// 重货价格
	@ViewInject(R.id.zxinfo_paohuotext)
	private TextView paohuotext;// “元”
	@ViewInject(R.id.zxinfo_paohuo)
	private TextView paohuo;// 泡货价格
	@ViewInject(R.id.zxinfo_juli)
	private TextView juli;// 距离
	
	@ViewInject(R.id.zxinfo_tejialinear)
	private LinearLayout tejialinear;//专线特价布局
    @ViewInject(R.id.zxinfo_tejiazhonghuo)
    private TextView tejiazhonghuo;
    @ViewInject(R.id.zxinfo_tejiapaohuo)
    private TextView tejiapaohuo;

	@ViewInject(R.id.zxinfo_shoucang)
	private TextView shoucang;// 收藏

	@ViewInject(R.id.zxinfo_isrz)
	private ImageView isrz;// 是否认证
	// 重新定位
	public LocationClient mLocationClient = null;
	/**
	 * Created when the field is initialised, but only registered with the client in onCreate.
	 */
	public BDLocationListener myListener = new MyLocationListener();
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
	/**
	 * Coordinate system passed to the location option in InitLocation.
	 */
	private String tempcoor = "gcj02";
	private String url;
	/**
	 * Latitude and longitude stay 0.0 until logMsg stores a fix; SelectTask sends them as latitude
	 * and longitude.
	 */
	private double weidu;// 纬度
	private double jingdu;
	/**
	 * Id from the intent. SelectTask sends it as companyId or uuid depending on iscompany, and
	 * both save tasks send it as collectBy.
	 */
	private String uuid;
	/**
	 * Read from the "login" prefs, with an empty string as the default.
	 */
	private String collector;// 收藏者的uuid
	/**
	 * True means the item is currently saved. It picks which dialog and task the save button runs.
	 * It starts from the intent extra "coller" and is flipped only by a successful task.
	 */
	private boolean flag = false;// 收藏flag
	/**
	 * Set after any successful save or unsave, so the caller gets RESULT_OK and can refresh.
	 */
	private boolean isupdate = false;// 是否更新页面的数据
	private String juliStr;
	private boolean iscompany;// 是否是从物流公司跳进来的
	/**
	 * Only the value "1" shows the special-price block in setValue.
	 */
	private String type;//是否是特价 1是特价

	@ViewInject(R.id.zxinfo_chengyunliang)
	private TextView chengyunliang;//承运量
	/**
	 * 页面传递的数据
	 */
	private Zhuanxian zhuanxian;
	/**
	 * Stays null until SelectTask succeeds; the call and logo-preview handlers check for null
	 * first.
	 */
	private LogCus logCus;

	private CustomDialog.Builder ibuilder;
	/**
	 * Kept in a field so the positive-button listener can cancel the dialog it belongs to.
	 */
	private CustomDialog dialogs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhuanxianinfo);
		// Injection must run before initFragment, because initFragment already uses the injected
		// views.
		ViewUtils.inject(this);
		initFragment();
		// With three pages and a limit of 3, the pager keeps all fragments alive, so SelectTask
		// can fill every page whichever one is showing.
		viewpager.setOffscreenPageLimit(3);
		// This progress dialog is closed in SelectTask.onPostExecute.
		BPUtil.setProgressDialog(this);
		// 获取客户的经纬度
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(myListener); // 注册监听器
		InitLocation();
		// Started only after the listener and the options are set.
		mLocationClient.start();
	}

	/**
	 * 初始化fragment
	 */
	public void initFragment() {
		collector = SharedPrefsUtil.getValue(this, "login", "uuid", "");
		url = "https://app.example/" + getResources().getString(R.string.getLineDetail);
		// 获得uuid
		uuid = this.getIntent().getStringExtra("uuid");
		juliStr = this.getIntent().getStringExtra("juli");
		type=this.getIntent().getStringExtra("type");
		iscompany = this.getIntent().getBooleanExtra("iscompany", false);
		// Any non-empty value counts as already saved.
		String coller = this.getIntent().getStringExtra("coller");// 是否收藏了该专线
		if(TextUtils.isEmpty(coller)){
			shoucang.setText("收藏该专线");
			flag=false;
		}else{
			flag=true;
			shoucang.setText("取消收藏");
		}
		// Coming from a company page also hides the two layouts bound to zhuanxin_rela and
		// zhuanxin_rela2.
		if (iscompany) {// 如果是从物流公司跳进来的话 就隐藏收藏按钮
			shoucang.setVisibility(View.GONE);
			zhuanxin_rela1.setVisibility(View.GONE);
			zhuanxin_rela2.setVisibility(View.GONE);
		}
		Data.add(new ZxinfoFragment());
		Data.add(new Zhuanxian_XianluFragment());
		Data.add(new Zhaocar_PingjiaFragment());
        // The adapter is kept so SelectTask can call notifyDataSetChanged after filling the
        // fragments.
        viewpager.setAdapter(adapter = new PagerAdapter(getSupportFragmentManager(), Data));
		// Keeps the three radio buttons in step with swipes; any position other than 0 or 1 checks
		// the comments tab.
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (position == 0) {
					zxinfo.setChecked(true);
					xianlu.setChecked(false);
					pingjia.setChecked(false);
				} else if (position == 1) {
					zxinfo.setChecked(false);
					xianlu.setChecked(true);
					pingjia.setChecked(false);
				} else {
					zxinfo.setChecked(false);
					xianlu.setChecked(false);
					pingjia.setChecked(true);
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

	@OnClick({ R.id.zxinfo_left, R.id.chengyun_daijiedan_rb,
			R.id.chengyun_yijiedan_rb, R.id.chengyun_end_rb,R.id.zhuanxianinfo_image,
			R.id.base_right, R.id.zxinfo_shoucang,R.id.zxinfo_call })
	public void Click(View v) {
		switch (v.getId()) {
		case R.id.zxinfo_left://主页面回退
			// Leaving by the back arrow reports a change the same way onBackPressed does.
			if (isupdate) {
				ZxInfoActivity.this.setResult(RESULT_OK);
			}
			finish();
			break;
		case R.id.base_right://拨打电话
			// Before the detail has loaded there is no phone number, so the tap is ignored.
			if (logCus == null) break;
			Intent intent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + logCus.getPhone()));
			startActivity(intent);
			break;
        case R.id.zhuanxianinfo_image://预览公司头像
            if (logCus != null && !TextUtils.isEmpty(logCus.getLogo())){
                ArrayList<ImageItem> imageItems = new ArrayList<>();
                // The logo path is appended to the image host and opened in the preview screen
                // with deletion turned off.
                imageItems.add(new ImageItem("https://image.example/" + logCus.getLogo(),"",""));
                Intent intentPreview = new Intent(ZxInfoActivity.this, ImagePreviewDelActivity.class);
                intentPreview.putExtra("isShowDel", false);
                intentPreview.putExtra("extra_image_items", imageItems);
                intentPreview.putExtra("selected_image_position", 0);
                startActivity(intentPreview);
            }
            break;
		case R.id.chengyun_daijiedan_rb:
			// Changing the pager item also fires onPageSelected, which sets all three buttons
			// again; the explicit unchecks here repeat that work.
			viewpager.setCurrentItem(0);
			xianlu.setChecked(false);
			pingjia.setChecked(false);
			break;
		case R.id.chengyun_yijiedan_rb:
			viewpager.setCurrentItem(1);
			zxinfo.setChecked(false);
			pingjia.setChecked(false);
			break;
		case R.id.chengyun_end_rb:// 评价
			viewpager.setCurrentItem(2);
			zxinfo.setChecked(false);
			xianlu.setChecked(false);
			break;
		case R.id.zxinfo_shoucang:// 收藏
			// Saved: ask before unsaving. Not saved: ask before saving.
			if (flag) {// 取消收藏
				ibuilder = new CustomDialog.Builder(this);
				ibuilder.setTitle(R.string.prompt);
				ibuilder.setMessage("取消收藏该专线？");
				ibuilder.setPositiveButton(R.string.confirm,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialogs.cancel();
								// Only the unsave path shows a progress dialog, and only
								// DelShoucangTask closes one.
								BPUtil.setProgressDialog(ZxInfoActivity.this);
								String delshoucang = "https://app.example/"
										+ getResources().getString(
												R.string.delCollection);
								new DelShoucangTask().execute(delshoucang,
										uuid);
							}
						});
				ibuilder.setNegativeButton(R.string.cancel, null);
				dialogs = ibuilder.create();
				dialogs.show();

			} else {
				ibuilder = new CustomDialog.Builder(this);
				ibuilder.setTitle(R.string.prompt);
				ibuilder.setMessage("收藏该专线？");
				ibuilder.setPositiveButton(R.string.confirm,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialogs.cancel();
								String shoucangurl = "https://app.example/"
										+ getResources().getString(
												R.string.addCollection);
								new ShoucangTask().execute(shoucangurl, uuid);
							}
						});
				ibuilder.setNegativeButton(R.string.cancel, null);
				dialogs = ibuilder.create();
				dialogs.show();

			}

			break;
		case R.id.zxinfo_call://打电话
			if (logCus == null) break;
			Intent intenst1 = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + logCus.getPhone()));
			startActivity(intenst1);
			break;
		}
	}

	@ViewInject(R.id.zhuanxin_rela)
	private RelativeLayout zhuanxin_rela1;

	@ViewInject(R.id.zhuanxin_rela2)
	private RelativeLayout zhuanxin_rela2;

	/**
	 * 初始化location
	 */
	private void InitLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(tempMode);
		option.setCoorType(tempcoor);
		// Asks for a fix every 1000 ms, but MyLocationListener stops the client after the first
		// non-null fix.
		int span = 1000;
		option.setScanSpan(span);
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
	}

	/**
	 * 实现定位监听
	 */
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				logMsg(location);
				// Stopping here keeps later fixes from launching another detail request.
				mLocationClient.stop();
			}
		}
	}

	/**
	 * Stores the coordinates, then starts a new SelectTask for each call.
	 */
	public void logMsg(BDLocation location) {
		if (location != null) {
			try {
				jingdu = location.getLongitude();
				weidu = location.getLatitude();
				// 根据获取到的经纬度获得该专线的信息
				new SelectTask().execute(url, uuid);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onBackPressed() {
		if (isupdate) {
			ZxInfoActivity.this.setResult(RESULT_OK);
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		// Also stops the client if no fix ever arrived before the page closed.
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		super.onDestroy();
	}

	/**
	 * 查询该专线信息
	 */
	class SelectTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			RequestVo vo = new RequestVo();
			Map<String, Object> map = new HashMap<String, Object>();
			// params[1] is the id from the intent, and the key depends on where the page was
			// opened from.
			if (iscompany) {
				map.put("companyId", params[1]);
			} else {
				map.put("uuid", params[1]);
			}
			map.put("longitude", jingdu);
			map.put("latitude", weidu);
			vo.setRequestObject(map);
			// Whatever URl.request returns is passed to onPostExecute, which calls toString on it.
			return URl.request(params[0].toString(), vo);
		}

		/**
		 * 设置对应的数据
		 */
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Closes the dialog opened in onCreate.
			BPUtil.closeProgressDialog();
			String respon = result.toString();
			// An empty response is skipped without any message, unlike in the save tasks.
			if (!TextUtils.isEmpty(respon)) {
				ResponseVo jso=JSON.parseObject(respon, ResponseVo.class);
				// An empty errorMessage means success. The responseObject then holds countWaybill,
				// lineDetail, logCusDetail, commentList, lineList and companyImgs.
				if (TextUtils.isEmpty(jso.getErrorMessage())) {
					JSONObject jObject=JSON.parseObject(jso.getResponseObject().toString(), JSONObject.class);
					String countwaybill=jObject.getString("countWaybill");
					zhuanxian = JSON.parseObject(
							jObject.getString("lineDetail"),
							Zhuanxian.class);
					logCus = JSON.parseObject(
							jObject.getString("logCusDetail"),
							LogCus.class);
					List<PingjiaEntity> pingjias=JSON.parseObject(jObject.getString("commentList"), new TypeReference<List<PingjiaEntity>>() {
					});
					List<Line> lines=JSON.parseObject(jObject.getString("lineList"), new TypeReference<List<Line>>() {
					});
					List<CompanyImage> images=JSON.parseObject(jObject.getString("companyImgs"), new TypeReference<List<CompanyImage>>() {
					});
					// 请求常跑线路后返回的数据
					xianlu.setText("常跑线路（ " + lines.size() + " )");
					pingjia.setText("评价（ " + pingjias.size() + " )");
					ZxinfoFragment zxinfofragment = (ZxinfoFragment) Data.get(0);
					Zhuanxian_XianluFragment xianlufragment = (Zhuanxian_XianluFragment) Data
							.get(1);
					Zhaocar_PingjiaFragment pingjiafragment = (Zhaocar_PingjiaFragment) Data
							.get(2);
					// 设置给相应的fragment 值
					zxinfofragment.setData(logCus, images);
					// The comment fragment gets uuid when opened from a company, because uuid is
					// then the company id; otherwise it gets the line's companyId.
					if (iscompany) {// 如果从物流公司跳进来的话
						pingjiafragment.setData(pingjias, uuid);
					} else {
						pingjiafragment.setData(pingjias,
								zhuanxian.getCompanyId());
					}
					xianlufragment.setData(lines);
					setValue();
                    chengyunliang.setText(countwaybill);
					// Refreshes the pager so the pages show the data just given to them.
					adapter.notifyDataSetChanged();
				}else {
					ShowTips.showTips(R.drawable.tips_warning, jso.getErrorMessage() ,ZxInfoActivity.this);
				}
			}
		}

		public void setValue() {
			// Only a certificat value of "1" shows the certified badge.
			if (logCus.getCertificat().equals("1")) {
				isrz.setVisibility(View.VISIBLE);
			} else {
				isrz.setVisibility(View.GONE);
			}
			compname.setText(logCus.getName());
			// The route, prices, distance and special-price views are filled only when the page
			// was not opened from a company.
			if (!iscompany) {//不是从物流公司跳进来的
				startcity.setText(zhuanxian.getStartName());
				endcity.setText(zhuanxian.getEndName());
				// A price of 0 is shown as "面议" with the unit label hidden; for example, 120 is
				// shown as "120元" with the label visible.
				if(zhuanxian.getHeavyICargo()==0){
					zhonghuotext.setVisibility(View.GONE);
					zhonghuo.setText("面议");
				}else{
					zhonghuotext.setVisibility(View.VISIBLE);
					zhonghuo.setText(zhuanxian.getHeavyICargo()+"元");
				}
				if(zhuanxian.getThinCargo()==0){
					paohuotext.setVisibility(View.GONE);
					paohuo.setText("面议");
				}else{
					paohuotext.setVisibility(View.VISIBLE);
					paohuo.setText(zhuanxian.getThinCargo()+"元");
				}
				juli.setText(juliStr);
				// For the special-price block, the needed heavy and thin values are turned into
				// text by concatenating them with an empty string.
				if(!TextUtils.isEmpty(type) && type.equals("1")){//如果是特价专线
					tejialinear.setVisibility(View.VISIBLE);
					tejiazhonghuo.setText(""+zhuanxian.getNeedHeavy());
					tejiapaohuo.setText(""+zhuanxian.getNeedThin());
				}else{
					tejialinear.setVisibility(View.GONE);
				}
			}
			// The logo is loaded from the image host, center-cropped into a circle, with login_img
			// as both placeholder and error image.
			Glide.with(getApplicationContext()).load("https://image.example/" + logCus.getLogo()).centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
					.transform(new CircleTransform(getApplicationContext()))
					.placeholder(R.drawable.login_img).error(R.drawable.login_img).crossFade()
					.into(image);
		}
	}
    // 收藏专线
    class ShoucangTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object... params) {
            RequestVo vo = new RequestVo();
            Map<String, Object> map = new HashMap<String, Object>();
            // The same payload as DelShoucangTask, with type fixed at 1; only the endpoint passed
            // in params[0] differs.
            map.put("collector", collector);
            map.put("collectBy", params[1].toString());
            map.put("type", 1);
            vo.setRequestObject(map);
            return URl.request(params[0].toString(), vo);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            String respon = result.toString();
            // An empty response is shown to the user as a connection timeout.
            if(StringUtils.isNotEmpty(respon)) {
                ResponseVo data = JSON.parseObject(respon, ResponseVo.class);
                if (StringUtils.isEmpty(data.getErrorMessage())) {
                    // The button now offers to unsave, and isupdate tells the caller a refresh is
                    // needed.
                    flag = true;
                    isupdate = true;
                    ShowTips.showTips(R.drawable.tips_smile, "收藏成功", ZxInfoActivity.this);
                    shoucang.setText("取消收藏");
                } else {
                    ShowTips.showTips(R.drawable.tips_smile, data.getErrorMessage(), ZxInfoActivity.this);
                }
            }else{
                Toast.makeText(ZxInfoActivity.this.getApplication(), "连接超时，请稍后连接", Toast.LENGTH_SHORT).show();
            }
        }
    }

	//取消收藏异步任务
	class DelShoucangTask extends AsyncTask {
		@Override
		protected Object doInBackground(Object... params) {
			RequestVo vo = new RequestVo();
			Map<String, Object> map = new HashMap<>();
			map.put("collector", collector);
			map.put("collectBy", params[1].toString());
			map.put("type", 1);
			vo.setRequestObject(map);
			return URl.request(params[0].toString(), vo);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Closes the progress dialog opened by the confirm button.
			BPUtil.closeProgressDialog();
			String str = result.toString();
			if (StringUtils.isNotEmpty(str)) {
				ResponseVo responseVo = JSON.parseObject(str, ResponseVo.class);
				if (StringUtils.isEmpty(responseVo.getErrorMessage())) {
					// Resets the state so the next tap offers to save again.
					flag=false;
					isupdate = true;
                    shoucang.setText("收藏该专线");
                    ShowTips.showTips(R.drawable.tips_smile, "取消成功", ZxInfoActivity.this);
				}else{
					ShowTips.showTips(R.drawable.tips_smile, responseVo.getErrorMessage(), ZxInfoActivity.this);
				}
			}else {
                Toast.makeText(ZxInfoActivity.this.getApplication(), "连接超时，请稍后连接", Toast.LENGTH_SHORT).show();
            }
		}
	}

    // API 17及以上判断Activity是否已销毁，已销毁则抛出异常
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static void assertNotDestroyed(Activity activity) {
        // Below API 17 isDestroyed is not checked, so the method never throws there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            throw new IllegalArgumentException("You cannot start a load for a destroyed activity");
        }
    }
}
