/*
 * Shows the member's list of shipment orders, loaded page by page from the server into an
 * XListView with pull-to-refresh and load-more. Every load goes through BaojiaTask, which posts
 * the page number, page size, member id and a fixed selType of 1. Back on the UI thread, it either
 * replaces the shared Data list (page 1) or appends to it, then hands the list to PhoneAdapter.
 * All triggers share the pageNo field: refresh, the broadcast receiver, a tap on the nodata view
 * and Notatfation reset it to 1, while load-more advances it. The activity registers itself with
 * the application in onCreate and clears that reference in onDestroy.
 */
package com.elmetix.wlb_man.activity.huoyuan;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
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
import com.bumptech.glide.Glide;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.elmetix.wlb_man.LocationApplication;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.constants.OrderAlipayStatusConstants;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Acts as its own list listener, so the XListView calls onRefresh and onLoadMore here when the
 * user pulls.
 */
public class JiaoyiItemActivity extends Activity implements
		XListView.IXListViewListener {
	@ViewInject(R.id.baojiaitem_listview)
	private XListView listview;
	@ViewInject(R.id.baojiaitem_title)
	private TextView title;
	/**
	 * Used only to delay refresh and load-more requests by one second on the main thread.
	 */
	private Handler mHandler;
   /*
	 * 对话框
	 */
	/*提示框*/
	private CustomDialog dialogs;
	private CustomDialog.Builder ibuilder;
	
	private PhoneAdapter adapter;
	
	/**
	 * Backing list of rows. The task may replace this reference with a new list on page 1, after
	 * which adapter.setData points the adapter at the new one.
	 */
	private List<DemandReqVo> Data = new ArrayList<DemandReqVo>();
	
	private String memberId;

	private String url;

	/**
	 * One-based number of the page most recently requested; load-more builds on it and a failed
	 * later page rolls it back.
	 */
	private int pageNo=1;
	@ViewInject(R.id.nodata)
	private LinearLayout nodata;
	/**
	 * Reloads page 1 when a broadcast with CommonConstant.BaojiaItemAction arrives, showing the
	 * progress dialog while the task runs.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context,
							  Intent intent) {
			pageNo=1;
			BPUtil.setProgressDialog(JiaoyiItemActivity.this);
			new JiaoyiItemActivity.BaojiaTask().execute(url, memberId, 1);		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baojiaitem);
		ViewUtils.inject(this);
		LocationApplication.getApplication().setJiaoyiItemActivity(this);
		title.setText("发货运输单");
		
		mHandler = new Handler();
		// The adapter keeps its own reference to Data, which is why setData must be called after
		// each load.
		listview.setAdapter(adapter = new PhoneAdapter(Data));
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is not a data row and list positions are offset by one, so position 1
				// maps to Data.get(0).
				if(position!=0){
				DemandReqVo demand = Data.get(position-1);
				Intent intent  = new Intent(JiaoyiItemActivity.this, Zhaohuo_InfoActivity.class);
				intent.putExtra("demandId", demand.getUuid());
				intent.putExtra("isjiaoyi", true);
				intent.putExtra("ishuozhu", true);
				// Only account type "3" passes accountId and chepai; any other type, including an
				// empty one, passes the company address instead.
				if(!TextUtils.isEmpty(demand.getAccType()) && demand.getAccType().equals("3")){
					intent.putExtra("accountId", demand.getAssAccountId());
					intent.putExtra("chepai", demand.getPlateNumber());
				}else{
					intent.putExtra("address", demand.getCompanyAddr());
				}
				intent.putExtra("name", demand.getOfferName());
				intent.putExtra("headimg", demand.getHeadImg());
				intent.putExtra("refundtxt", demand.getReFundTxt());
				startActivity(intent);
				}
			}
		});
		url="https://app.logistics.example/"+getResources().getString(R.string.myCarrier);
		// 注册广播
		registerReceiver(broadcastReceiver,
				new IntentFilter(CommonConstant.BaojiaItemAction));
		// Falls back to an empty string when no login uuid is stored, and the request still goes
		// out with that value.
		memberId = SharedPrefsUtil.getValue(this, "login", "uuid", "");
		BPUtil.setProgressDialog(this);
		new BaojiaTask().execute(url, memberId, pageNo);
		
		
	}
	
	/**
	 * Tapping the nodata placeholder acts as a retry: it clears the rows and reloads from page 1.
	 */
	@OnClick({ R.id.baojiaitem_back,R.id.nodata })
	public void Click(View v) {
		switch (v.getId()) {
		case R.id.baojiaitem_back:
			finish();
			break;
		case R.id.nodata:
			Data.clear();
			BPUtil.setProgressDialog(this);
			pageNo=1;
			new BaojiaTask().execute(url, memberId,pageNo);
			break;
		}
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in onCreate so the application no longer holds this
		// finished activity. The receiver is unregistered to match registerReceiver.
		LocationApplication.getApplication()
				.setJiaoyiItemActivity(null);
		unregisterReceiver(broadcastReceiver);
	}
	
	class PhoneAdapter extends BaseAdapter {

		private List<DemandReqVo> Data;
		public PhoneAdapter(List<DemandReqVo> Data) {
			super();
			this.Data = Data;
		}
		
		/**
		 * Swaps in the list and redraws; needed because BaojiaTask may build a new list rather
		 * than change the old one.
		 */
		public void setData(List<DemandReqVo> data){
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

		/**
		 * Rows are recycled through the ViewHolde tag, so every branch below sets the visibility
		 * of each optional view. Leaving one unset would show state left over from a previously
		 * bound row.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolde holde = null;
			if (null == convertView) {
				
				holde = new ViewHolde();
				convertView = LayoutInflater.from(JiaoyiItemActivity.this).inflate(
						R.layout.activity_jiaoyiitem_listview, null);
				holde.fabutime = (TextView) convertView.findViewById(R.id.jiaoyiitem_fabutime);
				holde.startaddress = (TextView) convertView.findViewById(R.id.jiaoyiitem_startcity);
				holde.endaddress = (TextView) convertView.findViewById(R.id.jiaoyiitem_endcity);
				holde.cartype = (TextView) convertView.findViewById(R.id.jiaoyiitem_cartype);
				holde.carlen = (TextView) convertView.findViewById(R.id.jiaoyiitem_carlen);
				holde.huoname = (TextView) convertView.findViewById(R.id.jiaoyiitem_huoname);
				holde.zhonghuo = (TextView) convertView.findViewById(R.id.jiaoyiitem_zhonghuo);
				holde.paohuo = (TextView) convertView.findViewById(R.id.jiaoyiitem_paohuo);
				holde.call = (ImageView) convertView.findViewById(R.id.jiaoyiitem_call);
				holde.name = (TextView) convertView.findViewById(R.id.jiaoyiitem_name);
				holde.tuiprice = (TextView) convertView.findViewById(R.id.jiaoyiitem_tuiprice);
				holde.fuprice = (TextView) convertView.findViewById(R.id.jiaoyiitem_fuprice);
				holde.image = (ImageView) convertView.findViewById(R.id.jiaoyiitem_image);
				holde.nametype = (TextView) convertView.findViewById(R.id.jiaoyiitem_nametype);
				holde.fulinear = (LinearLayout) convertView.findViewById(R.id.jiaoyiitem_fulinear);
				holde.tuilinear = (LinearLayout) convertView.findViewById(R.id.jiaoyiitem_tuilinear);
				holde.status = (TextView) convertView.findViewById(R.id.jiaoyiitem_status);
				convertView.setTag(holde);
			} else {
				holde = (ViewHolde) convertView.getTag();
			}
			final DemandReqVo demandItem = Data.get(position);
			// The deposit section appears only when the row has a deposit uid. A status matching
			// ORDER_ALIPAT_STATUS_2 shows fulinear with the amount, and ORDER_ALIPAT_STATUS_6
			// shows tuilinear. Any other status is parsed as an integer and shown as text through
			// getValueByName, so the status must be numeric here.
			if(!TextUtils.isEmpty(demandItem.getDepositUid())){
				if(demandItem.getDepositStatus().equals(""+OrderAlipayStatusConstants.ENUM_ORDER_ALIPAY_STATUS.ORDER_ALIPAT_STATUS_2.getName())){
					holde.fulinear.setVisibility(View.VISIBLE);
					holde.tuilinear.setVisibility(View.GONE);
					holde.fuprice.setText(demandItem.getDepositMoney());
					holde.status.setVisibility(View.GONE);
				}else if(demandItem.getDepositStatus().equals(""+OrderAlipayStatusConstants.ENUM_ORDER_ALIPAY_STATUS.ORDER_ALIPAT_STATUS_6.getName())){
					holde.fulinear.setVisibility(View.GONE);
					holde.tuilinear.setVisibility(View.VISIBLE);
					holde.tuiprice.setText(demandItem.getDepositMoney());
					holde.status.setVisibility(View.GONE);
					}else{
					holde.fulinear.setVisibility(View.GONE);
					holde.tuilinear.setVisibility(View.GONE);
					holde.status.setVisibility(View.VISIBLE);
					holde.status.setText(OrderAlipayStatusConstants.ENUM_ORDER_ALIPAY_STATUS.getValueByName(Integer.parseInt(demandItem.getDepositStatus())));
				}
			}else{
				holde.fulinear.setVisibility(View.GONE);
				holde.tuilinear.setVisibility(View.GONE);
				holde.status.setVisibility(View.GONE);
			}

			holde.fabutime.setText(DatetimeUtil.getDateString(demandItem.getCreatedDate())+"发布");
			holde.name.setText(demandItem.getOfferName());
			// The head image path is appended to a fixed image host, and header_sign is shown
			// while the image loads.
			Glide.with(getApplicationContext()).load("https://image.logistics.example/"+demandItem.getHeadImg()).placeholder(R.drawable.header_sign).crossFade().into(holde.image);
			holde.nametype.setText("承运方:");
			holde.startaddress.setText(Utils.getCityString(demandItem.getStartCity()));
			holde.endaddress.setText(Utils.getCityString(demandItem.getEndCity()));
			//car_type
			if(TextUtils.isEmpty(demandItem.getCarType())){
				holde.cartype.setText("车型不限");
			}else{
				// A non-empty car type must be numeric, since it is parsed to int before
				// Utils.reverseCarType turns it into text.
				holde.cartype.setText(Utils.reverseCarType(Integer.parseInt(demandItem.getCarType())));
			}
			//carleng
			if(TextUtils.isEmpty(demandItem.getCarLength())){
				holde.carlen.setText("配货");
			}else{
				holde.carlen.setText(demandItem.getCarLength());
			}
			//货物
			if(TextUtils.isEmpty(demandItem.getGoodsName())){
				holde.huoname.setVisibility(View.GONE);
			}else{
				holde.huoname.setText(demandItem.getGoodsName()+"\t/\t");
				holde.huoname.setVisibility(View.VISIBLE);
			}
			
			// Weight is shown in 吨 only when present and non-zero; for example, null or 0 hides
			// the view entirely.
			if(demandItem.getHeavyCargo()!=null && demandItem.getHeavyCargo()!=0){
			holde.zhonghuo.setText(demandItem.getHeavyCargo()+"吨");
			holde.zhonghuo.setVisibility(View.VISIBLE);
			}else{
				holde.zhonghuo.setVisibility(View.GONE);
			}
			// Volume follows the same rule as weight, shown in 立方 only when non-null and non-zero.
			if(demandItem.getThinCargo()!=null && demandItem.getThinCargo()!=0){
				holde.paohuo.setText(demandItem.getThinCargo()+"立方");
				holde.paohuo.setVisibility(View.VISIBLE);
			}else{
				holde.paohuo.setVisibility(View.GONE);
			}
			
			// The listener is reattached on each bind so it captures this row's demandItem; a
			// recycled view would otherwise dial the previous row's phone.
			holde.call.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + demandItem.getPhone()));
					// 拨打电话
					startActivity(intent);
				}
			});
			return convertView;
		}
		
		class ViewHolde {
			TextView fabutime; //发布时间
			TextView startaddress;
			TextView endaddress;
			TextView cartype;
			TextView carlen;
			TextView huoname;
			TextView zhonghuo;
			TextView paohuo;
			TextView name; //名字
			ImageView call;//打电话
			TextView tuiprice;//退还押金
			TextView fuprice;//支付押金
			ImageView image;//头像
			LinearLayout fulinear;
			LinearLayout tuilinear;
			TextView status;
			TextView nametype; //名字类别

		}
	}
	
	@Override
	public void onRefresh() {
		// Runs one second later and resets to page 1 without the progress dialog that the other
		// reloads show.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pageNo =1;
				new BaojiaTask().execute(url, memberId, 1);
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The page is advanced before the request, so the task requests the next page and
				// appends. For example, after page 1 the next pull requests page 2.
				pageNo = pageNo + 1;
				new BaojiaTask().execute(url, memberId, pageNo);
			}
		}, 1000);
	}

	/**
	 * Stops both list indicators. It is called at the start of every task completion, whether or
	 * not the load succeeded.
	 */
	public void onLoad() {
		listview.stopRefresh();
		listview.stopLoadMore();
	}

	/**
	 * 重新加载第一页数据
	 */
	public void Notatfation(){
		// Same page-1 reload as the broadcast receiver, with the progress dialog.
		pageNo = 1;
		BPUtil.setProgressDialog(this);
		new BaojiaTask().execute(url, memberId, 1);
		
	}

	/**
	 * Params are, in order, the URL, the member id and the page number. page is set in
	 * doInBackground and read in onPostExecute, so each task instance remembers the page it asked
	 * for even if pageNo has moved on since.
	 */
	class BaojiaTask extends AsyncTask<Object, Object, Object> {
		private int page;
		@Override
		protected Object doInBackground(Object... params) {
			String url = params[0].toString();
			String memberId = params[1].toString();
			page = Integer.parseInt(params[2].toString());
			RequestVo vo = new RequestVo();
			Map<String, Object> map = new HashMap<String, Object>();
			// The raw page parameter is sent unchanged, so the server receives the value passed to
			// execute.
			map.put("pageNo", params[2]);
			map.put("pageSize", CommonConstant.pageSize);
			map.put("memberId", memberId);
			map.put("selType", 1);

			vo.setRequestObject(map);

			return URl.request(url, vo);
		}

		@Override
		protected void onPostExecute(Object o) {
			super.onPostExecute(o);
			onLoad();
			BPUtil.closeProgressDialog();
			// An empty or null result is treated as a connection failure. Otherwise the result is
			// expected to be a JSON string.
			String jsonString = (String) o;
			if (StringUtils.isNotEmpty(jsonString)) {
				ResponseVo vo = JSON.parseObject(jsonString, ResponseVo.class);
				// An empty error message means success, and the records array inside
				// responseObject holds the rows.
				if (StringUtils.isEmpty(vo.getErrorMessage())) {
					JSONObject json = JSON.parseObject(vo.getResponseObject()
							.toString(), JSONObject.class);
					// Page 1 replaces Data with a freshly parsed list and later pages append to
					// it. The choice reads the page sent with this request.
					if (page == 1) {
						Data = JSON.parseObject(json.getString("records"),
								new TypeReference<List<DemandReqVo>>() {
								});
					} else {
						Data.addAll(JSON.parseObject(json.getString("records"),
								new TypeReference<List<DemandReqVo>>() {
								}));
					}
				} else {
					// A server error message while pageNo is above 1 is read as the end of data.
					// This check uses the shared pageNo, not the task's page; on page 1 the error
					// leaves Data unchanged with no tip.
					if (pageNo > 1) {
						ShowTips.showTips(R.drawable.tips_warning, "没有更多数据了",JiaoyiItemActivity.this);
					}
				}
			} else {
				Toast.makeText(JiaoyiItemActivity.this, "连接超时，请稍后连接", Toast.LENGTH_SHORT).show();
				// Rolls back a failed load-more so the next pull retries it. For example, if page
				// 3 fails while pageNo is still 3, pageNo becomes 2 and the next load-more asks
				// for 3 again. The equality check leaves pageNo alone if a newer request has
				// already changed it.
				if (page > 1 && pageNo == page) {
					pageNo = page - 1;
				}
			}
			adapter.setData(Data);
			// An empty list disables load-more and shows the nodata view, which can be tapped to
			// retry; any rows hide it again.
			if(Data.size()==0){
				listview.setPullLoadEnable(false);
				nodata.setVisibility(View.VISIBLE);
			}else if(Data.size()!=0){
				listview.setPullLoadEnable(true);
				nodata.setVisibility(View.GONE);
			}
		}
	}
}
