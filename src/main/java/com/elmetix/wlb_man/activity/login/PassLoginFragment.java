package com.elmetix.wlb_man.activity.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.elmetix.wlb_man.LocationApplication;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.activity.main.TabMainActivity;
import com.elmetix.wlb_man.activity.register.WlsEndOneActivity;
import com.elmetix.wlb_man.event.LoginEvent;
import com.elmetix.wlb_man.model.AccountInfo;
import com.elmetix.wlb_man.model.LogCus;
import com.elmetix.wlb_man.utils.CustomProgressDialog;
import com.elmetix.wlb_man.utils.MD5Encoder;
import com.elmetix.wlb_man.utils.RequestVo;
import com.elmetix.wlb_man.utils.ResponseVo;
import com.elmetix.wlb_man.utils.SharedPrefsUtil;
import com.elmetix.wlb_man.utils.ShowTips;
import com.elmetix.wlb_man.utils.URl;
import com.elmetix.wlb_man.view.customdialog.CustomDialog;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subcriber;

/**
 * Password login form that posts the credentials to the server and handles the reply on the UI
 * thread.
 */
public class PassLoginFragment extends Fragment implements View.OnClickListener {
	private EditText phone, pass;
	private Button sub;
	private AppLoginActivity activity;
	/**
	 * Shown in onClick just before the task starts and cancelled first thing in onPostExecute.
	 */
	private CustomProgressDialog loading_dialog;
	private CustomDialog.Builder ibuilder;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_passlogin, null);
		// Paired with unregister in onDestroy so that loginEvent can receive posts while the
		// fragment exists.
		EventBus.getDefault().register(this);
		initView(view);
		return view;
	}

	public void initView(View view) {
		activity = (AppLoginActivity) getActivity();
		loading_dialog = new CustomProgressDialog(getActivity());

		phone = (EditText) view.findViewById(R.id.passlogin_phone);
		pass = (EditText) view.findViewById(R.id.passlogin_pass);
		sub = (Button) view.findViewById(R.id.passlogin_sub);
		// Prefills the phone field with the name saved by the last successful login under
		// "login"/"name".
		String loginname = SharedPrefsUtil.getValue(getActivity(), "login", "name", "");
		if (!TextUtils.isEmpty(loginname)) {
			phone.setText(loginname);
		}

		sub.setOnClickListener(this);
		phone.addTextChangedListener(new TextWatcher() {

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
				// Each edit in either field re-runs Valida, so the submit button's state tracks
				// both fields.
				Valida();
			}
		});

		pass.addTextChangedListener(new TextWatcher() {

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
				Valida();
			}
		});
	}

	@Override
	public void onClick(View v) {
		String phoneStr = phone.getText().toString();
		String passStr = pass.getText().toString();
		// sub is the only view given this listener, so the id check only guards against other
		// callers.
		if (v.getId() == sub.getId()) {// 登陆
			String url = ("https://app.example/" + getResources().getString(
					R.string.accountLogin));
			// The dialog is shown before the task starts; onPostExecute cancels it whatever the
			// outcome.
			loading_dialog.show();
			// Argument order matters: doInBackground reads params[0] as the URL, [1] as the phone
			// and [2] as the plain password.
			new LoginTask().execute(url, phoneStr, passStr);
		}
	}

	/**
	 * 判断按钮是否可点击
	 */
	public void Valida() {
		String phoneStr = phone.getText().toString();
		String passStr = pass.getText().toString();
		// Only the length is checked, not the characters: "1380013800" (10 chars) keeps the button
		// disabled, and any 11-character text enables it once the password is non-empty.
		if ((!TextUtils.isEmpty(phoneStr) && !TextUtils.isEmpty(passStr) && (phoneStr
				.length() == 11))) {
			sub.setEnabled(true);
		} else {
			sub.setEnabled(false);
		}
	}

	@Subcriber
	public void loginEvent(LoginEvent event) {
		// Overwrites the phone field with the name carried by a posted LoginEvent.
		phone.setText(event.name);
	}

	/**
	 * Runs the network call off the UI thread. name and pass keep the submitted values so that
	 * onPostExecute can save them.
	 */
	class LoginTask extends AsyncTask<Object, Object, Object> {
		private String name;
		private String pass;
		private AccountInfo account;

		@Override
		protected Object doInBackground(Object... params) {
			String url = params[0].toString();
			name = params[1].toString();
			pass = params[2].toString();
			RequestVo vo = new RequestVo();
			Map<String, Object> map = new HashMap<String, Object>();
			// The push registration ID is sent as equipmentId, which ties this device to the
			// account on the server.
			String registrartionId = JPushInterface.getRegistrationID(getActivity()
					.getApplicationContext());
			Log.i("hgj", registrartionId + "---设备号------");
			map.put("equipmentId", registrartionId);
			map.put("equipmentType", 3);
			map.put("type", 0);
			map.put("mobilePhone", name);
			// The password is sent as an MD5 hash; the same hash is saved under "pass" after
			// success.
			map.put("loginPass", MD5Encoder.MD5(pass));

			vo.setRequestObject(map);
			String responseStr = URl.request(url, vo);
			return responseStr;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// The dialog is cancelled before the detached-activity check, so it closes even when
			// nothing else runs.
			loading_dialog.cancel();
			// A null activity means the fragment is detached; the code below needs it for
			// preferences, dialogs and intents.
			if (getActivity() == null) {
				return;
			}
			String responseString = result.toString();
			if (StringUtils.isNotEmpty(responseString)) {
				Log.i("hgj", "登录返回的数据");
				ResponseVo responseVo = JSON.parseObject(responseString,
						ResponseVo.class);
				// An empty errorMessage counts as success; otherwise the server's message is shown
				// in the else branch.
				if (StringUtils.isEmpty(responseVo.getErrorMessage())) {
					JSONObject jsonObject = JSON.parseObject(
							responseVo.getResponseObject().toString(),
							JSONObject.class);
					// accountInfo is both stored as raw JSON under "account" and parsed to read
					// its type and uuid.
					String accountStr = jsonObject.getString("accountInfo");
					if (LocationApplication.getApplication() != null) {
						LocationApplication.getApplication().setValid(true);
					}
					
					account = JSON.parseObject(accountStr,
							new TypeReference<AccountInfo>() {
							});
					SharedPrefsUtil.putValue(getActivity(), "login", "account",
							accountStr);
					SharedPrefsUtil.putValue(getActivity(), "login", "logintype",
							account.getType());
					// Together these entries mark the session as logged in and remember the
					// credentials for later use.
					SharedPrefsUtil.putValue(getActivity(), "login", "Loging", true);
					SharedPrefsUtil.putValue(getActivity(), "login", "islogin", true);
					SharedPrefsUtil.putValue(getActivity(), "login", "name", name);
					SharedPrefsUtil.putValue(getActivity(), "login", "type", 1);
					SharedPrefsUtil.putValue(getActivity(), "login", "pass",
							MD5Encoder.MD5(pass));
					SharedPrefsUtil.putValue(getActivity(), "login", "isrember", true);
					SharedPrefsUtil.putValue(getActivity(), "login", "uuid",
							account.getUuid());

					SharedPrefsUtil.putValue(getActivity(), "login", "iscar", false);

					// logCus is also kept as raw JSON under "login"/"logCus" for other screens to
					// read.
					String logCusStr = jsonObject.get("logCus").toString();
					final LogCus logCus = JSON.parseObject(logCusStr, LogCus.class);
					SharedPrefsUtil.putValue(getActivity(), "login", "logCus",
							logCusStr);
					// The prompt appears only when certificat is "2"; the isNotEmpty check keeps
					// equals from running on null.
					if (StringUtils.isNotEmpty(logCus.getCertificat())
							&& logCus.getCertificat().equals("2")) {
						ibuilder = new CustomDialog.Builder(getActivity());
						ibuilder.setTitle(R.string.prompt);
						ibuilder.setMessage("你未完善公司信息,完善信息可提高发货成功率哦");
						ibuilder.setPositiveButton(R.string.confirm,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int which) {
										// 去完善信息
										Intent intent = new Intent(getActivity(),
												WlsEndOneActivity.class);
										Bundle bundle = new Bundle();
										// logCus is declared final so this listener can capture it
										// and pass it as a serializable extra.
										bundle.putSerializable("logcus", logCus);
										intent.putExtras(bundle);
										intent.putExtra("ismain", true);
										getActivity().startActivity(intent);
										// Both dialog buttons finish the host activity, so Back
										// from the next screen does not return to login.
										getActivity().finish();
									}
								});

						ibuilder.setNegativeButton(R.string.wait,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int which) {
										// 稍后完善
										Intent intent = new Intent(getActivity(),
												TabMainActivity.class);
										startActivity(intent);
										getActivity().finish();
									}
								});
						ibuilder.create().show();
					} else {
						Intent intent = new Intent(getActivity(),
								TabMainActivity.class);
						startActivity(intent);
						getActivity().finish();
					}
				} else {
					ShowTips.showTips(R.drawable.tips_warning, responseVo.getErrorMessage(), getActivity());
				}
			} else {
				// An empty response is reported as a connection timeout.
				Toast.makeText(getActivity(), "连接超时，请稍后连接", Toast.LENGTH_SHORT).show();
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering stops LoginEvent posts from reaching a destroyed fragment whose views are
		// gone.
		EventBus.getDefault().unregister(this);
	}

}
