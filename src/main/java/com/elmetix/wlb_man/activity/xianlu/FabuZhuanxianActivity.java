/*
 * Drives a form for publishing a new freight route or editing an existing one. The form covers
 * start and end addresses, fastest and slowest delivery days, heavy and light cargo prices, a
 * minimum charge, and an optional special-offer section with needed tonnage and volume. init fills
 * the fields from an incoming Line, or from the located province for a new route, loads the
 * address tables and attaches watchers. The watchers tidy number input and call Valite, which
 * enables the submit button only when every rule passes. Click builds a Line from the fields and
 * hands it to FaTask, which posts it in the background and reports back through a dialog.
 */
package com.elmetix.wlb_man.activity.xianlu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.elmetix.wlb_man.LocationApplication;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.adapter.City_adapter;
import com.elmetix.wlb_man.adapter.Provide_adapter;
import com.elmetix.wlb_man.adapter.Region_adapter;
import com.elmetix.wlb_man.model.Address;
import com.elmetix.wlb_man.model.Line;
import com.elmetix.wlb_man.model.LogCus;
import com.elmetix.wlb_man.utils.BPUtil;
import com.elmetix.wlb_man.utils.GetAddress;
import com.elmetix.wlb_man.utils.MyToast;
import com.elmetix.wlb_man.utils.RequestVo;
import com.elmetix.wlb_man.utils.ResponseVo;
import com.elmetix.wlb_man.utils.SharedPrefsUtil;
import com.elmetix.wlb_man.utils.URl;
import com.elmetix.wlb_man.view.customdialog.CustomDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class FabuZhuanxianActivity extends Activity {

	/**
	 * Dialogs of the province, city and district picker chain; selects recreates each one at its
	 * step.
	 */
	private AlertDialog alertDialog_provnice;
	private AlertDialog alertDialog_city;
	private AlertDialog alertDialog_region;
	/**
	 * Names picked in the current chain, joined as "province-city" or "province-city-district" for
	 * the address text.
	 */
	private String provnice_name;
	private String city_name;
	private String region_name;

	/**
	 * Province list; mapCity is keyed by province id and mapRegion by city id, as the picker
	 * lookups use them.
	 */
	public List<Address> listPro = new ArrayList<Address>();
	public Map<String, List<Address>> mapCity = new HashMap<String, List<Address>>();
	public Map<String, List<Address>> mapRegion = new HashMap<String, List<Address>>();
	/**
	 * Listcity is replaced on each province pick; Listregion is cleared and refilled in place, so
	 * the region adapter keeps seeing the same list object.
	 */
	public List<Address> Listcity = new ArrayList<Address>();
	public List<Address> Listregion = new ArrayList<Address>();
	private CustomDialog.Builder ibuilder;
	private CustomDialog dialogs;
	/**
	 * Intent extra; when non-empty, success broadcasts an Intent with this action instead of
	 * calling setResult.
	 */
	private String action;

	private LocationApplication application;

	/**
	 * Set in Click: the update endpoint for a Line with a uuid, otherwise the add endpoint.
	 */
	private String addurl;

	private LogCus logCus;

	/**
	 * The route being edited, or a new Line created at submit time; FaTask reads its tuid to
	 * choose the success message.
	 */
	private Line line;

	private int MIN_MARK = 1;
	/**
	 * Upper limit in days for both delivery-time fields, checked by their watchers and by Valite.
	 */
	private int MAX_MARK = 31;

	@ViewInject(R.id.fabuzhuanxian_title)
	public TextView title;

	@ViewInject(R.id.fabuzhuanxian_submit_button)
	public Button submit_button;

	@ViewInject(R.id.fbzhuanxian_startAddress)
	public TextView startAddress;
	@ViewInject(R.id.fbzhuanxian_endAddress)
	public TextView endAddress;
	@ViewInject(R.id.fbzhuanxian_zuikuai)
	public EditText zuikuai;
	@ViewInject(R.id.fbzhuanxian_zuiman)
	public EditText zuiman;
	@ViewInject(R.id.fbzhuanxian_zhonghuo)
	public EditText zhonghuo;
	@ViewInject(R.id.fbzhuanxian_paohuo)
	public EditText paohuo;
	@ViewInject(R.id.fbzhuanxian_min)
	public EditText min;
	@ViewInject(R.id.fbzhuanxian_open_image)
	public CheckBox open;
	@ViewInject(R.id.fabuzhuanxian_tejia_linear)
	public LinearLayout tejialinear;
	@ViewInject(R.id.fbzhuanxian_minpaohuo)
	public EditText tejiapaohuo;
	@ViewInject(R.id.fbzhuanxian_minzhonghuo)
	public EditText tejiazhonghuo;
	@ViewInject(R.id.fbzhuanxian_minzhonghuotext)
	public TextView tejiazhonghuotext;
	@ViewInject(R.id.fbzhuanxian_minpaohuotext)
	public TextView tejiapaohuotext;

	@ViewInject(R.id.fbzhuanxian_message_lifang)
	public TextView message_paohuo;
	@ViewInject(R.id.fbzhuanxian_message_dun)
	public TextView message_dun;
	@ViewInject(R.id.fbzhuanxian_message_mindi)
	public TextView message_zuidi;

	/**
	 * Shows the delivery-time rule message from the fastest and slowest watchers; each keystroke
	 * leaves only the latest message.
	 */
	@ViewInject(R.id.tips)
	public TextView tips;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must follow setContentView because the views are found in the content layout,
		// and init reads the injected fields.
		setContentView(R.layout.activity_fb_zhuanxian);
		ViewUtils.inject(this);
		init();
	}

	public void init() {
		// The saved login JSON becomes logCus; Click reads its uuid and name, so submitting needs
		// a stored login.
		String logCus_str = SharedPrefsUtil.getValue(FabuZhuanxianActivity.this, "login", "logCus", "");
		logCus = JSON.parseObject(logCus_str, LogCus.class);
		// 获取传过来的实体类
		line = (Line) getIntent().getSerializableExtra("line");
		action = getIntent().getStringExtra("action");
		if (line != null) {
			// Copying tuid into uuid makes Click choose the update endpoint for this route.
			line.setUuid(line.getTuid());
			title.setText("修改线路");
			submit_button.setText("修改线路");
			startAddress.setText(line.getStartName());
			endAddress.setText(line.getEndName());
			// Time is stored as "fastest~slowest", so "2~5" fills 2 and 5; the stored value must
			// contain "~".
			zuikuai.setText(line.getTime().split("~")[0]);
			zuiman.setText(line.getTime().split("~")[1]);
			// 重货
			zhonghuo.setText(line.getHeavyICargo() + "");
			// 轻货
			paohuo.setText(line.getThinCargo() + "");
			// 最低费
			min.setText(line.getMinMoney() + "");
			// 是否需要特价驰援货源
			if (line.getIsSpecial().equals("1")) {
				// The checkbox listener is attached later in init, so this setChecked fires
				// nothing and the section's visibility is set by hand here.
				open.setChecked(true);
				tejialinear.setVisibility(View.VISIBLE);
				tejiapaohuotext.setVisibility(View.VISIBLE);
				tejiazhonghuotext.setVisibility(View.VISIBLE);
				// A null need is shown as "0".
				if (line.getNeedHeavy() != null) {
					tejiazhonghuo.setText(line.getNeedHeavy() + "");
				} else {
					tejiazhonghuo.setText("0");
				}
				if (line.getNeedThin() != null) {
					tejiapaohuo.setText(line.getNeedThin() + "");
				} else {
					tejiapaohuo.setText("0");
				}
				// The summary labels are filled directly because the watchers that normally update
				// them are not attached yet.
				tejiapaohuotext.setText(tejiapaohuo.getText().toString() + "立方");
				tejiazhonghuotext.setText(tejiazhonghuo.getText().toString() + "吨");
			} else {
				tejialinear.setVisibility(View.GONE);
				tejiapaohuotext.setVisibility(View.GONE);
				tejiazhonghuotext.setVisibility(View.GONE);
				open.setChecked(false);
			}
				// Runs once after loading so the submit button reflects the loaded route; the
				// later watchers never fire for these values.
				Valite();
		}

		application = (LocationApplication) getApplication();
		// Without a located province, the province list is built with an empty name and the start
		// address stays as it is. A line being edited keeps its own start.
		if (application != null && application.getMain() != null && application.getMain().BdLocation != null) {
			listPro = GetAddress.getProvice(FabuZhuanxianActivity.this, application.getMain().BdLocation.getProvince(), 0);
			// Only a new route takes the located "province-city-district" as its start.
			if (line == null)
				startAddress.setText(application.getMain().BdLocation.getProvince() + "-" + application.getMain().BdLocation.getCity() + "-" + application.getMain().BdLocation.getDistrict());
		} else {
			listPro = GetAddress.getProvice(FabuZhuanxianActivity.this, "", 0);
		}
		// Both tables are read on every init, whether or not a location exists.
		mapCity = GetAddress.readCityTxt(this);
		mapRegion = GetAddress.readRegionTxt(this);

		// The same watcher shape is used on all five price fields. "12.345" is cut to "12.34"
		// (length 6, dot at 2, 6-1-2=3 > 2), a lone "." becomes "0.", and "05" collapses to "0".
		// Each setText re-enters the watcher with the cleaned text.
		zhonghuo.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.toString().contains(".")) {
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
						zhonghuo.setText(s);
						zhonghuo.setSelection(s.length());
					}
				}
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					zhonghuo.setText(s);
					zhonghuo.setSelection(2);
				}

				if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						zhonghuo.setText(s.subSequence(0, 1));
						zhonghuo.setSelection(1);
						return;
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Refreshes the button first, then shows the per-ton label, e.g. "3.5" gives
				// "3.5/吨"; empty or zero hides it.
				Valite();
				if (TextUtils.isEmpty(s.toString()) || Double.parseDouble(s.toString()) == 0) {
					message_dun.setVisibility(View.GONE);
					message_dun.setText("");
				} else {
					message_dun.setVisibility(View.VISIBLE);
					message_dun.setText(Double.parseDouble(s.toString()) + "/吨");
				}
			}
		});

		// Same input filtering as the heavy price, with the label showing the price per cubic
		// metre.
		paohuo.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.toString().contains(".")) {
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
						paohuo.setText(s);
						paohuo.setSelection(s.length());
					}
				}
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					paohuo.setText(s);
					paohuo.setSelection(2);
				}

				if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						paohuo.setText(s.subSequence(0, 1));
						paohuo.setSelection(1);
						return;
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				Valite();
				if (TextUtils.isEmpty(s.toString()) || Double.parseDouble(s.toString()) == 0) {
					message_paohuo.setVisibility(View.GONE);
					message_paohuo.setText("");
				} else {
					message_paohuo.setVisibility(View.VISIBLE);
					message_paohuo.setText(Double.parseDouble(s.toString()) + "/立方");
				}
			}
		});

		// Same input filtering; the label shows the minimum charge per order.
		min.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.toString().contains(".")) {
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
						min.setText(s);
						min.setSelection(s.length());
					}
				}
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					min.setText(s);
					min.setSelection(2);
				}

				if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						min.setText(s.subSequence(0, 1));
						min.setSelection(1);
						return;
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				Valite();
				if (TextUtils.isEmpty(s.toString()) || Double.parseDouble(s.toString()) == 0) {
					message_zuidi.setVisibility(View.GONE);
					message_zuidi.setText("");
				} else {
					message_zuidi.setVisibility(View.VISIBLE);
					message_zuidi.setText("最低" + Double.parseDouble(s.toString()) + "/单");
				}
			}
		});

		// Special-offer heavy need: same filtering, but the tonnage label is updated before Valite
		// runs.
		tejiazhonghuo.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.toString().contains(".")) {
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
						tejiazhonghuo.setText(s);
						tejiazhonghuo.setSelection(s.length());
					}
				}
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					tejiazhonghuo.setText(s);
					tejiazhonghuo.setSelection(2);
				}

				if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						tejiazhonghuo.setText(s.subSequence(0, 1));
						tejiazhonghuo.setSelection(1);
						return;
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(s.toString()) || Double.parseDouble(s.toString()) == 0) {
					tejiazhonghuotext.setVisibility(View.GONE);
					tejiazhonghuotext.setText("");
				} else {
					tejiazhonghuotext.setVisibility(View.VISIBLE);
					tejiazhonghuotext.setText(Double.parseDouble(s.toString()) + "吨");
				}
				Valite();

			}
		});

		// Special-offer light need: same filtering, with the volume label updated before Valite.
		tejiapaohuo.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.toString().contains(".")) {
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
						tejiapaohuo.setText(s);
						tejiapaohuo.setSelection(s.length());
					}
				}
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					tejiapaohuo.setText(s);
					tejiapaohuo.setSelection(2);
				}

				if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						tejiapaohuo.setText(s.subSequence(0, 1));
						tejiapaohuo.setSelection(1);
						return;
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(s.toString()) || Double.parseDouble(s.toString()) == 0) {
					tejiapaohuotext.setVisibility(View.GONE);
					tejiapaohuotext.setText("");
				} else {
					tejiapaohuotext.setVisibility(View.VISIBLE);
					tejiapaohuotext.setText(Double.parseDouble(s.toString()) + "立方");
				}
				Valite();
			}
		});

		open.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// isChecked already holds the new state here, so Valite applies or drops the
				// special-need rule at once; hiding the section keeps the typed values.
				Valite();
				if (isChecked) {
					tejialinear.setVisibility(View.VISIBLE);
					tejiapaohuotext.setVisibility(View.VISIBLE);
					tejiazhonghuotext.setVisibility(View.VISIBLE);
				} else {
					tejialinear.setVisibility(View.GONE);
					tejiapaohuotext.setVisibility(View.GONE);
					tejiazhonghuotext.setVisibility(View.GONE);
				}
			}
		});

		// Slowest-day watcher. tips shows the first rule broken: over 31, or below a non-zero
		// fastest value (fastest 5, slowest 3 shows the message). Non-numeric text leaves markVal
		// at 0.
		zuiman.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String quzao = zuikuai.getText().toString();
				if (s != null && !s.toString().equals("")) {

					int markVal = 0;
					try {
						markVal = Integer.parseInt(s.toString());
					} catch (NumberFormatException e) {

					}

					if (markVal > MAX_MARK) {
						tips.setVisibility(View.VISIBLE);
						tips.setText("最慢达到时间不能超过31天");
					} else if (!TextUtils.isEmpty(quzao) && Integer.parseInt(quzao) != 0 && markVal < Integer.parseInt(quzao)) {
						tips.setVisibility(View.VISIBLE);
						tips.setText("最慢到达时间不能小于最快到达时间");
					} else {
						tips.setVisibility(View.GONE);
					}
				}
				Valite();
			}
		});

		// Mirror of the slowest watcher: fastest may not exceed 31 or a non-zero slowest value;
		// Valite runs on every change.
		zuikuai.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				String zuiman_s = zuiman.getText().toString();
				if (s != null && !s.equals("")) {

					int markVal = 0;
					try {
						markVal = Integer.parseInt(s.toString());
					} catch (NumberFormatException e) {
					}

					if (markVal > MAX_MARK) {
						tips.setVisibility(View.VISIBLE);
						tips.setText("最快到达时间不能超过31天");
					} else if (!TextUtils.isEmpty(zuiman_s) && Integer.parseInt(zuiman_s) != 0 && markVal > Integer.parseInt(zuiman_s)) {
						tips.setVisibility(View.VISIBLE);
						tips.setText("最快到达时间不能大于最慢到达时间");
					} else {
						tips.setVisibility(View.GONE);
					}
				}
				Valite();
			}
		});
	}

	@OnClick({ R.id.fbzhuanxian_imageview_back, R.id.fabuzhuanxian_submit_button, R.id.fbzhuanxian_item })
	public void Click(View v) {
		switch (v.getId()) {
		case R.id.fbzhuanxian_imageview_back:
			finish();
			break;

		case R.id.fbzhuanxian_item:
			Intent intent = new Intent(FabuZhuanxianActivity.this, FabuZhuanxianItemActivity.class);
			startActivity(intent);
			break;

		case R.id.fabuzhuanxian_submit_button:

			String startStr = startAddress.getText().toString();
			String endStr = endAddress.getText().toString();
			String quzao = zuikuai.getText().toString();
			String zuiman = this.zuiman.getText().toString();
			String zhonghuo = this.zhonghuo.getText().toString();
			String paohuo = this.paohuo.getText().toString();
			String min = this.min.getText().toString();
			String tejiapaohuo = this.tejiapaohuo.getText().toString();
			String tejiazhonghuo = this.tejiazhonghuo.getText().toString();
			// An edited route with a uuid is updated; otherwise a fresh Line replaces the field,
			// so FaTask sees an empty tuid.
			if (line != null && !TextUtils.isEmpty(line.getUuid())) {
				addurl = "https://app.logistics.example/" + getResources().getString(R.string.updateLine);
			} else {
				addurl = "https://app.logistics.example/" + getResources().getString(R.string.addLine);
				line = new Line();
			}
			// Written back in the same "fastest~slowest" form that init splits.
			line.setTime(quzao + "~" + zuiman);
			// An empty or zero price leaves the Line's existing value untouched.
			if (!TextUtils.isEmpty(zhonghuo) && Double.parseDouble(zhonghuo) != 0)
				line.setHeavyICargo(Double.parseDouble(zhonghuo));
			if (!TextUtils.isEmpty(paohuo) && Double.parseDouble(paohuo) != 0)
				line.setThinCargo(Double.parseDouble(paohuo));

			// Parsed without a guard because Valite enables submit only when min is non-empty and
			// non-zero.
			line.setMinMoney(Double.parseDouble(min));
			line.setCompanyId(logCus.getUuid());
			line.setCompanyName(logCus.getName());
			line.setStartName(startStr);
			line.setEndName(endStr);
			// With the special offer on, empty needs are sent as 0 and showDate is set to now.
			// With it off, only the flag becomes "0", and needs on an edited route stay as loaded.
			if (open.isChecked()) {
				line.setIsSpecial("1");
				if (!TextUtils.isEmpty(tejiazhonghuo))
					line.setNeedHeavy(Double.parseDouble(tejiazhonghuo));
				else
					line.setNeedHeavy(0d);
				if (!TextUtils.isEmpty(tejiapaohuo))
					line.setNeedThin(Double.parseDouble(tejiapaohuo));
				else
					line.setNeedThin(0d);
				line.setShowDate(new Date());
			} else {
				line.setIsSpecial("0");
			}
			// The progress dialog opened here is closed in FaTask.onPostExecute.
			BPUtil.setProgressDialog(FabuZhuanxianActivity.this);
			// Argument order matters: doInBackground reads the URL from params[0] and the Line
			// from params[1].
			new FaTask().execute(addurl, line);
			break;

		default:
			break;
		}

	}

	/**
	 * The clicked view's id decides whether the start or end address receives the result. The
	 * three dialog layouts are inflated once per call and shared by the chained listeners, so
	 * provnice_name and city_name carry over between steps.
	 */
	public void selects(View view) {
		final int id = view.getId();
		alertDialog_provnice = new AlertDialog.Builder(FabuZhuanxianActivity.this).create();
		final View province = this.getLayoutInflater().inflate(R.layout.dialog_province, null);
		final View city = this.getLayoutInflater().inflate(R.layout.dialog_city, null);
		final View regions = this.getLayoutInflater().inflate(R.layout.dialog_region, null);
		// dialog_province
		final ListView province_listview = (ListView) province.findViewById(R.id.province_listview);
		// dialog_city
		final ListView city_listview = (ListView) city.findViewById(R.id.city_listview);
		// dialog_region
		final ListView region_listview = (ListView) regions.findViewById(R.id.region_listview);
		final TextView selected_city = (TextView) regions.findViewById(R.id.selected_city);
		final TextView region_yes = (TextView) regions.findViewById(R.id.region_yes);
		// The confirm button lets the user accept "province-city" without choosing a district.
		region_yes.setVisibility(View.VISIBLE);
		Provide_adapter adapter = new Provide_adapter(getLayoutInflater(), listPro);
		province_listview.setAdapter(adapter);

		alertDialog_provnice.setView(province, 0, 0, 0, 0);
		alertDialog_provnice.show();
		region_yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog_region.cancel();
				switch (id) {
				case R.id.fbzhuanxian_startaddress_rela:
					// The combined text is built from the names set by the earlier province and
					// city picks.
					startAddress.setText(provnice_name + "-" + city_name);
					break;
				case R.id.fbzhuanxian_endaddress_rela:
					endAddress.setText(provnice_name + "-" + city_name);
					break;
				}
				Valite();
			}
		});

		province_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				alertDialog_provnice.cancel();
				Address address = listPro.get(arg2);
				provnice_name = address.getName();
				// Cities are looked up by the picked province's id.
				Listcity = mapCity.get(address.getId());
				alertDialog_city = new AlertDialog.Builder(FabuZhuanxianActivity.this).create();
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
				// drop districts left over from a selection that was confirmed or dismissed without picking one
				Listregion.clear();
				// Districts are looked up by the picked city's id.
				Listregion.addAll(mapRegion.get(address.getId()));
				alertDialog_region = new AlertDialog.Builder(FabuZhuanxianActivity.this).create();
				// With no districts no adapter is set, and only the confirm button applies.
				if (Listregion.size() > 0) {
					Region_adapter region_adapter = new Region_adapter(getLayoutInflater(), (ArrayList<Address>) Listregion);
					region_listview.setAdapter(region_adapter);
				}
				alertDialog_region.setView(regions, 0, 0, 0, 0);
				// The district dialog shows the chosen city name as its heading.
				selected_city.setText(city_name);
				alertDialog_region.show();
			}
		});

		region_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				alertDialog_region.cancel();
				// The name is read before the shared list is cleared.
				region_name = Listregion.get(arg2).getName();
				Listregion.clear();
				String adress = provnice_name + "-" + city_name + "-" + region_name;
				switch (id) {
				case R.id.fbzhuanxian_startaddress_rela:
					startAddress.setText(adress);
					Valite();
					break;
				case R.id.fbzhuanxian_endaddress_rela:
					endAddress.setText(adress);
					Valite();
					break;
				}
			}
		});

	}

	/**
	 * Posts the route off the main thread, then handles the reply on the main thread.
	 */
	class FaTask extends AsyncTask<Object, Void, Object> {
		private String message;

		@Override
		protected Object doInBackground(Object... params) {
			// 请求VO
			RequestVo requestVo = new RequestVo();
			// The Line is wrapped in a RequestVo and sent to the URL; URl.request's return value
			// becomes the result.
			requestVo.setRequestObject(params[1]);
			// 返回执行结果
			return URl.request(params[0].toString(), requestVo);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// An empty reply only closes the progress dialog and shows nothing.
			String respString = (String) result;
			// 关闭进度条对话框
			BPUtil.closeProgressDialog();
			// 判断请求返回值是否为空
			if (StringUtils.isNotEmpty(respString)) {
				ResponseVo responseVo = JSON.parseObject(respString, ResponseVo.class);
				// Success needs an empty errorMessage and a resultCode of "1". An error message is
				// toasted, and any other code shows nothing.
				if (StringUtils.isEmpty(responseVo.getErrorMessage())) {
					String results = ((JSONObject) JSON.parse(respString)).get("resultCode").toString();
					if ("1".equals(results) && TextUtils.isEmpty(responseVo.getErrorMessage())) {
						// 成功提示
						if (TextUtils.isEmpty(line.getTuid())) {
							message = "发布成功";
						} else {
							message = "修改成功";
						}
						ibuilder = new CustomDialog.Builder(FabuZhuanxianActivity.this);
						ibuilder.setTitle(R.string.prompt);
						ibuilder.setMessage(message);
						ibuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								dialogs.cancel();
								// With no action, the calling activity gets RESULT_OK; otherwise a
								// broadcast with that action is sent. The dialog cannot be
								// cancelled, so only confirm closes the page.
								if (TextUtils.isEmpty(action)) {
									setResult(RESULT_OK);
								} else {
									Intent intent = new Intent(action);
									sendBroadcast(intent);
								}
								finish();
							}
						});
						dialogs = ibuilder.create();
						dialogs.setCancelable(false);
						dialogs.show();
					}
				} else {
					MyToast.toastShow(responseVo.getErrorMessage(), FabuZhuanxianActivity.this);
				}
			}
		}

	}

	/**
	 * Enables submit only when all rules hold: both addresses set, both prices non-zero, the
	 * minimum non-zero, both day counts in 1..31 with fastest at most slowest, and at least one
	 * non-zero need when the special offer is on. Every watcher, the checkbox and the pickers call
	 * it.
	 */
	public void Valite() {
		String startStr = startAddress.getText().toString();
		String endStr = endAddress.getText().toString();
		String zhonghuo = this.zhonghuo.getText().toString();
		String paohuo = this.paohuo.getText().toString();
		String min = this.min.getText().toString();
		String tejiazhonghuo = this.tejiazhonghuo.getText().toString();
		String tejiapaohuo = this.tejiapaohuo.getText().toString();
		String zuiman = this.zuiman.getText().toString();
		String quzao = this.zuikuai.getText().toString();
		boolean flag2 = false;
		// Fastest 3 with slowest 2 fails the last test, so flag2 stays false and the button stays
		// disabled.
		if (!TextUtils.isEmpty(zuiman) && !TextUtils.isEmpty(quzao) && Integer.parseInt(zuiman) != 0 && Integer.parseInt(zuiman) <= MAX_MARK && Integer.parseInt(quzao) != 0 && Integer.parseInt(quzao) <= MAX_MARK && Integer.parseInt(quzao) <= Integer.parseInt(zuiman)) {
			flag2 = true;
		}
		// With the special offer off, the need fields do not count.
		boolean flag1 = true;

		if (open.isChecked()) {

			if ((!TextUtils.isEmpty(tejiazhonghuo) && Double.parseDouble(tejiazhonghuo) != 0) || (!TextUtils.isEmpty(tejiapaohuo) && Double.parseDouble(tejiapaohuo) != 0))
				flag1 = true;
			else
				flag1 = false;
		}
		boolean flag = false;
		if (!TextUtils.isEmpty(zhonghuo) && Double.parseDouble(zhonghuo) != 0 && !TextUtils.isEmpty(paohuo) && Double.parseDouble(paohuo) != 0) {
			flag = true;
		}
		if (!TextUtils.isEmpty(startStr) && !(TextUtils.isEmpty(endStr)) && flag && flag1 && flag2 && !(TextUtils.isEmpty(min)) && !(Double.parseDouble(min) == 0)) {
			submit_button.setEnabled(true);
		} else {
			submit_button.setEnabled(false);
		}
	}

}
