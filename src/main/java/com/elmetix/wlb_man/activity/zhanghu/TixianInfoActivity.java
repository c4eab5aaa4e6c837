/*
 * Shows the details of one withdrawal record, passed in the launching intent under "data" as a
 * serialized WithdrawCash. All views are filled once in onCreate. The record's status code picks
 * both the status label and the amount colour, and status "2" also reveals the failure-reason row.
 */
package com.elmetix.wlb_man.activity.zhanghu;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.activity.BaseActivity;
import com.elmetix.wlb_man.constants.WishdrawcashConstants;
import com.elmetix.wlb_man.model.WithdrawCash;
import com.elmetix.wlb_man.utils.DatetimeUtil;

public class TixianInfoActivity extends BaseActivity{
	@ViewInject(R.id.tixianinfo_money)
	private TextView money;
	@ViewInject(R.id.tixianinfo_liushui)
	private TextView liushui;
	@ViewInject(R.id.tixianinfo_type)
	private TextView type;
	@ViewInject(R.id.tixianinfo_user)
	private TextView user;
	@ViewInject(R.id.tixianinfo_date)
	private TextView date;
	@ViewInject(R.id.tixianinfo_status)
	private TextView status;
	@ViewInject(R.id.tixianinfo_fail)
	private TextView fail;
	@ViewInject(R.id.tixianinfo_fail_rela)
	private RelativeLayout failrela;
	private WithdrawCash withdrawCash;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tixianinfo);
		ViewUtils.inject(this);
		// When the extra is absent, every view keeps its layout default.
		withdrawCash = (WithdrawCash) getIntent().getSerializableExtra("data");
		if(withdrawCash != null){
			money.setText(withdrawCash.getMoney()+"");
			liushui.setText(withdrawCash.getWithdrawCashNum());
			// Type "1" selects the first label; any other value selects the bank-card label.
			if(withdrawCash.getType().equals("1")){
				type.setText("提现到支付宝");
			}else{
				type.setText("提现到银行卡");
			}
			user.setText(withdrawCash.getWithdrawCashTo());
			date.setText(DatetimeUtil.fmtDate(withdrawCash.getCreateDate(), DatetimeUtil.ZH_CN_DATETIME_PATTERN));
			// The status string is parsed to an int for the label lookup, so it must hold digits.
			status.setText(WishdrawcashConstants.ENUM_APPLY_SETTLEEMENT_STATUS.getValueByName(Integer.parseInt(withdrawCash.getStatus())));
			// Statuses other than "0", "1" and "2" leave the amount in the layout's default
			// colour.
			if(withdrawCash.getStatus().equals("0")){
				money.setTextColor(getResources().getColor(R.color.hongbao_guoqi));
			}else if(withdrawCash.getStatus().equals("1")){
				money.setTextColor(getResources().getColor(R.color.tixian_0));
			}else if(withdrawCash.getStatus().equals("2")){
				money.setTextColor(getResources().getColor(R.color.red));
				// The failure-reason row is made visible only for status "2".
				failrela.setVisibility(View.VISIBLE);
				fail.setText(withdrawCash.getFailReason());
			}
		}
		
	}
	@OnClick({R.id.tixianinfo_back})
	public void back(View v){
		finish();
	}
}
