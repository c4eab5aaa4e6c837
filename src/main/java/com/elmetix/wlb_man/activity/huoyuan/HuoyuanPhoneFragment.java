/*
 * Shows Offer entries as contact rows with name, identity type, time and a call button. The host
 * pushes the list in through setData after onCreateView has built the adapter. From then on offers
 * and the adapter share that list, so positions in the click handler match the rows shown. Tapping
 * a row opens a company detail screen for identity "1" and a vehicle detail screen otherwise,
 * keyed by assAccountId.
 */
package com.elmetix.wlb_man.activity.huoyuan;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.activity.car.Zhaocar_InfoActivity;
import com.elmetix.wlb_man.activity.zhuanxian.ZxInfoActivity;
import com.elmetix.wlb_man.adapter.CommonAdapter;
import com.elmetix.wlb_man.adapter.ViewHolder;
import com.elmetix.wlb_man.model.Offer;
import com.elmetix.wlb_man.utils.DatetimeUtil;
import com.elmetix.wlb_man.utils.Reslve;
import com.elmetix.wlb_man.view.xlistview.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 电话
 */
public class HuoyuanPhoneFragment extends Fragment {
	private MyListView listview;
	private CommonAdapter<Offer> adapter;
	private List<Offer> offers = new ArrayList<Offer>();
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reuses the offer list layout, including the wusign empty view that setData attaches.
		view = inflater.inflate(R.layout.huoyuan_baojia_listview, null);
		listview = (MyListView) view.findViewById(R.id.huoyuaninfo_listview);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// getIdentity() must be non-null; only "1" is treated as a company.
				if (offers.get(position).getIdentity().equals("1")) {
					Intent intent = new Intent(getActivity(), ZxInfoActivity.class);
					intent.putExtra("uuid", offers.get(position)
							.getAssAccountId());
					intent.putExtra("iscompany", true);
					getActivity().startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(), Zhaocar_InfoActivity.class);
					intent.putExtra("caruuid", offers.get(position)
							.getAssAccountId());
					getActivity().startActivity(intent);
				}
			}
		});

		listview.setAdapter(adapter = new CommonAdapter<Offer>(getActivity(),
				offers, R.layout.huoyuaninfo_phone_listview_item) {

			@Override
			public void convert(ViewHolder helper, final Offer item,
					int position) {
				helper.setText(R.id.huoyuaninfo_phonelistview_name,
						item.getCreatedBy());
				helper.setText(R.id.huoyuaninfo_phonelistview_type,
						Reslve.ReslveIdent(item.getIdentity()));
				helper.setText(R.id.huoyuaninfo_phonelistview_time, DatetimeUtil.getDateString(item.getCreatedDate()));

				helper.getView(R.id.huoyuaninfo_phonelistview_call)
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Dials the offer's phone number directly through ACTION_CALL,
								// which needs the CALL_PHONE permission.
								Intent intent = new Intent(
										Intent.ACTION_CALL,
										Uri.parse("tel:" + item.getPhone()));
								startActivity(intent);
							}
						});
			}
		});

		return view;
	}

	/**
	 * Must be called after onCreateView, because it uses adapter, listview and view. The empty
	 * view is attached only here, so before the first call an empty list shows nothing in its
	 * place.
	 */
	public void setData(List<Offer> member) {
		this.offers = member;
		adapter.setData(member);
		listview.setEmptyView(view.findViewById(R.id.wusign));
	}
}
