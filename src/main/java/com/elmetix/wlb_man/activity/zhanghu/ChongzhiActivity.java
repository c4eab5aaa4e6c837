/*
 * Shows a paged list of the account's payment orders, filtered by the payType extra (default "1"),
 * and opens the detail screen for a tapped row. Every load runs ChongzhiItemTask, which sends
 * accountId, a page size of 10, the page number and payType to the pay endpoint off the main
 * thread. Its onPostExecute then replaces the shared List on page 1 or appends to it on later
 * pages, and refreshes ListViewAdapter, which reads that same List. Pull-to-refresh, load-more,
 * tapping the empty placeholder and a chongzhiAction broadcast all start a load. pageNo is the
 * cursor these paths set and onPostExecute reads, so initView must run first to set urls,
 * accountInfo and the receiver.
 */
package com.elmetix.wlb_man.activity.zhanghu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.activity.BaseActivity;
import com.elmetix.wlb_man.constants.OrderAlipayStatusConstants;
import com.elmetix.wlb_man.model.AccountInfo;
import com.elmetix.wlb_man.model.LaundryList;
import com.elmetix.wlb_man.utils.CommonConstant;
import com.elmetix.wlb_man.utils.CustomProgressDialog;
import com.elmetix.wlb_man.utils.DatetimeUtil;
import com.elmetix.wlb_man.utils.RequestVo;
import com.elmetix.wlb_man.utils.ResponseVo;
import com.elmetix.wlb_man.utils.ShowTips;
import com.elmetix.wlb_man.utils.URl;
import com.elmetix.wlb_man.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ChongzhiActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener{
	private ImageView back;
	private AccountInfo accountInfo;
	private SharedPreferences sp;
	private XListView listview;
	/**
	 * Shared by the task and the adapter; it is reassigned on page 1 and appended to on later
	 * pages, so readers must go through the field rather than keep an old reference.
	 */
	private List<LaundryList> List=new ArrayList<LaundryList>();
	private LinearLayout nodata;
	private String urls;
	private int pageCount;
	private CustomProgressDialog loading_dialog;
	/**
	 * 1-based page cursor: it is raised before a load-more and lowered again when a later page
	 * fails, so it follows the last page actually shown.
	 */
	private int pageNo=1;
	private ListViewAdapter listViewAdapter;
	private Handler mHandler;
	private String paytype="1";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chongzhi);
		initView();
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setXListViewListener(this);
		listViewAdapter=new ListViewAdapter(this);
		listview.setAdapter(listViewAdapter);
	    listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Position 0 is skipped and data rows are offset by one, so tapping position 3
				// opens List.get(2).
				if(arg2!=0){
					Intent intent =new Intent(ChongzhiActivity.this,ChongzhiInfoActivity.class);
					Bundle bundle=new Bundle();
					// putSerializable requires LaundryList to be Serializable. ChongzhiInfoActivity reads
					// it back under the key "chongzhi".
					bundle.putSerializable("chongzhi", List.get(arg2-1));
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
	    	
	    });
		// Only this first load and the explicit reloads show the dialog; onPostExecute cancels it
		// on every outcome.
		loading_dialog.show();
		new ChongzhiItemTask().execute(urls,accountInfo.getUuid(),CommonConstant.pageNo);
	}
	@SuppressWarnings("deprecation")
	public void initView(){
		// paytype stays "1" (top-up orders) unless the caller sends a "payType" extra. The value
		// is sent unchanged as payType in every request.
		if(getIntent().hasExtra("payType"))paytype=getIntent().getStringExtra("payType");
		Log.i("hgj", paytype+"--------");
		loading_dialog=new CustomProgressDialog(this);
		mHandler = new Handler();
		sp=getSharedPreferences("login", MODE_PRIVATE);
		back=(ImageView) findViewById(R.id.chongzhi_back);
		listview=(XListView) findViewById(R.id.chongzhi_listview);
		nodata=(LinearLayout) findViewById(R.id.nodata);
		nodata.setOnClickListener(this);
		back.setOnClickListener(this);
		String str=sp.getString("account", "");
		if(StringUtils.isNotEmpty(str)){
			accountInfo=JSON.parseObject(str, AccountInfo.class);
		}
		// The endpoint is built once from the queryBalanceOrder string resource, and every task
		// receives it as params[0].
		urls="https://pay.company.example/"+getResources().getString(R.string.queryBalanceOrder);
		IntentFilter intentFilter = new IntentFilter(CommonConstant.chongzhiAction);
		// Paired with unregisterReceiver in onDestroy, so the receiver is live only while the
		// activity exists.
		registerReceiver(receiver, intentFilter);
	}
	@Override
	public void onRefresh() {
		// The request starts one second after the pull; pageNo is reset to 1 inside the runnable
		// so onPostExecute replaces the list instead of appending.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pageNo=1;
				new ChongzhiItemTask().execute(urls,accountInfo.getUuid(),CommonConstant.pageNo);
			}
		}, 1000);
	}
	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// pageNo is advanced before the request so onPostExecute sees a value above 1 and
				// appends; the failure paths step it back.
				pageNo++;
				new ChongzhiItemTask().execute(urls,accountInfo.getUuid(),pageNo);
			}
		}, 1000);
		
	}
	/**
	 * Stops both pull indicators whichever gesture started the load.
	 */
	private void onLoad() {
		listview.stopRefresh();
		listview.stopLoadMore();
	}
	//充值item异步任务
	class ChongzhiItemTask extends AsyncTask{
		@Override
		protected Object doInBackground(Object... params) {
			// params arrive as (url, accountId, page number); pageSize is fixed at 10 for every
			// call.
			RequestVo vo =new RequestVo();
			Map<String, Object> map =new HashMap<>();
			map.put("accountId", params[1]);
			map.put("pageSize", 10);
			map.put("pageNow", params[2]);
			map.put("payType", paytype);
			vo.setRequestObject(map);
			return URl.requestPay(params[0].toString(), vo);
		}
		
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			String responseString=result.toString();
			// The dialog and the pull indicators are cleared before any branch, so they stop on
			// success, rejection and timeout alike.
			loading_dialog.cancel();
			onLoad();
			//得到请求的响应信息
			if(StringUtils.isNotEmpty(responseString)){
				//把请求返回来的数据装换成响应对象
				ResponseVo responseVo=JSON.parseObject(responseString, ResponseVo.class);
				//判断服务器端是否请求成功
				if(responseVo.getResultCode().equals("1")&&StringUtils.isEmpty(responseVo.getErrorMessage())){
					//服务器端返回的数据
					JSONObject jsonObject=JSON.parseObject(responseVo.getResponseObject().toString(), JSONObject.class);
					pageCount=jsonObject.getInteger("pageCount");
					//判断数据，如果是第一页就吧当前请求的页数数据放在List中显示，否则添加在原来页面
					if(pageNo==1){
						List=JSON.parseObject(jsonObject.getString("records"), new TypeReference<List<LaundryList>>(){});
					}else{
						List<LaundryList> list=JSON.parseObject(jsonObject.getString("records"), new TypeReference<List<LaundryList>>(){});
						// An empty later page keeps the rows already loaded and only shows a "no
						// more data" tip.
						if(list.size()==0){
							ShowTips.showTips(R.drawable.tips_warning, "没有更多数据了", ChongzhiActivity.this);
						}else{
							List.addAll(JSON.parseObject(jsonObject.getString("records"), new TypeReference<List<LaundryList>>(){}));
						}
					}
					//刷新界面
					listViewAdapter.notifyDataSetChanged();
					// An empty list turns load-more off and shows the nodata placeholder, which
					// can be tapped to retry.
					if(List.size()==0){
						listview.setPullLoadEnable(false);
						nodata.setVisibility(View.VISIBLE);
					}else{
						listview.setPullLoadEnable(true);
						nodata.setVisibility(View.GONE);
					}
				}else{
					// A rejected later page reports how many rows are held and steps pageNo back,
					// so the next load-more asks for the same page again; a rejected first page
					// leaves the list unchanged.
					if(pageNo>1){
						Toast.makeText(ChongzhiActivity.this, "总共为您查询到"+List.size()+"条记录,已经没有更多数据了", Toast.LENGTH_SHORT).show();
						pageNo--;
					}
				}
			}else{
				// An empty response is treated as a timeout: the placeholder follows the same rule
				// as on success, a later page rolls pageNo back, and a timeout toast is shown.
				if(List.size()==0){
					listview.setPullLoadEnable(false);
					nodata.setVisibility(View.VISIBLE);
				}else{
					listview.setPullLoadEnable(true);
					nodata.setVisibility(View.GONE);
				}
				if(pageNo>1)pageNo--;
				Toast.makeText(getApplication(), "连接超时，请稍后连接", Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * Reads the outer List on every call, so notifyDataSetChanged after any replacement or append
	 * is enough to redraw it.
	 */
	class ListViewAdapter extends BaseAdapter{
		private Context mContext;
		public ListViewAdapter(Context context){
			mContext=context;
		}
		@Override
		public int getCount() {
			return List.size();
		}
		@Override
		public Object getItem(int position) {
			return List.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				convertView=LayoutInflater.from(mContext).inflate(R.layout.activity_chongzhi_listview, parent,false);
			}
			TextView text=(TextView) convertView.findViewById(R.id.text);
			TextView date=(TextView) convertView.findViewById(R.id.chongzhi_listvie_date);
			TextView ordername=(TextView) convertView.findViewById(R.id.text_money);
			TextView chong_money=(TextView) convertView.findViewById(R.id.chongzhi_money);
			text.setText(OrderAlipayStatusConstants.ENUM_ORDER_ALIPAY_STATUS.getValueByName(List.get(position).getOrderStatus()));
			// Status 2 tints both the status text and the amount with tixian_0; every other status
			// resets them to black, which also clears the tint on recycled views.
			if( List.get(position).getOrderStatus()==2){
				text.setTextColor(getResources().getColor(R.color.tixian_0));
				chong_money.setTextColor(getResources().getColor(R.color.tixian_0));
			}else{
				text.setTextColor(getResources().getColor(R.color.black));
				chong_money.setTextColor(getResources().getColor(R.color.black));
			}
			ordername.setText(List.get(position).getOrderName());
			// Shows updateDate when present and falls back to createDate.
			if(List.get(position).getUpdateDate()==null){
				date.setText(DatetimeUtil.formatDate(List.get(position).getCreateDate(), DatetimeUtil.ZH_CN_DATETIME_HOURS));
			}else{
				date.setText(DatetimeUtil.formatDate(List.get(position).getUpdateDate(), DatetimeUtil.ZH_CN_DATETIME_HOURS));
			}
			chong_money.setText("+"+List.get(position).getOrderSum());
			return convertView;
		}
	}
	@Override
	public void onClick(View v) {
		if(v.getId()==back.getId())finish();
		// Tapping the placeholder clears the rows, resets pageNo to 1 and reloads with the dialog
		// shown.
		if(v.getId()==nodata.getId()){
			List.clear();
			listViewAdapter.notifyDataSetChanged();
			pageNo=1;
			loading_dialog.show();
			new ChongzhiItemTask().execute(urls,accountInfo.getUuid(),CommonConstant.pageNo);
		}
	}
	BroadcastReceiver receiver= new BroadcastReceiver(){  
        @Override  
        public void onReceive(Context context, Intent intent) { 
        	// ChongzhiInfoActivity sends chongzhiAction after a "9000" payment result; this
        	// receiver then runs the same full reload as tapping the placeholder.
        	List.clear();
        	listViewAdapter.notifyDataSetChanged();
        	loading_dialog.show();
			pageNo=1;
			new ChongzhiItemTask().execute(urls,accountInfo.getUuid(),CommonConstant.pageNo);
        }
	};
    @Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
}
