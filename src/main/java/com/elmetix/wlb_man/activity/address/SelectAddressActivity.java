/*
 * Lets the user pick an address from three linked lists (provinces, cities, regions) and hands it
 * back to the caller through setResult(1) with the string extras "address" and "cityaddress".
 * Province position 0 is a synthetic 常发 entry: picking it fills the city list with the names from
 * the "citylist" extra, hides the region list and sets ischangfa. Any other province loads its
 * cities from mapCity by province id, and a city loads its regions from mapRegion by city id,
 * behind a leading 不限 entry. Selection lives in each Address's selected flag, which ClearList
 * resets before the new row is marked and setData redraws.
 */
package com.elmetix.wlb_man.activity.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.elmetix.wlb_man.LocationApplication;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.model.Address;
import com.elmetix.wlb_man.utils.GetAddress;
import com.elmetix.wlb_man.utils.ShowTips;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择地址
 */
public class SelectAddressActivity extends Activity implements AdapterView.OnItemClickListener {
	@ViewInject(R.id.selectaddress_city_listview)
	ListView city_listview;
	@ViewInject(R.id.selectaddress_prvoce_listview)
	ListView provice_listview;
	@ViewInject(R.id.selectaddress_regon_listview)
	ListView region_listview;
	@ViewInject(R.id.selectaddress_title)
	TextView title;

	/**
	 * The current picks; proName, cityName and regionName are joined into address and cityaddress
	 * when a result is sent.
	 */
	private String proName, cityName, regionName, address, cityaddress;
	private AddressAdapter proviceAdapter, cityAdapter, regionAdapter;

	/**
	 * mapCity maps a province id to its cities, and mapRegion maps a city id to its regions.
	 */
	public Map<String, List<Address>> mapCity = new HashMap<String, List<Address>>();
	public Map<String, List<Address>> mapRegion = new HashMap<String, List<Address>>();
	public List<Address> listPro = new ArrayList<Address>();
	public List<Address> Listcity = new ArrayList<Address>();
	public List<Address> Listregion = new ArrayList<Address>();

	/**
	 * Frequent addresses, each wrapped with id 000, shown in the city list while the 常发 province
	 * is active.
	 */
	public List<Address> Changfalist = new ArrayList<Address>();// 常发的集合

	private LocationApplication application;

	/**
	 * Decides which list a city click indexes into and how the result strings are built.
	 */
	boolean ischangfa = true;// 当前是否是常发

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectaddress);
		ViewUtils.inject(this);// xutils注入控件
		Init();
		provice_listview.setOnItemClickListener(this);
		city_listview.setOnItemClickListener(this);
		region_listview.setOnItemClickListener(this);
	}

	/**
	 * 初始化数据显示
	 */

	@SuppressWarnings("unchecked")
	public void Init() {
		// 这个集合存贮的是常发地址。列表的形式
		List<String> citylist = (List<String>) getIntent().getSerializableExtra("citylist");
		// Each string from the citylist extra becomes one Address.
		for (String string : citylist) {
			Changfalist.add(new Address("000", string));
		}

		// 设置标题
		String titleStr = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(titleStr))
			title.setText(titleStr);

		// 得到省份集合
		listPro.add(new Address("000000", "常发"));
		application = (LocationApplication) getApplication();
		// If the application has a location with a province, that name goes to
		// GetAddress.getProvice; otherwise an empty string is passed.
		if (application != null && application.getMain() != null && application.getMain().BdLocation != null)
			listPro.addAll(GetAddress.getProvice(this, application.getMain().BdLocation.getProvince(), 0));
		else
			listPro.addAll(GetAddress.getProvice(this, "", 0));
		// 得到对应的城市列表集合
		mapCity = GetAddress.readCityTxt(this);
		// 得到地区对照表
		mapRegion = GetAddress.readRegionTxt(this);

		// With frequent entries, 常发 and the first entry start selected and regions are hidden;
		// otherwise the first real province, its first city and 不限 are preselected.
		if (Changfalist.size() > 0) {// 常发集合中有数据
			// 给选中值赋值
			listPro.get(0).setSelected(true);
			Changfalist.get(0).setSelected(true);
			cityName = Changfalist.get(0).getName();
			region_listview.setVisibility(View.GONE);// 地区的ListView不显示
			cityAdapter = new AddressAdapter(Changfalist, false);
			city_listview.setAdapter(cityAdapter);
		} else {// 常发集合中没有数据
			// 给选中值赋值
			ischangfa = false;
			proName = listPro.get(1).getName();
			Listcity = mapCity.get(listPro.get(1).getId());
			// 不限 at index 0 stands for no region, so the result then leaves the region part out.
			Listregion.add(new Address("0000", "不限"));
			Listregion.addAll(mapRegion.get(Listcity.get(0).getId()));
			    // 给选中值赋值
			listPro.get(1).setSelected(true);
			cityName = Listcity.get(0).getName();
			Listcity.get(0).setSelected(true);
			regionName = Listregion.get(0).getName(); // 默认选中不限
			Listregion.get(0).setSelected(true);
			region_listview.setVisibility(View.VISIBLE);
			cityAdapter = new AddressAdapter(Listcity, false);
			city_listview.setAdapter(cityAdapter);
		}
		proviceAdapter = new AddressAdapter(listPro, true);
		provice_listview.setAdapter(proviceAdapter);

		// Built in both branches; in the frequent branch Listregion stays empty and its view is
		// hidden.
		regionAdapter = new AddressAdapter(Listregion, false);
		region_listview.setAdapter(regionAdapter);
	}

	@OnClick({ R.id.selectaddress_back, R.id.selectaddress_yes })
	public void Click(View v) {
		switch (v.getId()) {
		case R.id.selectaddress_back:
			finish();
			break;
		case R.id.selectaddress_yes:
			if (ischangfa) {
				// cityName is empty when there are no frequent entries, so a tip is shown and no
				// result is sent.
				if (TextUtils.isEmpty(cityName)) {
					ShowTips.showTips(R.drawable.tips_smile, "请选择地址", SelectAddressActivity.this);
					break;
				} else {
					address = cityName;
					cityaddress = cityName;
				}
			} else {
				// Example: proName A, cityName B and regionName C give address A-B-C and
				// cityaddress B-C, while region 不限 gives A-B and B.
				if (regionName.equals("不限")) {
					address = proName + "-" + cityName;
					cityaddress = cityName;
				} else {
					address = (proName + "-" + cityName + "-" + regionName);
					cityaddress = cityName + "-" + regionName;
				}
			}
			Intent intent = new Intent();
			intent.putExtra("address", address);
			intent.putExtra("cityaddress", cityaddress);

			// Result code 1 carries the two extras back to the caller.
			SelectAddressActivity.this.setResult(1, intent);
			SelectAddressActivity.this.finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// All three ListViews share this listener, so the clicked view's id picks the branch.
		switch (parent.getId()) {
		case R.id.selectaddress_prvoce_listview:
			// 初始化操作
			proName = listPro.get(position).getName();
			// Every flag is cleared before the clicked row is marked, so only one row stays
			// selected.
			ClearList(listPro);
			listPro.get(position).setSelected(true);
			proviceAdapter.setData(listPro);

			if (position == 0) {
				ischangfa = true;
				region_listview.setVisibility(View.GONE);// 点击常发。地区不再显示
				if (Changfalist.size() > 0) {// 常发集合中有数据
					Changfalist.get(0).setSelected(true);// 默认给第一个
					// position is 0 in this branch, so this reads the first frequent entry.
					cityName = Changfalist.get(position).getName();
				} else
					cityName = "";
				// The city adapter's list switches between Changfalist and Listcity depending on
				// mode.
				cityAdapter.setData(Changfalist);// 更新城市
			} else {
				region_listview.setVisibility(View.VISIBLE);

				ischangfa = false;
				// 点击其他省份。地区显示

				// 城市修改
				ClearList(Listcity);
				Listcity = mapCity.get(listPro.get(position).getId());
				Listcity.get(0).setSelected(true);// 默认给第一个
				cityName = Listcity.get(0).getName();
				cityAdapter.setData(Listcity);// 更新城市

				// 地区修改
				ClearList(Listregion);
				// Listregion is rebuilt in place, so regionAdapter keeps the same list; the
				// ClearList call above resets flags on region objects that also live in mapRegion.
				Listregion.clear();
				Listregion.add(new Address("0000", "不限"));
				Listregion.get(0).setSelected(true);
				regionName = Listregion.get(0).getName();// 默认选中不限
				// 获得地区
				Listregion.addAll(mapRegion.get(Listcity.get(0).getId()));
				regionAdapter.setData(Listregion);

			}
			break;
		case R.id.selectaddress_city_listview:
			if (ischangfa) {// 常发
				ClearList(Changfalist);
				Changfalist.get(position).setSelected(true);
				cityName = Changfalist.get(position).getName();
				cityAdapter.setData(Changfalist);

				// A frequent pick finishes at once with the name as both address and cityaddress,
				// without the confirm button.
				address = cityName;
				cityaddress = cityName;

				Intent intent = new Intent();
				intent.putExtra("address", address);
				intent.putExtra("cityaddress", cityaddress);
				SelectAddressActivity.this.setResult(1, intent);
				SelectAddressActivity.this.finish();
			} else {// 地区
				// 城市修改
				cityName = Listcity.get(position).getName();
				ClearList(Listcity);
				Listcity.get(position).setSelected(true);
				cityAdapter.setData(Listcity);

				// 地区修改
				ClearList(Listregion);
				Listregion.clear();
				Listregion.add(new Address("0000", "不限"));
				ClearList(Listregion);
				Listregion.get(0).setSelected(true);
				regionName = Listregion.get(0).getName();// 默认选中不限
				// 获得地区
				Listregion.addAll(mapRegion.get(Listcity.get(position).getId()));
				regionAdapter.setData(Listregion);
			}
			break;
		case R.id.selectaddress_regon_listview:
			// A region click builds the result exactly as the confirm button does and finishes the
			// screen.
			regionName = Listregion.get(position).getName();
			ClearList(Listregion);
			Listregion.get(position).setSelected(true);
			regionAdapter.setData(Listregion);

			if (ischangfa) {// 常发
				if (TextUtils.isEmpty(cityName)) {
					ShowTips.showTips(R.drawable.tips_smile, "请选择地址", SelectAddressActivity.this);
					break;
				} else {
					address = cityName;
					cityaddress = cityName;
				}
			} else {// 地区
				if (regionName.equals("不限")) {
					address = proName + "-" + cityName;
					cityaddress = cityName;
				} else {
					address = (proName + "-" + cityName + "-" + regionName);
					cityaddress = cityName + "-" + regionName;
				}
			}
			Intent intent = new Intent();
			intent.putExtra("address", address);
			intent.putExtra("cityaddress", cityaddress);
			SelectAddressActivity.this.setResult(1, intent);
			SelectAddressActivity.this.finish();
			break;
		}

	}

	/**
	 * Resets the selected flag on every Address in the list.
	 */
	public void ClearList(List<Address> Data) {
		for (Address address : Data)
			address.setSelected(false);
	}

	/**
	 * Renders Address names and shows selection from each item's flag; ispro picks a background
	 * colour (province list) or a text colour (city and region lists).
	 */
	class AddressAdapter extends BaseAdapter {
		private List<Address> Data;
		private boolean ispro;

		public AddressAdapter(List<Address> data, boolean ispro) {
			super();
			Data = data;
			this.ispro = ispro;
		}

		/**
		 * Only the list reference is stored, so later changes to that list show on the next
		 * redraw.
		 */
		public void setData(List<Address> data) {
			this.Data = data;
			this.notifyDataSetChanged();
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
			ViewHolder holder;
			// A row view is inflated only when no recycled view is given; the holder on its tag
			// caches the TextView.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.activity_selectaddress_item, null);
				holder.address = (TextView) convertView.findViewById(R.id.selectaddress_item_address);
				convertView.setTag(holder);
			}
			holder = (ViewHolder) convertView.getTag();
			holder.address.setText(Data.get(position).getName());
			// Both branches set a colour so that a recycled row does not keep the previous row's
			// selected look.
			if (Data.get(position).isSelected()) {// 选中
				if (ispro)
					holder.address.setBackgroundColor(getResources().getColor(R.color.white));// 选中的颜色
				else
					holder.address.setTextColor(getResources().getColor(R.color.theme));
			} else {// 未选中
				if (ispro)
					holder.address.setBackgroundColor(getResources().getColor(R.color.eee));
				else
					holder.address.setTextColor(getResources().getColor(R.color.black));
			}
			return convertView;
		}

		class ViewHolder {
			TextView address;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the references to the lists and maps when the activity is destroyed.
		listPro = null;
		Listregion = null;
		Listcity = null;
		mapCity = null;
		mapRegion = null;
	}

}
