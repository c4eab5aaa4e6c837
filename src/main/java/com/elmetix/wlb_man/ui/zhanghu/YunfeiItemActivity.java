/*
 * Shows the freight record screen. After the layout is set and the views are bound, init sets up
 * the toolbar and its title, reads the logged-in id from shared preferences and puts the loading
 * layout into its loading state, and then request is called. The toolbar ids come from the picture
 * library's R class and the layouts from the app's R class. The back view finishes the activity,
 * and onDestroy calls the base class's unSubscribe.
 */
package com.elmetix.wlb_man.ui.zhanghu;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.luck.picture.lib.R;
import com.elmetix.wlb_man.adapter.XiaofeiItemAdapter;
import com.elmetix.wlb_man.moudle.XiaofeiBean;
import com.elmetix.wlb_man.ui.BaseRxDetailActivity;
import com.elmetix.wlb_man.util.SharedPrefsUtil;
import com.elmetix.wlb_man.util.view.loadingLayout.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

public class YunfeiItemActivity  extends BaseRxDetailActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.loadinglayout)
    LoadingLayout loadinglayout;


    private String memberId;
    private List<XiaofeiBean> Data = new ArrayList<>();
    private XiaofeiItemAdapter adapter;
    private int PageNo = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.elmetix.wlb_man.R.layout.activity_jiaoyiitem);
        // Must come after setContentView so the annotated fields can be found, and before init,
        // which uses them.
        ButterKnife.bind(this);
        init();
        request();
    }

    public void init() {
        initToolBar(toolbar);
        toolbarTitle.setText("运费记录");
        // Yields an empty string if no uuid was saved in the login preferences.
        memberId = SharedPrefsUtil.getValue(this, "login", "uuid", "");
        // The custom page is set before setStatus(LoadingLayout.LOADING), so the loading state uses it.
        loadinglayout.setLoadingPage(com.elmetix.wlb_man.R.layout.define_loading_page);
        // show the loading state
        loadinglayout.setStatus(LoadingLayout.LOADING);
    }

    @OnClick(R.id.toolbar_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unSubscribe();
    }

    public void request(){
    }
}
