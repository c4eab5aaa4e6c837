/*
 * Hosts two login forms in a pager, a password form at index 0 and a verification-code form at
 * index 1, and keeps the two radio buttons in step with the visible page in both directions: a
 * swipe checks the matching button, and a button click moves the pager. On start it clears every
 * notification in the status bar. If the launching intent carries "valid" as false, it shows a
 * dialog saying the account signed in on another device. It also starts the registration or
 * forgot-password screens.
 */
package com.elmetix.wlb_man.activity.login;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.activity.pass.ForgetPassActivity;
import com.elmetix.wlb_man.activity.register.RegisterOneActivity;
import com.elmetix.wlb_man.adapter.PagerAdapter;
import com.elmetix.wlb_man.view.customdialog.CustomDialog;
import com.elmetix.wlb_man.view.viewpager.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录页面
 */
public class AppLoginActivity extends FragmentActivity {
	@ViewInject(R.id.applogin_viewpager)
	public NoScrollViewPager viewpager;
	@ViewInject(R.id.applogin_passlogin)
	public RadioButton passlogin;
	@ViewInject(R.id.applogin_yzmlogin)
	public RadioButton yzmlogin;
	/**
	 * The list order fixes the page indices: onPageSelected and Click both treat index 0 as the
	 * password form and index 1 as the code form.
	 */
	private List<Fragment> Data = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_applogin);
		// This must follow setContentView, because injection looks up the annotated views in the
		// inflated layout; viewpager and both buttons are null until it runs.
		ViewUtils.inject(this);
		// 取消消息通知栏
		NotificationManager nm = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancelAll();
		Data.add(new PassLoginFragment());
		Data.add(new YzmLoginFragment());
		viewpager.setAdapter(new PagerAdapter(getSupportFragmentManager(), Data));
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// Any page other than 0 checks yzmlogin; with two pages that means index 1.
				if (arg0 == 0) {
					passlogin.setChecked(true);
					yzmlogin.setChecked(false);
				} else {
					passlogin.setChecked(false);
					yzmlogin.setChecked(true);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		// A missing extra defaults to true, so the dialog appears only when the caller explicitly
		// passes false.
		boolean valid = getIntent().getBooleanExtra("valid", true);
		if (!valid) {
			CustomDialog.Builder ibuilder = new CustomDialog.Builder(AppLoginActivity.this);
			ibuilder.setTitle(R.string.prompt);
			ibuilder.setMessage("你的账号在其他设备登录,请重新登录");
			ibuilder.setPositiveButton(R.string.confirm,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialogs, int arg1) {
							// Cancelling only closes the dialog; the user stays on this screen to
							// log in again.
							dialogs.cancel();
						}
					});
			CustomDialog dialogs = ibuilder.create();
			dialogs.show();
		}
	}

	/**
	 * ViewUtils.inject binds both ids to this method; each branch sets both buttons so that
	 * exactly one is checked.
	 */
	@OnClick({ R.id.applogin_passlogin, R.id.applogin_yzmlogin })
	public void Click(View v) {
		switch (v.getId()) {
		case R.id.applogin_passlogin:
			passlogin.setChecked(true);
			yzmlogin.setChecked(false);
			viewpager.setCurrentItem(0);
			break;
		case R.id.applogin_yzmlogin:
			passlogin.setChecked(false);
			yzmlogin.setChecked(true);
			viewpager.setCurrentItem(1);
			break;
		}
	}

	/**
	 * 注册忘记密码
	 */
	public void zhuce(View v) {
		// The clicked view's id picks the target screen; any other id does nothing.
		switch (v.getId()) {
		case R.id.applogin_gozhuce:
			Intent intent = new Intent(this, RegisterOneActivity.class);
			intent.putExtra("car", false);
			this.startActivity(intent);
			break;
		case R.id.applogin_forgetpass:
			Intent intent2 = new Intent(this, ForgetPassActivity.class);
			this.startActivity(intent2);
			break;
		}
	}
}
