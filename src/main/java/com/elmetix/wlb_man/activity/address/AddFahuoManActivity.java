/*
 * An activity for entering a sender's name, phone, area and detailed address, and either adding it
 * as a new entry or updating an existing one. An intent extra "adress" switches it to edit mode:
 * the form is prefilled, the update endpoint is used and the record's uuid is sent. The area is
 * chosen through three chained dialogs in selects, which read a province list and city and region
 * maps loaded in onCreate. The add button checks the fields in order and then starts AddFahuoTask,
 * which posts them and handles the reply on the UI thread.
 */
package com.elmetix.wlb_man.activity.address;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.elmetix.wlb_man.LocationApplication;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.activity.BaseActivity;
import com.elmetix.wlb_man.adapter.City_adapter;
import com.elmetix.wlb_man.adapter.Provide_adapter;
import com.elmetix.wlb_man.adapter.Region_adapter;
import com.elmetix.wlb_man.model.AccountInfo;
import com.elmetix.wlb_man.model.Address;
import com.elmetix.wlb_man.model.JustFahuo;
import com.elmetix.wlb_man.utils.CustomProgressDialog;
import com.elmetix.wlb_man.utils.GetAddress;
import com.elmetix.wlb_man.utils.RequestVo;
import com.elmetix.wlb_man.utils.ResponseVo;
import com.elmetix.wlb_man.utils.TipsToast;
import com.elmetix.wlb_man.utils.URl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class AddFahuoManActivity extends BaseActivity implements View.OnClickListener {

	private ImageView back;
	private EditText fahuoman;
	private EditText phone;
	private EditText addressinfo;
	private EditText address;
	private Button add;
	private CustomProgressDialog loding_dialog;
	/**
	 * listPro holds the provinces; mapCity maps a province id to its cities, and mapRegion maps a
	 * city id to its regions.
	 */
	public List<Address> listPro;
	public List<Address> Listcity = new ArrayList<Address>();
	public List<Address> Listregion = new ArrayList<Address>();
	public Map<String, List<Address>> mapCity;
	public Map<String, List<Address>> mapRegion;
	private AlertDialog alertDialog_provnice;
	private AlertDialog alertDialog_city;
	private AlertDialog alertDialog_region;
	/**
	 * These three names are set one per dialog step and joined with "-" only when a region is
	 * chosen.
	 */
	private String provnice_name;
	private String city_name;
	private String region_name;
	private LocationApplication application;
	private SharedPreferences sp;
	/**
	 * memberId stays null when no account JSON is stored, and is sent as null in that case.
	 */
	private String memberId;
	/**
	 * A non-null value means edit mode; it decides the title, button text, endpoint and whether
	 * "uuid" is sent.
	 */
	private JustFahuo justadress;
	private LinearLayout linear;
	private TextView title;
	private TextView fahuoman1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fahuo_add);
		application=(LocationApplication)getApplication();
		loding_dialog = new CustomProgressDialog(AddFahuoManActivity.this);
		//fahuo_title
		title=(TextView)findViewById(R.id.fahuo_add_title);
		// 发货人
		fahuoman = (EditText) findViewById(R.id.fahuo_add_fahuoman);
		fahuoman1 = (TextView)findViewById(R.id.fahuo_add_fahuoman1);
		//linear
		linear = (LinearLayout) findViewById(R.id.fahuo_add_linear);
		// 所在区域
		address = (EditText) findViewById(R.id.fahuo_add_address);
		// 手机
		phone = (EditText) findViewById(R.id.fahuo_add_phone);
		// 地址
		addressinfo = (EditText) findViewById(R.id.fahuo_add_adressinfo);
		// 添加
		add = (Button) findViewById(R.id.fahuo_button_add);
		back = (ImageView) findViewById(R.id.fahuo_imageview_back);
		back.setOnClickListener(this);
		sp = getSharedPreferences("login", MODE_PRIVATE);
		String accountStr = sp.getString("account", null);
		//修改发货人信息
		justadress=(JustFahuo)getIntent().getSerializableExtra("adress");
		if(justadress!=null) {
			title.setText("修改发货人");
			fahuoman1.setText("发货人");
			add.setText("修改发货人");
			fahuoman.setText(justadress.getName());
			phone.setText(justadress.getPhone());
			// The area is shown as "province-city-area", the same format that doInBackground
			// splits.
			address.setText(justadress.getProvince() + "-" + justadress.getCity() + "-" + justadress.getArea());
			addressinfo.setText(justadress.getAddress());
		} else {
			title.setText("添加发货人");
			fahuoman1.setText("发货人");
			add.setText("添加发货人");
		}
				
				
		// isNotEmpty also covers the null default returned when "account" is missing.
		if (StringUtils.isNotEmpty(accountStr)) {
			AccountInfo accountInfo = JSON.parseObject(accountStr, AccountInfo.class);
			memberId = accountInfo.getUuid();
		}
		
		

		// When there is no location, getProvice gets an empty string; otherwise it gets the
		// located province name.
		if (application.getMain() == null || application.getMain().BdLocation == null) {
			listPro = GetAddress.getProvice(AddFahuoManActivity.this, "", 0);
		} else {
			// The location prefill is skipped in edit mode so the saved area is not overwritten.
			if(justadress==null) {
				BDLocation bdLocation=application.getMain().BdLocation;
				address.setText(bdLocation.getProvince() + "-" + bdLocation.getCity() + "-" + bdLocation.getDistrict());
			}
			listPro = GetAddress.getProvice(AddFahuoManActivity.this, application.getMain().BdLocation.getProvince(), 0);
		}
		// Both maps are read once here, so each selects call can look up lists by id without
		// reading the files again.
		mapCity = GetAddress.readCityTxt(AddFahuoManActivity.this);
		mapRegion = GetAddress.readRegionTxt(AddFahuoManActivity.this);
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String fahuonameStr = fahuoman.getText().toString();
				String phoneStr = phone.getText().toString();
				String addressinfoStr = addressinfo.getText().toString();
				String addressStr = address.getText().toString();
				// Checks run in order, and the first failing one shows a single tip; no request is
				// sent unless every check passes.
				if ("".equals(fahuonameStr)) {
					showTips(R.drawable.tips_warning, "请填写发货人姓名");
				}else if ("".equals(phoneStr)){
					showTips(R.drawable.tips_warning,  "请填写手机号码");
				}else if(!phoneStr.matches("^[1][3456789][0-9]{9}$")){
					showTips(R.drawable.tips_warning,  "手机号码格式不正确");
				}else if ("".equals(addressStr)) {
					showTips(R.drawable.tips_warning, "请选择省市区");
				}
		        else if ("".equals(addressinfoStr)) {
					showTips(R.drawable.tips_warning, "请填写详细地址");
				} else {
							String url = "https://app.example/" + getResources().getString(R.string.insertAddrBook);
							// Both branches pass url, name, phone, area and detail in that order,
							// because doInBackground reads them by index.
							if (justadress != null) {
								String updateurl = "https://app.example/" + getResources().getString(R.string.updateAddrBookinfo);
								// The progress dialog stays up until onPostExecute cancels it.
								loding_dialog.show();
								new AddFahuoTask().execute(updateurl, fahuonameStr,
										phoneStr, addressStr, addressinfoStr);
							} else {
								loding_dialog.show();
								new AddFahuoTask().execute(url, fahuonameStr,
										phoneStr, addressStr, addressinfoStr);
							}
						}
		
			}
		});
		
	}

	/**
	 * Each call inflates fresh views and builds a new province dialog. Picking a province opens
	 * the city dialog, picking a city opens the region dialog, and picking a region writes the
	 * joined names into the area field.
	 */
	public void selects(View view) {
		alertDialog_provnice = new AlertDialog.Builder(AddFahuoManActivity.this).create();
		View province = getLayoutInflater().inflate(R.layout.dialog_province, null);
		View city = getLayoutInflater().inflate(R.layout.dialog_city, null);
		View regions = getLayoutInflater().inflate(R.layout.dialog_region, null);
		ListView province_listview = (ListView) province.findViewById(R.id.province_listview);
		ListView city_listview = (ListView) city.findViewById(R.id.city_listview);
		ListView region_listview = (ListView) regions.findViewById(R.id.region_listview);
		// 设置省级控件
		Provide_adapter adapter = new Provide_adapter(getLayoutInflater(), listPro);
		province_listview.setAdapter(adapter);
		alertDialog_provnice.setView(province, 0, 0, 0, 0);
		alertDialog_provnice.show();
		province_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				alertDialog_provnice.cancel();
				Address address = listPro.get(arg2);
				provnice_name = address.getName();
				// Listcity is replaced by the list stored in mapCity for the chosen province's id.
				Listcity = mapCity.get(address.getId());
				alertDialog_city = new AlertDialog.Builder(AddFahuoManActivity.this).create();
				alertDialog_city.setView(city, 0, 0, 0, 0);
				City_adapter city_adapter = new City_adapter(getLayoutInflater(), Listcity);
				city_listview.setAdapter(city_adapter);
				alertDialog_city.show();
			}
		});
		city_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				alertDialog_city.cancel();
				Address address = Listcity.get(arg2);
				city_name = address.getName();
				// 判断地区是否有下级
				Listregion.clear();
				Listregion.addAll(mapRegion.get(address.getId()));
				alertDialog_region = new AlertDialog.Builder(AddFahuoManActivity.this).create();
				// When a city has no regions, the dialog still opens, but no new adapter is set on
				// it.
				if (Listregion.size() > 0) {
					Region_adapter region_adapter = new Region_adapter(getLayoutInflater(), (ArrayList<Address>) Listregion);
					region_listview.setAdapter(region_adapter);
				}
				alertDialog_region.setView(regions, 0, 0, 0, 0);
				alertDialog_region.show();
			}
		});

		region_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				alertDialog_region.cancel();
				region_name = Listregion.get(arg2).getName();
				// For example, choosing A, then B, then C gives "A-B-C".
				String adress = provnice_name + "-" + city_name + "-" + region_name;
				AddFahuoManActivity.this.address.setText(adress);
			}
		});

	}

	// 显示提示信息
		private static TipsToast tipsToast;

		/**
		 * This overload takes a message resource id; the one below takes the text itself.
		 */
		private void showTips(int iconResId, int msgResId) {
			if (tipsToast != null) {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					tipsToast.cancel();
				}
			} else {
				tipsToast = TipsToast.makeText_3(getApplicationContext(), msgResId,
				Toast.LENGTH_SHORT);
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
				tipsToast = TipsToast.makeText_2(getApplicationContext(), msgResId,
						Toast.LENGTH_SHORT);
			}

			tipsToast.show();
			tipsToast.setIcon(iconResId);
			tipsToast.setText(msgResId);
		}
		
		/**
		 * Only the back image uses this listener; the add button has its own.
		 */
		@Override
		public void onClick(View v) {
			if (v.getId() == back.getId()) {
				finish();
			}

		}
	
	/**
	 * A raw AsyncTask whose params are positional: url, name, phone, area, detailed address.
	 */
	class AddFahuoTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			RequestVo vo = new RequestVo();
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("name", params[1].toString());
			map.put("phone", params[2].toString());
			map.put("memberId", memberId);
			// The area field holds three parts joined by "-", in the order province, city, area;
			// any part that is missing is sent as an empty string.
			String[] add = (params[3].toString() + "--").split("-", -1);
			map.put("address", params[4].toString());
			map.put("area", add[2].toString());
			map.put("city", add[1].toString());
			map.put("province", add[0].toString());
			if (justadress != null) {
				// The uuid tells the update endpoint which record to change.
				map.put("uuid", justadress.getUuid());
			}
			map.put("type", "1");
			vo.setRequestObject(map);
			// The reply string goes straight to onPostExecute.
			return URl.request(params[0].toString(), vo);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// The dialog is closed before the reply is looked at, whatever the outcome.
			loding_dialog.cancel();
			String responseString = result.toString();
			// An empty reply is treated as a connection timeout, and only a plain toast is shown.
			if (StringUtils.isNotEmpty(responseString)) {
				ResponseVo responseVo = JSON.parseObject(responseString, ResponseVo.class);
				// Only an empty error message counts as success. A non-empty one is shown as a
				// warning and the screen stays open.
				if (StringUtils.isEmpty(responseVo.getErrorMessage())) {
					if (justadress != null) {
						showTips(R.drawable.tips_success, "修改成功");
					} else {
						showTips(R.drawable.tips_success, "保存成功");
					}
					
						// If the management list is already open, it is told through the
						// "com.elmetix.fahuo" broadcast instead of a second copy being started.
						if(application.getGuanliFahuomanActivity()!=null) {
							Intent intent=new Intent("com.elmetix.fahuo");
							sendBroadcast(intent);
							// finish runs in both branches, so this screen always closes after a
							// successful save.
							finish();
						}else {
							Intent intent = new Intent(AddFahuoManActivity.this,
									GuanliFahuomanActivity.class);
							startActivity(intent);
							finish();
						}
				} else {
					showTips(R.drawable.tips_warning, responseVo.getErrorMessage());
				}

			} else {
				Toast.makeText(getApplication(), "连接超时，请稍后连接", Toast.LENGTH_SHORT).show();
			}
		}

	}

}
