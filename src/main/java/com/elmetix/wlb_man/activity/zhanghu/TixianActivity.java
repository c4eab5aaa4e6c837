/*
 * Handles a withdrawal. The balance and Alipay account come in as intent extras, and the account's
 * uuid comes from the saved login. Submit first checks the amount, then opens the pay-password
 * dialog. Confirming the password builds a WithdrawCash request and runs TixianTask in the
 * background. On success, the task broadcasts so the account centre reloads, then closes the
 * screen.
 */
package com.elmetix.wlb_man.activity.zhanghu;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.activity.BaseActivity;
import com.elmetix.wlb_man.model.AccountInfo;
import com.elmetix.wlb_man.model.WithdrawCash;
import com.elmetix.wlb_man.utils.CustomProgressDialog;
import com.elmetix.wlb_man.utils.MD5Encoder;
import com.elmetix.wlb_man.utils.RequestVo;
import com.elmetix.wlb_man.utils.ResponseVo;
import com.elmetix.wlb_man.utils.ShowTips;
import com.elmetix.wlb_man.utils.URl;
import com.elmetix.wlb_man.view.payDialog.DialogWidget;
import com.elmetix.wlb_man.view.payDialog.PayPasswordView;

import org.apache.commons.lang.StringUtils;

/**
 * 提现: withdraws part or all of the balance ("sum") to the bound Alipay account ("alipayacc"),
 * confirmed with the pay password. The account centre reloads when it is done.
 */
public class TixianActivity extends BaseActivity {
	@ViewInject(R.id.tianxian_bankname)
	private TextView bankname;
	@ViewInject(R.id.tianxian_limit)
	private TextView limit;
	@ViewInject(R.id.tianxian_money)
	private EditText money;

	/**
	 * The balance that may be withdrawn; 0 when the extra is missing, which blocks every amount.
	 */
	private double sum;
	private String alipayacc;
	private AccountInfo accountInfo;
	private CustomProgressDialog loading_dialog;
	private DialogWidget mDialogWidget;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tixian);
		ViewUtils.inject(this);
		loading_dialog = new CustomProgressDialog(this);
		SharedPreferences sp = getSharedPreferences("login", MODE_PRIVATE);
		// The logged-in account is read from the "account" entry of the "login" preferences; only
		// its uuid is used here.
		accountInfo = JSON.parseObject(sp.getString("account", ""), AccountInfo.class);
		sum = getIntent().getDoubleExtra("sum", 0);
		alipayacc = getIntent().getStringExtra("alipayacc");
		bankname.setText("支付宝 " + alipayacc);
		limit.setText("可提现金额 " + sum + " 元");
	}

	@OnClick({R.id.back, R.id.tianxian_all, R.id.tianxian_cha, R.id.tianxian_submit})
	public void onViewClicked(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.tianxian_all:
			// Fills in the whole balance as text, e.g. a balance of 100 becomes "100.0".
			money.setText(sum + "");
			break;
		case R.id.tianxian_cha:
			money.setText("");
			break;
		case R.id.tianxian_submit:
			String moneyStr = money.getText().toString();
			// An empty field or a lone "." is rejected before any parsing, since
			// Double.parseDouble(".") would throw.
			if (StringUtils.isEmpty(moneyStr) || moneyStr.equals(".")) {
				ShowTips.showTips(R.drawable.tips_warning, "请输入提现金额", getApplicationContext());
			} else if (Double.parseDouble(moneyStr) <= 0) {
				ShowTips.showTips(R.drawable.tips_warning, "提现金额不能为0", getApplicationContext());
			} else if (Double.parseDouble(moneyStr) > sum) {
				ShowTips.showTips(R.drawable.tips_warning, "提现金额不能大于可提现金额", getApplicationContext());
			} else {
				// The amount parsed here is the one shown in the dialog and sent in the request.
				mDialogWidget = new DialogWidget(this, getDecorViewDialog(Double.parseDouble(moneyStr)));
				mDialogWidget.show();
			}
			break;
		default:
			break;
		}
	}

	// 支付密码框
	protected View getDecorViewDialog(final double cash) {
		return PayPasswordView.getInstance("提现:" + cash, this, new PayPasswordView.OnPayListener() {
			@Override
			public void onSurePay(String password) {
				// Closes the password dialog before the request starts, and the loading dialog
				// covers the wait.
				mDialogWidget.cancel();
				loading_dialog.show();
				WithdrawCash withdrawCash = new WithdrawCash();
				withdrawCash.setAccountUid(accountInfo.getUuid());
				withdrawCash.setMoney(cash);
				withdrawCash.setType("1");
				withdrawCash.setWithdrawCashTo(alipayacc);
				// The password is never sent as typed: it is prefixed with a fixed string and
				// MD5-hashed.
				withdrawCash.setAliPayPass(MD5Encoder.MD5("wlbpass" + password));
				String url = "https://pay.example/" + getResources().getString(R.string.addWithdrawCash);
				// Parameter order matters: doInBackground reads the URL from params[0] and the
				// request body from params[1].
				new TixianTask().execute(url, withdrawCash);
			}

			@Override
			public void onCancelPay() {
				mDialogWidget.cancel();
				mDialogWidget = null;
			}
		}, View.GONE).getView();
	}

	class TixianTask extends AsyncTask<Object, Void, Object> {
		@Override
		protected Object doInBackground(Object... params) {
			RequestVo requestVo = new RequestVo();
			requestVo.setRequestObject(params[1]);
			// Runs off the UI thread. The raw reply goes back to onPostExecute, where an empty
			// reply means the connection failed.
			return URl.requestPay(params[0].toString(), requestVo);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			loading_dialog.cancel();
			String responseString = result.toString();
			// An empty reply is shown as a timeout, and the screen stays open so the user can
			// retry.
			if (StringUtils.isEmpty(responseString)) {
				ShowTips.showTips(R.drawable.tips_warning, "连接超时，请稍后连接", getApplicationContext());
				return;
			}
			ResponseVo responseVo = JSON.parseObject(responseString, ResponseVo.class);
			// Success needs both result code "1" and no error message. Anything else shows the
			// server's error message and keeps the screen open.
			if (responseVo.getResultCode().equals("1") && StringUtils.isEmpty(responseVo.getErrorMessage())) {
				ShowTips.showTips(R.drawable.tips_smile, "提现申请已提交", getApplicationContext());
				// Tells the account screens to reload the balance before this screen closes.
				sendBroadcast(new Intent("com.elmetix.zhanghu"));
				finish();
			} else {
				ShowTips.showTips(R.drawable.tips_warning, responseVo.getErrorMessage(), getApplicationContext());
			}
		}
	}
}
