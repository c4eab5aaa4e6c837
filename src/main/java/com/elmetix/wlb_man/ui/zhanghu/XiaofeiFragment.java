/*
 * Shows consumption records for a type passed in through the fragment arguments, and opens
 * XiafeiInfoActivity with the record that was tapped. Views are bound in onCreateView and released
 * in onDestroyView. Setup waits for onLazyInitView rather than running at creation. init reads the
 * logged-in id from shared preferences, switches the loading layout to its loading page, and
 * builds the adapter over the Data list, whose order must match the positions the adapter reports.
 */
package com.elmetix.wlb_man.ui.zhanghu;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.adapter.XiaofeiItemAdapter;
import com.elmetix.wlb_man.listenser.OnItemClickListenser;
import com.elmetix.wlb_man.moudle.XiaofeiBean;
import com.elmetix.wlb_man.ui.BaseRxDetailFragment;
import com.elmetix.wlb_man.util.SharedPrefsUtil;
import com.elmetix.wlb_man.util.view.loadingLayout.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 消费记录
 */

public class XiaofeiFragment extends BaseRxDetailFragment {
    @BindView(R.id.loadinglayout)
    LoadingLayout loadinglayout;
    Unbinder unbinder;

    private String memberId;
    /**
     * Backs the adapter, and the click handler reads items from it by position, so any change must
     * go through this same list object.
     */
    private List<XiaofeiBean> Data = new ArrayList<>();
    private XiaofeiItemAdapter adapter;
    private int PageNo = 1;
    private String type;

    /**
     * Stores type under "type" in the arguments, which survive recreation, and init reads it back.
     * XiaofeiItemActivity passes "", "1" and "2".
     */
    public static XiaofeiFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString("type", type);
        XiaofeiFragment fragment = new XiaofeiFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root params are not resolved against
        // container.
        View view = inflater.inflate(R.layout.activity_recycleview, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        init();
    }


    public void init() {
        // Yields an empty string when no uuid has been saved in the login preferences.
        memberId = SharedPrefsUtil.getValue(_mActivity, "login", "uuid", "");
        // getArguments() is null if the fragment was not built through newInstance.
        type = getArguments().getString("type");

        loadinglayout.setLoadingPage(R.layout.define_loading_page);
        // show the loading state
        loadinglayout.setStatus(LoadingLayout.LOADING);
        adapter = new XiaofeiItemAdapter(_mActivity, Data);
        adapter.setOnItemClickListenser(new OnItemClickListenser() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent(_mActivity, XiafeiInfoActivity.class);
                Bundle bundle = new Bundle();
                // position must lie within Data. The item is Serializable so it can travel in the
                // Intent extras.
                bundle.putSerializable("xiaofei", Data.get(position));
                intent.putExtras(bundle);
                _mActivity.startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is set in onCreateView, and unbinding here nulls loadinglayout.
        unbinder.unbind();
        unSubscribe();
    }

    public void request() {
    }
}
