/*
 * Shows two tabs in one screen through a TabHost, each running an embedded activity:
 * GuanliFahuomanActivity in the first tab and GuanliShouhuomanActivity in the second, both started
 * with the boolean extra "ismanger" set to true. getView builds each tab indicator from the shared
 * tab layout, showing the label with the icon view hidden, and the first tab is selected when the
 * screen opens.
 */
package com.elmetix.wlb_man.activity.address;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.elmetix.wlb_man.R;

/**
 * 地址簿列表
 */
public class AddressMangerActivity extends TabActivity implements
		View.OnClickListener {
	private TabHost tabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wlb_address_bookmanager_activity_ll);
		tabHost = (TabHost) this.findViewById(android.R.id.tabhost);
		// The TabHost is looked up with findViewById, so setup must run before any tab is added.
		tabHost.setup();
		Intent guanlifahuo = new Intent(AddressMangerActivity.this,
				GuanliFahuomanActivity.class);
		guanlifahuo.putExtra("ismanger", true);
		Intent guanlishouhuo = new Intent(AddressMangerActivity.this,
				GuanliShouhuomanActivity.class);
		guanlishouhuo.putExtra("ismanger", true);
		tabHost.addTab(tabHost.newTabSpec("tab1")
				.setIndicator(getView("管理发货地址",  
						getResources().getDrawable(R.drawable.navhome))).setContent(guanlifahuo));
		tabHost.addTab(tabHost.newTabSpec("tab2")
				.setIndicator(getView("管理收货地址",  
						getResources().getDrawable(R.drawable.navfahuo)))
				.setContent(guanlishouhuo));
		// Index 0 is the tab added first, the one showing GuanliFahuomanActivity.
		tabHost.setCurrentTab(0);
	}

	@Override
	public void onClick(View v) {
	}

	// 标签页只显示文字，图标隐藏
	private View getView(String text, Drawable drawable) {
		// A fresh tab_layout is inflated on each call with no parent, so each tab gets its own
		// indicator view.
		View view = View.inflate(this, R.layout.tab_layout, null);
		((TextView) view.findViewById(R.id.tv_title)).setText(text);
		((ImageView) view.findViewById(R.id.iv_images)).setVisibility(View.GONE);
		return view;
	}
	
	
}
