/*
 * Sets up the withdrawal-records screen. It titles the toolbar, reads the member id saved under
 * the "login" preferences, and puts the loading layout into its loading state before request()
 * runs. When the screen is destroyed it calls unSubscribe(), and the back button finishes it.
 */
package com.elmetix.wlb_man.ui.zhanghu;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.luck.picture.lib.R;
import com.elmetix.wlb_man.adapter.TixianAdapter;
import com.elmetix.wlb_man.moudle.WithdrawCash;
import com.elmetix.wlb_man.ui.BaseRxDetailActivity;
import com.elmetix.wlb_man.util.SharedPrefsUtil;
import com.elmetix.wlb_man.util.view.loadingLayout.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @First：提现页面
 */
public class TixianItemActivity extends BaseRxDetailActivity {

    @BindView(com.elmetix.wlb_man.R.id.loadinglayout)
    LoadingLayout loadinglayout;

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;



    private String memberId;
    private List<WithdrawCash> Data = new ArrayList<>();
    private TixianAdapter adapter;
    private int PageNo = 1;   //页码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout must contain the loadinglayout, toolbar, toolbar_title and back ids, or the
        // required bindings throw.
        setContentView(com.elmetix.wlb_man.R.layout.activity_jiaoyiitem);
        ButterKnife.bind(this);
        init();
        request();
    }

    public void init() {
        initToolBar(toolbar);
        toolbarTitle.setText("提现记录");
        // Falls back to the given default when no uuid is stored under "login".
        memberId = SharedPrefsUtil.getValue(this, "login", "uuid", "");
        loadinglayout.setLoadingPage(com.elmetix.wlb_man.R.layout.define_loading_page);
        // The custom loading page set just above is what appears while the status is LOADING.
        loadinglayout.setStatus(LoadingLayout.LOADING);

    }

    public void request() {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unSubscribe();
    }

    @OnClick(com.elmetix.wlb_man.R.id.back)
    public void onViewClicked() {
        finish();
    }
}
