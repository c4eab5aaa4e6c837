/*
 * Hosts two address lists, shipping and receiving, as the pages of a ViewPager under a TabLayout,
 * and keeps the toolbar action text and the add-address launch in step with the page shown.
 * onCreate inflates the layout, binds the views and then calls init. init builds the two
 * fragments, attaches the pager adapter and the tabs, and registers a page listener. onViewClicked
 * reads the pager's current item to choose the extra passed to AddAddressActivity.
 */
package com.elmetix.wlb_man.ui.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.R;
import com.elmetix.wlb_man.adapter.MyFragmentPagerAdapter;
import com.elmetix.wlb_man.ui.BaseRxDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 地址管理
 */
public class AddressMangerActivity extends BaseRxDetailActivity {
    @BindView(com.elmetix.wlb_man.R.id.toolbar_bianji)
    TextView toolbarBianji;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Tab labels, matched by index to the fragments added to Data in init: index 0 labels
     * FahuoFragment and index 1 labels ShouhuoFragment.
     */
    private String[] titles = new String[]{"发货地址", "收货地址"};
    private List<Fragment> Data = new ArrayList<>();
    @BindView(com.elmetix.wlb_man.R.id.addressmanger_pagersliding)
    TabLayout addressmangerPagersliding;
    @BindView(com.elmetix.wlb_man.R.id.addressmanger_viewpager)
    ViewPager addressmangerViewpager;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.elmetix.wlb_man.R.layout.activity_addressmanger);
        // Binding must come before init, because init dereferences the bound views and would throw
        // a NullPointerException if they were still null.
        ButterKnife.bind(this);
        init();
    }


    public void init() {
        toolbarTitle.setText("地址维护");
        toolbarBianji.setVisibility(View.VISIBLE);
        // The starting text matches page 0, which setCurrentItem(0) selects below; the page
        // listener only changes the text on later page selections.
        toolbarBianji.setText("添加发货人");
        Fragment fragment1 = FahuoFragment.newInstance();
        Fragment fragment2 = ShouhuoFragment.newInstance();
        Data.add(fragment1);
        Data.add(fragment2);
        addressmangerViewpager.setAdapter(new MyFragmentPagerAdapter(this.getSupportFragmentManager(), Data, titles));
        // This runs after the adapter is set, so the tabs are built from the adapter's pages and
        // titles.
        addressmangerPagersliding.setupWithViewPager(addressmangerViewpager);
        addressmangerViewpager.setCurrentItem(0);
        addressmangerViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // There are only two pages, so any index other than 0 is the receiving page.
                if (i == 0) {
                    toolbarBianji.setText("添加发货人");
                } else {
                    toolbarBianji.setText("添加收货人");
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The cast expects the TabLayout's first child to be a LinearLayout holding the tab views,
        // so the divider drawable is drawn between neighbouring tabs with 24 pixels of padding.
        LinearLayout linearLayout = (LinearLayout) addressmangerPagersliding.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(this,
                com.elmetix.wlb_man.R.drawable.tablayout_divider_vertical));
        linearLayout.setDividerPadding(24);
    }

    @OnClick({com.elmetix.wlb_man.R.id.finish, com.elmetix.wlb_man.R.id.toolbar_bianji})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.elmetix.wlb_man.R.id.finish:
                finish();
                break;
            case com.elmetix.wlb_man.R.id.toolbar_bianji:
                // The boolean extra "fahuo" is true when page 0 is showing and false otherwise, so
                // the same button serves both lists.
                if (addressmangerViewpager.getCurrentItem() == 0) {
                    Intent intent = new Intent(this, AddAddressActivity.class);
                    intent.putExtra("fahuo", true);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, AddAddressActivity.class);
                    intent.putExtra("fahuo", false);
                    startActivity(intent);
                }
                break;
        }
    }
}
