/*
 * Takes a deposit payment for the demand whose id arrives as the "uuid" intent extra, paid either
 * through the Alipay SDK or from the wallet balance. onCreate loads the stored account, and
 * SelectMoneyTask fetches the balance, shows it and preselects balance when it is above zero, else
 * Alipay. The amount field is kept to two decimals, and submit is enabled only for amounts in (0,
 * 5000]. Submitting runs GetDindanTask to create the order; its LaundryList goes either to pay(),
 * whose result comes back through mHandler, or to a pay-password dialog that runs DindanPay. The
 * balance branch relies on accountCenter having been stored by SelectMoneyTask, and on success the
 * "action" broadcast carries the amount before the screen finishes.
 */
package com.elmetix.wlb_man.activity.huoyuan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alipay.sdk.app.PayTask;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.activity.BaseActivity;
import com.elmetix.wlb_man.activity.pass.SetPassActivity;
import com.elmetix.wlb_man.constants.OrderAlipayWayConstants;
import com.elmetix.wlb_man.constants.OrderTypeConstants;
import com.elmetix.wlb_man.model.AccountCenter;
import com.elmetix.wlb_man.model.AccountInfo;
import com.elmetix.wlb_man.model.LaundryList;
import com.elmetix.wlb_man.model.PayDindan;
import com.elmetix.wlb_man.utils.BPUtil;
import com.elmetix.wlb_man.utils.CommonConstant;
import com.elmetix.wlb_man.utils.DebounceClick;
import com.elmetix.wlb_man.utils.MD5Encoder;
import com.elmetix.wlb_man.utils.RequestVo;
import com.elmetix.wlb_man.utils.ResponseVo;
import com.elmetix.wlb_man.utils.ShowTips;
import com.elmetix.wlb_man.utils.TipsToast;
import com.elmetix.wlb_man.utils.URl;
import com.elmetix.wlb_man.utils.zfb.PayResult;
import com.elmetix.wlb_man.utils.zfb.ZfbPayUtil;
import com.elmetix.wlb_man.view.customdialog.CustomDialog;
import com.elmetix.wlb_man.view.payDialog.DialogWidget;
import com.elmetix.wlb_man.view.payDialog.PayPasswordView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class DemandPayActivity extends BaseActivity implements View.OnClickListener {
	/** 定制提示 **/
	private static TipsToast tipsToast;
	private ImageView back;
	private Button sub;
	private EditText money_input;
	// 支付方式
	private RadioButton zhifubao_rb, weixin_rb;
	// 钱包余额支付
	@ViewInject(R.id.diandanzhifu_yue_rb)
	private RadioButton yue_rb;

	private RelativeLayout zhifubao_rela, weixin_rela;
	@ViewInject(R.id.dindanzhifu_yuemoney)
	private TextView yuemoney;
	private TextView paymoney;
	/**
	 * Stays 0 until SelectMoneyTask succeeds; it decides the default payment method and whether
	 * balance may be chosen.
	 */
	private double yue;// 余额
	private CustomDialog.Builder ibuilder;
	private CustomDialog dialogs;
	private SharedPreferences sp;
	private AccountInfo accountInfo;
	private AccountCenter accountCenter;
	// 支付输入的金额
	private double inputmoney = 0;

	/**
	 * Parsed only when submit is pressed; an empty field keeps the old value, but the empty check
	 * runs first, so that stale value is never acted on.
	 */
	private double pay_moneyStr;

	// 订单详情
	private LaundryList laundryList;
	private PayDindan paydindan;
	// 获取订单链接
	private String url;
	private String demandId;
	// 余额付款界面
	private View payview;
	private DialogWidget mDialogWidget;
	/**
	 * Broadcast action name passed in by the caller; when it is empty, a successful payment
	 * finishes the screen without broadcasting.
	 */
	private String action;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_demandpay);
		// Fills the @ViewInject fields (yue_rb, yuemoney) before initView and SelectMoneyTask's
		// result touch them.
		ViewUtils.inject(this);
		initView();
		String yueurls = "https://pay.example/" + getResources().getString(R.string.queryAccountBalance);
		// initView must run first because it loads accountInfo from preferences; the third
		// argument is hashed with the same prefix as payment passwords inside SelectMoneyTask.
		new SelectMoneyTask().execute(yueurls, accountInfo.getUuid(), "123456");
	}

	// 初始化控件
	public void initView() {
		IntentFilter filter = new IntentFilter(CommonConstant.payAction);
		// Paired with unregisterReceiver in onDestroy; SetPassActivity is told to report on this
		// action once a password is set.
		this.registerReceiver(broadcastReceiver, filter);

		demandId = getIntent().getStringExtra("uuid");
		action = getIntent().getStringExtra("action");
		sub = (Button) findViewById(R.id.chongzhi_money_sub);
		back = (ImageView) findViewById(R.id.chongzhi_money_back);
		money_input = (EditText) findViewById(R.id.chongzhi_money_input);
		paymoney = (TextView) findViewById(R.id.fuwu_pay_yuemoney);
		zhifubao_rb = (RadioButton) findViewById(R.id.chongzhi_pay_zhifubao_rb);
		weixin_rb = (RadioButton) findViewById(R.id.chongzhi_pay_weixin_rb);
		zhifubao_rela = (RelativeLayout) findViewById(R.id.chongzhi_zhifubao_rela);
		weixin_rela = (RelativeLayout) findViewById(R.id.chongzhi_weixin_rela);

		back.setOnClickListener(this);
		sub.setOnClickListener(this);
		sp = getSharedPreferences("login", Context.MODE_PRIVATE);
		String accountStr = sp.getString("account", null);
		// With no stored account, accountInfo stays null.
		if (StringUtils.isNotEmpty(accountStr)) {
			accountInfo = JSON.parseObject(accountStr, AccountInfo.class);
		}

		money_input.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Cuts the text to two decimals, e.g. "12.345": the dot is at index 2 and 6-1-2=3
				// > 2, so it becomes subSequence(0,5) = "12.34". setText runs the watcher again,
				// and that pass finds two digits and stops.
				if (s.toString().contains(".")) {

					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
						money_input.setText(s);
						money_input.setSelection(s.length());
					}
				}
				// A lone "." becomes "0." with the cursor after the dot, at index 2.
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					money_input.setText(s);
					money_input.setSelection(2);
				}

				// A leading zero followed by anything but a dot is cut back to "0", e.g. "05" ->
				// "0", while "0.5" is kept because its second character is ".".
				if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						money_input.setText(s.subSequence(0, 1));
						money_input.setSelection(1);
						return;
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after onTextChanged's corrections, so it parses the tidied text; empty or
				// "." counts as 0 for both the label and inputmoney.
				if (!TextUtils.isEmpty(s.toString()) && !s.toString().equals(".")) {
					inputmoney = Double.parseDouble(money_input.getText().toString());
					paymoney.setText(Double.parseDouble(money_input.getText().toString()) + "");
				} else {
					paymoney.setText("0");
					inputmoney = 0;
				}
				// Called on every edit so that submit's enabled state follows the field.
				validate();
			}

		});

		// Wrapped with a 1000 ms debounce so a double tap does not create two orders.
		DebounceClick.onClick(sub, 1000L, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (StringUtils.isNotEmpty(money_input.getText().toString())) {
					pay_moneyStr = Double.parseDouble(money_input.getText().toString());
				}
				// Checks run in order and the first one that fails shows its tip, e.g. 6000 with
				// WeChat selected shows the over-5000 tip, not the WeChat one.
				if (StringUtils.isEmpty(money_input.getText().toString())) {
					showTips(R.drawable.tips_warning, "请输入定金金额");

				} else if (pay_moneyStr <= 0) {
					showTips(R.drawable.tips_warning, "定金金额不能为0");
				} else if (pay_moneyStr > 5000) {
					showTips(R.drawable.tips_warning, "定金金额不能大于5000");
				}

				else if (weixin_rb.isChecked()) {
					showTips(R.drawable.tips_warning, "微信暂不支持");
				} else if (yue_rb.isChecked() && yue < pay_moneyStr) {
					showTips(R.drawable.tips_warning, "余额不足，无法选择此方式付款");
				} else {
					// The progress dialog is closed in GetDindanTask.onPostExecute.
					BPUtil.setProgressDialog(DemandPayActivity.this);
					url = "https://pay.example/" + getResources().getString(R.string.generateLaundryList);
					// Argument order (url, accountId, amount, demandId) must match the indexes
					// read in GetDindanTask.doInBackground.
					new GetDindanTask().execute(url, accountInfo.getUuid(), pay_moneyStr, demandId);

				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == back.getId()) {
			finish();
		}
	}

	// 提示
	private void showTips(int iconResId, int msgResId) {
		// On API levels below 14 the existing toast is cancelled before being shown again; on
		// newer ones the same toast is shown again with the new icon and text.
		if (tipsToast != null) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				tipsToast.cancel();
			}
		} else {
			tipsToast = TipsToast.makeText_3(getApplicationContext(), msgResId, Toast.LENGTH_SHORT);
		}
		tipsToast.show();
		tipsToast.setIcon(iconResId);
		tipsToast.setText(msgResId);
	}

	/**
	 * Same as the resource-id overload, but builds the first toast from a literal message with
	 * makeText_2.
	 */
	private void showTips(int iconResId, String msgResId) {
		if (tipsToast != null) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				tipsToast.cancel();
			}
		} else {
			tipsToast = TipsToast.makeText_2(getApplicationContext(), msgResId, Toast.LENGTH_SHORT);
		}
		tipsToast.show();
		tipsToast.setIcon(iconResId);
		tipsToast.setText(msgResId);
	}

	// 支付宝支付结果处理
	private Handler mHandler = new Handler() {
		// Runs on the thread that created the activity; within this class only pay()'s worker
		// thread posts, always with what 1 and the SDK result string.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					ibuilder = new CustomDialog.Builder(DemandPayActivity.this);
					ibuilder.setTitle(R.string.prompt);
					ibuilder.setMessage("支付成功");
					ibuilder.setPositiveButton(R.string.confirm, new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialogs.cancel();
							// Broadcasts the typed amount text so the caller can react, then
							// finishes; the OK button is the only way out because outside touches
							// are disabled.
							if(!TextUtils.isEmpty(action)){
								Intent intent = new Intent(action);
								intent.putExtra("money", money_input.getText().toString());
								sendBroadcast(intent);
							}
							finish();
						}
					});
					dialogs = ibuilder.create();
					dialogs.setCanceledOnTouchOutside(false);
					dialogs.show();
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(DemandPayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						ibuilder = new CustomDialog.Builder(DemandPayActivity.this);
						ibuilder.setTitle(R.string.prompt);
						ibuilder.setMessage("支付失败");
						ibuilder.setPositiveButton(R.string.confirm, new android.content.DialogInterface.OnClickListener() {
							// A failed payment only closes the dialog and leaves the screen open,
							// so the user can submit again.
							public void onClick(DialogInterface dialog, int which) {
								dialogs.cancel();
							}
						});
						dialogs = ibuilder.create();
						dialogs.setCanceledOnTouchOutside(false);
						dialogs.show();

					}
				}
				break;
			}
			case 2: {
				Toast.makeText(DemandPayActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * call alipay sdk pay. 调用SDK支付
	 * 
	 */
	public void pay(LaundryList laundryList, String notyfyUrl) {
		// The order name is passed as both of the first two arguments; the sum and payment number
		// come from the LaundryList the server created.
		String orderInfo = ZfbPayUtil.getOrderInfo(laundryList.getOrderName(), laundryList.getOrderName(), laundryList.getOrderSum(), laundryList.getOrderPayNum(), notyfyUrl);
		Log.i("hgj", orderInfo);
		String sign = ZfbPayUtil.sign(orderInfo);
		try {
			/**
			 * 仅需对sign 做URL编码
			 */
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		/**
		 * 完整的符合支付宝参数规范的订单信息
		 */
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + ZfbPayUtil.getSignType();

		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(DemandPayActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);

				Message msg = new Message();
				msg.what = 1;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/*** 点击事件 ****/
	public void select(View v) {
		// Each row and its radio button share a case, so tapping either one checks that method and
		// clears the other two, keeping the choice exclusive.
		switch (v.getId()) {
		case R.id.dindanzhifu_yue_rela:
		case R.id.diandanzhifu_yue_rb:
			// Balance is checked only when it is positive and covers the typed amount; e.g. with
			// balance 50 and input 80, all three are cleared and the warning shows.
			if (yue > 0) {
				if (yue >= inputmoney) {
					zhifubao_rb.setChecked(false);
					weixin_rb.setChecked(false);
					yue_rb.setChecked(true);
				} else {
					zhifubao_rb.setChecked(false);
					weixin_rb.setChecked(false);
					yue_rb.setChecked(false);
					ShowTips.showTips(R.drawable.tips_warning, "余额不足，无法选择此方式付款", getApplicationContext());
				}
			} else {
				ShowTips.showTips(R.drawable.tips_warning, "余额不足，无法选择此方式付款", getApplicationContext());
			}
			break;
		case R.id.chongzhi_zhifubao_rela:
		case R.id.chongzhi_pay_zhifubao_rb:
			zhifubao_rb.setChecked(true);
			weixin_rb.setChecked(false);
			yue_rb.setChecked(false);
			break;
		case R.id.chongzhi_weixin_rela:
		case R.id.chongzhi_pay_weixin_rb:
			zhifubao_rb.setChecked(false);
			weixin_rb.setChecked(true);
			yue_rb.setChecked(false);
			break;

		default:
			break;
		}
	}

	/**
	 * Creates the deposit order on the server; params are url, accountId, amount and demandId, and
	 * the radio states are read while the request is being built.
	 */
	class GetDindanTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			RequestVo vo = new RequestVo();
			Map<String, Object> map = new HashMap<String, Object>();

			map.put("accountId", params[1]);
			map.put("orderSum", params[2]);
			map.put("demandId", params[3]);
			// Alipay sends isUseBalance 0; balance sends isUseBalance 1 together with the amount
			// to take from the wallet.
			map.put("orderType", OrderTypeConstants.ENUM_ORDER_TYOE.ORDER_TYPE_DEPOSIT.getValue());
			if (zhifubao_rb.isChecked()) {
				map.put("isUseBalance", 0);
				map.put("orderPayWay", OrderAlipayWayConstants.ENUM_ORDER_PAY_WAY.ORDER_PAY_WAY_ALIPAY.getValue());
			} else if (yue_rb.isChecked()) {
				map.put("isUseBalance", 1);
				map.put("useBalanceMoney", inputmoney);// 余额付款总金额
				map.put("orderPayWay", OrderAlipayWayConstants.ENUM_ORDER_PAY_WAY.ORDER_PAY_WAY_BALANCE.getValue());
			}

			vo.setRequestObject(map);
			String response = URl.requestPay(params[0].toString(), vo);
			return response;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			BPUtil.closeProgressDialog();
			String responseString = result.toString();
			if (StringUtils.isNotEmpty(responseString)) {
				ResponseVo responseVo = JSON.parseObject(responseString, new TypeReference<ResponseVo>() {
				});
				// Success needs resultCode "1" and an empty error message; the parsed order is
				// kept in laundryList because the password dialog later completes and resends it.
				if (responseVo.getResultCode().equals("1") && StringUtils.isEmpty(responseVo.getErrorMessage())) {
					laundryList = JSONObject.parseObject(responseVo.getResponseObject().toString(), new TypeReference<LaundryList>() {
					});
					if (zhifubao_rb.isChecked()) {
						// 服务器异步通知页面

						String notyfyUrl = "http://notify.example/" + getResources().getString(R.string.notifyOrder);

						pay(laundryList, notyfyUrl);
					} else if (yue_rb.isChecked()) {
						BPUtil.closeProgressDialog();
						// A flag of 1 means a pay password exists, so the password dialog opens;
						// otherwise the user is sent to SetPassActivity, whose payAction broadcast
						// sets the flag so the next submit shows the dialog.
						if (accountCenter.getIsSetPayPass() == 1) {
							mDialogWidget = new DialogWidget(DemandPayActivity.this, getDecorViewDialog(inputmoney));
							mDialogWidget.show();
						} else {
							ibuilder = new CustomDialog.Builder(DemandPayActivity.this);
							ibuilder.setTitle(R.string.prompt);
							ibuilder.setMessage("您未设置支付密码，请先设置密码");
							ibuilder.setPositiveButton("去设置", new android.content.DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialogs.cancel();
									Intent intent = new Intent(DemandPayActivity.this, SetPassActivity.class);
									intent.putExtra("setpassAction", CommonConstant.payAction);
									startActivity(intent);
								}
							});
							ibuilder.setNegativeButton("取消", null);
							dialogs = ibuilder.create();
							dialogs.show();
						}
					}

				} else {
					// Falls back to "下单失败" when the server gives no error message.
					ShowTips.showTips(R.drawable.tips_warning, StringUtils.isNotEmpty(responseVo.getErrorMessage()) ? responseVo.getErrorMessage() : "下单失败", getApplicationContext());
				}
			} else {
				Toast.makeText(getApplication(), "连接超时，请稍后连接", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Completes a balance payment by sending params[1], the order filled with accountId and the
	 * hashed password, to the url in params[0].
	 */
	class DindanPay extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			RequestVo vo = new RequestVo();
			vo.setRequestObject(params[1]);

			String response = URl.requestPay(params[0].toString(), vo);
			return response;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			String responseString = result.toString();
			Log.i("hgj", responseString);
			if (StringUtils.isNotEmpty(responseString)) {
				ResponseVo responseVo = JSON.parseObject(responseString, new TypeReference<ResponseVo>() {
				});

				// Closes the password dialog if it is still open, then shows the same success
				// dialog as the Alipay path.
				if (responseVo.getResultCode().equals("1") && StringUtils.isEmpty(responseVo.getErrorMessage())) {
					if (mDialogWidget != null) {
						mDialogWidget.cancel();
					}
					ibuilder = new CustomDialog.Builder(DemandPayActivity.this);
					ibuilder.setTitle(R.string.prompt);
					ibuilder.setMessage("支付成功");
					ibuilder.setPositiveButton(R.string.confirm, new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialogs.cancel();
							if(!TextUtils.isEmpty(action)){
								Intent intent = new Intent(action);
								intent.putExtra("money", money_input.getText().toString());
								sendBroadcast(intent);
							}
							finish();
						}
					});
					dialogs = ibuilder.create();
					dialogs.setCanceledOnTouchOutside(false);
					dialogs.show();

				} else {
					ShowTips.showTips(R.drawable.tips_warning, responseVo.getErrorMessage(), getApplicationContext());

				}
			} else {
				Toast.makeText(getApplication(), "连接超时，请稍后连接", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Loads the account centre for params[1] and stores it in accountCenter, which the balance
	 * branch and the receiver read afterwards.
	 */
	class SelectMoneyTask extends AsyncTask {
		@Override
		protected Object doInBackground(Object... params) {
			RequestVo vo = new RequestVo();
			Map<String, Object> map = new HashMap<String, Object>();

			map.put("memberId", params[1]);
			map.put("alipayPass", MD5Encoder.MD5("wlbpass" + params[2].toString()));
			vo.setRequestObject(map);
			String response = URl.requestPay(params[0].toString(), vo);
			return response;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);

			String responseString = result.toString();
			Log.i("hgj", responseString);
			if (StringUtils.isNotEmpty(responseString)) {
				ResponseVo responseVo = JSON.parseObject(responseString, new TypeReference<ResponseVo>() {
				});
				// When the result is not a success, nothing is shown and yue stays 0, so balance
				// remains unselectable.
				if (responseVo.getResultCode().equals("1") && StringUtils.isEmpty(responseVo.getErrorMessage())) {
					accountCenter = JSONObject.parseObject(responseVo.getResponseObject().toString(), new TypeReference<AccountCenter>() {
					});

					yue = accountCenter.getMoney();
					yuemoney.setText(yue + "");
					// Defaults to balance when there is any money at all, even if it is below the
					// amount typed later; the submit check catches that case.
					if (yue > 0) {
						yue_rb.setChecked(true);
						zhifubao_rb.setChecked(false);
						weixin_rb.setChecked(false);
					} else {
						yue_rb.setChecked(false);
						zhifubao_rb.setChecked(true);
						weixin_rb.setChecked(false);
					}

				}

			} else {
				Toast.makeText(getApplication(), "连接超时，请稍后连接", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Enables submit only for 0 < amount <= 5000, the same bounds the submit handler checks.
	 */
	public void validate() {
		String moneyStr = money_input.getText().toString();
		if ((!TextUtils.isEmpty(moneyStr)) && Double.parseDouble(moneyStr) > 0 && Double.parseDouble(moneyStr) <= 5000) {
			sub.setEnabled(true);
		} else {
			sub.setEnabled(false);
		}
	}

	// 获取输入支付密码的dialog
	protected View getDecorViewDialog(double money) {

		// The dialog shows the balance amount; confirming stamps the account id and the prefixed
		// MD5 of the password onto laundryList before DindanPay sends it.
		payview = PayPasswordView.getInstance("余额支付:" + money, getApplicationContext(), new PayPasswordView.OnPayListener() {
			@Override
			public void onSurePay(String password) {

				laundryList.setAccountId(accountInfo.getUuid());
				laundryList.setAlipayPwd(MD5Encoder.MD5("wlbpass" + password));// 支付密码
				String payurl = "https://pay.example/" + getResources().getString(R.string.updateOrderLaundryParam);
				new DindanPay().execute(payurl, laundryList);
			}

			@Override
			public void onCancelPay() {
				// Clearing the field makes DindanPay's null check skip cancelling a dialog that is
				// already closed.
				mDialogWidget.cancel();
				mDialogWidget = null;

			}

		}, View.GONE).getView();
		return payview;
	}

	// 广播接收者
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Marks the password as set after SetPassActivity reports back, so the balance branch
			// opens the password dialog next time.
			accountCenter.setIsSetPayPass(1);
		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
	}
}
