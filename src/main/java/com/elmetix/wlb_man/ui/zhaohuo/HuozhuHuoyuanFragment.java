/*
 * Lists cargo entries for one owner id as rows built by a CommonAdapter over the fragment's Data
 * list, inside a MyListView that is the fragment's whole view. newInstance stores the id in the
 * arguments, onCreateView reads it back and builds the list, and setData swaps in the loaded
 * entries. Tapping a row opens one of two detail screens, depending on whether the id is the
 * signed-in user's.
 */
package com.elmetix.wlb_man.ui.zhaohuo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.activity.huoyuan.HuoyuanInfoActivity;
import com.elmetix.wlb_man.activity.huoyuan.Zhaohuo_InfoActivity;
import com.elmetix.wlb_man.adapter.CommonAdapter;
import com.elmetix.wlb_man.adapter.ViewHolder;
import com.elmetix.wlb_man.moudle.newmoudle.Cargo;
import com.elmetix.wlb_man.ui.BaseRxDetailFragment;
import com.elmetix.wlb_man.util.DatetimeUtil;
import com.elmetix.wlb_man.util.SharedPrefsUtil;
import com.elmetix.wlb_man.util.Utils;
import com.elmetix.wlb_man.util.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class HuozhuHuoyuanFragment extends BaseRxDetailFragment {
    /**
     * Both the adapter and the click listener use this list, and the listener indexes it by row
     * position; setData replaces it with the caller's list.
     */
    private List<Cargo> Data = new ArrayList<>();
    MyListView listview;
    private String uuid;
    private CommonAdapter<Cargo> adapter;
    private HuozhuHuoyuanFragment huozhufragment;

    /**
     * Create the fragment through this factory, because onCreateView reads "uuid" from the
     * arguments and getArguments() would otherwise return null.
     */
    public static HuozhuHuoyuanFragment newInstance(String uuid) {
        Bundle args = new Bundle();
        args.putString("uuid", uuid);
        HuozhuHuoyuanFragment fragment = new HuozhuHuoyuanFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        listview = new MyListView(_mActivity);
        uuid = getArguments().getString("uuid");
        listview.setDivider(null);
        // Position indexes Data directly. This works because the adapter and this field refer to
        // the same list after both onCreateView and setData.
        listview.setOnItemClickListener((parent, view, position, id) -> {
            String codeId = SharedPrefsUtil.getUser(_mActivity).getId();
            // When uuid equals the current user's id, the entry opens HuoyuanInfoActivity under
            // "uuid". Otherwise it opens Zhaohuo_InfoActivity under "demandId".
            if (codeId.equals(uuid)) {
                Intent intent = new Intent(_mActivity, HuoyuanInfoActivity.class);
                intent.putExtra("uuid", Data.get(position).getId().toString());
                startActivity(intent);
            } else {
                Intent intent = new Intent(_mActivity, Zhaohuo_InfoActivity.class);
                intent.putExtra("demandId", Data.get(position).getId().toString());
                startActivity(intent);
            }

        });
        listview.setAdapter(adapter = new CommonAdapter<Cargo>(_mActivity, Data, R.layout.activity_huozhuinfo_listviewitem) {
            @Override
            public void convert(ViewHolder holder, Cargo cargoDTO, int position) {
                holder.setText(R.id.huozhuinfo_listview_startadd, Utils.getCityString(cargoDTO.getStartCity()) + " → " + Utils.getCityString(cargoDTO.getEndCity()));
                // Only hours and minutes are shown, so the date part of the modification time is
                // dropped.
                holder.setText(R.id.huozhuinfo_listview_date, DatetimeUtil.formatDate(cargoDTO.getGmtModified(), "HH:mm"));

                // Summary pieces are appended in the order weight, volume, length, model. For
                // example, a null weight and volume, length "9.6" and an empty model give "9.6米
                // 车型不限".
                StringBuffer stringBuffer = new StringBuffer();
                // Null and zero weights are both skipped, and so are volumes below, so a missing
                // measure adds no label.
                if (cargoDTO.getWeight() != null && cargoDTO.getWeight().doubleValue() != 0.0) {
                    stringBuffer.append(Utils.getValue(cargoDTO.getWeight() + "") + "吨 ");
                }
                if (cargoDTO.getVolume() != null && cargoDTO.getVolume().doubleValue() != 0.0) {
                    stringBuffer.append(Utils.getValue(cargoDTO.getVolume() + "") + "方 ");
                }
                // An empty length is labelled 配货 in place of a size.
                if (TextUtils.isEmpty(cargoDTO.getLength())) {
                    stringBuffer.append("配货 ");
                } else {
                    stringBuffer.append(cargoDTO.getLength() + "米 ");
                }
                if (TextUtils.isEmpty(cargoDTO.getModel())) {
                    stringBuffer.append("车型不限");
                } else {
                    stringBuffer.append(cargoDTO.getModel());
                }
                holder.setText(R.id.huozhuinfo_listview_huoinfo, stringBuffer.toString());

            }
        });
        return listview;
    }


    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

    }


    /**
     * Before onCreateView runs, adapter is null and only the field changes. onCreateView then
     * hands that list to the new adapter, so data loaded early still shows.
     */
    public void setData(List<Cargo> Data) {
        this.Data = Data;
        if (adapter != null) {
            adapter.setData(this.Data);
        }
    }
}
