/*
 * Screen for adding a new consignee or editing an existing one: name, mobile number, a
 * province-city-area choice and a detailed address. In onCreate it reads the logged-in account to
 * get memberId, and if a JustFahuo extra is present it pre-fills the form and switches to edit
 * mode. The area is picked in selects() through three chained dialogs (province, then city, then
 * area) backed by listPro, mapCity and mapRegion, which onCreate loads through GetAddress. The
 * save button validates the form and runs AddFahuoTask, which posts to the insert or update URL
 * and, on success, hands control back to the consignee list screen and finishes.
 */
package com.elmetix.wlb_man.activity.address;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.elmetix.wlb_man.LocationApplication;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.activity.BaseActivity;
import com.elmetix.wlb_man.model.AccountInfo;
import com.elmetix.wlb_man.model.Address;
import com.elmetix.wlb_man.model.JustFahuo;
import com.elmetix.wlb_man.utils.CustomProgressDialog;
import com.elmetix.wlb_man.utils.GetAddress;
import com.elmetix.wlb_man.utils.RequestVo;
import com.elmetix.wlb_man.utils.ResponseVo;
import com.elmetix.wlb_man.utils.TipsToast;
import com.elmetix.wlb_man.utils.URl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 添加收货人
 *
 */
public class AddShouhuoManActivity extends BaseActivity implements OnClickListener {
	private TextView title;
	private EditText fahuoman;
	private EditText phone;
	private EditText addressinfo;
	private ImageView back;
	private String memberId;
	private SharedPreferences sp;
	private TextView fahuoman1;
	private LinearLayout linear;
	private Button add;
	private EditText address;
	/**
	 * Non-null only in edit mode; it decides the titles, the target URL and whether a uuid is
	 * sent.
	 */
	private JustFahuo justadress;
	/**
	 * Static, so one toast is shared by both showTips overloads and by every instance of this
	 * screen.
	 */
	private static TipsToast tipsToast;
	private CustomProgressDialog loding_dialog;
	/**
	 * Replaced by the list stored in mapCity each time a province is picked, so City_adapter
	 * always reads the current province's cities.
	 */
	public List<Address> Listcity = new ArrayList<Address>();
	/**
	 * Kept as the same object and refilled in place on each city pick, so it holds a copy of the
	 * area list, not the list stored in mapRegion.
	 */
	public List<Address> Listregion = new ArrayList<Address>();
	public List<Address> listPro;
	/**
	 * Province id to its cities.
	 */
	public Map<String, List<Address>> mapCity;
	private String provnice_name;
	private String city_name;
	private String region_name;
	/**
	 * City id to its areas.
	 */
	public Map<String, List<Address>> mapRegion;
	private AlertDialog alertDialog_city;
	private AlertDialog alertDialog_region;
	private AlertDialog alertDialog_provnice;
	private LocationApplication applicaton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fahuo_add);
		applicaton = (LocationApplication) getApplication();
		loding_dialog = new CustomProgressDialog(this);
		title = (TextView) findViewById(R.id.fahuo_add_title);
		fahuoman = (EditText) findViewById(R.id.fahuo_add_fahuoman);
		fahuoman1 = (TextView) findViewById(R.id.fahuo_add_fahuoman1);
		linear = (LinearLayout) findViewById(R.id.fahuo_add_linear);
		address = (EditText) findViewById(R.id.fahuo_add_address);
		phone = (EditText) findViewById(R.id.fahuo_add_phone);
		addressinfo = (EditText) findViewById(R.id.fahuo_add_adressinfo);
		back = (ImageView) findViewById(R.id.fahuo_imageview_back);
		back.setOnClickListener(this);
		add = (Button) findViewById(R.id.fahuo_button_add);
		sp = getSharedPreferences("login", MODE_PRIVATE);
		// Null when nothing is stored; memberId then stays null and is sent as null by
		// AddFahuoTask.
		String accountStr = sp.getString("account", null);
		justadress = (JustFahuo) getIntent().getSerializableExtra("adress");
		if (justadress != null) {
			title.setText("修改收货人");
			fahuoman1.setText("收货人");
			add.setText("修改收货人");
			fahuoman.setText(justadress.getName());
			phone.setText(justadress.getPhone());
			// Uses the same "province-city-area" format that selects() builds, so AddFahuoTask can
			// split an unchanged pre-filled value the same way.
			address.setText(justadress.getProvince() + "-" + justadress.getCity() + "-" + justadress.getArea());
			addressinfo.setText(justadress.getAddress());
		} else {
			title.setText("添加收货人");
			fahuoman1.setText("收货人");
			add.setText("保存收货人");
		}
		// isNotEmpty rejects both null and "", so JSON parsing only runs on stored text.
		if (StringUtils.isNotEmpty(accountStr)) {
			AccountInfo accountInfo = JSON.parseObject(accountStr, AccountInfo.class);
			memberId = accountInfo.getUuid();
		}
		add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String fahuonameStr = fahuoman.getText().toString();
				String phoneStr = phone.getText().toString();
				String addressinfoStr = addressinfo.getText().toString();
				String addressStr = address.getText().toString();
				// Checks run in order and only the first failure is shown. Emptiness is tested
				// against "" exactly, so a name made only of spaces passes.
				if ("".equals(fahuonameStr)) {
					showTips(R.drawable.tips_warning, "请填写收货人姓名");
				} else if ("".equals(phoneStr)) {
					showTips(R.drawable.tips_warning, "请填写手机号码");
				} else if (!phoneStr.matches("^[1][3456789][0-9]{9}$")) {
					showTips(R.drawable.tips_warning, "手机号码格式不正确");
				} else if ("".equals(addressStr)) {
					showTips(R.drawable.tips_warning, "请选择省市区");
				} else if ("".equals(addressinfoStr)) {
					showTips(R.drawable.tips_warning, "请填写详细地址");
				} else {
					String url = "https://app.example/" + getResources().getString(R.string.insertAddrBook);
					// 判断是否是修改的收货人
					if (justadress != null) {
						String updateurl = "https://app.example/"
								+ getResources().getString(R.string.updateAddrBookinfo);
						// The progress dialog is closed in AddFahuoTask.onPostExecute.
						loding_dialog.show();
						// AddFahuoTask reads its arguments by position: URL, name, phone, region
						// text, detailed address.
						new AddFahuoTask().execute(updateurl, fahuonameStr, phoneStr, addressStr, addressinfoStr);
					} else {
						loding_dialog.show();
						new AddFahuoTask().execute(url, fahuonameStr, phoneStr, addressStr, addressinfoStr);
					}
				}
			}
		});
		// Both getMain() and its BdLocation are checked, because either can be null. Without a
		// location the province argument is "".
		if(applicaton.getMain()!=null&&applicaton.getMain().BdLocation != null){
			listPro = GetAddress.getProvice(this, applicaton.getMain().BdLocation.getProvince(), 0);
		}else {
			listPro = GetAddress.getProvice(this, "", 0);
		}
		// Loaded once here. selects() reads these maps by province id and city id.
		mapCity = GetAddress.readCityTxt(this);
		mapRegion = GetAddress.readRegionTxt(this);
	}

	/**
	 * 省份数据读取
	 */
	public void readTxt() {
		InputStream stream = null;
		BufferedReader br = null;
		try {
			stream = getResources().getAssets().open("province.txt");
			// The asset files are read as GBK text.
			InputStreamReader isr = new InputStreamReader(stream, "GBK");
			br = new BufferedReader(isr);
			String str = br.readLine();
			while (str != null) {
				// Each line is "id,name". A line with no comma throws on pro[1]; the catch below
				// then stops reading and keeps the entries added so far.
				String[] pro = str.split(",");
				Address address = new Address();
				address.setId(pro[0]);
				address.setName(pro[1]);
				listPro.add(address);
				str = br.readLine();
			}

			br.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 城市数据读取
	 */
	public void readCityTxt() {
		InputStream stream = null;
		BufferedReader br = null;
		try {
			stream = getResources().getAssets().open("city.txt");
			InputStreamReader isr = new InputStreamReader(stream, "GBK");
			br = new BufferedReader(isr);
			String str = br.readLine();
			while (str != null) {
				List<Address> addsList = new ArrayList<Address>();
				String[] pro = str.split(",");
				// Existing lists are appended to, so running this twice duplicates every city.
				if (mapCity.containsKey(pro[0])) {
					List<Address> listOld = mapCity.get(pro[0]);
					Address address = new Address();
					address.setId(pro[1]);
					address.setName(pro[2]);
					listOld.add(address);
					mapCity.put(pro[0], listOld);
				} else {
					Address adds = new Address();
					adds.setId(pro[1]);
					adds.setName(pro[2]);
					addsList.add(adds);
					mapCity.put(pro[0], addsList);
				}
				str = br.readLine();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 读区县数据
	 */
	public void readRegionTxt() {
		InputStream stream = null;
		BufferedReader br = null;
		try {
			stream = getResources().getAssets().open("region.txt");
			InputStreamReader isr = new InputStreamReader(stream, "GBK");
			br = new BufferedReader(isr);
			String str = br.readLine();
			while (str != null) {
				List<Address> addsList = new ArrayList<Address>();
				String[] pro = str.split(",");
				if (mapRegion.containsKey(pro[0])) {
					List<Address> listOld = mapRegion.get(pro[0]);
					Address address = new Address();
					address.setId(pro[1]);
					address.setName(pro[2]);
					listOld.add(address);
					mapRegion.put(pro[0], listOld);
				} else {
					Address adds = new Address();
					adds.setId(pro[1]);
					adds.setName(pro[2]);
					addsList.add(adds);
					mapRegion.put(pro[0], addsList);
				}
				str = br.readLine();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 选择省市区
	 * 
	 * @param view
	 */
	public void selects(View view) {
		alertDialog_provnice = new AlertDialog.Builder(this).create();
		View province = getLayoutInflater().inflate(R.layout.dialog_province, null);
		View city = getLayoutInflater().inflate(R.layout.dialog_city, null);
		View regions = getLayoutInflater().inflate(R.layout.dialog_region, null);
		ListView province_listview = (ListView) province.findViewById(R.id.province_listview);
		ListView city_listview = (ListView) city.findViewById(R.id.city_listview);
		ListView region_listview = (ListView) regions.findViewById(R.id.region_listview);

		Provide_adapter adapter = new Provide_adapter();
		province_listview.setAdapter(adapter);

		alertDialog_provnice.setView(province, 0, 0, 0, 0);
		alertDialog_provnice.show();
		province_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The province dialog is closed before the city dialog opens, so only one picker
				// is visible at a time.
				alertDialog_provnice.cancel();
				Address address = listPro.get(position);
				provnice_name = address.getName();
				// Keyed by province id, not name, matching the first field of city.txt.
				Listcity = mapCity.get(address.getId());
				alertDialog_city = new AlertDialog.Builder(AddShouhuoManActivity.this).create();
				alertDialog_city.setView(city, 0, 0, 0, 0);
				City_adapter city_adapter = new City_adapter();
				city_listview.setAdapter(city_adapter);
				alertDialog_city.show();
			}
		});

		city_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				alertDialog_city.cancel();
				Address address = Listcity.get(position);
				city_name = address.getName();
				// Clear then addAll keeps the Listregion object that Region_adapter reads.
				Listregion.clear();
				Listregion.addAll(mapRegion.get(address.getId()));
				alertDialog_region = new AlertDialog.Builder(AddShouhuoManActivity.this).create();
				// When the city has no areas, no adapter is set, so the area dialog opens empty
				// and nothing can be picked.
				if (Listregion.size() > 0) {
					Region_adapter region_adapter = new Region_adapter();
					region_listview.setAdapter(region_adapter);
				}
				alertDialog_region.setView(regions, 0, 0, 0, 0);
				alertDialog_region.show();

			}
		});

		region_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				alertDialog_region.cancel();
				// The address field changes only here, after an area is chosen. Cancelling earlier
				// leaves the field as it was, although provnice_name and city_name may already
				// have changed.
				region_name = Listregion.get(position).getName();
				String adress = provnice_name + "-" + city_name + "-" + region_name;
				address.setText(adress);
			}
		});
	}

	/**
	 * 显示提示（资源文本）
	 * 
	 * @param iconResId
	 * @param textResId
	 */
	private void showTips(int iconResId, int textResId) {
		if (tipsToast != null) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				tipsToast.cancel();
			}
		} else {
			tipsToast = TipsToast.makeText_3(getApplicationContext(), textResId, Toast.LENGTH_SHORT);
		}
		// Icon and text are set after show() on the same toast object, so the message updates in
		// place.
		tipsToast.show();
		tipsToast.setIcon(iconResId);
		tipsToast.setText(textResId);
	}

	/**
	 * 显示提示（字符串）
	 * 
	 * @param iconResId
	 * @param textResId
	 */
	private void showTips(int iconResId, String textResId) {
		if (tipsToast != null) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				tipsToast.cancel();
			}
		} else {
			tipsToast = TipsToast.makeText_2(getApplicationContext(), textResId, Toast.LENGTH_SHORT);
		}
		tipsToast.show();
		tipsToast.setIcon(iconResId);
		tipsToast.setText(textResId);
	}

	@Override
	public void onClick(View v) {
		// Only the back button uses this listener. The save button has its own listener set in
		// onCreate.
		if (v.getId() == back.getId()) {
			finish();
		}
	}

	/**
	 * 添加收货人信息
	 *
	 */
	class AddFahuoTask extends AsyncTask<Object, Void, Object> {
		@Override
		protected Object doInBackground(Object... params) {
			RequestVo vo = new RequestVo();
			Map<String, Object> map = new HashMap<String, Object>();
			// params[0] is the URL. Indexes 1 to 4 follow the execute call order in onCreate.
			map.put("name", params[1].toString());
			map.put("phone", params[2].toString());
			map.put("memberId", memberId);
			// The region text holds three parts joined by "-", as built in selects() or from the
			// edit extra; "A-B-C" becomes province A, city B, area C. A missing part is sent as an
			// empty string, and a name that itself contains "-" shifts the parts.
			String[] add = (params[3].toString() + "--").split("-", -1);
			map.put("address", params[4].toString());
			map.put("area", add[2].toString());
			map.put("city", add[1].toString());
			map.put("province", add[0].toString());
			// The uuid identifies which record is updated and is added only in edit mode.
			if (justadress != null) {
				map.put("uuid", justadress.getUuid());
			}
			// The same type value is sent for both insert and update.
			map.put("type", "2");
			vo.setRequestObject(map);
			Object responseStr = URl.request(params[0].toString(), vo);
			return responseStr;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			loding_dialog.cancel();
			String responseString = result.toString();
			// An empty response is reported as a connection timeout.
			if (StringUtils.isNotEmpty(responseString)) {
				ResponseVo responseVo = JSON.parseObject(responseString, ResponseVo.class);
				// A non-empty error message is shown as a warning; the dialog is already closed and the
				// screen stays open.
				if (StringUtils.isEmpty(responseVo.getErrorMessage())) {
					showTips(R.drawable.tips_success, "保存成功");
					// 判断上个界面是不是收货人界面如果是就关闭
					if (applicaton.getGuanliShouhuomanActivity() != null) {
						Intent intent = new Intent("com.elmetix.shouhuo");
						sendBroadcast(intent);
						finish();
					} else {// 如果不是上个界面就跳转到收货人界面，在关闭
						// Otherwise the list screen is opened first and this one finished, so Back
						// does not return to the form.
						Intent intent = new Intent(AddShouhuoManActivity.this, GuanliShouhuomanActivity.class);
						startActivity(intent);
						finish();
					}
				} else {
					showTips(R.drawable.tips_warning, responseVo.getErrorMessage());
				}
			} else {
				// Uses a plain Toast, not the shared tipsToast.
				Toast.makeText(getApplication(), "连接超时，请稍后连接", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Reads Listcity on every call. The field is reassigned before each adapter is created, so the
	 * adapter shows the chosen province's cities.
	 */
	class City_adapter extends BaseAdapter {

		@Override
		public int getCount() {
			return Listcity.size();
		}

		@Override
		public Object getItem(int position) {
			return Listcity.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, and only the text is reset.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.alert_dialog_adress_item, null);
			}
			TextView city_text = (TextView) convertView.findViewById(R.id.adress_text_city);
			city_text.setText(Listcity.get(position).getName());
			return convertView;
		}

	}

	/**
	 * Reads Listregion, which is refilled in place before this adapter is attached.
	 */
	class Region_adapter extends BaseAdapter {

		@Override
		public int getCount() {
			return Listregion.size();
		}

		@Override
		public Object getItem(int position) {
			return Listregion.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.alert_dialog_adress_item, null);
			}
			TextView city_text = (TextView) convertView.findViewById(R.id.adress_text_city);
			city_text.setText(Listregion.get(position).getName());
			return convertView;
		}

	}

	/**
	 * Backs the first dialog with listPro. Row position equals the index used by the province
	 * click handler.
	 */
	class Provide_adapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listPro.size();
		}

		@Override
		public Object getItem(int position) {
			return listPro.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Same row layout and text view as the city and area adapters.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.alert_dialog_adress_item, null);
			}
			TextView city_text = (TextView) convertView.findViewById(R.id.adress_text_city);
			city_text.setText(listPro.get(position).getName());
			return convertView;
		}

	}

}
