/*
 * Shows one page of the account's balance records filtered by type, with pull-to-refresh,
 * load-more and a tap-to-retry empty view. The view is built once and cached behind a weak
 * reference. On the first build it reads the signed-in account from preferences, wires the list
 * and fires the first request. Each XiaofeiItemTask posts the url, account id and page to the pay
 * service. Back on the main thread it replaces or appends the shared List, rebinds the adapter and
 * toggles the empty view. pageNo tracks the last page asked for and is stepped back when a later
 * page fails.
 */
package com.elmetix.wlb_man.activity.zhanghu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.activity.pay.XiaofeiInfoActivity;
import com.elmetix.wlb_man.model.AccountInfo;
import com.elmetix.wlb_man.model.XiaofeiBean;
import com.elmetix.wlb_man.utils.CommonConstant;
import com.elmetix.wlb_man.utils.DatetimeUtil;
import com.elmetix.wlb_man.utils.RequestVo;
import com.elmetix.wlb_man.utils.ResponseVo;
import com.elmetix.wlb_man.utils.ShowTips;
import com.elmetix.wlb_man.utils.URl;
import com.elmetix.wlb_man.view.xlistview.XListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

@SuppressLint("ValidFragment")
public class Xiaofei_Zhichu_Fragment extends Fragment implements XListView.IXListViewListener {
	/**
	 * After each setData the adapter holds this same list object, so clearing or appending here
	 * changes what the list shows on its next redraw.
	 */
	private List<XiaofeiBean> List = new ArrayList<XiaofeiBean>();
	private XiaofeiAdapters adapter;
	private SharedPreferences sp;
	private XiaofeiItemActivity activity;
	private int pageCount;
	/**
	 * One-based page counter that load-more advances before each request.
	 */
	private int pageNo = 1;
	private LinearLayout nodata;
	private AccountInfo accountInfo;
	private String urls;
	private String type = "";
	private XListView listview;
	private Handler mHandler;
	protected WeakReference<View> mRootView;

	public Xiaofei_Zhichu_Fragment() {

	}

	/**
	 * An empty type stands for all records, while "1" and "2" filter by kind; the value is sent as
	 * the request's "type" field.
	 */
	public Xiaofei_Zhichu_Fragment(String type) {
		this.type = type;
		// Kept in the arguments too, for the fragment that the system recreates.
		Bundle args = new Bundle();
		args.putString("type", type);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 复用已创建的view实例
		if (mRootView == null || mRootView.get() == null) {
			View view = inflater.inflate(R.layout.activity_xiaofei_fragment, null);
			mRootView = new WeakReference<View>(  view);
			initView();
			listview.setPullLoadEnable(true);
			listview.setXListViewListener(this);
			adapter = new XiaofeiAdapters(List);
			listview.setAdapter(adapter);
			// item点击事件
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View arg1, int arg2, long arg3) {
					Intent intent;
					// Position 0 is skipped and position n opens record n-1, so list positions run
					// one ahead of the records.
					if (arg2 != 0) {
						intent = new Intent(getActivity(), XiaofeiInfoActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("xiaofei", List.get(arg2 - 1));
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}
			});

			nodata.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Retrying from the empty view starts again at page 1 and empties the list, so
					// the reply replaces rather than appends.
					pageNo = 1;
					List.clear();
					activity.loading_dialog.show();
					new XiaofeiItemTask().execute(urls, accountInfo.getUuid(), CommonConstant.pageNo);
				}
			});
			activity.loading_dialog.show();
			new XiaofeiItemTask().execute(urls, accountInfo.getUuid(), CommonConstant.pageNo);
		} else {
			// A view can have only one parent, so a cached view still attached to its old
			// container is detached before being returned; adding it again while attached would
			// throw.
			ViewGroup parent = (ViewGroup) mRootView.get().getParent();
			if (parent != null) {
				parent.removeView(mRootView.get());
			}
		}
		return mRootView.get();
	}

	public void initView() {
		// Arguments take precedence over the field, so a fragment recreated through the
		// no-argument constructor still gets its filter.
		if (getArguments() != null) {
			type = getArguments().getString("type");
		}
		activity = (XiaofeiItemActivity) getActivity();
		mHandler = new Handler();
		sp = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
		listview = (XListView) mRootView.get().findViewById(R.id.xiaofeiitem_fragment_listview);
		nodata = (LinearLayout) mRootView.get().findViewById(R.id.nodata);
		String accountStr = sp.getString("account", "");
		// accountInfo stays null when no account is stored.
		if (StringUtils.isNotEmpty(accountStr)) {
			accountInfo = JSON.parseObject(accountStr, AccountInfo.class);
		}
		urls = "https://pay.example/" + getResources().getString(R.string.queryBalanceRerods);
	}

	@Override
	public void onRefresh() {
		// Each request starts after a one-second delay on the main-thread handler.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pageNo = 1;
				new XiaofeiItemTask().execute(urls, accountInfo.getUuid(), CommonConstant.pageNo);
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Advances before requesting. For example, from page 2 this asks for page 3, and a
				// failed reply sets pageNo back to 2.
				pageNo++;
				new XiaofeiItemTask().execute(urls, accountInfo.getUuid(), pageNo);
			}
		}, 1000);
	}

	public void onLoad() {
		// Ends both the refresh and the load-more indicators, whichever one started the request.
		listview.stopRefresh();
		listview.stopLoadMore();
	}

	/**
	 * 账户消费
	 * 
	 */
	class XiaofeiItemTask extends AsyncTask<Object, Void, Object> {
		private int requestPage;

		@Override
		protected Object doInBackground(Object... params) {
			// Records which page this task asked for, because pageNo may change while the task
			// runs.
			requestPage = (Integer) params[2];
			RequestVo vo = new RequestVo();
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("accountId", params[1]);
			// Each page holds up to 10 records.
			map.put("pageSize", 10);
			map.put("type", type); // 类型，1=支出，2=收入，空代表全部
			map.put("payType", 2);
			map.put("pageNow", params[2]);
			vo.setRequestObject(map);
			return URl.requestPay(params[0].toString(), vo);
		}

		@SuppressWarnings({ "unchecked" })
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			onLoad();
			String responseString = result.toString();
			ResponseVo responseVo;
			JSONObject jsonObject;
			activity.loading_dialog.cancel();
			if (StringUtils.isNotEmpty(responseString)) {
				responseVo = JSON.parseObject(responseString, ResponseVo.class);
				if (responseVo.getResultCode().equals("1") && StringUtils.isEmpty(responseVo.getErrorMessage())) {
					jsonObject = JSON.parseObject(responseVo.getResponseObject().toString(), JSONObject.class);
					pageCount=jsonObject.getInteger("pageCount");
					// Page 1 replaces the list object outright; later pages append to it.
					if (requestPage == 1) {
						List = JSON.parseObject(jsonObject.getString("records"), new TypeReference<List<XiaofeiBean>>() {
						});
					} else {
						List<XiaofeiBean> records = JSON.parseObject(jsonObject.getString("records"),
								new TypeReference<List<XiaofeiBean>>() {
								});
						if (records.size() == 0) {
							ShowTips.showTips(R.drawable.tips_warning, "没有更多数据了", getActivity());
						}
						List.addAll(JSON.parseObject(jsonObject.getString("records"),
								new TypeReference<List<XiaofeiBean>>() {
								}));
					}
					adapter.setData(List);
				} else {
					// A rejected later page reports the current total. If pageNo still points at
					// the failed page, it is stepped back so the next load-more asks for that page
					// again; for example pageNo 4 with requestPage 4 becomes 3.
					if (requestPage > 1) {
						Toast.makeText(getActivity(), "总共为您查询到" + List.size() + "条记录,已经没有更多数据了", Toast.LENGTH_SHORT).show();
						if (pageNo == requestPage) {
							pageNo = requestPage - 1;
						}
					}
				}
			} else {
				// An empty reply is treated as a timeout and gets the same page rollback as a
				// rejected page.
				Toast.makeText(getActivity(), "连接超时，请稍后连接", Toast.LENGTH_SHORT).show();
				if (requestPage > 1 && pageNo == requestPage) {
					pageNo = requestPage - 1;
				}
			}
			// An empty list disables load-more and shows the tap-to-retry view; otherwise
			// load-more is turned back on.
			if(List.size()==0){
				listview.setPullLoadEnable(false);
				nodata.setVisibility(View.VISIBLE);
			}else{
				listview.setPullLoadEnable(true);
				nodata.setVisibility(View.GONE);
			}
		}
	}

	class XiaofeiAdapters extends BaseAdapter {
		private List<XiaofeiBean> data;

		public XiaofeiAdapters(List<XiaofeiBean> data) {
			super();
			this.data = data;
		}

		public void setData(List<XiaofeiBean> data) {
			this.data = data;
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			TextView text;
			TextView date;
			TextView rangemoney;
			TextView xiaofeimoney;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows are inflated only when no recycled view is passed in. The holder keeps the four
			// text views in the tag so reused rows skip the lookups.
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(R.layout.activity_xiaofei_listview, null);
				ViewHolder holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.text);
				holder.date = (TextView) convertView.findViewById(R.id.chongzhi_listvie_date);
				holder.rangemoney = (TextView) convertView.findViewById(R.id.xiaofei_rangemoney);
				holder.xiaofeimoney = (TextView) convertView.findViewById(R.id.xiaofei_xiaofeimoney);
				convertView.setTag(holder);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.text.setText(data.get(position).getUseType());
			holder.rangemoney.setText(data.get(position).getRemainingMoney() + "");
			holder.date.setText(DatetimeUtil.formatDate(data.get(position).getCreateDate(),
					DatetimeUtil.ZH_CN_DATETIME_HOURS));
			// Type 1 shows as "-amount" in red, and any other type shows as "+amount" in the other
			// color.
			if (data.get(position).getType() == 1) {
				holder.xiaofeimoney.setText("-" + data.get(position).getUseMoney());
				holder.xiaofeimoney.setTextColor(getResources().getColor(R.color.reds));
			} else {
				holder.xiaofeimoney.setText("+" + data.get(position).getUseMoney());
				holder.xiaofeimoney.setTextColor(getResources().getColor(R.color.tixian_0));
			}
			return convertView;
		}
	}
}
