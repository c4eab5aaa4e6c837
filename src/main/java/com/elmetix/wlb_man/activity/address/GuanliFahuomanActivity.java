/*
 * Shows a paged list of the logged-in member's sender entries, fetched from the server ten per
 * page, and lets a row be edited, deleted or picked. SelectFahuo appends each page to the shared
 * data list, records totalPages and advances pageNo. onRefresh, the empty-view click and the
 * broadcast receiver clear the list and reload from the start, while onLoadMore fetches pageNo
 * until it passes totalPages. Picking a row may first check its city or area against a
 * hyphen-separated address passed in, then broadcasts the row's details to the configured action
 * and finishes. The receiver and the application's reference to this activity are set in onCreate
 * and cleared in onDestroy.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Acts as the XListView listener for pull-to-refresh and load-more, and as the click listener for
 * the back image.
 */
public class GuanliFahuomanActivity extends BaseActivity implements XListView.IXListViewListener,View.OnClickListener{
	private LocationApplication app;
	/**
	 * Stays null when nothing is stored under "account", and is then put into every request map as
	 * null.
	 */
	private String memberId;
	private TextView title,text;
	private ImageView back;
	/**
	 * Shared by the adapter, both tasks and the click handler. List position p maps to data.get(p
	 * - 1) because XListView puts a header row at position 0.
	 */
	private List<JustFahuo> data;
	private List<View> views;
	private Myadapter myadapter;
	private XListView listview;
	private Handler mHandler;
	private SharedPreferences sp;
	private CustomProgressDialog load_dialog;

	private CustomDialog dialogs;
	private CustomDialog.Builder ibuilder;
	/**
	 * Action used for the broadcast sent when a row is picked. A non-empty "action" extra replaces
	 * it.
	 */
	private String action = "com.elmetix.car";
	/**
	 * Stays 0 until a page loads successfully, so onLoadMore sends nothing before the first load
	 * succeeds.
	 */
	private int totalPages = 0;
	/**
	 * Number of the next page to request. It is reset to 1 wherever the list is cleared.
	 */
	private int pageNo = 1;
	/**
	 * Read later by the empty-view click, onRefresh, onLoadMore and the receiver, so it must be
	 * set before any of them can run.
	 */
	private String queryadd;
	private LinearLayout nodata;
	/**
	 * When this is non-empty, the picked row's city or area must match it. It is checked before
	 * fahuoaddress.
	 */
	private String startaddres;
	private String fahuoaddress;
	/**
	 * Chooses both the address segment and the row field that are compared. getStringExtra can
	 * turn it into null, which the StringUtils checks treat as empty.
	 */
	private String changor_short="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fahuo_guanli);
		
		app = (LocationApplication)getApplication();
		 sp = getSharedPreferences("login", Context.MODE_PRIVATE);
		String  accountStr = sp.getString("account", null);
		if (StringUtils.isNotEmpty(accountStr)) { // 已登录，取出会员id
			// The saved account is stored as JSON, and only its uuid is kept.
			AccountInfo accountInfo = JSON.parseObject(accountStr,AccountInfo.class);
			memberId = accountInfo.getUuid();
		}
		IntentFilter intentfilter = new IntentFilter("com.elmetix.fahuo");      //注册监听广播，收到后重新加载列表。
		registerReceiver(broadcastReceiver, intentfilter);    
		mHandler = new Handler();
		load_dialog  = new CustomProgressDialog(GuanliFahuomanActivity.this);
		views = new ArrayList<View>();
		data = new ArrayList<JustFahuo>();
		title = (TextView) findViewById(R.id.fahuo_guanli_title);
		text = (TextView) findViewById(R.id.fahuo_guanli_center_text);
		back = (ImageView) findViewById(R.id.fahuo_imageview_back);
		back.setOnClickListener(this);
		title.setText("发货人列表");
		text.setText("添加发货人");
		String action_intent = getIntent().getStringExtra("action");
		changor_short = getIntent().getStringExtra("changor_short");
		if (StringUtils.isNotEmpty(action_intent)) {
			this.action = action_intent;
		}
		
		startaddres = getIntent().getStringExtra("staraddress");
	    fahuoaddress = getIntent().getStringExtra("fahuoaddress");
		
		text.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent inent = new Intent(GuanliFahuomanActivity.this, AddFahuoManActivity.class);
				startActivity(inent);
			}
		});
		listview = (XListView) findViewById(R.id.fahuo_guanli_listview);  
		nodata = (LinearLayout) findViewById(R.id.nodata);
		myadapter = new Myadapter(GuanliFahuomanActivity.this);
		listview.setXListViewListener(this);
		// Load-more starts enabled. After each request, SelectFahuo and DelFahuo turn it off when
		// the list is empty and back on otherwise.
		listview.setPullLoadEnable(true);
		listview.setAdapter(myadapter);
		
		
		/**
		 * 重新加载
		 */
		nodata.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Retry from the empty view: the list is cleared and reloaded from page 1, with
				// the progress dialog shown until SelectFahuo finishes.
				data.clear();
				load_dialog.show();
				pageNo = 1;
				new SelectFahuo().execute("https://server.example/"+queryadd, CommonConstant.pageNo);
			}
		});
		// Row picking is attached only when the "ismanger" extra is false or missing. Otherwise
		// rows can only be edited or deleted.
		if(!getIntent().getBooleanExtra("ismanger", false)){
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View view,  int position, long id) {
						if (position != 0) {   //当点击应为XListView的 刷新控件  所以需要-1处理
							
							/*
							 *当出发地不为空，表示需要判断；否则按正常流程走，直接走广播
							 */
							
							if (StringUtils.isEmpty(startaddres)) {
								// With no address to check, any row is accepted.
								if (StringUtils.isEmpty(fahuoaddress)) {
								
										// The broadcast goes to the action passed in the "action"
										// extra, or to the default "com.elmetix.car", and setPackage
										// limits it to receivers inside this app.
										Intent intent = new Intent(action);	
										intent.putExtra("type", "fahuo");
										intent.putExtra("fahuoid", data.get(position-1).getUuid());
										intent.putExtra("name", data.get(position-1).getName());
										intent.putExtra("phone", data.get(position-1).getPhone());
										intent.putExtra("fahuo", JSON.toJSONString(data.get(position-1)));
										// The address is sent as province-city-area-detail joined
										// by "-", the same shape this screen splits when it checks
										// addresses.
										String address = data.get(position-1).getProvince()+"-"+data.get(position-1).getCity()+"-"+data.get(position-1).getArea()+"-"+data.get(position-1).getAddress();
										intent.putExtra("address", address);
										intent.setPackage(getPackageName());
										sendBroadcast(intent);
										// Only this unchecked branch also sets a result: code 1,
										// with the row as a Serializable under "huoyuan_fahuo".
										Intent datas=new Intent();
							            Bundle bundle=new Bundle();
							            bundle.putSerializable("huoyuan_fahuo",data.get(position-1));  //传递选中的发货人
							            datas.putExtras(bundle);
							            setResult(1, datas); 
										finish();
								
								} else {
									// Picks the part of the hyphen-separated address to compare
									// against. For "A-B-C", an empty changor_short or "1" gives
									// "B", and any other value gives "C", or the last segment when
									// there are only two. A value without "-" is used whole.
									String[] add = fahuoaddress.split("-");
									String addressSt;
									if (add.length > 1) {
										if (StringUtils.isEmpty(changor_short)) {
											addressSt = add[1];
										} else if (changor_short.equals("1")) {
											addressSt = add[1];

										}else {
											addressSt = add.length > 2 ? add[2] : add[add.length - 1];
										}
									} else {
										addressSt = fahuoaddress;
									}
									
									// Only "0" compares the chosen segment with the row's area.
									// For fahuoaddress "P-C-A" and changor_short "0", "A" must
									// equal the area. An empty value or "1" takes "C" and compares
									// it with the city instead.
									if (StringUtils.isNotEmpty(changor_short) && changor_short.equals("0")) {
									if (addressSt.equals(data.get(position-1).getArea())||addressSt.contentEquals(data.get(position-1).getArea())) {

										Intent intent = new Intent(action);	
										intent.setPackage(getPackageName());
										intent.putExtra("type", "fahuo");
										intent.putExtra("fahuoid", data.get(position-1).getUuid());
										intent.putExtra("name", data.get(position-1).getName());
										intent.putExtra("phone", data.get(position-1).getPhone());
										intent.putExtra("fahuo", JSON.toJSONString(data.get(position-1)));
										String address = data.get(position-1).getProvince()+"-"+data.get(position-1).getCity()+"-"+data.get(position-1).getArea()+"-"+data.get(position-1).getAddress();
										intent.putExtra("address", address);
										sendBroadcast(intent);
															 
										finish();
									} else {
										ShowTips.showTips(R.drawable.tips_warning, "地址不匹配，你的货源地址为:"+fahuoaddress, GuanliFahuomanActivity.this.getApplicationContext());
									}
									} else {
										// The check passes when the segment equals the city or
										// contains it as a substring.
										if (addressSt.equals(data.get(position-1).getCity())||addressSt.contains(data.get(position-1).getCity())) {

											Intent intent = new Intent(action);	
											intent.setPackage(getPackageName());
											intent.putExtra("type", "fahuo");
											intent.putExtra("fahuoid", data.get(position-1).getUuid());
											intent.putExtra("name", data.get(position-1).getName());
											intent.putExtra("phone", data.get(position-1).getPhone());
											intent.putExtra("fahuo", JSON.toJSONString(data.get(position-1)));
											String address = data.get(position-1).getProvince()+"-"+data.get(position-1).getCity()+"-"+data.get(position-1).getArea()+"-"+data.get(position-1).getAddress();
											intent.putExtra("address", address);
											sendBroadcast(intent);
																 
											finish();
										
										} else{
											ShowTips.showTips(R.drawable.tips_warning, "地址不匹配，你的货源地址为:"+fahuoaddress, GuanliFahuomanActivity.this.getApplicationContext());

										}
									}
									
								}

							} else {
								
							
								
								// Picks the segment of startaddres the same way as for
								// fahuoaddress: "B" from "A-B-C" when changor_short is empty or
								// "1", and the third or last segment otherwise.
								String[] add = startaddres.split("-");
								String addressSt;
								if (add.length > 1) {
									if (StringUtils.isEmpty(changor_short)) {
										addressSt = add[1];
									} else if (changor_short.equals("1")) {
										addressSt = add[1];

									}else {
										addressSt = add.length > 2 ? add[2] : add[add.length - 1];
									}
								} else {
									addressSt = startaddres;
								}
								
								// An empty changor_short or "1" compares with the row's city. "0"
								// compares with the area, and "全境" accepts any area. Any other
								// value matches neither branch, so the click does nothing.
								if ((StringUtils.isNotEmpty(changor_short) && changor_short.equals("1"))||StringUtils.isEmpty(changor_short)) {
									if (addressSt.equals(data.get(position-1).getCity())||addressSt.contains(data.get(position-1).getCity())) {
										Intent intent = new Intent(action);	
										intent.setPackage(getPackageName());
										Bundle bundle = new Bundle();
										bundle.putSerializable("fahuo", data.get(position-1));
										intent.putExtra("type", "fahuo");
										intent.putExtra("name", data.get(position-1).getName());
										intent.putExtra("phone", data.get(position-1).getPhone());
										intent.putExtra("fahuo", JSON.toJSONString(data.get(position-1)));
										String address = data.get(position-1).getProvince()+"-"+data.get(position-1).getCity()+"-"+data.get(position-1).getArea()+"-"+data.get(position-1).getAddress();
										intent.putExtra("address", address);
										// putExtras runs after putExtra, so the "fahuo" key ends
										// up holding the Serializable row in place of the JSON
										// string put just before.
										intent.putExtras(bundle);
										sendBroadcast(intent);
										finish();
									} else {
										ShowTips.showTips(R.drawable.tips_warning, "地址不匹配，你的货源地址为:"+startaddres, GuanliFahuomanActivity.this.getApplicationContext());

									}
									
								} else if(StringUtils.isNotEmpty(changor_short) && changor_short.equals("0")) {
									// For "0", the area check passes when the segment equals the
									// area, contains it, or is "全境".
									if (addressSt.equals(data.get(position-1).getArea())||addressSt.contains(data.get(position-1).getArea())||addressSt.equals("全境")) {
										Intent intent = new Intent(action);	
										intent.setPackage(getPackageName());
										Bundle bundle = new Bundle();
										bundle.putSerializable("fahuo", data.get(position-1));
										intent.putExtra("type", "fahuo");
										intent.putExtra("name", data.get(position-1).getName());
										intent.putExtra("phone", data.get(position-1).getPhone());
										intent.putExtra("fahuo", JSON.toJSONString(data.get(position-1)));
										String address = data.get(position-1).getProvince()+"-"+data.get(position-1).getCity()+"-"+data.get(position-1).getArea()+"-"+data.get(position-1).getAddress();
										intent.putExtra("address", address);
										intent.putExtras(bundle);
										sendBroadcast(intent);
										finish();
									
									} else {
										ShowTips.showTips(R.drawable.tips_warning, "地址不匹配，你的货源地址为:"+startaddres, GuanliFahuomanActivity.this.getApplicationContext());

									}
								}
							}
						}
				}
			});
		}
		queryadd = getResources().getString(R.string.queryAddrBookList);//需要在查询之前赋值
		new SelectFahuo().execute("https://server.example/"+queryadd, CommonConstant.pageNo);
		// Hands this activity to the application object. onDestroy clears it again.
		app.setGuanliFahuomanActivity(this);
	}
	  
	/**
	 * Stops the header and footer animations. Callers run it right after starting a request, not
	 * when the request finishes.
	 */
	private void onLoad() {
		listview.stopRefresh();
		listview.stopLoadMore();
	}

	/**
	 * 刷新数据
	 */
	@Override
	public void onRefresh() {
		// The reload runs one second later on the main thread, through the Handler created in
		// onCreate.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				
					data.clear();
					load_dialog.show();
					pageNo = 1;
					new SelectFahuo().execute("https://server.example/"+queryadd, CommonConstant.pageNo);
					// A new adapter is set over the same data list, so the cleared list shows at
					// once while the request is still running.
					myadapter = new Myadapter(GuanliFahuomanActivity.this);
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
				// pageNo always holds the next page to fetch, because SelectFahuo increments it
				// only after a successful load. For example, with totalPages = 3, a successful
				// page 3 leaves pageNo at 4, and no further request is sent.
				if (pageNo > totalPages) {
					Toast.makeText(GuanliFahuomanActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
				}else {
					load_dialog.show();
					new SelectFahuo().execute("https://server.example/"+queryadd, pageNo);
				}
				onLoad();
			}
		}, 1000);

	}
	@Override
	public void onClick(View v) {
		// Only the back image is registered with this listener, and it closes the screen.
		if (v.getId() == back.getId()) {
			finish();
		} 
	}
	/**
	 * Reads the activity's data list directly, so any change to data is shown after
	 * notifyDataSetChanged or a new adapter.
	 */
	class Myadapter extends BaseAdapter {

		private Context mContext;

		public Myadapter(Context mcontext) {
			this.mContext = mcontext;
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
			// The item id is just the position, so it changes whenever rows before it are removed.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder = null;
			// Recycled rows reuse their ViewHolder from the tag, so findViewById runs once per
			// inflated row.
			if (convertView == null) {
				convertView = LayoutInflater.from(GuanliFahuomanActivity.this).inflate(R.layout.activity_fahuo_guanli_listview_item, null);

				viewHolder = new ViewHolder();

				viewHolder.name = (TextView) convertView.findViewById(R.id.fahuo_guanli_name);
				viewHolder.phone = (TextView) convertView.findViewById(R.id.fahuo_guanli_phone);
				viewHolder.address = (TextView) convertView.findViewById(R.id.fahuo_guanli_address);
				viewHolder.update = (LinearLayout) convertView.findViewById(R.id.ll_update);
				viewHolder.delete= (LinearLayout) convertView.findViewById(R.id.ll_menu);
				convertView.setTag(viewHolder);
			}
			viewHolder = (ViewHolder) convertView.getTag();
			viewHolder.name.setText(data.get(position).getName());
			viewHolder.phone.setText(data.get(position).getPhone());
			// The shown address is the four parts joined with no separator, unlike the "-" form
			// that is broadcast.
			String add = data.get(position).getProvince()+data.get(position).getCity()+data.get(position).getArea()+data.get(position).getAddress();
			viewHolder.address.setText(add);
			// Listeners are set again on each bind so they capture this row's position, not the
			// position of a row the view showed before.
			viewHolder.update.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(GuanliFahuomanActivity.this, AddFahuoManActivity.class);
					Bundle bundle = new Bundle();
					// Opens the add/edit screen with the row under "adress". The add button in
					// onCreate opens it with no extras.
					bundle.putSerializable("adress", data.get(position));
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			viewHolder.delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The dialog is kept in a field so the confirm listener can cancel it before
					// the request starts.
					ibuilder = new CustomDialog.Builder(GuanliFahuomanActivity.this);
					ibuilder.setTitle(R.string.prompt);
					ibuilder.setMessage(R.string.exit_app1);

					ibuilder.setPositiveButton(R.string.confirm, new android.content.DialogInterface.OnClickListener() {
						@Override

						public void onClick(DialogInterface dialog,  int which) {
							// The row itself is handed to DelFahuo so it can remove the matching
							// row when the server confirms, even if other deletes or reloads
							// happen in between.
							dialogs.cancel();
							String url = "https://server.example/"+getResources().getString(R.string.delContacts);
							new DelFahuo().execute(url, data.get(position).getUuid(), data.get(position));
						}
					});

					// A null listener on the cancel button just closes the dialog.
					ibuilder.setNegativeButton(R.string.cancel, null);
					dialogs = ibuilder.create();
					dialogs.show();

				

				}
			});

			return convertView;
		}

		class ViewHolder {

			TextView name;
			TextView phone;
			TextView address;
			LinearLayout update;
			LinearLayout delete;

		}

	}
	/**
	 * params[0] is the URL and params[1] the page number. Each request asks for 10 records of type
	 * "1" for memberId.
	 */
	class SelectFahuo extends AsyncTask{
			@Override
			protected Object doInBackground(Object... params) {
				RequestVo vo = new RequestVo();
				Map<String, Object> maps = new HashMap<String, Object>();
				maps.put("memberId",memberId);
				maps.put("pageNo", params[1].toString());
				maps.put("pageSize", "10");
				maps.put("type","1");
				vo.setRequestObject(maps);
				// URl.request runs off the main thread. Its result is handled in onPostExecute on
				// the main thread.
				return URl.request(params[0].toString(), vo);
			}
			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				String str = result.toString();
				// The progress dialog is closed on success, error and timeout alike.
				load_dialog.cancel();
				if(StringUtils.isNotEmpty(str)){
					ResponseVo respo = JSON.parseObject(str, ResponseVo.class);
					// Success means an empty error message. On a server error, data, pageNo and
					// totalPages stay as they were, and no message is shown.
					if (StringUtils.isEmpty(respo.getErrorMessage())) {
						JSONObject jsonObject = JSON.parseObject(respo.getResponseObject().toString(), JSONObject.class);
						totalPages = Integer.parseInt(jsonObject.get("totalPages").toString());
						// Records are appended, not replaced, so callers clear data first when
						// they reload from page 1.
						data.addAll(JSON.parseObject(jsonObject.getString("records"),new TypeReference<List<JustFahuo>>() {}));
						myadapter.notifyDataSetChanged();
						// Advancing only on success means a failed page is requested again by the
						// next load-more.
						pageNo++;
					}
				}else {
					Toast.makeText(getApplication(), "连接超时，请稍后连接", Toast.LENGTH_SHORT).show();
				}
				// Runs after success and failure alike, so an empty list always shows the retry
				// view and turns off load-more.
				if (data.size() == 0) {
					listview.setPullLoadEnable(false);
					nodata.setVisibility(View.VISIBLE);
				}  else {
					listview.setPullLoadEnable(true);
					nodata.setVisibility(View.GONE);
				} 
			}
		}	 
		/**
		 * params[0] is the URL, params[1] the uuid of the sender to delete and params[2] its row.
		 * The row is removed locally only after the server reports no error.
		 */
		class DelFahuo extends AsyncTask{
			/**
			 * Set in doInBackground and read in onPostExecute, which runs after it.
			 */
			private JustFahuo target;
			@Override
			protected Object doInBackground(Object... params) {
				target = (JustFahuo) params[2];
				RequestVo vo = new RequestVo();
				Map<String, Object> maps = new HashMap<String, Object>();
				maps.put("uuid", params[1].toString());
				maps.put("memberId",memberId);
				vo.setRequestObject(maps);
				return URl.request(params[0].toString(), vo);
			}
			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				String str = result.toString();
				if(StringUtils.isNotEmpty(str)){
					ResponseVo respo = JSON.parseObject(str, ResponseVo.class);
					if (StringUtils.isEmpty(respo.getErrorMessage())) {

						// List.remove(Object) drops the first element equal to target, then the
						// adapter redraws.
						data.remove(target);
						myadapter.notifyDataSetChanged();
					}
				}else {
					// An empty response counts as a timeout. The row stays in the list.
					Toast.makeText(getApplication(), "连接超时，请稍后连接", Toast.LENGTH_SHORT).show();
				}
				// Deleting the last row shows the empty view and turns off load-more.
				if (data.size() == 0) {
					listview.setPullLoadEnable(false);
					nodata.setVisibility(View.VISIBLE);
				}  else {
					listview.setPullLoadEnable(true);
					nodata.setVisibility(View.GONE);
				} 
			}
		}
	
	/**
	 * 注册的广播接收器
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		// Another screen sends "com.elmetix.fahuo", for example after a sender is added or edited.
		// The list then reloads from the first page.
		public void onReceive(Context context, Intent intent) {
			// The reload mirrors onRefresh without the delay or the progress dialog.
			data.clear();
			pageNo =1;
			new SelectFahuo().execute("https://server.example/"+queryadd, CommonConstant.pageNo);
			myadapter = new Myadapter(GuanliFahuomanActivity.this);
			listview.setAdapter(myadapter);
		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver call in onCreate.
		unregisterReceiver(broadcastReceiver); 
		app.setGuanliFahuomanActivity(null );
	}
}
