/*
 * Lists a car's OftenLine routes as rows showing start city and end city, with each row's update
 * view hidden; the hosting activity passes the list in through setData.
 */
package com.elmetix.wlb_man.activity.car;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.adapter.CommonAdapter;
import com.elmetix.wlb_man.adapter.ViewHolder;
import com.elmetix.wlb_man.model.OftenLine;
import com.elmetix.wlb_man.view.xlistview.MyListView;

import java.util.ArrayList;
import java.util.List;

public class Zhaocar_XianluFragment extends Fragment {
	/**
	 * Starts empty, so the list shows no rows until setData replaces it.
	 */
	private List<OftenLine> lineList = new ArrayList<>();
	private	MyListView mylistView;
	public CommonAdapter<OftenLine> commadapter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View	view	=	inflater.inflate(R.layout.zhaocarinfo_fragment_listview, null);
		mylistView	=	(MyListView) view.findViewById(R.id.zhaocarinfo_listview);
		// The adapter is created here, so setData works only after this view has been created.
		mylistView.setAdapter(commadapter	=	new CommonAdapter<OftenLine>(inflater, getActivity(),lineList, R.layout.activity_xianlu_listview) {
			@Override
			public void convert(ViewHolder helper,
					OftenLine item, int position) {
				helper.setText(R.id.startCityText, item.getStartCity());
				helper.setText(R.id.endCityText, item.getEndCity());
				// The row layout is shared with another screen, and the update control is hidden
				// so these rows are read-only.
				helper.getView(R.id.xianlu_update).setVisibility(View.GONE);
			}
		});
		return view;
	}

	/**
	 * Replaces the stored list and passes it to the adapter.
	 */
	public void setData(List<OftenLine> lineList) {
		this.lineList = lineList;
		commadapter.setData(lineList);
	}
}
