/*
 * Shows the member's saved usual freight demands in a list, lets the user pick one to hand back to
 * the calling screen, and lets them delete entries in an edit mode. onCreate fetches the list with
 * ChangfaTask, using the uuid stored in the "login" preferences. On success the parsed Demand list
 * replaces the Data field and is pushed into ChangfaAdapter. The header button flips isdel, which
 * getView reads to show or hide each row's delete button. Confirming a delete runs DelTask, which
 * on success removes the row at its stored position from the list the adapter holds; each task
 * closes the progress dialog opened before it.
 */
package com.elmetix.wlb_man.activity.huoyuan;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.model.Demand;
import com.elmetix.wlb_man.utils.BPUtil;
import com.elmetix.wlb_man.utils.RequestVo;
import com.elmetix.wlb_man.utils.ResponseVo;
import com.elmetix.wlb_man.utils.SharedPrefsUtil;
import com.elmetix.wlb_man.utils.ShowTips;
import com.elmetix.wlb_man.utils.URl;
import com.elmetix.wlb_man.utils.Utils;
import com.elmetix.wlb_man.view.customdialog.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChangfaHuoyuanActivity extends Activity {

	@ViewInject(R.id.changfa_listview)
	ListView listview;
	private ChangfaAdapter adapter;
	/**
	 * Backing list shared with the adapter. ChangfaTask replaces it with the parsed response and
	 * DelTask removes from it; each then passes it to adapter.setData, so the activity and the
	 * adapter keep pointing at the same list.
	 */
	private List<Demand> Data = new ArrayList<Demand>();
	private CustomDialog dialog;// 提示框
	private CustomDialog.Builder ibuilder;
	@ViewInject(R.id.nodata)
	LinearLayout nodata;
	@ViewInject(R.id.changfa_bianji)
	TextView bianji;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changfa);
		ViewUtils.inject(this);
		// While the adapter reports zero rows, the nodata layout is shown in place of the list.
		listview.setEmptyView(nodata);
		listview.setAdapter(adapter = new ChangfaAdapter(Data));
		// Tapping a row returns that Demand to the caller under the "demand" extra with result
		// code 1 and closes this screen.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("demand", Data.get(position));
				intent.putExtras(bundle);
				setResult(1, intent);
				finish();
			}
		});

		// The request URL is the fixed host plus a path read from string resources; the member id
		// comes from the uuid saved under the "login" preferences.
		String userline = "https://app.example/" + getResources().getString(R.string.getUsualLine);
		String memberId = SharedPrefsUtil.getValue(ChangfaHuoyuanActivity.this, "login", "uuid", "");
		BPUtil.setProgressDialog(ChangfaHuoyuanActivity.this);
		new ChangfaTask().execute(userline, memberId);
	}

	/**
	 * Each press of the edit button flips isdel and swaps the button label between its two texts.
	 * notifyDataSetChanged then makes getView redraw every visible row, so all delete buttons
	 * appear or disappear together.
	 */
	@OnClick({ R.id.changfa_back, R.id.changfa_bianji })
	public void Click(View v) {
		switch (v.getId()) {
		case R.id.changfa_back:
			finish();
			break;
		case R.id.changfa_bianji:
			if (isdel) {
				bianji.setText("编辑");
				isdel = false;
			} else {
				bianji.setText("完成");
				isdel = true;
			}
			adapter.notifyDataSetChanged();
			break;
		}
	}

	/**
	 * 常发
	 */
	class ChangfaAdapter extends BaseAdapter {
		/**
		 * Holds the list passed in by the activity; setData swaps it and refreshes the rows.
		 */
		private List<Demand> Data;

		public void setData(List<Demand> data) {
			Data = data;
			notifyDataSetChanged();
		}

		public ChangfaAdapter(List<Demand> data) {
			this.Data = data;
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Rows are inflated once and their four TextViews are cached in a Viewholder tag, so
			// recycled views skip inflation and findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(ChangfaHuoyuanActivity.this)
						.inflate(R.layout.activity_changfa_item, null);
				Viewholder viewholder = new Viewholder();
				viewholder.start = (TextView) convertView
						.findViewById(R.id.changfa_item_startcity);
				viewholder.end = (TextView) convertView
						.findViewById(R.id.changfa_item_endcity);
				viewholder.huo = (TextView) convertView
						.findViewById(R.id.changfa_item_huo);
				viewholder.del = (TextView) convertView
						.findViewById(R.id.changfa_item_del);

				convertView.setTag(viewholder);
			}
			Viewholder viewholder = (Viewholder) convertView.getTag();
			final Demand demand = Data.get(position);

			viewholder.start.setText(Utils.getCityString(
					demand.getStartCity()));
			viewholder.end.setText(Utils.getCityString(
					demand.getEndCity()));

			// Builds the cargo summary from optional parts. A goods name is followed by " / ",
			// then comes the car length or a placeholder, then the car type or a placeholder, then
			// " / ". Weight in tons and volume in cubic meters follow, each only when non-null and
			// non-zero. For example, with no goods name, length "9.6", no car type and weight 0,
			// only the length, the car-type placeholder and " / " appear.
			java.lang.StringBuffer buffer = new java.lang.StringBuffer();
			if (!TextUtils.isEmpty(demand.getGoodsName())) {
				buffer.append(demand.getGoodsName() + " / ");
			}
			if (TextUtils.isEmpty(demand.getCarLength()))
				buffer.append("配货");
			else
				buffer.append(demand.getCarLength());

			if (TextUtils.isEmpty(demand.getCarType())) {
				buffer.append("车型不限");
			} else {
				// When non-empty, the car type must be an integer string; it is parsed and mapped
				// to display text by Utils.reverseCarType.
				buffer.append(Utils.reverseCarType(Integer.parseInt(demand
						.getCarType())));
			}
			buffer.append(" / ");
			if (null != demand.getHeavyCargo()) {
				if (demand.getHeavyCargo() != 0) {
					buffer.append(Utils.getValue(demand.getHeavyCargo() + "")
							+ "吨");
				}
			}
			if (null != demand.getThinCargo() && demand.getThinCargo() != 0) {
				buffer.append(Utils.getValue(demand.getThinCargo() + "") + "立方");
			}

			viewholder.huo.setText(buffer.toString());

			// 删除
			if (isdel)
				viewholder.del.setVisibility(View.VISIBLE);
			else
				viewholder.del.setVisibility(View.GONE);

			// The listener is reattached on every bind so that it captures this row's demand and
			// position. Confirming closes the dialog, shows progress and runs DelTask with the
			// delete URL, the demand uuid and the position.
			viewholder.del.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ibuilder = new CustomDialog.Builder(ChangfaHuoyuanActivity.this);
					ibuilder.setTitle(R.string.prompt);
					ibuilder.setMessage("确认删除该常发货源吗?");
					ibuilder.setPositiveButton(R.string.confirm,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
									BPUtil.setProgressDialog(ChangfaHuoyuanActivity.this);
									String delUrl = "https://app.example/"
											+ getResources().getString(R.string.changeDemand);
									new DelTask().execute(delUrl,
											demand.getUuid(), position);
								}
							});
					ibuilder.setNegativeButton(R.string.cancel, null);
					dialog = ibuilder.create();
					dialog.show();
				}
			});

			return convertView;
		}

		class Viewholder {
			TextView start, end, huo, del;
		}
	}

	/**
	 * Edit-mode flag read by getView; while it is false the delete buttons are hidden.
	 */
	private boolean isdel = false;

	/**
	 * 获取常发货源
	 */
	class ChangfaTask extends AsyncTask<Object, Object, Object> {
		/**
		 * Params are the URL and the member id; the request asks for that member's entries with
		 * saveUsual "1".
		 */
		@Override
		protected Object doInBackground(Object... params) {
			RequestVo requestVo = new RequestVo();
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("memberId", params[1]);
			map.put("saveUsual", "1");
			requestVo.setRequestObject(map);
			return URl.request(params[0].toString(), requestVo);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			BPUtil.closeProgressDialog();

			// An empty response, or one carrying an error message, leaves the list unchanged.
			// Otherwise responseObject is parsed as a JSON array of Demand.
			String responString = result.toString();
			if (!TextUtils.isEmpty(responString)) {
				ResponseVo responseVo = JSON.parseObject(responString,
						ResponseVo.class);
				if (TextUtils.isEmpty(responseVo.getErrorMessage())) {
					Data = JSON.parseObject(
							responseVo.getResponseObject().toString(),
							new TypeReference<List<Demand>>() {
							});
					adapter.setData(Data);
				}
			}
		}
	}

	/**
	 * 删除
	 */
	class DelTask extends AsyncTask<Object, Object, Object> {
		/**
		 * Row index captured in doInBackground so that onPostExecute knows which entry to drop.
		 */
		int position;

		@Override
		protected Object doInBackground(Object... params) {
			// Params are the URL, the demand uuid and an Integer position. The request sends a
			// Demand carrying only the uuid, with saveUsual set to "2".
			position = (Integer) params[2];
			Demand demand = new Demand();
			demand.setUuid(params[1].toString());
			demand.setSaveUsual("2");
			RequestVo requestVo = new RequestVo();
			requestVo.setRequestObject(demand);
			return URl.request(params[0].toString(), requestVo);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			BPUtil.closeProgressDialog();
			String responString = result.toString();
			if (!TextUtils.isEmpty(responString)) {
				ResponseVo responseVo = JSON.parseObject(responString,
						ResponseVo.class);
				// On success the row is removed locally rather than by refetching. A server error
				// message is shown as a warning tip, and the list is kept.
				if (TextUtils.isEmpty(responseVo.getErrorMessage())) {
					Data.remove(position);
					adapter.setData(Data);
				} else {
					ShowTips.showTips(R.drawable.tips_warning, responseVo.getErrorMessage(), ChangfaHuoyuanActivity.this);
				}
			}
		}
	}

}
