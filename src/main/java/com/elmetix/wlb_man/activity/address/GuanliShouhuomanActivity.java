/*
 * Shows the signed-in member's saved receivers as a paged pull-to-refresh list and lets another
 * screen pick one of them. onCreate reads the member id from the "login" preferences and starts
 * SelectFahuo, which appends each loaded page to the shared data list that Myadapter draws. pageNo
 * and totalPages carry the paging state between SelectFahuo and onLoadMore. Picking a row
 * broadcasts the receiver's details on the chosen action and closes the screen, after an optional
 * check that the row's city or area matches an address the caller passed in. Rows can be edited
 * through AddShouhuoManActivity or deleted through DelFahuo, and a "com.elmetix.shouhuo" broadcast
 * reloads the whole list.
 */
package com.elmetix.wlb_man.activity.address;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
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
import com.elmetix.wlb_man.LocationApplication;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.activity.BaseActivity;
import com.elmetix.wlb_man.model.AccountInfo;
import com.elmetix.wlb_man.model.JustFahuo;
import com.elmetix.wlb_man.utils.CommonConstant;
import com.elmetix.wlb_man.utils.CustomProgressDialog;
import com.elmetix.wlb_man.utils.RequestVo;
import com.elmetix.wlb_man.utils.ResponseVo;
import com.elmetix.wlb_man.utils.ShowTips;
import com.elmetix.wlb_man.utils.URl;
import com.elmetix.wlb_man.view.customdialog.CustomDialog;
import com.elmetix.wlb_man.view.xlistview.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class GuanliShouhuomanActivity extends BaseActivity implements XListView.IXListViewListener{
	private ImageView back;
	private TextView title;
	private TextView text;
	private List<View> views;
	private XListView listview;
	private Handler mHandler;
	private Myadapter myadapter;
	private List<JustFahuo> data;
	private LinearLayout nodata;
	private CustomDialog dialogs;
	private com.elmetix.wlb_man.view.customdialog.CustomDialog.Builder ibuilder;
	private String memberId;
	private SharedPreferences sp;
	/**
	 * Page count from the latest successful SelectFahuo response; while it is still 0, onLoadMore
	 * finds pageNo already past it and only shows the no-more toast.
	 */
	private int totalPages = 0;
	/**
	 * Page that onLoadMore asks for next; SelectFahuo adds one after each successful load, and
	 * refresh, retry and the reload broadcast set it back to 1.
	 */
	private int pageNo = 1;
	private CustomProgressDialog load_dialog;
	//删除联系人，确认删除后，移除当前条目
	private String changor_short ="";
	/**
	 * Both come from the caller as "-"-joined addresses; when endaddress is set it is checked
	 * instead of shouhuoaddress, and when both are empty no match check is made.
	 */
	private String shouhuoaddress;
	private String endaddress;
	private String action = "com.elmetix.car";
	private String queryadd;
	private LocationApplication app;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fahuo_guanli);
		app = (LocationApplication) getApplication();
		sp = getSharedPreferences("login", Context.MODE_PRIVATE);
		mHandler = new Handler();
		IntentFilter filter = new IntentFilter("com.elmetix.shouhuo");
		// The receiver is registered here and unregistered in onDestroy, so the two calls must
		// stay paired.
		registerReceiver(broadcastReceiver, filter);
		load_dialog = new CustomProgressDialog(this);
		changor_short = getIntent().getStringExtra("changor_short");
		// With no stored account, memberId stays null and every request is sent with a null
		// memberId.
		String accountStr = sp.getString("account", null);
		if (StringUtils.isNotEmpty(accountStr)) {
			AccountInfo accountInfo = JSON.parseObject(accountStr,
					AccountInfo.class);
			memberId = accountInfo.getUuid();
		}
		mHandler = new Handler();
		load_dialog = new CustomProgressDialog(this);
		views = new ArrayList<View>();
		data = new ArrayList<JustFahuo>();
		title = (TextView) findViewById(R.id.fahuo_guanli_title);
		text = (TextView) findViewById(R.id.fahuo_guanli_center_text);
		back = (ImageView) findViewById(R.id.fahuo_imageview_back);
		title.setText("收货人列表");
		text.setText("添加收货人");
		// Results go to "com.elmetix.car" unless the caller passes a non-empty action.
		String action_intent = getIntent().getStringExtra("action");
		if(StringUtils.isNotEmpty(action_intent)){
			action = action_intent;
		}
		endaddress = getIntent().getStringExtra("endaddress");
		shouhuoaddress = getIntent().getStringExtra("shouhuoaddress");
		text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent inent = new Intent(GuanliShouhuomanActivity.this,AddShouhuoManActivity.class);
				startActivity(inent);

			}
		});
		listview = (XListView) findViewById(R.id.fahuo_guanli_listview);
		nodata = (LinearLayout) findViewById(R.id.nodata);
		myadapter = new Myadapter(this);
		listview.setXListViewListener(this);
		// Loading more stays off until a SelectFahuo response shows the list has rows.
		listview.setPullLoadEnable(false);
		listview.setAdapter(myadapter);
		// Tapping the empty-state view retries the load from scratch, clearing rows and resetting
		// pageNo before the request.
		nodata.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				data.clear();
				load_dialog.show();
				pageNo =1;
				new SelectFahuo().execute("https://api.example/" + queryadd, CommonConstant.pageNo);
			}
		});
		// In manage mode no item listener is set, so rows can only be edited or deleted, not
		// picked.
		if(!getIntent().getBooleanExtra("ismanger", false)){
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				private LocationApplication app;

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Position 0 is skipped and every row is read at position - 1, so list
					// positions are one ahead of indices in data.
					if(position !=0){
						if (StringUtils.isEmpty(endaddress)) {
							// With neither address given, any row is accepted without a check.
							if(StringUtils.isEmpty(shouhuoaddress)){
								Intent intent = new Intent(action);
								intent.setPackage(getPackageName());
								intent.putExtra("shouhuoid", data.get(position - 1).getUuid());
								intent.putExtra("type", "shouhuo");
								intent.putExtra("name", data.get(position - 1).getName());
								intent.putExtra("phone", data.get(position - 1).getPhone());
								intent.putExtra("shouhuo", JSON.toJSONString(data.get(position - 1)));
								String address = data.get(position - 1).getProvince() + "-" + data.get(position - 1).getCity() + "-" + data.get(position - 1).getArea() + "-" + data.get(position - 1).getAddress();
								intent.putExtra("address",address);
								sendBroadcast(intent);
								Intent datas = new Intent();
								Bundle bundle = new Bundle();
								bundle.putSerializable("huoyuan_shouhuo", data.get(position-1));
								datas.putExtras(bundle);
								// Only this path also sets result code 1 with the row as the
								// Serializable "huoyuan_shouhuo", for callers that started this
								// screen for a result; the other paths only broadcast.
								setResult(1, datas);
								finish();
							}else{
								// For example, "P-C-A" with changor_short "0" gives "A", matched
								// against the row's area, while with changor_short empty it gives
								// "C", matched against the row's city; a value with no "-" is used
								// whole.
								String[] add = shouhuoaddress.split("-");
								String addStr ;
								if(add.length>1){
									if(StringUtils.isEmpty(changor_short)){
										addStr =add[1];
									}else{
										if(changor_short.equals("1")){
											addStr = add[1];
										}else{
											addStr = add.length > 2 ? add[2] : add[1];
										}
									}
								}else{
									addStr =shouhuoaddress;
								}
								// In area mode, an address part equal to the literal "全境" accepts
								// any row; otherwise the part must equal or contain the row's
								// area, or a warning tip is shown and the screen stays open.
								if(StringUtils.isNotEmpty(changor_short) &&changor_short.equals("0")){
									if(addStr.equals(data.get(position -1).getArea()) || addStr.contains(data.get(position -1).getArea()) || addStr.equals("全境")){
										Intent intent = new Intent(action);
										intent.setPackage(getPackageName());
										intent.putExtra("shouhuoid", data.get(position - 1).getUuid());
										intent.putExtra("type", "shouhuo");
										intent.putExtra("name", data.get(position - 1).getName());
										intent.putExtra("phone", data.get(position - 1).getPhone());
										intent.putExtra("shouhuo", JSON.toJSONString(data.get(position - 1)));
										String address = data.get(position - 1).getProvince() + "-" + data.get(position - 1).getCity() + "-" + data.get(position - 1).getArea() + "-" + data.get(position - 1).getAddress();
										intent.putExtra("address",address);
										sendBroadcast(intent);
										finish();
									}else{
										ShowTips.showTips(R.drawable.tips_warning, "地址不匹配，你的货源城市为:"+shouhuoaddress,
												getApplicationContext());
									}
								}else{
									// In city mode the part must equal or contain the row's city.
									if(addStr.equals(data.get(position -1).getCity()) || addStr.contains(data.get(position -1).getCity())){
										Intent intent = new Intent(action);
										intent.setPackage(getPackageName());
										intent.putExtra("shouhuoid", data.get(position - 1).getUuid());
										intent.putExtra("type", "shouhuo");
										intent.putExtra("name", data.get(position - 1).getName());
										intent.putExtra("phone", data.get(position - 1).getPhone());
										intent.putExtra("shouhuo", JSON.toJSONString(data.get(position - 1)));
										String address = data.get(position - 1).getProvince() + "-" + data.get(position - 1).getCity() + "-" + data.get(position - 1).getArea() + "-" + data.get(position - 1).getAddress();
										intent.putExtra("address",address);
										sendBroadcast(intent);
										finish();
									}else{
										ShowTips.showTips(R.drawable.tips_warning, "地址不匹配，你的货源城市为:"+shouhuoaddress,
												getApplicationContext());
									}
								}
							}
						} else {
							// Same part selection as the shouhuoaddress branch, but without the
							// "全境" shortcut, and the warning names endaddress.
							String[] add = endaddress.split("-");
							String addStr ;
							if(add.length>1){
								if(StringUtils.isEmpty(changor_short)){
									addStr =add[1];
								}else{
									if(changor_short.equals("1")){
										addStr = add[1];
									}else{
										addStr = add.length > 2 ? add[2] : add[1];
									}
								}
							}else{
								addStr =endaddress;
							}
							if(StringUtils.isNotEmpty(changor_short) && changor_short.equals("0")){
								if(addStr.equals(data.get(position -1).getArea()) || addStr.contains(data.get(position -1).getArea())){
									Intent intent = new Intent(action);
									intent.setPackage(getPackageName());
									Bundle bundle = new Bundle();
									bundle.putSerializable("shouhuo", data.get(position - 1));
									intent.putExtra("type", "shouhuo");
									intent.putExtra("shouhuoid", data.get(position - 1).getUuid());
									intent.putExtra("name", data.get(position - 1).getName());
									intent.putExtra("phone", data.get(position - 1).getPhone());
									intent.putExtra("shouhuo", JSON.toJSONString(data.get(position - 1)));
									String address = data.get(position - 1).getProvince() + "-" + data.get(position - 1).getCity() + "-" + data.get(position - 1).getArea() + "-" + data.get(position - 1).getAddress();
									intent.putExtra("address",address);
									// putExtras runs after putExtra, so the "shouhuo" extra ends
									// up holding the Serializable row from the bundle rather than
									// the JSON string.
									intent.putExtras(bundle);
									sendBroadcast(intent);
									finish();
								}else{
									ShowTips.showTips(R.drawable.tips_warning, "地址不匹配，你的货源城市为:"+endaddress,
											getApplicationContext());
								}
							}else{
								if(addStr.equals(data.get(position-1).getCity()) || addStr.contains(data.get(position-1).getCity())){
									Intent intent = new Intent(action);
									intent.setPackage(getPackageName());
									Bundle bundle = new Bundle();
									bundle.putSerializable("shouhuo", data.get(position - 1));
									intent.putExtra("type", "shouhuo");
									intent.putExtra("shouhuoid", data.get(position - 1).getUuid());
									intent.putExtra("name", data.get(position - 1).getName());
									intent.putExtra("phone", data.get(position - 1).getPhone());
									intent.putExtra("shouhuo", JSON.toJSONString(data.get(position - 1)));
									String address = data.get(position - 1).getProvince() + "-" + data.get(position - 1).getCity() + "-" + data.get(position - 1).getArea() + "-" + data.get(position - 1).getAddress();
									intent.putExtra("address",address);
									intent.putExtras(bundle);
									bundle.putSerializable("huoyuan_shouhuo", data.get(position-1));
									sendBroadcast(intent);
									finish();
								}else{
									ShowTips.showTips(R.drawable.tips_warning, "地址不匹配，你的货源城市为:"+endaddress,
											getApplicationContext());
								}
							}
						}
					}
				}
			});
		}
		// queryadd is read again by the retry, refresh and broadcast reloads, so it must be set
		// before any of them can run.
		queryadd = getResources().getString(R.string.queryAddrBookList);
		new SelectFahuo().execute("https://api.example/" +queryadd ,CommonConstant.pageNo);
		// Registers this screen with the application object; onDestroy clears it again.
		app.setGuanliShouhuomanActivity(this);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * Reads the activity's data list directly, so callers must call notifyDataSetChanged or
	 * install a new adapter after changing data.
	 */
	class Myadapter extends BaseAdapter {

		private Context mContext;

		public Myadapter(Context context) {
			super();
			mContext = context;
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

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				// A row view is inflated only when no recycled view is supplied; its child views
				// are cached in a ViewHolder tag so recycled rows skip the lookups.
				convertView = LayoutInflater.from(GuanliShouhuomanActivity.this).inflate(R.layout.activity_fahuo_guanli_listview_item, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.fahuo_guanli_name);
				holder.phone = (TextView) convertView.findViewById(R.id.fahuo_guanli_phone);
				holder.address = (TextView) convertView.findViewById(R.id.fahuo_guanli_address);
				holder.update = (LinearLayout) convertView.findViewById(R.id.ll_update);
				holder.delete = (LinearLayout) convertView.findViewById(R.id.ll_menu);
				convertView.setTag(holder);
			}
			holder = (ViewHolder) convertView.getTag();
			holder.name.setText(data.get(position).getName());
			holder.phone.setText(data.get(position).getPhone());
			// The four address parts are joined without separators here, unlike the "-"-joined
			// address sent when a row is picked.
			String add = data.get(position).getProvince()+data.get(position).getCity()+data.get(position).getArea()+data.get(position).getAddress();
			holder.address.setText(add);
			//修改联系人
			holder.update.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(GuanliShouhuomanActivity.this, AddShouhuoManActivity.class);
					Bundle bundle = new Bundle();
					// AddShouhuoManActivity receives the row under the key "adress" for editing;
					// without it the same screen opens empty, as from the header text.
					bundle.putSerializable("adress", data.get(position));
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			//删除联系人
			holder.delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The built dialog is kept in dialogs so the confirm handler can close it
					// before starting the delete.
					ibuilder = new CustomDialog.Builder(
							GuanliShouhuomanActivity.this);
					ibuilder.setTitle(R.string.prompt);
					ibuilder.setMessage(R.string.exit_app1);
					ibuilder.setPositiveButton(R.string.confirm,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
													int which) {
									// The row itself is handed to the delete task so it can
									// remove the same row once the server answers.
									dialogs.cancel();
									String url = "https://api.example/"
											+ getResources().getString(R.string.delContacts);
									new DelFahuo().execute(url, data.get(position).getUuid(), data.get(position));
								}
							});
					ibuilder.setNegativeButton(R.string.cancel, null);
					dialogs = ibuilder.create();
					dialogs.show();
				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView name, phone, address;
			LinearLayout update,delete;
		}

	}
	//解析删除联系人
	class DelFahuo extends AsyncTask {
		private JustFahuo target;

		@Override
		protected Object doInBackground(Object... params) {
			// Stored on the background thread and read in onPostExecute, which runs after
			// doInBackground returns.
			target = (JustFahuo) params[2];
			RequestVo vo = new RequestVo();
			Map<String, Object> maps = new HashMap<String, Object>();
			maps.put("uuid", params[1].toString());
			maps.put("memberId", memberId);
			vo.setRequestObject(maps);
			return URl.request(params[0].toString(), vo);
		}

		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			String responseString = result.toString();
			if (StringUtils.isNotEmpty(responseString)) {
				ResponseVo responseVo = JSON.parseObject(responseString,
						ResponseVo.class);
				if (StringUtils.isEmpty(responseVo.getErrorMessage())) {
					// Removal uses the held row object, so it still finds the right row even if
					// other rows moved while the request was running.
					data.remove(target);
					myadapter.notifyDataSetChanged();
				}
			} else {
				Toast.makeText(getApplication(), "连接超时，请稍后连接", Toast.LENGTH_SHORT).show();
			}
			// Whether or not the delete succeeded, the empty-state view and loading more are
			// toggled from the current size of data.
			if(data.size()==0){
				listview.setPullLoadEnable(false);
				nodata.setVisibility(View.VISIBLE);
			}else{
				listview.setPullLoadEnable(true);
				nodata.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Stops the XListView's refresh and load-more indicators.
	 */
	private void onLoad() {
		listview.stopRefresh();
		listview.stopLoadMore();
	}


	@Override
	public void onRefresh() {
		// Waits 1000 ms on the UI thread before reloading.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				data.clear();
				load_dialog.show();
				new SelectFahuo().execute("https://api.example/" +queryadd ,CommonConstant.pageNo);
				// Resetting pageNo after execute still takes effect before the increment, because
				// onPostExecute runs on the UI thread only after this runnable returns.
				pageNo =1;
				// A new adapter is installed over the cleared list so the old rows are gone from
				// view at once.
				myadapter = new Myadapter(GuanliShouhuomanActivity.this);
				listview.setAdapter(myadapter);
				onLoad();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// pageNo is raised after every page that loads, so it holds the next page to ask
				// for. Loading stops once it passes totalPages.
				if (pageNo > totalPages) {
					Toast.makeText(GuanliShouhuomanActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
				} else {
					load_dialog.show();
					new SelectFahuo().execute("https://api.example/" +queryadd ,pageNo);
				}
				onLoad();
			}
		}, 1000);
	}
	//查询收货人
	class SelectFahuo extends AsyncTask {
		@Override
		protected Object doInBackground(Object... params) {
			RequestVo vo = new RequestVo();
			Map<String, Object> maps = new HashMap<String, Object>();
			maps.put("memberId", memberId);
			maps.put("pageNo", params[1].toString());
			// Asks for five records per page, which sets how many rows each load adds.
			maps.put("pageSize", "5");
			maps.put("type", "2");
			vo.setRequestObject(maps);
			return URl.request(params[0].toString(), vo);
		}
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// The progress dialog is closed before parsing, so it also closes when the response is
			// empty or carries an error.
			load_dialog.cancel();
			String responseString = result.toString();
			Log.i("hgj", responseString+"------responseString----------");
			if (StringUtils.isNotEmpty(responseString)) {
				ResponseVo responseVo = JSON.parseObject(responseString,
						ResponseVo.class);
				if (StringUtils.isEmpty(responseVo.getErrorMessage())) {
					// The response object must hold "totalPages" and a "records" array of
					// JustFahuo.
					JSONObject jsonObject = JSON.parseObject(responseVo.getResponseObject().toString(),
							JSONObject.class);
					totalPages = Integer.parseInt(jsonObject.get("totalPages").toString());
					data.addAll(JSON.parseObject(jsonObject.getString("records"),
							new TypeReference<List<JustFahuo>>(){}));
					myadapter.notifyDataSetChanged();
					// pageNo advances only when a page really loaded, so a failed load is retried
					// with the same page number.
					pageNo++;
				}
			}else{
				Toast.makeText(getApplication(), "连接超时，请稍后连接", Toast.LENGTH_SHORT).show();
			}
			// The empty-state view replaces the list whenever data has no rows after the response,
			// including after a failed first load.
			if(data.size()==0){
				listview.setPullLoadEnable(false);
				nodata.setVisibility(View.VISIBLE);
			}else{
				listview.setPullLoadEnable(true);
				nodata.setVisibility(View.GONE);
			}
		}

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registrations made in onCreate, so the closed screen gets no further reload
		// broadcasts and the application object no longer points at it.
		unregisterReceiver(broadcastReceiver);
		app.setGuanliShouhuomanActivity(null);

	}
	/**
	 * Another screen signals a change with "com.elmetix.shouhuo". The list is then reloaded from the
	 * first page with a new adapter.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Old rows are cleared before the request so the reloaded page is not appended behind
			// them.
			data.clear();
			pageNo =1;
			new SelectFahuo().execute("https://api.example/" +queryadd ,CommonConstant.pageNo);
			myadapter = new Myadapter(GuanliShouhuomanActivity.this);
			listview.setAdapter(myadapter);

		}
	};
}
