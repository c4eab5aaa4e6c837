/*
 * Lets a logged-in user send a feedback text to the server or place a phone call to a number from
 * the string resources. onCreate injects the annotated views, then initView builds the request
 * address, reads the stored account JSON and attaches a watcher that re-checks the submit button
 * after each edit. A submit click shows a progress dialog and runs FankuiTask. That task posts the
 * contact phone, login name and text on a background thread. Back on the UI thread it closes the
 * dialog and either finishes the screen or shows the server's error message.
 */
package com.elmetix.wlb_man.activity.zhanghu;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.model.AccountInfo;
import com.elmetix.wlb_man.utils.BPUtil;
import com.elmetix.wlb_man.utils.RequestVo;
import com.elmetix.wlb_man.utils.ResponseVo;
import com.elmetix.wlb_man.utils.SharedPrefsUtil;
import com.elmetix.wlb_man.utils.ShowTips;
import com.elmetix.wlb_man.utils.URl;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class FankuiActivity extends Activity{
	@ViewInject(R.id.fankui_sub)
	private Button sub;
	@ViewInject(R.id.fankui_content)
	private EditText content;
	private AccountInfo accountInfo;
	private String url;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fankui);
		// Injection must follow setContentView so the @ViewInject fields and the @OnClick handler
		// bind to the inflated layout; initView then relies on content being set.
		ViewUtils.inject(this);
		initView();
	}
	@OnClick({R.id.fankui_back,R.id.fankui_call,R.id.fankui_sub})
	public void Click(View v){
		switch (v.getId()) {
		case R.id.fankui_back:
			finish();
			break;
		case R.id.fankui_sub:
			// Stops before any request when no account was parsed, because FankuiTask reads the
			// phone and login name from accountInfo.
			if(accountInfo == null){
				Toast.makeText(getApplication(), "请先登录", Toast.LENGTH_SHORT).show();
				break;
			}
			String contentStr = content.getText().toString();
			// The dialog opened here is closed in FankuiTask.onPostExecute.
			BPUtil.setProgressDialog(this);
			// Argument order matters: doInBackground reads the address from params[0] and the
			// feedback text from params[1].
			new FankuiTask().execute(url,contentStr);
			break;
		case R.id.fankui_call:
			//调用系统api打电话
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+getString(R.string.comp_phone)));  
	        startActivity(intent);  
			break;
		default:
			break;
		}
	}
	public void initView(){
		url = "https://app.freight.example/"+getResources().getString(R.string.addErrorBack);
		// The empty default is what gets parsed when nothing is stored under "login"/"account".
		String accountStr = SharedPrefsUtil.getValue(FankuiActivity.this, "login", "account", "");
		accountInfo = JSON.parseObject(accountStr, AccountInfo.class);
		content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
						
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every edit so the button follows the current text; for example,
				// deleting the last character disables it.
				Valudite();
			}
		});
	}
	public void Valudite(){
		String contextstr = content.getText().toString();
		 if(TextUtils.isEmpty(contextstr)){
			 sub.setEnabled(false);
		 }else{
			 sub.setEnabled(true);
		 }
	}
	class FankuiTask extends AsyncTask{

		@Override
		protected Object doInBackground(Object... params) {
			RequestVo vo = new RequestVo();
			Map<String, Object> map = new HashMap<String,Object>();
			map.put("contact", accountInfo.getMobilePhone());
			map.put("createdBy", accountInfo.getLoginName());
			map.put("content", params[1].toString());
			vo.setRequestObject(map);
			return URl.request(params[0].toString(), vo);
		}
		@Override
		protected void onPostExecute(Object result) {
			// Closed first so the dialog is dismissed on every outcome below.
			BPUtil.closeProgressDialog();
			String responseString = result.toString();
			Log.i("hgj", responseString);
			if(StringUtils.isNotEmpty(responseString)){
				ResponseVo responsevo = JSON.parseObject(responseString, ResponseVo.class);
				// Success is judged only by an empty error message; on success a tip is shown and
				// the screen closes.
				if(StringUtils.isEmpty(responsevo.getErrorMessage())){
					ShowTips.showTips(R.drawable.tips_success, "反馈成功", FankuiActivity.this);
					finish();
				}else{
					ShowTips.showTips(R.drawable.tips_warning, responsevo.getErrorMessage(), FankuiActivity.this);
				}
			}else{
				// An empty response is reported to the user as a connection timeout.
				Toast.makeText(getApplication(), "连接超时，请稍后连接", Toast.LENGTH_SHORT).show();
			}
		}
		
		
	}
}
