/*
 * Shows a carrier's comments as a paged list, loaded from a server by an AsyncTask, with
 * pull-to-refresh and load-more through XListView. The activity and its task share `list`,
 * `pageNo` and `totalPage`. A refresh or a tap on the empty view clears `list` and requests page
 * 1. Load-more increments `pageNo` and requests only while it does not exceed `totalPage`.
 * `onPostExecute` appends the returned records, rolls `pageNo` back when a later page fails,
 * updates the title count and toggles the empty view.
 */
package com.elmetix.wlb_man.activity.zhuanxian;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.activity.BaseActivity;
import com.elmetix.wlb_man.model.PingjiaEntity;
import com.elmetix.wlb_man.model.PingjiaTag;
import com.elmetix.wlb_man.utils.CommonConstant;
import com.elmetix.wlb_man.utils.CustomProgressDialog;
import com.elmetix.wlb_man.utils.DatetimeUtil;
import com.elmetix.wlb_man.utils.RequestVo;
import com.elmetix.wlb_man.utils.ResponseVo;
import com.elmetix.wlb_man.utils.TipsToast;
import com.elmetix.wlb_man.utils.URl;
import com.elmetix.wlb_man.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class PingjiaItemActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener {

	private XListView listview;
	private Handler mHandler;
	/**
	 * Backs the adapter; each fetched page is appended, so it must be cleared before page 1 is
	 * requested again or records would repeat.
	 */
	private List<PingjiaEntity> list = new ArrayList<PingjiaEntity>();
	private TextView fahuo_add_title ;
	private pingjiaAdapter adapter;
	private String carId;
	private CustomProgressDialog loading_Dialog;
	private String urls;
	/**
	 * Stays 1 until a response sets it, so a load-more from page 1 before then gives pageNo 2 > 1
	 * and only shows the no-more tip.
	 */
	private Integer totalPage = 1;
	/**
	 * Page last requested; a failed later page is decremented again so the next load-more retries
	 * the same page.
	 */
	Integer pageNo;
	private ImageView back;
	private LinearLayout nodata;
    private  TipsToast tipsToast;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pingjia_item);
		mHandler = new Handler();
		initView();
		listview.setXListViewListener(this);
		listview.setPullLoadEnable(true);
		adapter = new pingjiaAdapter();
		listview.setAdapter(adapter);
		nodata = (LinearLayout) findViewById(R.id.nodata);
		nodata.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loading_Dialog.show();
				pageNo = 1;
				list.clear();
				// Argument order must match the indices read in doInBackground: 0 company id, 1
				// type, 2 page number, 3 URL.
				new queryCommentList().execute(carId,"2",pageNo,urls);
			}
			
		});
		
		// The dialog, carId and urls are read by the nodata listener only when it is tapped, and
		// by the first request just below.
		loading_Dialog = new CustomProgressDialog(this);
		carId = getIntent().getStringExtra("carId");
		urls = "https://api.logistics.example/"+getResources().getString(R.string.queryCommentContent);
		loading_Dialog.show();
		pageNo = CommonConstant.pageNo;
		new queryCommentList().execute(carId,"2",pageNo,urls);
	}

	/**
	 * 实例化控件
	 */
	public void initView() {
		listview = (XListView) findViewById(R.id.pingjia_item_listview);
		fahuo_add_title = (TextView) findViewById(R.id.fahuo_add_title);
		back = (ImageView) findViewById(R.id.pingjiaitem_imageview_back);
		back.setOnClickListener(this);
	}

	/**
	 * 下拉刷新方法
	 */
	@Override
	public void onRefresh() {
		// All list changes run on the main thread through this handler or in onPostExecute, so the
		// adapter never sees the list change mid-draw.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				
				list.clear();
				pageNo = 1;
				 new queryCommentList().execute(carId,"2",pageNo,urls);
				// onPostExecute notifies whatever adapter the field holds when it runs, which is
				// this new one.
				adapter = new pingjiaAdapter();
				listview.setAdapter(adapter);
			
			}
		}, 1000);
	}

	/**
	 * 上拉加载方法
	 */
	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				
			// Example: totalPage 3 and pageNo 3 gives 4 > 3, so no request is made; pageNo stays
			// past the end until a refresh resets it.
			pageNo++;
			if(pageNo<=totalPage){
				  new queryCommentList().execute(carId,"2",pageNo,urls);
			}else{
				// No task will run, so the footer must be stopped here.
				onLoad();
				showTips(R.drawable.tips_smile, "没有更多数据了");
			}
			  
			
			}
		}, 1000);
	}

	/**
	 * 完成刷新和加载
	 */
	private void onLoad() {
		listview.stopRefresh();
		listview.stopLoadMore();
	}
	
	/**
	 * 显示提示框 资源ID提示
	 */
	private void showTips(int id, int text) {
		if (tipsToast != null) {
			// Reuses one toast; on versions before Ice Cream Sandwich the previous one is
			// cancelled before showing again.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				tipsToast.cancel();
			}
		} else {
			// Created only once; later calls change its icon and text on the existing instance.
			tipsToast = TipsToast.makeText_3(this, text, Toast.LENGTH_SHORT);
		}
		tipsToast.show();
		tipsToast.setIcon(id);
		tipsToast.setText(text);
	}
	
	/**
	 * 显示提示框 文字提示
	 */
	private void showTips(int id, String text) {
		if (tipsToast != null) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				tipsToast.cancel();
			}
		} else {
			tipsToast = TipsToast.makeText_2(this, text, Toast.LENGTH_SHORT);
		}
		tipsToast.show();
		tipsToast.setIcon(id);
		tipsToast.setText(text);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// Only the back image is handled.
		if (v.getId() == back.getId()) {
			finish();
		}

	}

	/**
	 * 评价列表适配器
	 *
	 */
	class pingjiaAdapter extends BaseAdapter {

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
			// Holder pattern: child views are looked up once per inflated row and kept in its tag.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.activity_pingjia_listview, null);
				PingjiaTag tag = new PingjiaTag();
				tag.name = (TextView) convertView.findViewById(R.id.pingjia_item_name);
				tag.date = (TextView) convertView.findViewById(R.id.pingjia_item_date);
				tag.pingfen  = (RatingBar) convertView.findViewById(R.id.pingjia_item_ratingbar);
				tag.content =(TextView) convertView.findViewById(R.id.pingjia_item_content);
				tag.line =(TextView) convertView.findViewById(R.id.pingjia_item_line);
				convertView.setTag(tag);
			}
			PingjiaTag tag = (PingjiaTag) convertView.getTag();
			tag.name.setText(list.get(position).getCreatedBy());
			tag.date.setText(DatetimeUtil.formatDate(list.get(position).getCreateDate() ,DatetimeUtil.ZH_CN_DATETIME_HOURS));
			tag.content.setText(list.get(position).getContent());
			// intValue drops any fraction of the average, so 4.7 shows as 4 stars.
			tag.pingfen.setRating(list.get(position).getAvgNum().intValue());
			tag.line.setText(list.get(position).getStartProvince()+"—"+list.get(position).getEndProvince());
			return convertView;
		}

	}
	
	/**查询评价列表的异步任务*/
	 class queryCommentList extends AsyncTask{

		@Override
		protected Object doInBackground(Object... str) {
			RequestVo requestVo = new RequestVo();
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("companyId", str[0]);
			map.put("type", str[1]);
			map.put("pageNo", str[2]);
			// Page size comes from a shared constant, so totalPages returned by the server depends
			// on it.
			map.put("pageSize", CommonConstant.pageSize);
			requestVo.setRequestObject(map);
			
			String response = URl.request(str[3].toString(), requestVo);

			return response;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Hides the dialog and stops both list indicators whatever the outcome, including the
			// empty-response case.
			loading_Dialog.cancel();
			onLoad();
			String str = result.toString();
			if (StringUtils.isNotEmpty(str)) {
				ResponseVo vo = JSON.parseObject(str, ResponseVo.class);
				// Example: page 3 returns an error, so pageNo goes back to 2 and the next
				// load-more asks for 3 again; page 1 is never decremented.
				if(StringUtils.isNotEmpty(vo.getErrorMessage()) && pageNo > 1){
					pageNo--;
				}
				if(StringUtils.isEmpty(vo.getErrorMessage())){
					
					  // The response object holds totalPages, totalRecords and the records array
					  // for this page.
					  JSONObject json = JSON.parseObject(vo.getResponseObject().toString(),JSONObject.class);
					
					  totalPage = json.getInteger("totalPages");
					  Integer totalRecords = json.getInteger("totalRecords");
					  fahuo_add_title.setText("评价列表(" + totalRecords + ")");			
				
					
					// Appends the new page after earlier pages; for a refresh the list was cleared
					// first.
					list.addAll(JSON.parseObject(json.getString("records"),
							new TypeReference<List<PingjiaEntity>>() {}));
					
				}

			} else {
				// An empty response is treated as a timeout and rolls back the page in the same
				// way as a server error.
				Toast.makeText(getApplication(), "连接超时，请稍后连接", Toast.LENGTH_SHORT).show();
				if(pageNo > 1){
					pageNo--;
				}
			}
			adapter.notifyDataSetChanged();
			// With no records, load-more is turned off and the empty view is shown; tapping it
			// reloads page 1.
			if(list.size() ==0){
				listview.setPullLoadEnable(false);
				nodata.setVisibility(View.VISIBLE);
			}else{
				listview.setPullLoadEnable(true);
				nodata.setVisibility(View.GONE);
			}
			
		}
		 
	 }

}
