/*
 * Lists the offers made on a freight demand; each row shows the creator, identity type, price,
 * note and time, plus a call button. The host supplies data through setData. It moves the first
 * offer that has a waybill number to the top, then hands the list to the CommonAdapter built in
 * onCreateView, so onCreateView must have run first. Tapping a row opens a company detail screen
 * when the offer identity is "1" and a vehicle detail screen otherwise, both keyed by the offer's
 * assAccountId. Upload posts a waybill-creation request and reports either a server error or an
 * empty reply to the user.
 */
package com.elmetix.wlb_man.activity.huoyuan;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.activity.car.Zhaocar_InfoActivity;
import com.elmetix.wlb_man.activity.zhuanxian.ZxInfoActivity;
import com.elmetix.wlb_man.adapter.CommonAdapter;
import com.elmetix.wlb_man.adapter.ViewHolder;
import com.elmetix.wlb_man.model.Demand;
import com.elmetix.wlb_man.model.Offer;
import com.elmetix.wlb_man.utils.BPUtil;
import com.elmetix.wlb_man.utils.DatetimeUtil;
import com.elmetix.wlb_man.utils.RequestVo;
import com.elmetix.wlb_man.utils.Reslve;
import com.elmetix.wlb_man.utils.ResponseVo;
import com.elmetix.wlb_man.utils.ShowTips;
import com.elmetix.wlb_man.utils.URl;
import com.elmetix.wlb_man.view.customdialog.CustomDialog;
import com.elmetix.wlb_man.view.xlistview.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 报价
 * 
 */
public class HuoyuanBaojiaFragment extends Fragment {
	private MyListView listview;
	private CommonAdapter<Offer> adapter;
	/**
	 * The click handler reads this field, so setData must replace it with the same list the
	 * adapter gets, keeping click positions aligned with the rows shown.
	 */
	private List<Offer> offers = new ArrayList<Offer>();
	private View view;
	private Demand demand; // 货运信息

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.huoyuan_baojia_listview, null);
		listview = (MyListView) view.findViewById(R.id.huoyuaninfo_listview);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// getIdentity() must be non-null here. "1" routes to ZxInfoActivity with iscompany
				// set to true; any other value routes to Zhaocar_InfoActivity with the id under
				// "caruuid".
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
				offers, R.layout.huoyuaninfo_baojia_listview_item) {

			@Override
			public void convert(ViewHolder helper, final Offer item,
					final int position) {
				// The "goods" button and the usual-flag view are hidden on every bind.
				helper.getView(R.id.huoyuaninfo_baojialistview_huogeita)
						.setVisibility(View.GONE);
				helper.getView(R.id.huoyuaninfo_iscy).setVisibility(View.GONE);

				helper.setText(R.id.huoyuaninfo_baojialistview_name,
						item.getCreatedBy());
				helper.setText(R.id.huoyuaninfo_baojialistview_type,
						Reslve.ReslveIdent(item.getIdentity()));
				helper.setText(R.id.huoyuaninfo_baojialistview_price,
						item.getTotalMoney());
				helper.setText(R.id.huoyuaninfo_baojialistview_beizhu,
						item.getMessage());
				helper.setText(R.id.huoyuaninfo_baojialistview_time, DatetimeUtil.getDateString(item.getCreatedDate()));

				helper.getView(R.id.huoyuaninfo_baojialistview_call)
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Starts a direct call to the offer's phone number; ACTION_CALL
								// needs the CALL_PHONE permission.
								Intent intent = new Intent(
										Intent.ACTION_CALL,
										Uri.parse("tel:" + item.getPhone()));
								startActivity(intent);
							}
						});

				helper.getView(R.id.huoyuaninfo_baojialistview_huogeita)
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								
							}
						});
			}
		});

		return view;
	}

	private CustomDialog dialogs;// 对话框
	private CustomDialog.Builder ibuilder;

	// 设置数据
	public void setData(List<Offer> member, Demand demand) {
		// px reorders member in place and returns it, so offers and the adapter's list end up as
		// the same object.
		this.offers = px(member);
		this.demand = demand;
		adapter.setData(member);
		listview.setEmptyView(view.findViewById(R.id.wusign));
	}

	// 物流货源(已选中信息 上移到第一项)
	public List<Offer> px(List<Offer> types) {
		// Only the first offer with a non-empty waybill number is swapped with index 0, and the
		// others keep their places apart from that swap. For [A, B, C] where only C has a waybill
		// number, the result is [C, B, A]. An empty list comes back unchanged.
		for (int i = 0; i < types.size(); i++) {
			if (!TextUtils.isEmpty(types.get(i).getWayBillNO())) {
				Offer typesinfo = types.get(0);
				types.set(0, types.get(i));
				types.set(i, typesinfo);
				break;
			}
		}
		return types;
	}

	// 创建运单
	class Upload extends AsyncTask<Object, Object, Object> {
		@Override
		protected Object doInBackground(Object... params) {
			// Params are the URL, the waybill info, the freight order, the offer uuid and an
			// optional offer update date. The update date is sent only when it is non-null.
			String url = params[0].toString();
			RequestVo vo = new RequestVo();
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("waybillInfo", params[1]);
			map.put("waybillOrder", params[2]); // 货运信息
			map.put("offerUuid", params[3]);
			if (params[4] != null) // updDate
				map.put("offerUpdDate", params[4]);
			vo.setRequestObject(map);
			return URl.request(url, vo);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			BPUtil.closeProgressDialog();
			String responseString = result.toString();
			// A non-empty reply with an error message shows a warning tip, and one without an
			// error message does nothing further. An empty reply is shown as a connection-timeout
			// toast.
			if (StringUtils.isNotEmpty(responseString)) {
				ResponseVo responseVo = JSON.parseObject(responseString, ResponseVo.class);
				if (!StringUtils.isEmpty(responseVo.getErrorMessage())) {
					ShowTips.showTips(R.drawable.tips_warning, responseVo.getErrorMessage(), getActivity());
				}
			} else {
				Toast.makeText(getActivity(), "连接超时，请稍后连接",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
