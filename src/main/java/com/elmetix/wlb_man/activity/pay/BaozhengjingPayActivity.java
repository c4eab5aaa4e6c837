/*
 * Lets the user pay a deposit order of type ACCOUNT_DEPOSIT through Alipay, WeChat or the yue_rb
 * option, then reports the outcome in a dialog. onCreate reads the intent extras and the stored
 * login account, and SelectMoneyTask fetches accountCenter, shows yue and preselects a method. The
 * debounced submit checks the amount and runs GetDindanTask, which creates the order into
 * laundryList. Alipay and WeChat then go through GetWxAPITask, while the yue_rb path opens a
 * pay-password dialog whose confirmation runs DindanPay. Alipay results reach mHandler from a
 * worker thread, and broadcastReceiver rewrites WeChat results into the same format so both share
 * one result branch.
 */
package com.elmetix.wlb_man.activity.pay;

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
import android.text.TextUtils;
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
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.activity.BaseActivity;
import com.elmetix.wlb_man.activity.pass.SetPassActivity;
import com.elmetix.wlb_man.constants.OrderAlipayWayConstants;
import com.elmetix.wlb_man.constants.OrderTypeConstants;
import com.elmetix.wlb_man.model.AccountCenter;
import com.elmetix.wlb_man.model.AccountInfo;
import com.elmetix.wlb_man.model.LaundryList;
import com.elmetix.wlb_man.model.PayDindan;
import com.elmetix.wlb_man.utils.CommonConstant;
import com.elmetix.wlb_man.utils.CustomProgressDialog;
import com.elmetix.wlb_man.utils.DebounceClick;
import com.elmetix.wlb_man.utils.MD5Encoder;
import com.elmetix.wlb_man.utils.RequestVo;
import com.elmetix.wlb_man.utils.ResponseVo;
import com.elmetix.wlb_man.utils.ShowTips;
import com.elmetix.wlb_man.utils.TipsToast;
import com.elmetix.wlb_man.utils.URl;
import com.elmetix.wlb_man.utils.zfb.PayResult;
import com.elmetix.wlb_man.view.customdialog.CustomDialog;
import com.elmetix.wlb_man.view.payDialog.DialogWidget;
import com.elmetix.wlb_man.view.payDialog.PayPasswordView;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class BaozhengjingPayActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView back;
	private Button sub;
	@ViewInject(R.id.diandanzhifu_yue_rb)
	private RadioButton yue_rb;
	private RadioButton zhifubao_rb;
	private RadioButton weixin_rb;
	private RelativeLayout zhifubao_rela;
	private RelativeLayout weixin_rela;
	private static TipsToast tipsToast;
	private EditText money_input;
	private SharedPreferences sp;
	private AccountInfo accountInfo;
	private LaundryList laundryList;
	private AccountCenter accountCenter;
	private TextView paymoney;
	/**
	 * Amount from the "money" extra, 0 when the extra is absent; it is compared against yue to
	 * decide whether the yue option may be chosen.
	 */
	private double money;
	private String demandId;
	/**
	 * Amount parsed from money_input at submit time; it is sent as the order sum and shown in the
	 * password dialog for the yue option.
	 */
	private double pay_moneyStr;
	private DialogWidget mDialogWidget;
	private View payview;
	/**
	 * Holds accountCenter.getMoney() from SelectMoneyTask and stays 0 until that response arrives,
	 * so select() refuses the yue option before then.
	 */
	private double yue;
	@ViewInject(R.id.dindanzhifu_yuemoney)
	private TextView yuemoney;
	private PayDindan paydindan;
	private CustomDialog.Builder ibuilder;
	private CustomDialog dialogs;
	private CustomProgressDialog loading_dialog;
	/**
	 * Optional "action" extra. When it is set, the amount is fixed to money, and after a
	 * successful payment an Intent with this action is broadcast before the screen finishes.
	 */
	private String action;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baozhengjingpay);

		ViewUtils.inject(this);
		initView();
		// With an action extra the amount cannot be edited. For example, money 200 shows "200.0"
		// in both views, and validate() then enables submit because 0 < 200 < 5000.
		if (StringUtils.isNotEmpty(action)) {
			money_input.setText(money + "");
			paymoney.setText(money + "");
			money_input.setFocusable(false);
			validate();
		}
		String yueurls = "https://pay.wlb.example/"
				+ getResources().getString(R.string.queryAccountBalance);
		// The balance query runs on every create, and its response picks the default method, so
		// the radio state is only settled after it returns.
		new SelectMoneyTask().execute(yueurls, accountInfo.getUuid(), "123456");
	}

	public void initView() {
		// The receiver must be registered before any payment starts so WeChat results and the
		// pay-password notice can reach this screen; on Android 13 and later the not-exported flag
		// keeps other apps from delivering to it.
		IntentFilter filter = new IntentFilter();
		filter.addAction(CommonConstant.payAction);
		filter.addAction(CommonConstant.WXPAYACTION);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(broadcastReceiver, filter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(broadcastReceiver, filter);
		}
		demandId = getIntent().getStringExtra("uuid");
		action = getIntent().getStringExtra("action");
		money = getIntent().getDoubleExtra("money", 0);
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
		// accountInfo stays null when no "account" entry is stored.
		sp = getSharedPreferences("login", MODE_PRIVATE);
		String accountStr = sp.getString("account", null);
		if (StringUtils.isNotEmpty(accountStr)) {
			accountInfo = JSON.parseObject(accountStr, AccountInfo.class);
		}
		loading_dialog = new CustomProgressDialog(this);
		/**
		 * 防抖动点击监听（提交）
		 */
		DebounceClick.onClick(sub, 1000L, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in the order empty, not positive, above 5000, so text that cannot be
				// parsed, such as "abc", becomes 0 and shows the zero-amount tip. When the field
				// is empty, pay_moneyStr keeps its previous value, but the empty check reports
				// first, so that value is never used.
				if (StringUtils.isNotEmpty(money_input.getText().toString())) {
					try {
						pay_moneyStr = Double.parseDouble(money_input.getText()
								.toString());
					} catch (NumberFormatException e) {
						pay_moneyStr = 0;
					}
				}
				if (StringUtils.isEmpty(money_input.getText().toString())) {
					showTips(R.drawable.tips_warning, "请输入定金金额");
				} else if (pay_moneyStr <= 0) {
					showTips(R.drawable.tips_warning, "定金金额不能为0");
				} else if (pay_moneyStr > 5000) {
					showTips(R.drawable.tips_warning, "定金金额不能大于5000");
				} else {
					loading_dialog.show();
					url = "https://pay.wlb.example/"
							+ getResources().getString(
									R.string.generateBalanceOrder);

					// Parameter order matters: GetDindanTask reads index 0 as the URL, 1 as the
					// account id, 2 as the order sum and 3 as the order type.
					new GetDindanTask().execute(url,
							accountInfo.getUuid(),
							pay_moneyStr,
							OrderTypeConstants.ENUM_ORDER_TYOE.ACCOUNT_DEPOSIT
									.getValue());
				}
			}
		});
	}

	/**
	 * Only the back button acts here; submission goes through the debounced listener set in
	 * initView.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == back.getId()) {
			finish();
		}
	}

	/**
	 * toast 显示提示
	 * 
	 * @param iconResId
	 * @param msgResId
	 */
	private void showTips(int iconResId, int msgResId) {
		// Reuses the single static tipsToast. The first call creates it with this message, and
		// later calls only update the icon and text on the same instance; it is cancelled first
		// only below Ice Cream Sandwich.
		if (tipsToast != null) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
				tipsToast.cancel();
		} else
			tipsToast = TipsToast.makeText_3(getApplicationContext(), msgResId,
					Toast.LENGTH_SHORT);

		tipsToast.show();
		tipsToast.setIcon(iconResId);
		tipsToast.setText(msgResId);
	}

	/**
	 * toast 显示提示
	 * 
	 * @param iconResId
	 * @param msgResId
	 */
	private void showTips(int iconResId, String msgResId) {
		// Same reuse of the static toast as the resource-id overload, for literal message text.
		if (tipsToast != null) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
				tipsToast.cancel();
		} else
			tipsToast = TipsToast.makeText_2(getApplicationContext(), msgResId,
					Toast.LENGTH_SHORT);

		tipsToast.show();
		tipsToast.setIcon(iconResId);
		tipsToast.setText(msgResId);
	}

	/**
	 * Handles taps on each payment row or its radio button and checks or unchecks the three
	 * buttons by hand, so at most one stays checked.
	 */
	public void select(View v) {
		final int id = v.getId();
		switch (id) {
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
		case R.id.dindanzhifu_yue_rela:
		case R.id.diandanzhifu_yue_rb:
			// The yue option is allowed only when yue covers money. With yue 100 and money 100 it
			// is selected here, while SelectMoneyTask's default uses strict greater-than and would
			// pick Alipay in that case. With 0 < yue < money all three are cleared; with yue 0
			// only the tip shows and the current choice stays.
			if (yue > 0) {
				if (yue >= money) {
					zhifubao_rb.setChecked(false);
					weixin_rb.setChecked(false);
					yue_rb.setChecked(true);
				} else {
					zhifubao_rb.setChecked(false);
					weixin_rb.setChecked(false);
					yue_rb.setChecked(false);
					ShowTips.showTips(R.drawable.tips_warning, "余额不足，无法选择此方式付款",
							getApplicationContext());
				}
			} else {
				ShowTips.showTips(R.drawable.tips_warning, "余额不足，无法选择此方式付款",
						getApplicationContext());
			}
			break;
		}
	}

	/**
	 * Enables submit only for amounts strictly between 0 and 5000; onCreate calls it when the
	 * amount is fixed by an action extra.
	 */
	public void validate() {
		String moneyStr = money_input.getText().toString();
		if ((!TextUtils.isEmpty(moneyStr))
				&& (Double.parseDouble(moneyStr) > 0)
				&& (Double.parseDouble(moneyStr) < 5000)) {
			sub.setEnabled(true);
		} else {
			sub.setEnabled(false);
		}
	}

	/**
	 * 获取自定义布局
	 * 
	 * @param money
	 * @return
	 */
	protected View getDecorViewDialog(double money) {
		// onSurePay completes laundryList from GetDindanTask with the account id and hashed
		// password, then submits it with DindanPay, so this view must only be shown after the
		// order has been created.
		payview = PayPasswordView.getInstance("余额支付:" + money,
				getApplicationContext(), new PayPasswordView.OnPayListener() {
					@Override
					public void onSurePay(String password) {
						laundryList.setAccountId(accountInfo.getUuid());
						// The password is hashed with MD5 after a fixed prefix, the same way
						// SelectMoneyTask builds alipayPass.
						laundryList.setAlipayPwd(MD5Encoder
								.MD5("wlbpass"
										+ password));

						String payurl = "https://pay.wlb.example/"
								+ getResources().getString(
										R.string.updateOrderLaundryParam);
						new DindanPay().execute(payurl,
								laundryList);
					}

					@Override
					public void onCancelPay() {
						// Setting mDialogWidget to null lets DindanPay's null check skip a dialog
						// that was already dismissed.
						mDialogWidget.cancel();
						mDialogWidget = null;
					}

				}, View.GONE).getView();
		return payview;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initView.
		unregisterReceiver(broadcastReceiver);
	}

	/**
	 * Takes the URL, member id and password, and posts memberId with a hashed alipayPass. On
	 * success it stores accountCenter and yue; a result code other than "1" or an error message
	 * leaves yue at 0 and shows nothing.
	 */
	class SelectMoneyTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			RequestVo vo = new RequestVo();
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("memberId", params[1]);
			map.put("alipayPass", MD5Encoder.MD5("wlbpass"
					+ params[2].toString()));
			vo.setRequestObject(map);
			return URl.requestPay(params[0].toString(), vo);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			String responseString = result.toString();
			Log.i("hgj", responseString);
			if (StringUtils.isNotEmpty(responseString)) {
				ResponseVo responseVo = JSON.parseObject(responseString,
						new TypeReference<ResponseVo>() {
						});
				if (responseVo.getResultCode().equals("1")
						&& StringUtils.isEmpty(responseVo.getErrorMessage())) {
					accountCenter = JSONObject.parseObject(responseVo
							.getResponseObject().toString(),
							new TypeReference<AccountCenter>() {
							});
					yue = accountCenter.getMoney();
					yuemoney.setText(yue + "");
					// yue_rb is the default only when yue strictly exceeds money, otherwise
					// zhifubao_rb. For example, money 0 (no extra) with yue 50 picks yue_rb.
					if (yue > money) {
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
				Toast.makeText(getApplication(), "连接超时，请稍后连接",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 获取订单编号
	 */
	class GetDindanTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			// Builds the order request from whichever radio button is checked. With none checked,
			// isUseBalance and orderPayWay are left out; the yue option also sends useBalanceMoney
			// equal to the order sum.
			RequestVo vo = new RequestVo();
			Map<String, Object> map = new HashMap<String, Object>();
			/**
			 * accountId 账户ID
			 * 
			 * useBalanceMoney 使用余额金额
			 * 
			 * orderType 订单类型 订单类型枚举
			 * 
			 * orderPayWay 支付方式 支付方式枚举
			 * 
			 * isUseBalance 是否使用余额
			 */
			map.put("accountId", params[1]);
			map.put("orderSum", params[2]);
			map.put("orderType", params[3]);
			if (zhifubao_rb.isChecked()) {
				map.put("isUseBalance", 0);
				map.put("orderPayWay",
						OrderAlipayWayConstants.ENUM_ORDER_PAY_WAY.ORDER_PAY_WAY_ALIPAY.getValue());
			} else if (weixin_rb.isChecked()) {
				map.put("isUseBalance", 0);
				map.put("orderPayWay",
						OrderAlipayWayConstants.ENUM_ORDER_PAY_WAY.ORDER_PAY_WAY_CAR.getValue());
			} else if (yue_rb.isChecked()) {
				map.put("isUseBalance", 1);
				map.put("useBalanceMoney", params[2]);
				map.put("orderPayWay",
						OrderAlipayWayConstants.ENUM_ORDER_PAY_WAY.ORDER_PAY_WAY_BALANCE.getValue());
			}

			vo.setRequestObject(map);
			return URl.requestPay(params[0].toString(), vo);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			String responseString = result.toString();
			if (StringUtils.isNotEmpty(responseString)) {
				ResponseVo responseVo = JSON.parseObject(responseString,
						new TypeReference<ResponseVo>() {
						});
				// On success the order is parsed into laundryList and the flow branches on the
				// checked method. On failure only the loading dialog closes, with no message when
				// the server reports an error.
				if (responseVo.getResultCode().equals("1")
						&& StringUtils.isEmpty(responseVo.getErrorMessage())) {
					// 获取订单信息
					laundryList = JSONObject.parseObject(responseVo
							.getResponseObject().toString(),
							new TypeReference<LaundryList>() {
							});

					if (zhifubao_rb.isChecked() || weixin_rb.isChecked()) {
						// 支付宝或微信支付
						String getwxUrl = "https://pay.wlb.example/"
								+ getResources().getString(
										R.string.getWXOrAliPayReq);
						// The loading dialog stays open here; GetWxAPITask closes it when its
						// response arrives.
						new GetWxAPITask().execute(getwxUrl,
								accountInfo.getUuid(), laundryList.getUid());
					} else if (yue_rb.isChecked()) {
						loading_dialog.cancel();
						// An isSetPayPass of 1 opens the password dialog; otherwise the user is
						// sent to SetPassActivity with payAction. When that action is broadcast,
						// the receiver sets isSetPayPass to 1, so the next submit opens the
						// dialog.
						if (accountCenter.getIsSetPayPass() == 1) {
							// 弹出支付密码对话框
							mDialogWidget = new DialogWidget(
									BaozhengjingPayActivity.this,
									getDecorViewDialog(pay_moneyStr));
							mDialogWidget.show();
						} else {
							// 未设置支付密码
							ibuilder = new CustomDialog.Builder(
									BaozhengjingPayActivity.this);
							ibuilder.setTitle(R.string.prompt);
							ibuilder.setMessage("您未设置支付密码，请先设置密码");
							ibuilder.setPositiveButton("去设置",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface arg0, int arg1) {
											dialogs.cancel();
											Intent intent = new Intent(
													BaozhengjingPayActivity.this,
													SetPassActivity.class);
											intent.putExtra("setpassAction",
													CommonConstant.payAction);
											startActivity(intent);
										}
									});
							ibuilder.setNegativeButton("取消", null);
							dialogs = ibuilder.create();
							dialogs.show();
						}
					}
				} else {
					loading_dialog.cancel();
				}
			} else {
				loading_dialog.cancel();
				Toast.makeText(getApplication(), "连接超时，请稍后连接",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Takes the URL, account id and order uid from laundryList, and fetches the payment request
	 * for the created order.
	 */
	class GetWxAPITask extends AsyncTask {
		@Override
		protected Object doInBackground(Object... params) {
			RequestVo requestVo = new RequestVo();
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("accountId", params[1]);
			map.put("uid", params[2]);
			requestVo.setRequestObject(map);
			return URl.requestPay(params[0].toString(), requestVo);
		}

		@Override
		protected void onPostExecute(Object o) {
			super.onPostExecute(o);
			loading_dialog.cancel();
			String responseString = o.toString();
			if (StringUtils.isEmpty(responseString)) {
				Toast.makeText(getApplication(), "连接超时，请稍后连接",
						Toast.LENGTH_SHORT).show();
				return;
			}
			final ResponseVo responseVo = JSON.parseObject(responseString,
					ResponseVo.class);
			if (TextUtils.isEmpty(responseVo.getErrorMessage())) {
				// PayTask.pay blocks while the Alipay flow runs, so it runs on its own thread and
				// passes the result string to mHandler as what 1 for handling on the main thread.
				if (zhifubao_rb.isChecked()) {
					final Runnable payRunnable = new Runnable() {
						@Override
						public void run() {
							PayTask alipay = new PayTask(
									BaozhengjingPayActivity.this);
							Log.i("hgj", responseVo.getResponseObject()
									.toString().replace("\\", ""));
							// Backslashes are removed from the response text before it is passed
							// to Alipay.
							String result = alipay.pay(responseVo
									.getResponseObject().toString()
									.replace("\\", ""));

							Message msg = new Message();
							msg.what = 1;
							msg.obj = result;
							mHandler.sendMessage(msg);
						}
					};

					Thread payThread = new Thread(payRunnable);
					payThread.start();
				} else {
					// Any choice other than Alipay is treated as WeChat. The response is parsed
					// into PayReq, and its appId is used to create and register the API before the
					// request is sent.
					PayReq payReq = JSON.parseObject(responseVo
							.getResponseObject().toString(), PayReq.class);
					IWXAPI api = WXAPIFactory.createWXAPI(
							BaozhengjingPayActivity.this, payReq.appId);
					api.registerApp(payReq.appId);
					api.sendReq(payReq);
				}
			} else {
				ShowTips.showTips(R.drawable.tips_warning,
						responseVo.getErrorMessage(), getApplicationContext());
			}
		}
	}

	/*
	 * pay 主线程获得支付宝返回的结果
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case 1: {
				PayResult payResult = new PayResult((String) msg.obj);
				// 本地返回不是权威，需要验签操作，建议商户依赖异步通知
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				if (TextUtils.equals(resultStatus, "9000")) {
					ibuilder = new CustomDialog.Builder(
							BaozhengjingPayActivity.this);
					ibuilder.setTitle(R.string.prompt);
					ibuilder.setMessage("支付成功");
					ibuilder.setPositiveButton(R.string.confirm,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									dialogs.cancel();
									// When an action was supplied, broadcasting it lets the caller
									// react before this screen finishes.
									if (!TextUtils.isEmpty(action)) {
										Intent intent = new Intent(action);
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
						Toast.makeText(BaozhengjingPayActivity.this, "支付结果确认中",
								Toast.LENGTH_SHORT).show();

					} else {

						ibuilder = new CustomDialog.Builder(
								BaozhengjingPayActivity.this);
						ibuilder.setTitle(R.string.prompt);
						ibuilder.setMessage("支付失败");
						ibuilder.setPositiveButton(R.string.confirm,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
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
				Toast.makeText(BaozhengjingPayActivity.this,
						"检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * 用于微信支付结果处理
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Rebuilds the WeChat "code" extra into the resultStatus={...};memo={...};result={...}
			// layout that PayResult parses, so WeChat codes are compared with "9000" and "8000"
			// like Alipay's. A missing code becomes the text "null".
			if (intent.getAction().equals(CommonConstant.WXPAYACTION)) {
				Message msg = new Message();
				msg.what = 1;
				StringBuffer sb = new StringBuffer();
				sb.append("resultStatus={");
				sb.append(intent.getStringExtra("code") + "");
				sb.append("};");
				sb.append("memo={");
				sb.append("null" + "};");
				sb.append("result={");
				sb.append(intent.getStringExtra("code") + "");
				sb.append("}");
				msg.obj = sb.toString();
				mHandler.sendMessage(msg);
			} else {
				// The only other registered action is payAction. It marks the pay password as set
				// so the next yue submission opens the password dialog.
				accountCenter.setIsSetPayPass(1);
			}

		}
	};

	/**
	 * Takes the URL and the laundryList object, which is sent as the whole request body.
	 */
	class DindanPay extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			RequestVo vo = new RequestVo();
			vo.setRequestObject(params[1]);
			return URl.requestPay(params[0].toString(), vo);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			String responseString = result.toString();
			Log.i("hgj", responseString);
			if (StringUtils.isNotEmpty(responseString)) {
				ResponseVo responseVo = JSON.parseObject(responseString,
						new TypeReference<ResponseVo>() {
						});
				// On success the password dialog is closed if it is still held, and the same
				// success dialog as the Alipay path is shown.
				if (responseVo.getResultCode().equals("1")
						&& StringUtils.isEmpty(responseVo.getErrorMessage())) {
					// 关闭支付密码对话框
					if (mDialogWidget != null) {
						mDialogWidget.cancel();
					}
					ibuilder = new CustomDialog.Builder(
							BaozhengjingPayActivity.this);
					ibuilder.setTitle(R.string.prompt);
					ibuilder.setMessage("支付成功");
					ibuilder.setPositiveButton(R.string.confirm,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									dialogs.cancel();
									if (!TextUtils.isEmpty(action)) {
										Intent intent = new Intent(action);
										sendBroadcast(intent);
									}
									finish();
								}
							});
					dialogs = ibuilder.create();
					dialogs.setCanceledOnTouchOutside(false);
					dialogs.show();
				} else {
					ShowTips.showTips(R.drawable.tips_warning,
							responseVo.getErrorMessage(),
							getApplicationContext());
				}
			} else {
				Toast.makeText(getApplication(), "连接超时，请稍后连接",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
