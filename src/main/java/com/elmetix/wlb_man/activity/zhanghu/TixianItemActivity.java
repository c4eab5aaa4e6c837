/*
 * Lists the user's withdrawal records page by page in a pull-to-refresh XListView and opens
 * TixianInfoActivity for a tapped row. onCreate reads the member uuid from the "login"
 * preferences, wires up the list and starts QueryMsgList for page 1. Refresh resets pageNo to 1
 * and load-more increments it, each after a one-second delay. The task's onPostExecute reads the
 * shared pageNo to decide whether to replace or extend list, and steps pageNo back when a later
 * page fails. When list ends up empty, the empty-state view appears, load-more is turned off, and
 * tapping that view reloads page 1.
 */
package com.elmetix.wlb_man.activity.zhanghu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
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
import com.elmetix.wlb_man.constants.WishdrawcashConstants;
import com.elmetix.wlb_man.model.AccountInfo;
import com.elmetix.wlb_man.model.WithdrawCash;
import com.elmetix.wlb_man.utils.CommonConstant;
import com.elmetix.wlb_man.utils.CustomProgressDialog;
import com.elmetix.wlb_man.utils.DatetimeUtil;
import com.elmetix.wlb_man.utils.RequestVo;
import com.elmetix.wlb_man.utils.ResponseVo;
import com.elmetix.wlb_man.utils.ShowTips;
import com.elmetix.wlb_man.utils.URl;
import com.elmetix.wlb_man.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class TixianItemActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener{
	private ImageView back;
	/**
	 * Shared with the adapter; a page-1 response swaps in a new list object, which is why
	 * onPostExecute hands it back via adapter.setData.
	 */
	private List<WithdrawCash> list = new ArrayList<WithdrawCash>();
	private XListView mListView;
	private ListViewAdapter adapter;
	private Handler mHandler;
	private CustomProgressDialog loading_Dialog;
	private LinearLayout nodata;
	/**
	 * Current 1-based page; set by the refresh and load-more callbacks and read by
	 * QueryMsgList.onPostExecute.
	 */
	Integer pageNo = 1;
	/**
	 * Stays empty when no account is stored, and the query is then sent with the empty id.
	 */
	String memberId = "";
	private SharedPreferences sp;
	private String url;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tixianitem);
		loading_Dialog = new CustomProgressDialog(this);
		// Shown for the first load and cancelled in QueryMsgList.onPostExecute.
		loading_Dialog.show();
		url = "https://pay.freight.example/"+getResources().getString(R.string.queryWithdrawCash);
		sp = getApplicationContext().getSharedPreferences("login", getApplicationContext().MODE_PRIVATE);
		String accountStr = sp.getString("account", null);
		if(StringUtils.isNotEmpty(accountStr)){
			AccountInfo accountInfo = JSON.parseObject(accountStr, AccountInfo.class);
			memberId = accountInfo.getUuid();
		}
		mHandler = new Handler();
		back = (ImageView) findViewById(R.id.tixian_back);
		mListView = (XListView) findViewById(R.id.tixian_listview);
		nodata = (LinearLayout) findViewById(R.id.nodata);
		adapter = new ListViewAdapter(this, list);

		back.setOnClickListener(this);
		mListView.setAdapter(adapter);
		mListView.setXListViewListener(this);
		mListView.setPullLoadEnable(true);
		nodata.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cleared before reloading so the page-1 response starts from an empty list.
				list.clear();
				loading_Dialog.show();
				pageNo = 1;
				new QueryMsgList().execute(url,pageNo,memberId);
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is taken by the list's header row, so data index is position - 1; for
				// example, tapping position 3 opens list.get(2).
				if(position != 0){
					Intent intent = new Intent(TixianItemActivity.this,TixianInfoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("data",list.get(position-1));
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		new QueryMsgList().execute(url,pageNo,memberId);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == back.getId()) {
			finish();
		}

	}

	@Override
	public void onRefresh() {
		// The request is issued after a 1000 ms delay; pageNo is reset inside the runnable, not
		// when the pull happens.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pageNo=1;
				new QueryMsgList().execute(url,pageNo,memberId);
			}
		}, 1000);

	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The page is advanced before the request; onPostExecute steps it back if the
				// server returns an error or nothing.
				pageNo++;
				new QueryMsgList().execute(url,pageNo,memberId);
			}
		}, 1000);
	}
	/**
	 * Stops both indicators, since the same response handler serves refresh and load-more.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}
	class ListViewAdapter extends BaseAdapter {

		private Context mContext;
		private List<WithdrawCash> list;

		public ListViewAdapter(Context mContext, List<WithdrawCash> list) {
			this.mContext = mContext;
			this.list = list;
		}
		/**
		 * Replaces the adapter's reference because the activity's list object changes on page-1
		 * loads.
		 */
		public void setData(List<WithdrawCash> list){
			this.list = list;
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Only new rows inflate the layout and cache their TextViews in a ViewHolder tag;
			// recycled rows reuse that tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.tixianlistview_item, parent, false);
				ViewHolder holder = new ViewHolder();
				holder.cashnum = (TextView) convertView.findViewById(R.id.tixian_listvie_cashnum);
				holder.date= (TextView) convertView.findViewById(R.id.tixian_listvie_date);
				holder.status = (TextView) convertView.findViewById(R.id.tixian_listvie_status);
				holder.money = (TextView) convertView.findViewById(R.id.tixian_listvie_money);
				convertView.setTag(holder);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.cashnum.setText(list.get(position).getWithdrawCashNum());
			holder.date.setText(DatetimeUtil.fmtDate(list.get(position).getCreateDate(), DatetimeUtil.ZH_CN_DATETIME_PATTERN));
			holder.money.setText(""+list.get(position).getMoney());
			// The status label uses the same lookup as the detail screen, but here every status
			// other than "0" and "1" colours the amount red.
			holder.status.setText(WishdrawcashConstants.ENUM_APPLY_SETTLEEMENT_STATUS.getValueByName(Integer.parseInt(list.get(position).getStatus())));
			if(list.get(position).getStatus().equals("0")){
				holder.money.setTextColor(getResources().getColor(R.color.hongbao_guoqi));
			}else if(list.get(position).getStatus().equals("1")){
				holder.money.setTextColor(getResources().getColor(R.color.tixian_0));
			}else{
				holder.money.setTextColor(getResources().getColor(R.color.red));
			}
			return convertView;
		}

		class ViewHolder {
			TextView date;
			TextView status;
			TextView cashnum;
			TextView money;
		}
	}
	class QueryMsgList extends AsyncTask{

		@Override
		protected Object doInBackground(Object... params) {
			RequestVo requestVo = new RequestVo();
			Map<String,Object> map = new Hashtable<String,Object>();
			// The parameter indices follow the execute calls: 0 is the address, 1 the page number,
			// 2 the member id.
			map.put("accountUid",params[2]);
			map.put("pageNow",params[1]);
			map.put("pageSize", CommonConstant.pageSize);
			requestVo.setRequestObject(map);
			String responseString = URl.requestPay(params[0].toString(),requestVo);
    		return responseString;
		}
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// The dialog and both pull indicators are stopped before any outcome is handled.
			loading_Dialog.cancel();
			onLoad();
			String responseString = (String)result;
			if(StringUtils.isNotEmpty(responseString)){
				ResponseVo responseVo = JSON.parseObject(responseString, ResponseVo.class);
				if (StringUtils.isEmpty(responseVo.getErrorMessage())) {// 成功
					JSONObject jsonObject = JSON.parseObject(responseVo.getResponseObject().toString(), JSONObject.class);
					// Page 1 replaces list with the parsed records; later pages append to it and
					// show a "no more data" tip when the page is empty.
					if(pageNo == 1){
						list = JSON.parseObject(jsonObject.getString("records"), new TypeReference<List<WithdrawCash>>(){});
					}else{
						List<WithdrawCash> records = JSON.parseObject(jsonObject.getString("records"), new TypeReference<List<WithdrawCash>>(){});
						if (records.size()==0){
							ShowTips.showTips(R.drawable.tips_warning,"没有更多数据了",TixianItemActivity.this);
						}
						list.addAll(JSON.parseObject(jsonObject.getString("records"), new TypeReference<List<WithdrawCash>>(){}));
					}
				}else {
					// On a server error past page 1, pageNo is stepped back so the next load-more
					// asks for the same page again; for example, a failed page 3 leaves pageNo at
					// 2.
					if (pageNo>1){
						pageNo--;
						ShowTips.showTips(R.drawable.tips_warning,"没有更多数据了",TixianItemActivity.this);
					}
				}
				// Rebinds the adapter, which is needed when list was replaced by a new object.
				adapter.setData(list);
			}else{
				Toast.makeText(getApplication(), "连接超时，请稍后连接", Toast.LENGTH_SHORT).show();
				// An empty response on a later page also rolls pageNo back by one.
				if (pageNo>1){
					pageNo--;
				}
			}
			// Checked after every response, so an empty list shows the tap-to-reload view and
			// disables load-more.
			if (list.size() == 0) {
				mListView.setPullLoadEnable(false);
				nodata.setVisibility(View.VISIBLE);
			}else {
				mListView.setPullLoadEnable(true);
				nodata.setVisibility(View.GONE);
			}
		}
		
	}
}
