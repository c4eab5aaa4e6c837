/*
 * Shows a three-page swipeable list of records with a matching row of radio tabs, and keeps the
 * two in step in both directions. Pages are built once in initFragment and served in list order by
 * the inner pager adapter. A page change checks the radio button at the same index, and jump turns
 * a tab click into a page change. The loading dialog is public so the pages can show and cancel
 * it, and touch, pause and resume events are also passed to Bugtags.
 */
package com.elmetix.wlb_man.activity.zhanghu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bugtags.library.Bugtags;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.utils.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class XiaofeiItemActivity extends FragmentActivity {
	public CustomProgressDialog loading_dialog;
	@ViewInject(R.id.xiaofei_viewpage)
	private ViewPager xiaofei_viewpager;
	@ViewInject(R.id.xiaofei_group)
	private RadioGroup group;
	private List<Fragment> listdata = new ArrayList<Fragment>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xiaofei);
		// Injection runs after setContentView so the annotated view fields and the back click
		// handler are bound before the pager is used below.
		ViewUtils.inject(this);
		loading_dialog = new CustomProgressDialog(this);
		initFragment();
		xiaofei_viewpager.setAdapter(new Myadapter(getSupportFragmentManager()));
		xiaofei_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				((RadioButton) group.getChildAt(   arg0)).setChecked(true);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		
	}
	public void initFragment(){
		//type=1 支出 2=收入
		listdata.add(new Xiaofei_Zhichu_Fragment(""));
		listdata.add(new Xiaofei_Zhichu_Fragment("1"));
		listdata.add(new Xiaofei_Zhichu_Fragment("2"));
	}
	class Myadapter extends FragmentPagerAdapter{
		public Myadapter(FragmentManager fm) {
 
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			return listdata.get(arg0);
		}
		@Override
		public int getCount() {
			return listdata.size();
		}
	}
	public void jump(View v) {
		// Maps each tab id to its page index; any other id is ignored.
		switch (v.getId()) {
		case R.id.xiaofei_all:
			xiaofei_viewpager.setCurrentItem(0);
			break;
		case R.id.xiaofei_zhichu:
			xiaofei_viewpager.setCurrentItem(1);
			break;
		case R.id.xiaofei_shouru:
			xiaofei_viewpager.setCurrentItem(2);
			break;
		default:
			break;
		}
	}

	@OnClick(R.id.xiaofei_back)
	public void back(View v) {
		// Ends the screen; the pages go with it.
		this.finish();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		Bugtags.onDispatchTouchEvent(this, event);
		return super.dispatchTouchEvent(event);
	}

	@Override
	public void onPause() {
		super.onPause();
		Bugtags.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		Bugtags.onResume(this);
	}


}
