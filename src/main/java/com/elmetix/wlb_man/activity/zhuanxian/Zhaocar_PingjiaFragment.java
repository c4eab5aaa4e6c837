/*
 * Shows at most two comments for one carrier and a button that opens PingjiaItemActivity with the
 * full list, passing `uuid` as `carId`. The comments come from the constructor or from `setData`.
 * The root view is held weakly and reused across `onCreateView` calls by detaching it from its old
 * parent. `setData` pushes a new list into the adapter only once the view exists, and with an
 * empty list switches the button to a no-comments state.
 */
package com.elmetix.wlb_man.activity.zhuanxian;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.model.PingjiaEntity;
import com.elmetix.wlb_man.model.PingjiaTag;
import com.elmetix.wlb_man.utils.DatetimeUtil;
import com.elmetix.wlb_man.view.xlistview.MyListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class Zhaocar_PingjiaFragment extends Fragment implements View.OnClickListener{
	/**
	 * Held weakly so the cached view can be collected; onCreateView rebuilds everything when it
	 * has been.
	 */
	protected WeakReference<View> mRootView;// 缓存Fragment view
	private Button  pinglun ;
	private ImageView xiala ;
	private MyListView mylistView ;
	private LayoutInflater inflater;
	private  ZhaocarinfoAdapter adapter;
	private  List<PingjiaEntity> commentList = new ArrayList<PingjiaEntity>()  ;
	private LinearLayout layout;
	private String uuid;
	/**
	 * With this constructor the list stays empty and uuid null until setData is called.
	 */
	public Zhaocar_PingjiaFragment( ){
		
	}
	public Zhaocar_PingjiaFragment(List<PingjiaEntity> commentList,String uuid ){
		this.commentList = commentList;
		this.uuid = uuid;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mRootView == null || mRootView.get() == null) {
			Log.i("zhaocar", "加载评价");
			View childView = inflater.inflate(R.layout.zhaocarinfo_fragment_listview, null);
			mRootView = new WeakReference<View>(childView);
			 // Kept for the adapter's getView, which inflates rows with it.
			 this.inflater=inflater;
			    pinglun = (Button) mRootView.get().findViewById(R.id.zhaocarinfo_pinglun);
				xiala = (ImageView) mRootView.get().findViewById(R.id.zhaocarinfo_xiala); 
				layout = (LinearLayout) mRootView.get().findViewById(R.id.zhaocarinfo_pingjia_linear);
				layout.setVisibility(View.VISIBLE);
				mylistView = (MyListView) mRootView.get().findViewById(R.id.zhaocarinfo_listview);
			    adapter = new ZhaocarinfoAdapter(commentList);
				mylistView.setAdapter(adapter);
				pinglun.setOnClickListener(this);
				
				
				
		} else {
			// A view can have only one parent, so a reused root must be detached before the
			// framework adds it to a new container.
			ViewGroup parent = (ViewGroup) mRootView.get().getParent();
			if (parent != null) {
				parent.removeView(mRootView.get());
			}
		}
		return mRootView.get();
	}
	
	/**
	 * Before onCreateView the adapter is null, so only the fields are stored and noData is not
	 * applied; onCreateView later builds the adapter from commentList.
	 */
	public void  setData(List<PingjiaEntity> commentList,String uuid ){
		this.commentList = commentList;
		this.uuid =uuid;
		Log.i("zhaocar", "设值评价111");
		if(adapter!=null){
			Log.i("zhaocar", "设值评价222");
		  adapter.setCommentList(commentList); 
		  if(commentList.size() ==0){
			  noData();
		  }
		}
		
	}
	
	@SuppressLint("NewApi")
	public void noData(){
		// setBackground needs API 16, hence the lint suppression; the button turns into a plain
		// label.
		pinglun.setBackground(null);
		pinglun.setText("暂无评论~");
		// Stops the button from opening the full list when there is nothing to show.
		pinglun.setClickable(false);
		xiala.setVisibility(View.GONE);
	}
	
	class ZhaocarinfoAdapter extends BaseAdapter {
		
		
		private  List<PingjiaEntity> commentList ;
		public void setCommentList(List<PingjiaEntity> commentList) {
			this.commentList = commentList;
			notifyDataSetChanged();
		}
		public ZhaocarinfoAdapter(List<PingjiaEntity> commentList) {
			this.commentList=commentList;
		}
		
		// 最多显示两条评价
		@Override
	public int getCount() {
			 // Example: five comments give 2 rows, one comment gives 1.
			 return   commentList.size()<=2 ?commentList.size() :2  ;
	}

		@Override
		public Object getItem(int position) {
			return commentList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(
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
			tag.name.setText(commentList.get(position).getCreatedBy());
			// Uses a date-only pattern, unlike the full list's date-time format.
			tag.date.setText(DatetimeUtil.formatDate(commentList.get(position).getCreateDate(), "yyyy-MM-dd"));
			tag.content.setText(commentList.get(position).getContent());
			// The fraction of the average is dropped, as in the full list.
			tag.pingfen.setRating(commentList.get(position).getAvgNum().intValue());
			tag.line.setText(commentList.get(position).getStartProvince()+"—"+commentList.get(position).getEndProvince());
			return convertView;
		}

	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(getActivity(), PingjiaItemActivity.class);
		// PingjiaItemActivity sends this value to the server as companyId.
		intent.putExtra("carId", uuid);
		startActivity(intent);

	}
}
