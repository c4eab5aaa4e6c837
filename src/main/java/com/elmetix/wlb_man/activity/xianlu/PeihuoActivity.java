/*
 * Shows a paged list of freight demands for one route and lets the user call a shipper, submit or
 * edit a price offer, and switch route notifications on or off. ZhaohuoTask fetches each page in
 * the background and its result replaces or extends huolist, which HuoMyadapter renders.
 * Pull-to-refresh, tapping the empty view and the PeihuoAction broadcast all reset paging to the
 * first page. The offer dialog stores its widgets in activity fields that Valite reads, so it must
 * be built before Valite runs. A row whose offer already exists fetches that offer first so the
 * dialog opens in edit mode.
 */
package com.elmetix.wlb_man.activity.xianlu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.activity.huoyuan.HuozhuInfoActivity;
import com.elmetix.wlb_man.activity.huoyuan.Zhaohuo_InfoActivity;
import com.elmetix.wlb_man.model.Demand;
import com.elmetix.wlb_man.model.LogCus;
import com.elmetix.wlb_man.model.Offer;
import com.elmetix.wlb_man.model.OftenLine;
import com.elmetix.wlb_man.utils.BPUtil;
import com.elmetix.wlb_man.utils.CommonConstant;
import com.elmetix.wlb_man.utils.DatetimeUtil;
import com.elmetix.wlb_man.utils.RequestVo;
import com.elmetix.wlb_man.utils.ResponseVo;
import com.elmetix.wlb_man.utils.SharedPrefsUtil;
import com.elmetix.wlb_man.utils.ShowTips;
import com.elmetix.wlb_man.utils.URl;
import com.elmetix.wlb_man.utils.Utils;
import com.elmetix.wlb_man.view.switchview.SwitchView;
import com.elmetix.wlb_man.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class PeihuoActivity extends Activity implements SwitchView.OnStateChangedListener, View.OnClickListener,
		XListView.IXListViewListener {
	/**
	 * Rows backing the adapter. ZhaohuoTask replaces it with a new list on the first page and
	 * appends to it on later pages, then hands it back to the adapter through setData.
	 */
	private List<Demand> huolist = new ArrayList<>();
	@ViewInject(R.id.chengyun_fragment_listview)
	private com.elmetix.wlb_man.view.xlistview.XListView listview;
	/**
	 * Main-thread handler that delays refresh and load-more by one second.
	 */
	private Handler mHandler;
	private HuoMyadapter huoMyadapter;
	/**
	 * Offer dialog widgets. They are reassigned each time a dialog is built, so Valite and the
	 * submit handler always act on the most recently opened dialog.
	 */
	private EditText sum;
	private EditText beizhus;
	private TextView baojia;
	/**
	 * Next page to request on load-more. It goes up by one only after a successful response and is
	 * reset to 1 by refresh, the empty-view tap and the broadcast.
	 */
	private Integer pageNo = 1;
	@ViewInject(R.id.nodata)
	private LinearLayout nodata;
	@ViewInject(R.id.peihuo_switchview)
	private SwitchView tongzhi;
	/**
	 * Route passed in through the "offline" extra. Its reciveMsg flag, "1" or "0", mirrors the
	 * notification switch.
	 */
	private OftenLine line;

	/**
	 * Caller name and phone, read from the stored login JSON. Each call record and offer is
	 * stamped with them.
	 */
	String name;
	String phone;
	private String startCityValue;
	private String endCityValue;
	private String url;
	private String huourl;
	private String memberId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_peihuo);
		ViewUtils.inject(this);
		init();
		BPUtil.startProgressDialog(this);
		new ZhaohuoTask().execute(huourl, CommonConstant.pageNo, memberId, startCityValue, endCityValue);

	}

	/**
	 * Reads the intent extras and the stored login, builds the endpoint URLs and wires the list,
	 * switch and receiver. The "offline" extra and the stored "logCus" JSON must both be present,
	 * because their getters are called directly.
	 */
	public void init() {
		mHandler = new Handler();
		line = (OftenLine) getIntent().getSerializableExtra("offline");
		// Sets the switch's starting state from the stored flag. Only "1" turns it on; any other
		// value turns it off.
		if (line.getReciveMsg().equals("1")) {
			tongzhi.toggleSwitch(true);
		} else {
			tongzhi.toggleSwitch(false);
		}
		// Registered here and unregistered in onDestroy. Each PeihuoAction broadcast reloads the
		// first page.
		registerReceiver(broadcastReceiver, new IntentFilter(CommonConstant.PeihuoAction));
		startCityValue = getIntent().getStringExtra("startCityValue");
		endCityValue = getIntent().getStringExtra("endCityValue");
		memberId = SharedPrefsUtil.getValue(this, "login", "uuid", "");
		LogCus cus = JSON.parseObject(SharedPrefsUtil.getValue(this, "login", "logCus", ""), LogCus.class);
		name = cus.getName();
		phone = cus.getPhone();
		url = "https://app.freight.example/" + getResources().getString(R.string.updateLine);
		huourl = "https://app.freight.example/" + getResources().getString(R.string.findDemand);

		tongzhi.setOnStateChangedListener(this);
		huoMyadapter = new HuoMyadapter(huolist);
		listview.setAdapter(huoMyadapter);
		nodata.setOnClickListener(this);
		// Pull-to-load starts enabled. ZhaohuoTask turns it off when the list comes back empty.
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		listview.setEmptyView(nodata);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position 0 is the list header
				if (position != 0) {
					// The list header takes position 0, so both the saved index and the row lookup
					// subtract one. For example, a tap at position 3 opens huolist.get(2).
					updateOptions  = position-1;
					final Demand demand = huolist.get(position - 1);
					Intent intent = new Intent(PeihuoActivity.this, Zhaohuo_InfoActivity.class);
					intent.putExtra("demandId", demand.getUuid());
					// Passes PeihuoAction to the detail screen, which is the same action the
					// receiver in this activity listens for.
					intent.putExtra("action", CommonConstant.PeihuoAction);
					startActivity(intent);
				}
			}
		});

	}

	@OnClick({ R.id.peihuo_back })
	public void Click(View v) {
		switch (v.getId()) {
		case R.id.peihuo_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void toggleToOn(SwitchView view) {
		view.toggleSwitch(true);
		line.setReciveMsg("1");
		Intent intent = new Intent(CommonConstant.HuoyuanAction);
		sendBroadcast(intent);
		new ReviverTask().execute(url, line.getUuid(), line.getReciveMsg());
	}

	@Override
	public void toggleToOff(SwitchView view) {
		view.toggleSwitch(false);
		line.setReciveMsg("0");
		Intent intent = new Intent(CommonConstant.HuoyuanAction);
		sendBroadcast(intent);
		new ReviverTask().execute(url, line.getUuid(), line.getReciveMsg());
	}

	/**
	 * Posts params[1] as "uuid" and params[2] as "reciveMsg" to the URL in params[0]. It has no
	 * onPostExecute, so the result is discarded.
	 */
	class ReviverTask extends AsyncTask<Object, Object, Object> {
		@Override
		protected Object doInBackground(Object... params) {
			RequestVo requestVo = new RequestVo();
			Map<String, Object> map = new HashMap<>();
			map.put("uuid", params[1]);
			map.put("reciveMsg", params[2]);
			requestVo.setRequestObject(map);
			return URl.request(params[0].toString(), requestVo);
		}

	}

	@Override
	public void onClick(View v) {
		huolist.clear();
		huoMyadapter.notifyDataSetChanged();
		pageNo = 1;
		BPUtil.setProgressDialog(this);
		new ZhaohuoTask().execute(huourl, CommonConstant.pageNo, memberId, startCityValue, endCityValue);

	}

	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				huolist.clear();
				huoMyadapter.notifyDataSetChanged();
				pageNo = 1;
				new ZhaohuoTask().execute(huourl, CommonConstant.pageNo, memberId, startCityValue, endCityValue);
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				new ZhaohuoTask().execute(huourl, pageNo, memberId, startCityValue, endCityValue);
			}
		}, 1000);
	}

	/**
	 * Stops both pull indicators. It is called at the start of every ZhaohuoTask result, whatever
	 * the outcome.
	 */
	private void onLoad() {
		listview.stopRefresh();
		listview.stopLoadMore();
	}

	class HuoMyadapter extends BaseAdapter {

		/**
		 * Holds a reference to the list passed in, not a copy. setData must be called again after
		 * ZhaohuoTask replaces huolist.
		 */
		private List<Demand> Data = new ArrayList<>();

		public HuoMyadapter(List<Demand> data) {
			super();
			Data = data;
		}

		public void setData(List<Demand> data) {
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
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(PeihuoActivity.this, R.layout.activity_zhaohuo_listview_item, null);
				DemandTag demandTag = new DemandTag();
				demandTag.startCity = (TextView) convertView.findViewById(R.id.zhaohuoitem_startaddress);
				demandTag.endCity = (TextView) convertView.findViewById(R.id.zhaohuoitem_endaddress);
				demandTag.zhonghuo = (TextView) convertView.findViewById(R.id.zhaohuoitem_zhonghuo);
				demandTag.qinghuo = (TextView) convertView.findViewById(R.id.zhaohuoitem_paohuo);
				demandTag.fahuoTime = (TextView) convertView.findViewById(R.id.zhaohuoitem_time);
				demandTag.yiordu = (ImageView) convertView.findViewById(R.id.zhaohuo_yiordu);
				demandTag.bzj = (ImageView) convertView.findViewById(R.id.zhaohuoitem_bzj);
				demandTag.carlen = (TextView) convertView.findViewById(R.id.zhaohuoitem_carlen);
				demandTag.cartype = (TextView) convertView.findViewById(R.id.zhaohuoitem_cartype);
				demandTag.fahuocount = (TextView) convertView.findViewById(R.id.zhaohuoitem_fahuocount);
				demandTag.chengjiao = (TextView) convertView.findViewById(R.id.zhaohuoitem_chengjiao);
				demandTag.call = (ImageView) convertView.findViewById(R.id.zhaohuoitem_call);
				demandTag.baojia = (ImageView) convertView.findViewById(R.id.zhaohuoitem_baojia);
				demandTag.zhaohuo_image = (ImageView) convertView.findViewById(R.id.zhaohuoitem_image);
				demandTag.name = (TextView) convertView.findViewById(R.id.zhaohuoitem_name);
				convertView.setTag(demandTag);
			}
			DemandTag tag = (DemandTag) convertView.getTag();
			String startCity = Data.get(position).getStartCity();
			String endCity = Data.get(position).getEndCity();
			StringBuffer startbuffer = new StringBuffer();
			StringBuffer endbuffer = new StringBuffer();
			// The city string is split on "-". Two parts show the second part without 市. Three
			// parts show the second without 市, a space, then the third without 区. For example,
			// "A-B市-C区" shows "B C". A string without "-", or with another number of parts, leaves
			// the label empty.
			if (startCity.contains("-")) {
				String[] startcity = startCity.split("-");
				if (startcity.length == 2) {
					startbuffer.append(startcity[1].replace("市", ""));
				} else if (startcity.length == 3) {
					startbuffer.append(startcity[1].replace("市", "") + " ");
					startbuffer.append(startcity[2].replace("区", ""));
				}
			}
			if (endCity.contains("-")) {
				String[] endcitys = endCity.split("-");
				if (endcitys.length == 2) {
					endbuffer.append(endcitys[1].replace("市", ""));
				} else if (endcitys.length == 3) {
					endbuffer.append(endcitys[1].replace("市", "") + " ");
					endbuffer.append(endcitys[2].replace("区", ""));
				}
			}
			tag.startCity.setText(startbuffer.toString());
			tag.endCity.setText(endbuffer.toString());
			// Loads the shipper avatar from the image host when a path exists. Otherwise it sets
			// the placeholder directly, so a recycled row does not keep the previous row's image.
			if (StringUtils.isNotEmpty(Data.get(position).getHeadImg())) {
				Glide.with(getApplicationContext()).load("https://image.freight.example/" + Data.get(position).getHeadImg()).crossFade()
						.placeholder(R.drawable.header_sign).into(tag.zhaohuo_image);
			} else {
				tag.zhaohuo_image.setImageResource(R.drawable.header_sign);
			}
			// A null or zero weight hides the label. Otherwise Utils.getValue formats the number
			// and the weight unit is appended.
			if (Data.get(position).getHeavyCargo() == null || Data.get(position).getHeavyCargo().doubleValue() == 0.0) {
				tag.zhonghuo.setVisibility(View.GONE);
			} else {
				tag.zhonghuo.setText(Utils.getValue(Data.get(position).getHeavyCargo() + "") + "吨");
				tag.zhonghuo.setVisibility(View.VISIBLE);
			}
			if (Data.get(position).getThinCargo() == null || Data.get(position).getThinCargo().doubleValue() == 0.0) {
				tag.qinghuo.setVisibility(View.GONE);

			} else {
				tag.qinghuo.setText(Utils.getValue(Data.get(position).getThinCargo() + "") + "立方");
				tag.qinghuo.setVisibility(View.VISIBLE);
			}
			// The deposit icon appears only when a deposit is present and parses to 500 or more.
			// For example, "499.9" hides it and "500" shows it.
			if (!TextUtils.isEmpty(Data.get(position).getDepositMoney())
					&& Double.parseDouble(Data.get(position).getDepositMoney()) >= 500) {
				tag.bzj.setVisibility(View.VISIBLE);
			} else {
				tag.bzj.setVisibility(View.GONE);
			}
			// An empty car length or car type falls back to a fixed label. A non-empty car type
			// must parse as an integer before Utils.reverseCarType maps it.
			if (TextUtils.isEmpty(Data.get(position).getCarLength())) {
				tag.carlen.setText("配货");
			} else {
				tag.carlen.setText(Data.get(position).getCarLength());
			}
			if (TextUtils.isEmpty(Data.get(position).getCarType())) {
				tag.cartype.setText("车型不限");
			} else {
				tag.cartype.setText(
						Utils.reverseCarType(Integer.parseInt(Data.get(position).getCarType())));
			}
			// Null and zero counts both show "0".
			if (Data.get(position).getCountDemands() == null || Data.get(position).getCountDemands() == 0) {
				tag.fahuocount.setText("0");
			} else {
				tag.fahuocount.setText(Data.get(position).getCountDemands() + "");
			}
			if (Data.get(position).getCouDemandSucc() == null || Data.get(position).getCouDemandSucc() == 0) {
				tag.chengjiao.setText("0");
			} else {
				tag.chengjiao.setText(Data.get(position).getCouDemandSucc() + "");
			}
			// The offer button image tells whether this user has already made an offer.
			// addOfferTask sets offerUuid after a first submit, which switches this image.
			if (StringUtils.isEmpty(Data.get(position).getOfferUuid())) {
				tag.baojia.setImageResource(R.drawable.baojia_butt);
			} else {
				tag.baojia.setImageResource(R.drawable.baojia_butt2);
			}

			tag.fahuoTime.setText(DatetimeUtil.getDateString(Data.get(position).getCreatedDate()));
			tag.call.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// record the call once before dialing
					if (TextUtils.isEmpty(Data.get(position).getCallUuid())) {
						final Offer calloffer = new Offer();
						calloffer.setCreatedBy(name);
						calloffer.setPhone(phone);
						calloffer.setIdentity("3");
						calloffer.setMemberId(memberId);
						calloffer.setDemandId(Data.get(position).getUuid());
						calloffer.setType(1);
						final String addurl = "https://app.freight.example/" + getResources().getString(R.string.addOffer);
						new AddCall().execute(addurl, calloffer);
					}
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Data.get(position).getPhone()));
					startActivity(intent);
				}
			});
			tag.baojia.setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View v) {
					final Offer offer = new Offer();
					if (!TextUtils.isEmpty(Data.get(position).getOfferUuid())) {
						final String demandDetailUrl = "https://app.freight.example/" + getResources().getString(R.string.demandDetail);
						new marketDemandTask().execute(demandDetailUrl, Data.get(position).getUuid(), memberId,position);
					} else {
						ALertDialogOnlcick(offer, Data.get(position).getUuid(), position);
					}
				}
			});
			tag.zhaohuo_image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(PeihuoActivity.this, HuozhuInfoActivity.class);
					intent.putExtra("uuid", Data.get(position).getMemberId());
					startActivity(intent);
				}
			});
			tag.name.setText(Data.get(position).getName());
			return convertView;
		}

		/**
		 * Row view holder stored as the view tag. yiordu is looked up but never set in getView.
		 */
		class DemandTag {
			TextView startCity;
			TextView endCity;
			TextView zhonghuo;
			TextView qinghuo;
			TextView fahuoTime;
			ImageView yiordu;
			ImageView bzj;// 信誉金
			TextView carlen;
			TextView cartype;
			TextView fahuocount;
			TextView chengjiao;
			ImageView call;
			ImageView baojia;
			ImageView zhaohuo_image;
			TextView name;
		}
	}

	class ZhaohuoTask extends AsyncTask<Object, Object, Object> {
		@Override
		protected Object doInBackground(Object... obj) {
			
			RequestVo requestVo = new RequestVo();
			Map<String, Object> map = new Hashtable<String, Object>();
			map.put("pageNo", obj[1]);
			map.put("memberId", obj[2]);
			map.put("startCity", obj[3]);
			map.put("endCity", obj[4]);
			map.put("pageSize", CommonConstant.pageSize);
			requestVo.setRequestObject(map);
			final String responseString = URl.request(obj[0].toString(), requestVo);
			return responseString;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			BPUtil.closeProgressDialog();
			onLoad();
			String responseString = (String) result;
			if (StringUtils.isNotEmpty(responseString)) {
				ResponseVo responseVo = JSON.parseObject(responseString, ResponseVo.class);
				if (StringUtils.isEmpty(responseVo.getErrorMessage())) {
					JSONObject jsonObject = JSON.parseObject(responseVo.getResponseObject().toString(),
							JSONObject.class);
					if (pageNo == 1) {
						huolist = JSON.parseObject(jsonObject.getString("records"),
								new TypeReference<List<Demand>>() {
								});
					} else {
						huolist.addAll(JSON.parseObject(jsonObject.getString("records"),
								new TypeReference<List<Demand>>() {
								}));
					}
					listview.setVisibility(View.VISIBLE);
					pageNo++;
				} else {
					if (pageNo == 1) {
						huolist.clear();
						huoMyadapter.setData(huolist);
						listview.setVisibility(View.VISIBLE);
					} else {
						ShowTips.showTips(R.drawable.tips_warning, "没有更多货源了", PeihuoActivity.this);
					}
				}
			} else {
				Toast.makeText(PeihuoActivity.this, "连接超时，请稍后连接", Toast.LENGTH_SHORT).show();
			}
			huoMyadapter.setData(huolist);
			// An empty list also disables pull-to-load, so only refresh or a tap on the empty view
			// can request data again.
			if (huolist.size() == 0) {
				listview.setPullLoadEnable(false);
				nodata.setVisibility(View.VISIBLE);
			} else {
				listview.setPullLoadEnable(true);
				nodata.setVisibility(View.GONE);
			}
		}

	}

	class marketDemandTask extends AsyncTask<Object, Object, Object> {
		/**
		 * Saved in doInBackground so onPostExecute can reopen the dialog for the same demand and
		 * row. params[3] must be an int row index.
		 */
		String demandUUid;
		int position;
		@Override
		protected Object doInBackground(Object... params) {
			demandUUid = (String) params[1];
			position  = (int)params[3]; 
			RequestVo vo = new RequestVo();
			Map<String, Object> map = new HashMap<>();
			map.put("uuid", params[1]);
			map.put("memberId", params[2]);
			vo.setRequestObject(map);
			return URl.request(params[0].toString(), vo);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Only a non-empty response without an error message opens the dialog. Other outcomes
			// fail without any message.
			String responseStr = result.toString();
			if (StringUtils.isNotEmpty(responseStr)) {
				ResponseVo responseVo = JSON.parseObject(responseStr, ResponseVo.class);
				if (StringUtils.isEmpty(responseVo.getErrorMessage())) {
					JSONObject jsonObject = JSON.parseObject(responseVo.getResponseObject().toString(),
							JSONObject.class);
					// The offer may be absent from the response, in which case the dialog opens in
					// submit mode with a new offer.
					Offer offer = JSON.parseObject(jsonObject.getString("offer"), Offer.class);
					if (offer == null) {
						offer = new Offer();
					}
					ALertDialogOnlcick(offer, demandUUid,position);
				}
			}
		}
	}

	/**
	 * Builds the offer dialog and stores its amount, note and button widgets in the activity
	 * fields. An offer with a uuid is filled in and titled as an edit; otherwise it is titled as a
	 * new submission. The text watcher is attached after the prefill, so loading the saved amount
	 * does not trigger the formatting rules.
	 */
	public void ALertDialogOnlcick(final Offer offer, final String demandId, final int position) {
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		View view = LayoutInflater.from(this).inflate(R.layout.activity_baojia_dialog, null);
		sum = (EditText) view.findViewById(R.id.zhaohuoinfo_sum);
		beizhus = (EditText) view.findViewById(R.id.zhaohuoinfo_beizhus);
		baojia = (TextView) view.findViewById(R.id.zhaohuoinfo_baojia);
		if (offer != null && !TextUtils.isEmpty(offer.getUuid())) {
			sum.setText(offer.getTotalMoney());
			beizhus.setText(offer.getMessage());
			// The prefill comes before the watcher, so Valite is called here to set the button
			// state for the loaded amount.
			this.Valite();
			baojia.setText("修改报价");
		} else {
			baojia.setText("提交报价");
		}
		ImageView close = (ImageView) view.findViewById(R.id.dialog_baojia_close);
		close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				alertDialog.cancel();
			}
		});
		sum.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// keep at most two decimal places
				if (s.toString().contains(".")) {
					// Cuts the amount to two decimal places. For example, "12.345" has 3 digits
					// after the point at index 2, so it becomes subSequence(0, 5), giving "12.34".
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
						sum.setText(s);
						sum.setSelection(s.length());
					}
				}
				// A lone "." becomes "0." and the cursor moves after the point.
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					sum.setText(s);
					sum.setSelection(2);
				}

				// A leading zero followed by anything but "." is reduced to "0". For example, "05"
				// becomes "0" and the method returns at once.
				if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						sum.setText(s.subSequence(0, 1));
						sum.setSelection(1);
						return;
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after each edit so the submit button follows the current amount.
				Valite();
			}

		});
		baojia.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes the dialog before sending. An offer with a uuid goes to the update
				// endpoint; otherwise it goes to add. Type 2 marks a price offer, while call
				// records use type 1.
				alertDialog.cancel();
				final String huo_url;
				if (!TextUtils.isEmpty(offer.getUuid())) {
					huo_url = "https://app.freight.example/" + getResources().getString(R.string.updateOffer);
				} else {
					huo_url = "https://app.freight.example/" + getResources().getString(R.string.addOffer);
				}
				offer.setTotalMoney(sum.getText().toString());
				offer.setMessage(beizhus.getText().toString());
				offer.setCreatedBy(name);
				offer.setPhone(phone);
				offer.setIdentity("3");
				offer.setMemberId(memberId);
				offer.setDemandId(demandId);
				offer.setType(2);
				BPUtil.setProgressDialog(PeihuoActivity.this);
				new addOfferTask().execute(huo_url, offer, position);
			}
		});
		alertDialog.setView(view, 0, 0, 0, 0);
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.show();
	}

	/**
	 * Enables the submit button only when the amount is non-empty and does not parse to zero. For
	 * example, "0.00" keeps it disabled. It reads the dialog fields, so it needs
	 * ALertDialogOnlcick to have run first.
	 */
	public void Valite() {
		String sumStr = sum.getText().toString();
		if (TextUtils.isEmpty(sumStr) || Double.parseDouble(sumStr) == 0) {
			baojia.setEnabled(false);
		} else {
			baojia.setEnabled(true);
		}
	}

	class addOfferTask extends AsyncTask<Object, Object, Object> {
		/**
		 * Kept from doInBackground so onPostExecute can tell an edit from a new offer and update
		 * the right row.
		 */
		private Offer offer;
		private int position;
		@Override
		protected Object doInBackground(Object... params) {
			String uri = params[0].toString();
			offer = (Offer) params[1];
			position = (Integer) params[2];
			RequestVo vo = new RequestVo();
			vo.setRequestObject(params[1]);
			return URl.request(uri, vo);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			BPUtil.closeProgressDialog();
			String resu = (String) result;
			// A success needs no error message and a top-level resultCode of "1". An edit only
			// shows a tip. A new offer takes its uuid from the response object, stores it on the
			// row as offerUuid and rebinds the adapter, so the row's button switches to edit mode.
			if (StringUtils.isNotEmpty(resu)) {
				ResponseVo responseVo = JSON.parseObject(resu, ResponseVo.class);
				if (StringUtils.isEmpty(responseVo.getErrorMessage())) {
					String results = ((JSONObject) JSONObject.parse(resu)).get("resultCode").toString();
					if ("1".equals(results)) {
						String message = getResources().getString(R.string.addOfferSuccess);
						if (!TextUtils.isEmpty(offer.getUuid())) {
							message = "修改成功";
						}else {
							JSONObject jsonObject = JSON.parseObject(responseVo.getResponseObject().toString(),
									JSONObject.class);
							huolist.get(position).setOfferUuid(jsonObject.getString("uuid"));
							huoMyadapter.setData(huolist);
						}
						ShowTips.showTips(R.drawable.tips_smile, message, PeihuoActivity.this);
					}
				} else {
					ShowTips.showTips(R.drawable.tips_warning, responseVo.getErrorMessage(), PeihuoActivity.this);
				}
			}
		}

	}

	/**
	 * Posts the call record in params[1] to the URL in params[0]. Its result is ignored.
	 */
	class AddCall extends AsyncTask<Object, Object, Object> {

		@Override
		protected Object doInBackground(Object... params) {
			RequestVo vo = new RequestVo();
			vo.setRequestObject(params[1]);
			return URl.request(params[0].toString(), vo);
		}

	}

	/**
	 * Unregisters the receiver that init registered. Without this, the receiver would outlive the
	 * activity.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
	}

	/**
	 * Resets paging and reloads the first page whenever PeihuoActivity's action is broadcast.
	 * Unlike onRefresh, it neither clears the rows first nor shows progress.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			pageNo = 1;
			new ZhaohuoTask().execute(huourl, CommonConstant.pageNo, memberId, startCityValue, endCityValue);
		}
	};
	/**
	 * Index of the last row opened from the list. It is written in onItemClick and not read
	 * anywhere in this class.
	 */
	private int updateOptions;
}
