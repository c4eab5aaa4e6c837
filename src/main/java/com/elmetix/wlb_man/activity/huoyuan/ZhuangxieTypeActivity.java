/*
 * Lets the user pick one pickup/delivery type and one loading type from two grids built from
 * string-array resources, and returns the picks. initData turns each array into a Beizhu list,
 * marking checked the entry equal to the incoming extra. Each list is shown by a CarTypeAdapter.
 * Submit returns the first checked entry of each list with result code 1.
 */
package com.elmetix.wlb_man.activity.huoyuan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.model.Beizhu;
import com.elmetix.wlb_man.view.gridview.MyGridView;
import com.elmetix.wlb_man.view.popwindow.CarTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择装卸类型和提送货类型
 */
public class ZhuangxieTypeActivity extends Activity {
	@ViewInject(R.id.zhuangxietype_tihuo_grid)
	MyGridView tihuo_grid;
	@ViewInject(R.id.zhuangxietype_zhuangxie_grid)
	MyGridView zhuangxie_grid;
	@ViewInject(R.id.zhuangxietype_submit_button)
	Button sub;// 确定按钮


	private CarTypeAdapter tihuoadapter;
	private CarTypeAdapter zhuangxieadapter;

	private List<Beizhu> tihuolist;// 提货类型
	private List<Beizhu> zhuangxielist;// 装卸类型

	private String[] tisonghuos;

	private String[] zhuangxies;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhuangxietype);
		ViewUtils.inject(this);
		// initData has to run first because it creates the lists the adapters wrap.
		initData();
		tihuoadapter = new CarTypeAdapter(this, tihuolist);
		tihuo_grid.setAdapter(tihuoadapter);
		zhuangxieadapter = new CarTypeAdapter(this, zhuangxielist);
		zhuangxie_grid.setAdapter(zhuangxieadapter);
	}

	@OnClick({ R.id.zhuangxietype_back, R.id.zhuangxietype_submit_button })
	public void Click(View v) {
		switch (v.getId()) {
		case R.id.zhuangxietype_back:
			finish();
			break;
		case R.id.zhuangxietype_submit_button:
			String tihuoStr = "";
			String zhuangxieStr = "";
			// Takes the first checked entry only. None checked returns an empty string.
			for (Beizhu beizhu : tihuoadapter.getDataSourse()) {
				if (beizhu.isChecked()) {
					tihuoStr = beizhu.getBeizhuStr();
					break;
				}
			}

			for (Beizhu beizhu : zhuangxieadapter.getDataSourse()) {
				if (beizhu.isChecked()) {
					zhuangxieStr = beizhu.getBeizhuStr();
					break;
				}
			}
			Intent intent = new Intent();
			// The incoming extra is "tihuo", but the result key is "tisonghuo", and callers read
			// it under this name.
			intent.putExtra("tisonghuo", tihuoStr);
			intent.putExtra("zhuangxie", zhuangxieStr);
			// The result code is 1, not RESULT_OK (-1), so callers have to test for 1.
			setResult(1, intent);
			finish();
			break;
		default:
			break;
		}
	}

	public void initData() {
		String tihuoStr = getIntent().getStringExtra("tihuo");
		String zhuangxieStr = getIntent().getStringExtra("zhuangxie");

		tihuolist = new ArrayList<Beizhu>();
		zhuangxielist = new ArrayList<Beizhu>();
		tisonghuos = getResources().getStringArray(R.array.tisonghuo);
		zhuangxies = getResources().getStringArray(R.array.zhuangxie);

		for (int i = 0; i < tisonghuos.length; i++) {
			// A missing extra matches nothing, so nothing starts checked. Duplicate entries equal
			// to the extra would all start checked.
			if (tisonghuos[i].equals(tihuoStr)) {
				tihuolist.add(new Beizhu(tisonghuos[i], true));
			} else {
				tihuolist.add(new Beizhu(tisonghuos[i], false));
			}
		}

		for (int i = 0; i < zhuangxies.length; i++) {
			if (zhuangxies[i].equals(zhuangxieStr)) {
				zhuangxielist.add(new Beizhu(zhuangxies[i], true));
			} else {
				zhuangxielist.add(new Beizhu(zhuangxies[i], false));
			}
		}
	}

}
