/*
 * Sets or changes the Alipay account, meaning a real name plus an account, stored for the
 * signed-in member. Launch extras decide the mode: "update" prefills the fields and relabels the
 * screen, and "setpassAction" names a broadcast that is sent after success. The add button
 * validates the input, then opens a payment-password dialog. Confirming it runs UpdatePassTask,
 * which posts the member id, the hashed password and the account details; on success it shows a
 * tip, sends the broadcast and finishes.
 */
package com.elmetix.wlb_man.activity.zhanghu;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.activity.BaseActivity;
import com.elmetix.wlb_man.model.AccountInfo;
import com.elmetix.wlb_man.utils.CustomProgressDialog;
import com.elmetix.wlb_man.utils.MD5Encoder;
import com.elmetix.wlb_man.utils.RequestVo;
import com.elmetix.wlb_man.utils.ResponseVo;
import com.elmetix.wlb_man.utils.ShowTips;
import com.elmetix.wlb_man.utils.URl;
import com.elmetix.wlb_man.view.payDialog.DialogWidget;
import com.elmetix.wlb_man.view.payDialog.PayPasswordView;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class ZfbUserActivity extends BaseActivity {

	@ViewInject(R.id.setzfb_titile)
	TextView titile;

	@ViewInject(R.id.setzfb_name)
	EditText name;
	@ViewInject(R.id.setzfb_text1)
	EditText text1;
	@ViewInject(R.id.setzfb_add)
	Button add;

	private boolean update = false;
	private SharedPreferences sp;
	private AccountInfo accountInfo;
	private CustomProgressDialog loading_dialog;
	private DialogWidget mDialogWidget;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setzfbuser);
		ViewUtils.inject(this);
		loading_dialog = new CustomProgressDialog(this);
		sp = getSharedPreferences("login", MODE_PRIVATE);
		String accountStr = sp.getString("account", "");
		// The account JSON saved under "login" supplies the uuid sent as memberId when the
		// password is confirmed.
		accountInfo = JSON.parseObject(accountStr, AccountInfo.class);
		update = getIntent().getBooleanExtra("update", false);
		String alipayacc = getIntent().getStringExtra("alipayacc");
		String alipayaccName = getIntent().getStringExtra("aliPayAccName");
		action = getIntent().getStringExtra("setpassAction");
		if (update) {
			name.setText(alipayaccName);
			text1.setText(alipayacc);
			titile.setText("修改支付宝账户");
			add.setText("确认修改");
		}
		
	}

private String action;
	@OnClick({ R.id.setzfb_back, R.id.setzfb_add })
	public void addzfb(View v) {
		switch (v.getId()) {
		case R.id.setzfb_back:
			// Closes the soft keyboard along with the screen.
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			if (imm != null && getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			}
			finish();
			break;
		case R.id.setzfb_add:
			String nameStr=name.getText().toString();
			String textStr=text1.getText().toString();
			// The phone form is an optional leading 0, then 13, 14, 15 or 18, then nine more
			// digits. For example, "13812345678" (11 digits) matches; matches() requires the whole
			// input to fit.
			Pattern phonepattern =Pattern.compile("0?(13|14|15|18)[0-9]{9}",Pattern.CASE_INSENSITIVE);  
			// In the email form, each domain label before the final 2 to 14 letter suffix needs at
			// least two characters.
			Pattern emilpattern =Pattern.compile("\\w[-\\w.+]*@([A-Za-z0-9][-A-Za-z0-9]+\\.)+[A-Za-z]{2,14}",Pattern.CASE_INSENSITIVE);  
			// Checks run in order (name, account, then format) and stop at the first failure with
			// a tip.
			if(TextUtils.isEmpty(nameStr)){
				ShowTips.showTips(R.drawable.tips_warning, "请填写真实姓名", getApplicationContext());
				return;
			}
			if(TextUtils.isEmpty(textStr)){
				ShowTips.showTips(R.drawable.tips_warning, "请填写支付宝账户", getApplicationContext());
				return;
			}
			// The account is accepted if either the phone form or the email form matches.
			if( !phonepattern.matcher(textStr).matches()&& !emilpattern.matcher(textStr).matches()){
				ShowTips.showTips(R.drawable.tips_warning, "账户格式不合法", getApplicationContext());
				return;
			}
			// The dialog is kept in a field so the password callbacks can cancel it.
			mDialogWidget = new DialogWidget(this, getDecorViewDialog());
			mDialogWidget.show();
			break;
		default:
			break;
		}
	}
	// 支付框
	private View payview;

	protected View getDecorViewDialog() {
		payview = PayPasswordView.getInstance("", this, new PayPasswordView.OnPayListener() {
			@Override
			public void onSurePay(String password) {
				mDialogWidget.cancel();
				loading_dialog.show();
				String updateurl = "https://pay.example/"+ getResources().getString(R.string.updAccountCenter);
				// The argument order is url, member id, password, account, name, and it must match
				// the indices that doInBackground reads. The account and name are read from the
				// fields at confirm time.
				new UpdatePassTask().execute(updateurl,accountInfo.getUuid(),password,text1.getText().toString(),name.getText().toString());
			}
			@Override
			public void onCancelPay() {
				// Cancelling drops the dialog; a new one is built on the next add click.
				mDialogWidget.cancel();
				mDialogWidget = null;
			}
		}, View.GONE).getView();
		return payview;
	}
	
	class UpdatePassTask extends AsyncTask<Object, Void, Object> {
		@Override
		protected Object doInBackground(Object... params) {
			RequestVo requestVo =  new RequestVo();
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("memberId", params[1]);
			// The password is not sent as typed: a fixed prefix is joined to it and the MD5 of the
			// result is sent.
			map.put("alipayPass", MD5Encoder.MD5("wlbpass"+params[2].toString()));
			map.put("aliPayAcc", params[3]);
			map.put("aliPayAccName", params[4]);
			requestVo.setRequestObject(map);
			return URl.requestPay(params[0].toString(), requestVo);
		}
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result); 
			loading_dialog.cancel(); 
			ResponseVo responseVo;
			String responseString = result.toString();
			// An empty reply only dismisses the loading dialog, with no tip.
			if (StringUtils.isNotEmpty(responseString)) {
				responseVo = JSON.parseObject(responseString, ResponseVo.class);
				// Success needs resultCode "1" and no error message. Otherwise the server's
				// message is shown and the screen stays open for another try.
				if (responseVo.getResultCode().equals("1") && StringUtils.isEmpty(responseVo.getErrorMessage())) {
					if(update){
						ShowTips.showTips(R.drawable.tips_smile, "修改成功", getApplicationContext());
					}else{
						ShowTips.showTips(R.drawable.tips_smile, "设置成功", getApplicationContext());
					}
						// The broadcast is sent only when the screen was launched with an action
						// name.
						if(StringUtils.isNotEmpty(action)){
							Intent intent=new Intent(action);
							sendBroadcast(intent);
						}
					finish();
				}else{
					ShowTips.showTips(R.drawable.tips_warning, responseVo.getErrorMessage(), getApplicationContext());
				}
			}
	   }
	}
}
