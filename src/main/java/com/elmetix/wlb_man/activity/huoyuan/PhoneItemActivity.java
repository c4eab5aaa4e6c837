/*
 * Shows a paged list of call records for the logged-in member, fetched by BaojiaTask and drawn row
 * by row by PhoneAdapter. Every load sends pageNo, pageSize, memberId and type 1. A page-1 reply
 * replaces the shared Data list and later pages append to it, while replies for a page other than
 * the current pageNo are dropped. Pull-to-refresh, load-more, a tap on the empty view and a
 * PhoneItemAction broadcast each restart or extend that load. Rows open the demand detail, dial
 * the stored phone number, or delete the record through DelTask after a confirm dialog.
 */
package com.elmetix.wlb_man.activity.huoyuan;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.model.Demand;
import com.elmetix.wlb_man.model.DemandReqVo;
import com.elmetix.wlb_man.utils.BPUtil;
import com.elmetix.wlb_man.utils.CommonConstant;
import com.elmetix.wlb_man.utils.DatetimeUtil;
import com.elmetix.wlb_man.utils.RequestVo;
import com.elmetix.wlb_man.utils.ResponseVo;
import com.elmetix.wlb_man.utils.SharedPrefsUtil;
import com.elmetix.wlb_man.utils.ShowTips;
import com.elmetix.wlb_man.utils.URl;
import com.elmetix.wlb_man.utils.Utils;
import com.elmetix.wlb_man.view.customdialog.CustomDialog;
import com.elmetix.wlb_man.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class PhoneItemActivity extends Activity implements XListView.IXListViewListener {

	@ViewInject(R.id.baojiaitem_listview)
	private XListView listview;

	private PhoneAdapter adapter;
	/**
	 * Shared list that the adapter draws. A page-1 reply replaces it with a newly parsed list
	 * object, so every change has to reach the adapter through setData, not just through this
	 * field.
	 */
	private List<DemandReqVo> Data = new ArrayList<DemandReqVo>();
	private Handler mHandler;
	/**
	 * Page the screen currently expects. Each BaojiaTask compares its own page to this to drop
	 * stale replies, and a failed or empty load-more steps it back by one.
	 */
	private int pageNo = 1;

	private String url;

	/**
	 * The dialog is kept in a field so the positive button's listener can cancel it.
	 */
	private CustomDialog.Builder ibuilder;
	private CustomDialog dialogs;
	private String memberId;

	@ViewInject(R.id.nodata)
	private LinearLayout nodata;
	/**
	 * Reloads page 1 when CommonConstant.PhoneItemAction is broadcast. The same action string is
	 * handed to DemandPayActivity from each row.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Reset before the task starts, because onPostExecute drops replies for a page other
			// than pageNo.
			pageNo = 1;

			BPUtil.setProgressDialog(PhoneItemActivity.this);
			new BaojiaTask().execute(url, memberId, 1);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baojiaitem);
		ViewUtils.inject(this);

		mHandler = new Handler();
		// The adapter starts out holding the same list object as Data.
		listview.setAdapter(adapter = new PhoneAdapter(Data));

		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position 0 is the list header
				if (position != 0) {
					// With the header at 0, list position 3 maps to Data.get(2).
					Demand d = Data.get(position - 1);
					Intent intentw = new Intent(PhoneItemActivity.this,
							Zhaohuo_InfoActivity.class);
					intentw.putExtra("demandId", d.getUuid());
					intentw.putExtra("isman", true);
					intentw.putExtra("phoneitem", true);
					intentw.putExtra("offerid", d.getOfferUuid());
					startActivity(intentw);
				}
			}
		});

		// Built once and reused by every BaojiaTask, including refresh and load-more.
		url = "https://app.freight.example/" + getResources().getString(R.string.myCarrier);

		// Paired with unregisterReceiver in onDestroy. Registering without that pairing would leak
		// the receiver.
		registerReceiver(broadcastReceiver, new IntentFilter(
				CommonConstant.PhoneItemAction));

		// Uses the default when no login uuid was saved under the "login" prefs.
		memberId = SharedPrefsUtil.getValue(this, "login", "uuid", "");

		// Each load opens the progress dialog first, and onPostExecute closes it. A reply dropped
		// as stale does not close it.
		BPUtil.setProgressDialog(this);
		new BaojiaTask().execute(url, memberId, pageNo);
	}

	@OnClick({ R.id.baojiaitem_back, R.id.nodata })
	public void Click(View view) {
		switch (view.getId()) {
		case R.id.baojiaitem_back:
			finish();
			break;
		case R.id.nodata:
			// Empties the list in place before reloading page 1 from the empty view.
			Data.clear();
			BPUtil.setProgressDialog(this);
			pageNo = 1;
			new BaojiaTask().execute(url, memberId, pageNo);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
	}

	@Override
	public void onRefresh() {
		// Waits one second before reloading. pageNo is reset inside the runnable so the page-1
		// reply passes the stale check in onPostExecute.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pageNo = 1;
				new BaojiaTask().execute(url, memberId, 1);

			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Advances before the request so the reply's page equals pageNo. If that page
				// fails or is empty, onPostExecute steps it back, for example from 3 to 2.
				pageNo++;
				new BaojiaTask().execute(url, memberId, pageNo);
			}
		}, 1000);
	}

	/**
	 * Stops both indicators, whichever gesture started the load.
	 */
	public void onLoad() {
		listview.stopRefresh();
		listview.stopLoadMore();
	}

	class BaojiaTask extends AsyncTask<Object, Void, Object> {

		/**
		 * Page this task asked for, copied from params[2] and compared with pageNo when the reply
		 * arrives.
		 */
		private int page;

		@Override
		protected Object doInBackground(Object... params) {
			// Params are url, memberId, page. The page has to be an Integer or the cast throws
			// ClassCastException.
			String uri = params[0].toString();
			page = (Integer) params[2];

			String memberId = params[1].toString();
			RequestVo requestVo = new RequestVo();
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("pageNo", params[2]);
			map.put("pageSize", CommonConstant.pageSize);
			map.put("memberId", memberId);
			map.put("type", 1);
			requestVo.setRequestObject(map);
			return URl.request(uri, requestVo);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Drops replies overtaken by a newer request. If load-more raised pageNo to 3 and a
			// refresh then reset it to 1, the page-3 reply ends here, leaving the list, the
			// indicators and the progress dialog untouched.
			if (page != pageNo) {
				return;
			}
			onLoad();
			BPUtil.closeProgressDialog();
			String resu = (String) result;
			// A null or empty reply is treated as a connection failure and goes to the timeout
			// toast.
			if (StringUtils.isNotEmpty(resu)) {
				ResponseVo responseVo = JSON.parseObject(resu, ResponseVo.class);
				// An empty error message means success, and the records list sits under "records"
				// inside responseObject.
				if (StringUtils.isEmpty(responseVo.getErrorMessage())) {

					JSONObject jsonObject = JSON.parseObject(responseVo
							.getResponseObject().toString(), JSONObject.class);
					// Page 1 swaps in a new list object. Later pages append to the current one.
					if (page == 1) {
						Data = JSON.parseObject(jsonObject.getString("records"),
								new TypeReference<List<DemandReqVo>>() {
								});
					} else {
						Data.addAll(JSON.parseObject(
								jsonObject.getString("records"),
								new TypeReference<List<DemandReqVo>>() {
								}));
					}

				} else {
					// An error on a later page is read as the end of the data. pageNo steps back
					// so the next load-more asks for the same page again: 4 becomes 3, then 4 is
					// requested again.
					if (page > 1) {
						pageNo--;
						ShowTips.showTips(R.drawable.tips_warning, "没有更多数据了",
								PhoneItemActivity.this);
					} else {
						// An error on page 1 empties the list so the empty view shows.
						Data.clear();
					}
				}
			} else {
				if (page > 1) {
					pageNo--;
				}
				Toast.makeText(PhoneItemActivity.this, "连接超时，请稍后连接", Toast.LENGTH_SHORT).show();
			}
			// Rebinds because Data may now be a different object from the one the adapter holds.
			adapter.setData(Data);

			// An empty list disables load-more and shows the tappable empty view. Any rows
			// re-enable load-more.
			if (Data.size() == 0) {
				listview.setPullLoadEnable(false);
				nodata.setVisibility(View.VISIBLE);

			} else if (Data.size() != 0) {
				listview.setPullLoadEnable(true);
				nodata.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Binds each DemandReqVo to a row, reusing inflated rows through the ViewHolde tag. Its list
	 * reference changes only through setData.
	 */
	class PhoneAdapter extends BaseAdapter {

		private List<DemandReqVo> Data;

		public PhoneAdapter(List<DemandReqVo> data) {
			super();
			Data = data;
		}

		public void setData(List<DemandReqVo> data) {
			Data = data;
			notifyDataSetChanged();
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
			// The row id is just the position.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup viewGroup) {
			// Views are looked up once per inflated row and cached in the tag.
			if (convertView == null) {
				ViewHolde holde = new ViewHolde();
				convertView = LayoutInflater.from(PhoneItemActivity.this)
						.inflate(R.layout.activity_baojiaitem_listview, null);

				holde.status = (TextView) convertView
						.findViewById(R.id.baojiaitem_status);
				holde.fabutime = (TextView) convertView
						.findViewById(R.id.baojiaitem_fabutime);
				holde.startaddress = (TextView) convertView
						.findViewById(R.id.baojiaitem_startaddress);
				holde.endaddress = (TextView) convertView
						.findViewById(R.id.baojiaitem_endaddress);
				holde.cartype = (TextView) convertView
						.findViewById(R.id.baojiaitem_cartype);
				holde.carlen = (TextView) convertView
						.findViewById(R.id.baojiaitem_carlen);
				holde.huoname = (TextView) convertView
						.findViewById(R.id.baojiaitem_huoname);
				holde.zhonghuo = (TextView) convertView
						.findViewById(R.id.baojiaitem_zhonghuo);
				holde.paohuo = (TextView) convertView
						.findViewById(R.id.baojiaitem_paohuo);
				holde.call = (TextView) convertView
						.findViewById(R.id.baojiaitem_call);
				holde.zhifudinjing = (TextView) convertView
						.findViewById(R.id.baojiaitem_paydinjing);
				holde.baojiatime = (TextView) convertView
						.findViewById(R.id.baojiaitem_baojiatime);
				holde.price = (TextView) convertView
						.findViewById(R.id.baojiaitem_price);
				holde.del = (ImageView) convertView
						.findViewById(R.id.baojiaitem_del);
				holde.isreciver = (ImageView) convertView
						.findViewById(R.id.baojiaitem_isreciver);

				convertView.setTag(holde);
			}

			// Recycled rows carry the previous item's state, so every field below is set or reset
			// for each position.
			ViewHolde holde = (ViewHolde) convertView.getTag();
			holde.price.setVisibility(View.GONE);

			final DemandReqVo demandReqVo = Data.get(position);
			holde.baojiatime.setText("");

			if (!TextUtils.isEmpty(demandReqVo.getOfferMoneyTime())) {

				// The text after the first underscore is read as epoch milliseconds. "a_<millis>"
				// shows that date followed by 通话. A value without an underscore leaves the field
				// blank, and a non-numeric part makes Long.parseLong throw.
				if (demandReqVo.getOfferMoneyTime().contains("_")) {

					if (demandReqVo.getOfferMoneyTime().split("_").length >= 2) {
						String time = demandReqVo.getOfferMoneyTime().split(
								"_")[1];
						holde.baojiatime.setText(DatetimeUtil
								.getDateString(new Date(Long.parseLong(time)))
								+ "通话");
					}
				}
			} else {
				holde.baojiatime.setText("");
			}

			// Status "1" or "2" shows in progress only when DatetimeUtil.isTong accepts the
			// created date against now. Every other status shows closed.
			if (demandReqVo.getStatus().equals("1")
					|| demandReqVo.getStatus().equals("2")) {
				if (DatetimeUtil.isTong(demandReqVo.getCreatedDate(),
						new Date())) {
					holde.status.setText("货源进行中");
				} else {
					holde.status.setText("货源已关闭");
				}
			} else {
				holde.status.setText("货源已关闭");
			}

			holde.zhifudinjing.setVisibility(View.VISIBLE);

			if (demandReqVo.isIsrecive()) {
				holde.isreciver.setVisibility(View.VISIBLE);
			} else {
				holde.isreciver.setVisibility(View.GONE);
			}
			holde.zhifudinjing.setVisibility(View.GONE);

			holde.fabutime.setText(DatetimeUtil.getDateString(demandReqVo
					.getCreatedDate()) + "发布");

			String startCity = demandReqVo.getStartCity();
			String endCity = demandReqVo.getEndCity();
			StringBuffer startbuffer = new StringBuffer();
			StringBuffer endbuffer = new StringBuffer();

			// Cities are dash-separated province-city[-district]. "山东-菏泽市" shows "菏泽", and
			// "山东-菏泽市-定陶区" shows "菏泽 定陶". A two-character district is kept whole, 区 included. No
			// dash, or any other part count, leaves the field empty.
			if (startCity.contains("-")) {
				String startcity[] = startCity.split("-");
				// 山东 菏泽 定陶
				if (startcity.length == 2) {
					startbuffer.append(startcity[1].replace("市", ""));
				} else if (startcity.length == 3) {
					startbuffer.append(startcity[1].replace("市", "") + " ");
					if (startcity[2].length() == 2) {
						startbuffer.append(startcity[2]);
					} else {
						startbuffer
								.append(startcity[2].replace("区", ""));
					}

				}
			}

			// Same rules as the start city.
			if (endCity.contains("-")) {
				String endcitys[] = endCity.split("-");
				// 山东 菏泽 定陶
				if (endcitys.length == 2) {
					endbuffer.append(endcitys[1].replace("市", ""));
				} else if (endcitys.length == 3) {
					endbuffer.append(endcitys[1].replace("市", "") + " ");
					if (endcitys[2].length() == 2) {
						endbuffer.append(endcitys[2]);
					} else {
						endbuffer.append(endcitys[2].replace("区", ""));
					}
				}
			}

			holde.startaddress.setText(startbuffer.toString());
			holde.endaddress.setText(endbuffer.toString());

			// An empty car type shows 车型不限. Anything else has to parse as an int for
			// Utils.reverseCarType.
			if (TextUtils.isEmpty(demandReqVo.getCarType())) {
				holde.cartype.setText("车型不限");
			} else {
				holde.cartype.setText(Utils.reverseCarType(Integer
						.parseInt(demandReqVo.getCarType())));
			}

			if (TextUtils.isEmpty(demandReqVo.getCarLength())) {
				holde.carlen.setText("配货");
			} else {
				holde.carlen.setText(demandReqVo.getCarLength());
			}

			if (TextUtils.isEmpty(demandReqVo.getGoodsName())) {
				holde.huoname.setVisibility(View.GONE);
			} else {

				holde.huoname.setText(demandReqVo.getGoodsName() + "\t/\t");
				holde.huoname.setVisibility(View.VISIBLE);
			}

			// Null or zero tonnage hides the field. The same rule applies to volume below.
			if (demandReqVo.getHeavyCargo() == null
					|| demandReqVo.getHeavyCargo() == 0) {
				holde.zhonghuo.setVisibility(View.GONE);
			} else {
				holde.zhonghuo.setText(demandReqVo.getHeavyCargo() + "吨");
				holde.zhonghuo.setVisibility(View.VISIBLE);
			}

			if (demandReqVo.getThinCargo() == null
					|| demandReqVo.getThinCargo() == 0) {
				holde.paohuo.setVisibility(View.GONE);
			} else {
				holde.paohuo.setText(demandReqVo.getThinCargo() + "立方");
				holde.paohuo.setVisibility(View.VISIBLE);
			}

			// ACTION_CALL dials straight away and needs the CALL_PHONE permission.
			holde.call.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri
							.parse("tel:" + demandReqVo.getPhone()));
					startActivity(intent);
				}
			});

			// Confirming closes the dialog and runs DelTask with this row's offer uuid. Cancel
			// just dismisses it.
			holde.del.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ibuilder = new CustomDialog.Builder(PhoneItemActivity.this);
					ibuilder.setTitle(R.string.prompt);
					ibuilder.setMessage("确认删除该电话记录？");
					ibuilder.setPositiveButton(R.string.confirm,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialogs.cancel();
									String url = "https://app.freight.example/"
											+ getResources().getString(
													R.string.delOffer);
									BPUtil.setProgressDialog(PhoneItemActivity.this);
									new DelTask().execute(url,
											demandReqVo.getOfferUuid());
								}
							});
					ibuilder.setNegativeButton(R.string.cancel, null);
					dialogs = ibuilder.create();
					dialogs.show();
				}
			});

			// Passes PhoneItemAction as the "action" extra along with the demand uuid.
			holde.zhifudinjing.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intents = new Intent(PhoneItemActivity.this,
							DemandPayActivity.class);
					intents.putExtra("uuid", demandReqVo.getUuid());
					intents.putExtra("action",
							CommonConstant.PhoneItemAction);
					startActivity(intents);
				}
			});

			return convertView;
		}

		/**
		 * Views of one inflated row, filled once and stored as the row's tag.
		 */
		class ViewHolde {
			TextView status;
			TextView fabutime;
			TextView startaddress;
			TextView endaddress;
			TextView cartype;
			TextView carlen;
			TextView huoname;
			TextView zhonghuo;
			TextView paohuo;
			TextView call;
			TextView zhifudinjing;
			TextView baojiatime;
			TextView price;
			ImageView del;
			ImageView isreciver;

		}
	}

	/**
	 * Deletes one call record. When resultCode is "1" it drops the row locally and broadcasts
	 * "com.elmetix.zhaohuo".
	 */
	class DelTask extends AsyncTask<Object, Void, Object> {
		/**
		 * Kept from doInBackground so onPostExecute can find the row to remove.
		 */
		private Object offerUuid;

		@Override
		protected Object doInBackground(Object... params) {
			offerUuid = params[1];
			RequestVo requestVo = new RequestVo();
			Map<String, Object> map = new HashMap<String, Object>();
			// Params are url and offer uuid. The uuid is the only request field.
			map.put("uuid", params[1]);
			requestVo.setRequestObject(map);
			return URl.request(params[0].toString(), requestVo);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			BPUtil.closeProgressDialog();
			String resu = (String) result;
			if (StringUtils.isNotEmpty(resu)) {
				ResponseVo responseVo = JSON.parseObject(resu, ResponseVo.class);
				if (StringUtils.isEmpty(responseVo.getErrorMessage())) {
					// resultCode is read from the top level of the raw reply, not from
					// responseObject. Any code other than "1" shows nothing.
					JSONObject json = (JSONObject) JSONObject.parse(resu);
					String results = json.get("resultCode").toString();
					if ("1".equals(results)) {
						ShowTips.showTips(R.drawable.tips_smile, "删除成功",
								PhoneItemActivity.this);
						// Removes only the first matching row. A null offerUuid matches none.
						for (int i = 0; i < Data.size(); i++) {
							if (offerUuid != null && offerUuid.equals(Data.get(i).getOfferUuid())) {
								Data.remove(i);
								break;
							}
						}
						adapter.setData(Data);
						Intent intent = new Intent("com.elmetix.zhaohuo");
						sendBroadcast(intent);

						// Same empty-list handling as after a page load.
						if (Data.size() == 0) {
							listview.setPullLoadEnable(false);
							nodata.setVisibility(View.VISIBLE);
						} else if (Data.size() != 0) {
							listview.setPullLoadEnable(true);
							nodata.setVisibility(View.GONE);
						}
					}
				} else {
					ShowTips.showTips(R.drawable.tips_warning,
							responseVo.getErrorMessage(),
							PhoneItemActivity.this);
				}
			}
		}
	}

}
