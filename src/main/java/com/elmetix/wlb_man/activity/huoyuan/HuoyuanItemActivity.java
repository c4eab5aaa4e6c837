/*
 * Shows the signed-in user's own cargo listings in a paged pull-to-refresh list, with row buttons
 * to delete a listing, stop quoting on it, or publish it again. initView must run first: it reads
 * the login uuid and builds the request address, which every BaojiaTask uses. BaojiaTask posts the
 * page number, page size and member id, then replaces the rows (page 1) or appends them (later
 * pages). valudite then flags rows whose uuid appears in the id list stored in SharedPreferences
 * "fabuhuoyuan", and the adapter and the empty or filled layout are updated. Notatfation resets to
 * page 1 and reloads; a broadcast, an OK activity result, a successful republish or a successful
 * stop all call it.
 */
package com.elmetix.wlb_man.activity.huoyuan;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bugtags.library.Bugtags;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elmetix.wlb_man.LocationApplication;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.activity.zhanghu.AccountInfoActivity;
import com.elmetix.wlb_man.model.AccountInfo;
import com.elmetix.wlb_man.model.Demand;
import com.elmetix.wlb_man.model.LogCus;
import com.elmetix.wlb_man.utils.CommonConstant;
import com.elmetix.wlb_man.utils.CustomProgressDialog;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 我发布的货源列表
 */
public class HuoyuanItemActivity extends Activity implements XListView.IXListViewListener, View.OnClickListener {
	/**
	 * Injected from R.id.fabuhuoyuan; initView makes it visible and makes a tap start
	 * BaojiaFragment.
	 */
	@ViewInject(R.id.fabuhuoyuan)
	private TextView lishihuoyuan;
	
	@ViewInject(R.id.huoyuan_listview)
	private XListView listview;
	/**
	 * Highest page requested so far; onLoadMore raises it before sending, refresh resets it to 1,
	 * and BaojiaTask lowers it again when a load-more gets no response.
	 */
	private Integer pageNo = 1;
	/**
	 * The adapter keeps its own list reference, so setData must follow any reassignment of data;
	 * BaojiaTask assigns a new list on page 1.
	 */
	private Myadapter adapter;
	private Handler mHandler;
	/**
	 * Rows on screen, in server order with pages appended; index i is list position i + 1 because
	 * of the header row.
	 */
	private List<Demand> data;
	private LocationApplication application;
	/**
	 * Built in initView from a string resource; reused for every page request.
	 */
	private String uri;
	/**
	 * Login uuid from preferences, sent as memberId when loading pages and stopping quotes.
	 */
	private String uuid;
	private TextView fabuhuoyuan;
	/**
	 * Shown before each row action's request and cancelled in that task's onPostExecute.
	 */
	public CustomProgressDialog loading_Dialog;

	/**
	 * empy and have are toggled together so that only one of them is visible, depending on whether
	 * data is empty.
	 */
	@ViewInject(R.id.huoyuanitem_empy)
	private LinearLayout empy;
	@ViewInject(R.id.huoyuanitem_have)
	private FrameLayout have;

	/**
	 * One shared builder and dialog for every confirmation; each positive handler cancels whatever
	 * dialogs holds, which is the dialog created just before it was shown.
	 */
	private CustomDialog.Builder ibuilder;
	private CustomDialog dialogs;

	public List<String> huoyuanlist;
	/**
	 * Opens the same "fabuhuoyuan" preferences file that holds the stored id list.
	 */
	public SharedPreferences huoyuanitemsp;
	private TextView fahuo;
	private TextView fahuo1;
	/**
	 * Listing ids loaded from preferences as a JSON array; valudite reloads it and deleteReciver
	 * removes entries and writes it back.
	 */
	ArrayList<String> fabuhuoyuanlist;
	/**
	 * Parsed from the "account" JSON in the login preferences; onClick parses it again on each
	 * tap.
	 */
	private AccountInfo accountInfo;

	/**
	 * 广播接口
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		// Registered in initView for CommonConstant.HUOYUANITEM; each broadcast reloads the list
		// from page 1.
		@Override
		public void onReceive(Context context, Intent intent) {
			Notatfation();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fahuo_huoyuaninfo);
		// Injection has to happen before initView, which uses the injected lishihuoyuan and
		// listview.
		ViewUtils.inject(this);
		initView();
		pageNo = 1;
		// Arguments are ordered address, member id, page, as BaojiaTask.doInBackground reads them;
		// the page must be an Integer for its cast.
		new BaojiaTask().execute(uri, uuid, pageNo);

	}
	/**
	 * 初始化控件内容
	 */
	@SuppressWarnings("unchecked")
	public void initView() {
		// Read here so it is set before any click handler runs; onClick reads it again.
		accountInfo = JSON.parseObject(SharedPrefsUtil.getValue(this, "login", "account", ""), AccountInfo.class);

		// 使用ssl的服务器接口
		uri = "https://app.example/" + getResources().getString(R.string.psersonDemands);
		// An empty default leaves memberId empty in requests when no login is stored.
		uuid = SharedPrefsUtil.getValue(this, "login", "uuid", "");
		mHandler = new Handler();
		// The first list the adapter wraps; a page-1 result later replaces it.
		data = new ArrayList<Demand>();

		/**
		 * 获取到发过的货源的uuid存入本地文件
		 */
		String huoyuanStr = SharedPrefsUtil.getValue(this, "fabuhuoyuan", "huoyuanlist", "");
		// No stored string gives an empty list; otherwise the JSON array is parsed into a raw
		// ArrayList whose entries valudite compares with row uuids.
		if (StringUtils.isEmpty(huoyuanStr)) {
			fabuhuoyuanlist = new ArrayList<String>();
		} else {
			fabuhuoyuanlist = JSON.parseObject(huoyuanStr, ArrayList.class);
		}

		loading_Dialog = new CustomProgressDialog(this);

		// 注册广播
		IntentFilter filter = new IntentFilter(CommonConstant.HUOYUANITEM);
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(broadcastReceiver, filter);

		huoyuanitemsp = getSharedPreferences("fabuhuoyuan", Context.MODE_PRIVATE);
		application = (LocationApplication) getApplication();
		// Lets the application object hold this activity; onDestroy sets it back to null.
		application.setHuoyuanitem(this);

		getIntent().getStringExtra("count");

		fahuo = (TextView) findViewById(R.id.main_xiaoheiban_fahuo);
		fahuo1 = (TextView) findViewById(R.id.main_xiaoheiban_fahuo1);

		lishihuoyuan.setVisibility(View.VISIBLE);
		// Both shipping buttons go to onClick(View), which checks certification before opening the
		// publish screen.
		fahuo.setOnClickListener(this);
		fahuo1.setOnClickListener(this);
		// 历史货源
		 lishihuoyuan.setOnClickListener(new  View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent=new Intent(HuoyuanItemActivity.this,BaojiaFragment.class);
				startActivity(intent);
			}
		});

		// Enables the footer, so scrolling to the bottom calls onLoadMore.
		listview.setPullLoadEnable(true);
		listview.setAdapter(adapter = new Myadapter(data));
		listview.setXListViewListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the list header, so data rows start at position 1; tapping
				// position 3 opens data.get(2).
				if (position == 0) {

				} else {
					// If the uuid was in the stored list, it is removed there and the row's flag
					// is cleared, so the badge disappears when the row is drawn again.
					if (deleteReciver(data.get(position - 1).getUuid())) {
						data.get(position - 1).setIsrecive(false);
						adapter.setData(data);
					}
					if (data.get(position - 1).getUuid().equals("")) {

					}
					Intent intent = new Intent(HuoyuanItemActivity.this, HuoyuanInfoActivity.class);
					intent.putExtra("uuid", data.get(position - 1).getUuid());
					// Request code 1; when the detail screen returns RESULT_OK, onActivityResult
					// reloads.
					startActivityForResult(intent, 1);
				}

			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent datas) {
		super.onActivityResult(requestCode, resultCode, datas);
		// Only the result code is checked, so any child activity that finishes with RESULT_OK
		// reloads from page 1.
		if (resultCode == RESULT_OK) {
			Notatfation();
		}
	}


	/**
	 * 确认点击返回按钮退出
	 */
	long exitTime = 0;


	@Override
	public void onBackPressed() {
		// The first press, or a press more than 2000 ms after the last toast, shows the toast and
		// records the time. Presses at 0 and 1500 ms exit the process; presses at 0 and 2500 ms
		// just show the toast again.
		if (System.currentTimeMillis() - exitTime > 2000) {
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_LONG).show();
			exitTime = System.currentTimeMillis();

		} else {
			finish();
			System.exit(0);
		}
	}


	/**
	 * @Desc 更新货源列表
	 */
	public void Notatfation() {
		// Clearing the rows and the adapter first removes stale rows while the request runs;
		// pageNo = 1 makes BaojiaTask replace the list, not append to it.
		data.clear();
		adapter.setData(data);
		pageNo = 1;
		new BaojiaTask().execute(uri, uuid, 1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registration and the application reference made in initView.
		unregisterReceiver(broadcastReceiver);
		application.setHuoyuanitem(null);
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Sends each touch to Bugtags before normal dispatch; its return value is ignored.
		Bugtags.onDispatchTouchEvent(this,ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onPause() {
		super.onPause();
		Bugtags.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		Bugtags.onResume(this);
	}

	/**
	 * @Desc 结束刷新动画
	 */
	private void onLoad() {
		// Stops both the header and footer animations; BaojiaTask calls this first, whatever the
		// result.
		listview.stopRefresh();
		listview.stopLoadMore();

	}

	@Override
	public void onRefresh() {
		// After a 1000 ms delay it repeats Notatfation's steps: clear, reset to page 1, request
		// page 1.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				data.clear();
				adapter.setData(data);
				pageNo = 1;
				new BaojiaTask().execute(uri, uuid, 1);
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Raised when the delayed task runs, not when the footer fires, so two quick
				// triggers request two consecutive pages.
				pageNo++;
				new BaojiaTask().execute(uri, uuid, pageNo);
			}
		}, 1000);
	}

	/**
	 * 去重货源id的判断
	 * 
	 * @param uuid 货源id
	 * @return 该id是否在列表中
	 */
	public boolean deleteReciver(String uuid) {
		// Compares each stored id with the given uuid and removes matches. The list is written
		// back as JSON on every call, even when nothing matched. Returns whether any entry
		// matched.
		boolean ishave = false;
		for (int i = 0; i < fabuhuoyuanlist.size(); i++) {
			if (fabuhuoyuanlist.get(i).equals(uuid)) {
				fabuhuoyuanlist.remove(i);
				ishave = true;
			}
		}
		SharedPrefsUtil.putValue(this, "fabuhuoyuan", "huoyuanlist", JSON.toJSONString(fabuhuoyuanlist));// 存储已接单id
		return ishave;
	}

	/**
	 * @Desc 验证是在的数据是否存在已接单的数据中
	 * @param Data 货源列表
	 * @return 标记后的货源列表
	 */
	public List<Demand> valudite(List<Demand> Data) {
		// Reloads the stored ids from preferences on each call, so ids written elsewhere since
		// initView are seen.
		String huoyuanStr = SharedPrefsUtil.getValue(this, "fabuhuoyuan", "huoyuanlist", "");
		if (StringUtils.isEmpty(huoyuanStr)) {
			fabuhuoyuanlist = new ArrayList<String>();
		} else {
			fabuhuoyuanlist = JSON.parseObject(huoyuanStr, ArrayList.class);
		}
		// Flags each row whose uuid equals a stored id; flags are only set, never cleared, and the
		// same list is returned. Example: stored ["a"] with rows a, b flags only a.
		for (int i = 0; i < fabuhuoyuanlist.size(); i++) {
			for (int j = 0; j < Data.size(); j++) {
				if (Data.get(j).getUuid().equals(fabuhuoyuanlist.get(i))) {
					Data.get(j).setIsrecive(true);
				}
			}
		}
		return Data;
	}

	@Override
	public void onClick(View view) {

		// Reads the account and customer records again on each tap, so a certification saved since
		// initView is seen.
		accountInfo = JSON.parseObject(SharedPrefsUtil.getValue(this, "login", "account", ""), AccountInfo.class);
		LogCus cus = JSON.parseObject(SharedPrefsUtil.getValue(this, "login", "logCus", ""), LogCus.class);
		// Only account status "3" together with certificat "1" opens the publish screen; any other
		// pair shows the prompt dialog.
		if (accountInfo.getStatus().equals("3") && cus.getCertificat().equals("1")) {
			Intent intent = new Intent(this, HuoyuanActivity.class);
			startActivity(intent);
		} else {
			String message = "您的账户还没有认证成功，认证成功后才可以发货";
			String positStr = "查看账户信息";
			ibuilder = new CustomDialog.Builder(this);
			ibuilder.setTitle(R.string.prompt);
			ibuilder.setMessage(message);
			ibuilder.setPositiveButton(positStr, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// dialogs is assigned just below, before the dialog is shown, so it refers to
					// this dialog when the button fires.
					dialogs.cancel();
					Intent intent = new Intent(HuoyuanItemActivity.this, AccountInfoActivity.class);
					startActivity(intent);
				}
			});
			ibuilder.setNegativeButton(R.string.cancel, null);
			dialogs = ibuilder.create();
			dialogs.show();
		}
	}

	/**
	 * @Desc 在发布货源列表中撤掉撤单的货源列表
	 * @param id 货源id
	 */
	public void ChangeItem(String id) {
		// The iterator's remove allows several matching rows to be dropped in one pass without a
		// concurrent-modification error.
		for (Iterator<Demand> iterator = data.iterator(); iterator.hasNext();) {
			Demand demand = iterator.next();
			if (demand.getUuid().equals(id)) {
				iterator.remove();
			}
		}

		// Keeps the empty layout in step with the list after the removal.
		if (data.size() == 0) {
			empy.setVisibility(View.VISIBLE);
			have.setVisibility(View.GONE);
		} else {
			empy.setVisibility(View.GONE);
			have.setVisibility(View.VISIBLE);
		}
		adapter.setData(data);
	}

	/**
	 * @Desc 货源数据的Adapter
	 */
	class Myadapter extends BaseAdapter {
		/**
		 * The list this adapter draws; setData points it at a new list and then redraws.
		 */
		private List<Demand> data;

		public Myadapter(List<Demand> data) {
			this.data = data;
		}

		public void setData(List<Demand> data) {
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
			// Row ids are just positions; no stable ids are derived from the data.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Views are inflated and looked up only for a new row; recycled rows get their cached
			// holder back from the tag.
			if (convertView == null) {
				convertView = View.inflate(HuoyuanItemActivity.this, R.layout.activity_fahuoinfo_listview_item, null);
				holder = new ViewHolder();
				holder.status = (TextView) convertView.findViewById(R.id.fahuoitem_status);
				holder.car = (TextView) convertView.findViewById(R.id.fahuoitem_car);
				holder.len = (TextView) convertView.findViewById(R.id.fahuoitem_len);
				holder.time = (TextView) convertView.findViewById(R.id.fahuoitem_time);
				holder.startaddress = (TextView) convertView.findViewById(R.id.fahuoitem_startaddress);
				holder.endaddress = (TextView) convertView.findViewById(R.id.fahuoitem_endaddress);
				holder.baojiacount = (TextView) convertView.findViewById(R.id.fahuoitem_baojiacount);
				holder.phonecount = (TextView) convertView.findViewById(R.id.fahuoitem_phonecount);
				holder.huoname = (TextView) convertView.findViewById(R.id.fahuoitem_huoname);
				holder.zhonghuo = (TextView) convertView.findViewById(R.id.fahuoitem_zhonghuo);
				holder.paohuo = (TextView) convertView.findViewById(R.id.fahuoitem_paohuo);
				holder.del = (TextView) convertView.findViewById(R.id.fahuoitem_del);
				holder.align = (TextView) convertView.findViewById(R.id.fahuoitem_aglin);
				holder.stop = (TextView) convertView.findViewById(R.id.fahuoitem_stopbaojia);
				holder.isreciver = (ImageView) convertView.findViewById(R.id.fahuoitem_isreciver);
				convertView.setTag(holder);
			}
			holder = (ViewHolder) convertView.getTag();
			final Demand demand = data.get(position);
			// Status "1" or "2" counts as active, which shows the stop and republish buttons. Any
			// other value hides both and labels the listing closed.
			if (demand.getStatus().equals("1") || demand.getStatus().equals("2")) {
				holder.stop.setVisibility(View.VISIBLE);
				holder.status.setText("货源进行中");
				holder.stop.setText("停止报价");
				holder.stop.setTextColor(getResources().getColor(R.color.reds));
				holder.stop.setBackgroundResource(R.drawable.chongzhi_result_btn);
				holder.stop.setEnabled(true);
				holder.align.setVisibility(View.VISIBLE);
			} else {
				holder.stop.setVisibility(View.GONE);
				holder.stop.setText("已停止报价");
				holder.status.setText("货源已关闭");
				holder.align.setVisibility(View.GONE);
			}
			// The badge shows whether valudite found this row's uuid in the stored id list.
			if (demand.isIsrecive()) {
				holder.isreciver.setVisibility(View.VISIBLE);
			} else {
				holder.isreciver.setVisibility(View.GONE);
			}

			holder.time.setText(DatetimeUtil.getDateString(demand.getCreatedDate()) + "发布");
			holder.startaddress.setText(Utils.getCityString(demand.getStartCity()));
			holder.endaddress.setText(Utils.getCityString(demand.getEndCity()));

			/**
			 * @Desc 设置车长和车型
			 */

			if (TextUtils.isEmpty(demand.getCarType())) {
				holder.car.setText("车型不限");
			} else {
				// A non-empty car type is parsed as an int for the lookup, so a non-numeric value
				// throws NumberFormatException.
				holder.car.setText(Utils.reverseCarType(Integer.parseInt(demand.getCarType())));
			}
			// An empty car length shows the fixed text "配货" instead of a length.
			if (TextUtils.isEmpty(demand.getCarLength())) {
				holder.len.setText("配货");
			} else {
				holder.len.setText(demand.getCarLength());
			}
			// A missing offer count and a missing call count are both shown as "0".
			if (demand.getCountOffer() != null) {
				holder.baojiacount.setText("" + demand.getCountOffer());
			} else {
				holder.baojiacount.setText("0");
			}

			if (demand.getCountCall() != null) {
				holder.phonecount.setText("" + demand.getCountCall());
			} else {
				holder.phonecount.setText("0");
			}

			if (TextUtils.isEmpty(demand.getGoodsName())) {
				holder.huoname.setVisibility(View.GONE);
			} else {
				holder.huoname.setText(demand.getGoodsName());
				holder.huoname.setVisibility(View.VISIBLE);
			}
			// The weight in tons and the volume in cubic metres each show only when they are
			// non-null and non-zero; otherwise the label is hidden.
			if (demand.getHeavyCargo() != null && demand.getHeavyCargo() != 0) {
				holder.zhonghuo.setText(demand.getHeavyCargo() + "吨");
				holder.zhonghuo.setVisibility(View.VISIBLE);
			} else {
				holder.zhonghuo.setVisibility(View.GONE);
			}
			if (demand.getThinCargo() != null && demand.getThinCargo() != 0) {
				holder.paohuo.setText(demand.getThinCargo() + "立方");
				holder.paohuo.setVisibility(View.VISIBLE);
			} else {
				holder.paohuo.setVisibility(View.GONE);
			}
			// Listeners are set again on each getView, so a recycled row acts on its current
			// position and demand.
			holder.del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ibuilder = new CustomDialog.Builder(HuoyuanItemActivity.this);
					ibuilder.setTitle(R.string.prompt);
					ibuilder.setMessage("确认删除该货源吗？");
					ibuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialogs.cancel();
							String delUrl = "https://app.example/" + getResources().getString(R.string.delDemand);// 删除接口
							loading_Dialog.show();
							// del removes the row by its uuid once the server confirms.
							new del().execute(delUrl, data.get(position).getUuid());
						}
					});
					ibuilder.setNegativeButton(R.string.cancel, null);
					dialogs = ibuilder.create();
					dialogs.show();
				}
			});


			/**
			 * @Desc 设置报价操作
			 */
			holder.stop.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ibuilder = new CustomDialog.Builder(HuoyuanItemActivity.this);
					ibuilder.setTitle(R.string.prompt);
					ibuilder.setMessage("确认停止报价？");
					ibuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialogs.cancel();
							// Arguments are address, listing uuid and member uuid, in the order
							// ChangeTask reads them.
							String url = "https://app.example/" + getResources().getString(R.string.updDemandStatus);// 修改状态接口
							loading_Dialog.show();
							new ChangeTask().execute(url, demand.getUuid(), uuid);

						}
					});
					ibuilder.setNegativeButton(R.string.cancel, null);
					dialogs = ibuilder.create();
					dialogs.show();
				}
			});

			/**
			 * @Desc 设置重发操作
			 */
			holder.align.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ibuilder = new CustomDialog.Builder(HuoyuanItemActivity.this);
					ibuilder.setTitle(R.string.prompt);
					ibuilder.setMessage("确定重新发布该报价？");
					ibuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialogs.cancel();
							String aginUrl = "https://app.example/" + getResources().getString(R.string.reAddDemand);// 重发接口地址
							loading_Dialog.show();
							// Republishing sends only the listing uuid; a success reloads the
							// list.
							new AlignTask().execute(aginUrl, demand.getUuid());
						}
					});
					ibuilder.setNegativeButton(R.string.cancel, null);
					dialogs = ibuilder.create();
					dialogs.show();
				}
			});

			return convertView;
		}

		/**
		 * Caches a row's child views so reused rows skip findViewById.
		 */
		class ViewHolder {
			TextView status;
			TextView car;
			TextView len;
			TextView time;
			TextView startaddress;
			TextView endaddress;
			TextView baojiacount;
			TextView phonecount;
			TextView huoname;
			TextView zhonghuo;
			TextView paohuo;
			TextView del;
			TextView stop;
			TextView align;
			ImageView isreciver;
		}
	}

	/**
	 * 拉起货源列表的任务
	 */
	class BaojiaTask extends AsyncTask<Object, Object, Object> {
		/**
		 * The page this task asked for; onPostExecute compares it with the current pageNo.
		 */
		private int requestPage;

		@Override
		protected Object doInBackground(Object... params) {
			String uri = params[0].toString();
			String memberId = params[1].toString();
			requestPage = (Integer) params[2];
			RequestVo vo = new RequestVo();
			Map<String, Object> map = new HashMap<String, Object>();
			// Asks for one page of this member's listings with status 1; the page size comes from
			// CommonConstant.
			map.put("pageNo", params[2]);
			map.put("pageSize", CommonConstant.pageSize);
			map.put("memberId", memberId);
			map.put("status", 1);
			vo.setRequestObject(map);
			// onPostExecute casts the response to String; an empty or null response is treated as
			// no connection.
			Object buffer = URl.request(uri, vo);
			return buffer;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// The animation and dialog are stopped before the stale-page check, so they end even
			// when the result is dropped.
			onLoad();
			if (loading_Dialog.isShowing()) {
				loading_Dialog.cancel();
			}
			// Drops results that are out of date. Example: a load-more for page 3 is in flight
			// when a refresh sets pageNo back to 1, so page 3's result (3 > 1) is ignored.
			if (requestPage > pageNo) {
				return;
			}
			String responseString = (String) result;
			if (StringUtils.isNotEmpty(responseString)) {
				ResponseVo responseVo = JSON.parseObject(responseString, ResponseVo.class);
				// An empty error message means success; page 1 replaces the rows and later pages
				// are appended.
				if (StringUtils.isEmpty(responseVo.getErrorMessage())) {
					JSONObject jsonObject = JSON.parseObject(responseVo.getResponseObject().toString(), JSONObject.class);
					if (pageNo == 1) {
						data = JSON.parseObject(jsonObject.getString("records"), new TypeReference<List<Demand>>() {
						});

					} else {
						data.addAll(JSON.parseObject(jsonObject.getString("records"), new TypeReference<List<Demand>>() {
						}));
					}
				} else {
					// A server error on a later page is shown as "no more data"; on page 1 it is
					// shown as nothing.
					if (pageNo > 1) {
						ShowTips.showTips(R.drawable.tips_warning, "没有更多数据了", HuoyuanItemActivity.this);
					}
				}
			} else {
				Toast.makeText(getApplication(), "连接超时，请稍后连接", Toast.LENGTH_SHORT).show();
				// Only the newest load-more is rolled back: if page 3 fails while pageNo is 3,
				// pageNo becomes 2, and the next load-more asks for page 3 again.
				if (requestPage > 1 && pageNo == requestPage) {
					pageNo = requestPage - 1;
				}
			}

			// Runs on every path that gets here, so the flags and the empty layout are refreshed
			// even after a failure.
			data = valudite(data);
			adapter.setData(data);
			if (data.size() == 0) {
				empy.setVisibility(View.VISIBLE);
				have.setVisibility(View.GONE);
			} else if (data.size() != 0) {
				empy.setVisibility(View.GONE);
				have.setVisibility(View.VISIBLE);
			}
		}
	}


	/**
	 * @Desc 重发报价
	 */
	class AlignTask extends AsyncTask<Object, Object, Object> {

		@Override
		protected Object doInBackground(Object... params) {
			RequestVo vo = new RequestVo();
			Map<String, Object> map = new HashMap<String, Object>();
			// Only the listing uuid is sent to the republish address.
			map.put("uuid", params[1]);
			vo.setRequestObject(map);
			Object buffer = URl.request(params[0].toString(), vo);
			return buffer;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			loading_Dialog.cancel();
			String responseString = result.toString();
			if (StringUtils.isNotEmpty(responseString)) {
				ResponseVo responsevo = JSON.parseObject(responseString, ResponseVo.class);
				// A server error message is shown with the warning icon. Success shows a fixed
				// text and then reloads from page 1.
				if (!StringUtils.isEmpty(responsevo.getErrorMessage()) && responsevo.getErrorMessage() != null) {
					ShowTips.showTips(R.drawable.tips_warning, responsevo.getErrorMessage(), HuoyuanItemActivity.this);
				} else {
					ShowTips.showTips(R.drawable.tips_success, "重发成功", HuoyuanItemActivity.this);
					Notatfation();
				}
			} else {
				Toast.makeText(HuoyuanItemActivity.this, "连接超时，请稍后连接", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 停止报价的任务
	 */
	class ChangeTask extends AsyncTask<Object, Object, Object> {

		@Override
		protected Object doInBackground(Object... params) {
			RequestVo vo = new RequestVo();
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("uuid", params[1]);
			// Sends the listing uuid with status "4" and the member id.
			map.put("status", "4");
			map.put("memberId", params[2]);
			vo.setRequestObject(map);
			Object buffer = URl.request(params[0].toString(), vo);
			return buffer;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			loading_Dialog.cancel();
			String responseString = result.toString();
			if (StringUtils.isNotEmpty(responseString)) {
				ResponseVo responsevo = JSON.parseObject(responseString, ResponseVo.class);
				// A success reloads from page 1; a server error message is not shown.
				if (StringUtils.isEmpty(responsevo.getErrorMessage()) || responsevo.getErrorMessage() == null) {
					Notatfation();
				}
			} else {
				Toast.makeText(HuoyuanItemActivity.this, "连接超时，请稍后连接", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/***
	 * 删除货源操作
	 */
	class del extends AsyncTask<Object, Object, Object> {
		private String delUuid;

		@Override
		protected Object doInBackground(Object... params) {
			String url = params[0].toString();
			String uuid = params[1].toString();
			// Saved for onPostExecute, which removes the row by this uuid, not by position.
			delUuid = uuid;
			RequestVo vo = new RequestVo();
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("uuid", uuid);
			vo.setRequestObject(map);
			String buffer = URl.request(url, vo);
			return buffer;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			loading_Dialog.cancel();
			String responseStr = (String) result;
			if (StringUtils.isNotEmpty(responseStr)) {
				ResponseVo responseVo = JSON.parseObject(responseStr, ResponseVo.class);
				// An empty error message counts as success; otherwise a fixed failure tip is
				// shown, not the server's message.
				if (StringUtils.isEmpty(responseVo.getErrorMessage())) {
					ShowTips.showTips(R.drawable.tips_smile, "删除成功", HuoyuanItemActivity.this);
					// This removes by the stored uuid, so a reload while the request is in flight
					// does not remove a different row.
					for (Iterator<Demand> iterator = data.iterator(); iterator.hasNext();) {
						if (iterator.next().getUuid().equals(delUuid)) {
							iterator.remove();
						}
					}
					if (data.size() == 0) {
						empy.setVisibility(View.VISIBLE);
						have.setVisibility(View.GONE);
					} else {
						empy.setVisibility(View.GONE);
						have.setVisibility(View.VISIBLE);
					}
					adapter.setData(data);
				} else {
					ShowTips.showTips(R.drawable.tips_warning, "删除失败", HuoyuanItemActivity.this);
				}
			} else {
				Toast.makeText(HuoyuanItemActivity.this, "连接超时，请稍后再试", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
