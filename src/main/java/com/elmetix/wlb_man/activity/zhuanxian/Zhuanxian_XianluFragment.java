/*
 * Displays routes as start and end names, with the update control hidden in every row.
 * onCreateView inflates the layout once and keeps it through a WeakReference. Later calls detach
 * the cached view from its old parent before returning it, so the new container can add it.
 * Callers supply rows through setData.
 */
package com.elmetix.wlb_man.activity.zhuanxian;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.adapter.CommonAdapter;
import com.elmetix.wlb_man.adapter.ViewHolder;
import com.elmetix.wlb_man.model.Line;
import com.elmetix.wlb_man.view.xlistview.MyListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class Zhuanxian_XianluFragment extends Fragment {
    private MyListView mylistView;
    public CommonAdapter<Line> commadapter;
    private List<Line> lineList = new ArrayList<Line>();
    protected WeakReference<View> mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // A fresh layout and adapter are built only on first creation or after the cached view was
        // collected; otherwise the cached view is reused.
        if (mRootView == null || mRootView.get() == null) {
            View view = inflater.inflate(R.layout.zhaocarinfo_fragment_listview,
                    null);
            mRootView = new WeakReference<View>(view);
            mylistView = (MyListView) mRootView.get()
                    .findViewById(R.id.zhaocarinfo_listview);
            commadapter = new CommonAdapter<Line>(inflater, getActivity(),
                    lineList, R.layout.activity_xianlu_listview) {
                @Override
                public void convert(ViewHolder helper, Line item, int position) {
                    helper.setText(R.id.startCityText,
                            item.getStartName());
                    helper.setText(R.id.endCityText, item
                            .getEndName());
                    helper.getView(R.id.xianlu_update).setVisibility(View.GONE);
                }
            };
            mylistView.setAdapter(commadapter);
        } else {
            // A view can have only one parent, so it is removed from the old one before the
            // framework adds it to the new container.
            ViewGroup parent = (ViewGroup) mRootView.get().getParent();
            if (parent != null) {
                parent.removeView(mRootView.get());
            }
        }

        return mRootView.get();
    }

    /**
     * commadapter exists only after onCreateView, so calling this earlier throws a
     * NullPointerException.
     */
    public void setData(List<Line> lineList) {
        this.lineList = lineList;
        commadapter.setData(lineList);
    }

}
