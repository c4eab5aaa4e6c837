/*
 * Recharges the account balance: it reads an amount and a payment channel, asks the server to
 * create a balance order, then asks for the payment request for that order and hands it to the
 * Alipay SDK or the WeChat SDK. The two AsyncTasks are chained, so the order-creation task starts
 * the request task only on success, and the loading dialog stays open until the second task
 * finishes. Both payment paths end in mHandler with what=1 and a
 * "resultStatus={..};memo={..};result={..}" string. Alipay's result arrives from a worker thread,
 * while WeChat's result arrives as a broadcast that the registered receiver rewrites into that
 * same format.
 */
package com.elmetix.wlb_man.activity.zhanghu;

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
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.activity.BaseActivity;
import com.elmetix.wlb_man.constants.OrderAlipayWayConstants;
import com.elmetix.wlb_man.constants.OrderTypeConstants;
import com.elmetix.wlb_man.model.AccountInfo;
import com.elmetix.wlb_man.model.LaundryList;
import com.elmetix.wlb_man.model.PayDindan;
import com.elmetix.wlb_man.utils.CommonConstant;
import com.elmetix.wlb_man.utils.CustomProgressDialog;
import com.elmetix.wlb_man.utils.DebounceClick;
import com.elmetix.wlb_man.utils.RequestVo;
import com.elmetix.wlb_man.utils.ResponseVo;
import com.elmetix.wlb_man.utils.ShowTips;
import com.elmetix.wlb_man.utils.TipsToast;
import com.elmetix.wlb_man.utils.URl;
import com.elmetix.wlb_man.utils.zfb.PayResult;
import com.elmetix.wlb_man.view.customdialog.CustomDialog;
import com.umeng.socialize.utils.Log;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ChongzhiMoneyActivity extends BaseActivity implements View.OnClickListener {



    private ImageView back;
    private Button sub;
    private EditText money_input;
    private SharedPreferences sp;
    private AccountInfo accountInfo;
    private TextView paymoney;
    /**
     * Exactly one of these is meant to be checked: select() and the intent prefill always set them
     * as a pair, and the order tasks read zhifubao_rb to pick the channel.
     */
    private RadioButton zhifubao_rb,weixin_rb;
    private RelativeLayout zhifubao_rela,weixin_rela;
    private PayDindan paydindan;


    private String url;
    private CustomProgressDialog loading_dialog;
    /**
     * The dialog is kept in a field because the confirm button's listener cancels it through
     * dialogs, so each new result dialog replaces the previous reference.
     */
    private CustomDialog.Builder ibuilder;
    private CustomDialog dialogs;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chongzhi_money);
        initView();
    }

    public  void  initView(){
        // The receiver must be registered before any WeChat payment starts; onDestroy unregisters
        // it.
        IntentFilter filter = new IntentFilter(CommonConstant.WXPAYACTION);
        registerReceiver(broadcastReceiver,filter);

        sub = (Button) findViewById(R.id.chongzhi_money_sub);
        back = (ImageView) findViewById(R.id.chongzhi_money_back);
        money_input = (EditText) findViewById(R.id.chongzhi_money_input);
        paymoney = (TextView) findViewById(R.id.fuwu_pay_yuemoney);
        zhifubao_rb  = (RadioButton) findViewById(R.id.chongzhi_pay_zhifubao_rb);
        weixin_rb  = (RadioButton) findViewById(R.id.chongzhi_pay_weixin_rb);
        zhifubao_rela = (RelativeLayout) findViewById(R.id.chongzhi_zhifubao_rela);
        weixin_rela = (RelativeLayout) findViewById(R.id.chongzhi_weixin_rela);



        back.setOnClickListener(this);
        sub.setOnClickListener(this);

        // The account JSON is stored under "account" in the "login" preferences; if it is absent,
        // accountInfo stays null.
        sp = this.getSharedPreferences("login", Context.MODE_PRIVATE);
        String accountStr = sp.getString("account", null);
        if (StringUtils.isNotEmpty(accountStr)) {
            accountInfo = JSON.parseObject(accountStr, AccountInfo.class);
        }

        money_input.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //删除“.”后面超过2位后的数据
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        money_input.setText(s);
                        money_input.setSelection(s.length());
                    }
                }

                // A lone "." is turned into "0.", with the cursor placed after the dot at index 2.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    money_input.setText(s);
                    money_input.setSelection(2);
                }

                // A leading zero may only be followed by a dot. For example, "05" is reset to "0",
                // while "0.5" passes.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        money_input.setText(s.subSequence(0, 1));
                        money_input.setSelection(1);
                        return;
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The mirror label shows the parsed value, so "12." displays as "12.0". Empty text
                // or a lone "." shows "0" instead of letting parseDouble fail.
                if (!TextUtils.isEmpty(s.toString()) && !s.toString().equals(".")) {
                    paymoney.setText(""+Double.parseDouble(money_input.getText().toString()));
                }
                else {
                    paymoney.setText("0");
                }
            }
        });

        loading_dialog = new CustomProgressDialog(this);
        // Clicks closer together than 1000 ms are dropped, so one tap cannot create two orders.
        DebounceClick.onClick(sub, 1000L, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isNotEmpty(money_input.getText().toString())) {
                    pay_moneyStr = Double.parseDouble(money_input.getText().toString());
                }

                // The checks run in order: empty text, then an amount of 0 or less, then an amount
                // above 5000. Only an amount in (0, 5000] creates an order.
                if (StringUtils.isEmpty(money_input.getText().toString())) {
                    showTips(R.drawable.tips_warning, "请输入充值金额");
                } else if (pay_moneyStr <= 0) {
                    showTips(R.drawable.tips_warning, "充值金额不能为0");
                } else if (pay_moneyStr > 5000) {
                    showTips(R.drawable.tips_warning, "充值金额不能大于5000");
                } else {

                    loading_dialog.show();

                    url = "https://pay.payments.example/" + getResources().getString(
                            R.string.generateBalanceOrder);
                    // Positional arguments read by GetDindanTask: [0] URL, [1] account id, [2]
                    // amount, [3] order type.
                    new GetDindanTask().execute(url, accountInfo.getUuid(), pay_moneyStr,
                            OrderTypeConstants.ENUM_ORDER_TYOE.ORDER_TYPE_BALANCE.getValue());

                }
            }
        });


        // A caller can prefill the amount and channel. A money extra of 0.00 means none was given,
        // and the radio buttons then keep their layout defaults. Any payway other than the Alipay
        // value selects WeChat.
        Double money = getIntent().getDoubleExtra("money", 0.00);
        String payway =  getIntent().getStringExtra("payway");
        if (money != 0.00){
            money_input.setText(money+"");
            if (OrderAlipayWayConstants.ENUM_ORDER_PAY_WAY.ORDER_PAY_WAY_ALIPAY.getValue().equals(payway)){
                zhifubao_rb.setChecked(true);
                weixin_rb.setChecked(false);
            }else {
                zhifubao_rb.setChecked(false);
                weixin_rb.setChecked(true);
            }
        }




    }


    @Override
    public void onClick(View v) {
        // The soft keyboard is hidden before finishing so it does not stay over the previous
        // screen.
        if (v.getId() == back.getId()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            //隐藏输入法
            if (imm != null && getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
            finish();
        }
    }

        /**
         * The static toast is created once and then reused by both overloads: later calls only
         * update its icon and text. On versions before Ice Cream Sandwich, the previous toast is
         * cancelled before it is shown again.
         */
        private static TipsToast tipsToast;
        private double pay_moneyStr;
        private void showTips(int iconResId, int msgResId) {
            if (tipsToast != null) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    tipsToast.cancel();
                }
            } else {
                tipsToast = TipsToast.makeText_3(getApplicationContext(), msgResId,
                        Toast.LENGTH_SHORT);
            }
            tipsToast.show();
            tipsToast.setIcon(iconResId);
            tipsToast.setText(msgResId);
        }

        private void showTips(int iconResId, String msgResId) {
            if (tipsToast != null) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    tipsToast.cancel();
                }
            } else {
                tipsToast = TipsToast.makeText_2(getApplicationContext(), msgResId,
                        Toast.LENGTH_SHORT);
            }
            tipsToast.show();
            tipsToast.setIcon(iconResId);
            tipsToast.setText(msgResId);
        }

    /**
     * Both the radio button and its surrounding row map to the same choice, and each choice
     * unchecks the other button.
     */
    public void select(View v){
        switch (v.getId()){
            case R.id.chongzhi_pay_zhifubao_rb:
            case R.id.chongzhi_zhifubao_rela:
                zhifubao_rb.setChecked(true);
                weixin_rb.setChecked(false);
                break;
            case R.id.chongzhi_pay_weixin_rb:
            case R.id.chongzhi_weixin_rela:
                zhifubao_rb.setChecked(false);
                weixin_rb.setChecked(true);
                break;
        }
    }



    /**
     * Creates the balance order on a background thread. On success it chains GetWxAPITask with the
     * new order's uid.
     */
    class GetDindanTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object... objects) {
            RequestVo vo = new RequestVo();
            Map<String,Object>map = new HashMap<>();
            map.put("accountId",objects[1]);
            map.put("orderSum",objects[2]);
            map.put("orderType",objects[3]);
            // The channel is read from the radio state when the task runs, and any choice other
            // than Alipay sends the ORDER_PAY_WAY_CAR value.
            if (zhifubao_rb.isChecked()){
                map.put("orderPayWay", OrderAlipayWayConstants.ENUM_ORDER_PAY_WAY.ORDER_PAY_WAY_ALIPAY.getValue());
            }else {
                map.put("orderPayWay", OrderAlipayWayConstants.ENUM_ORDER_PAY_WAY.ORDER_PAY_WAY_CAR.getValue());
            }

            vo.setRequestObject(map);
            String result = URl.requestPay(objects[0].toString(), vo);
            return result;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            String result = o.toString();

            if (StringUtils.isNotEmpty(result)) {
                ResponseVo responseVo = JSON.parseObject(result, new TypeReference<ResponseVo>() {
                });

                // The request task is started only when resultCode is "1" and no error message is
                // present. The early return keeps loading_dialog open for that task to cancel.
                if (responseVo.getResultCode().equals("1")) {

                    if (StringUtils.isEmpty(responseVo.getErrorMessage())) {
                        LaundryList laundryList = JSONObject
                                .parseObject(
                                        responseVo.getResponseObject().toString(),
                                        new TypeReference<LaundryList>() {
                                        });
                        String getwxUrl = "https://pay.payments.example/" + getResources().getString(
                                R.string.getWXOrAliPayReq);
                        new GetWxAPITask().execute(getwxUrl, accountInfo.getUuid(), laundryList.getUid());
                        return;
                    }

                }
                loading_dialog.cancel();
                // Shows the server's error message if there is one, and a generic failure text
                // otherwise.
                showTips(R.drawable.tips_warning, StringUtils.isNotEmpty(responseVo.getErrorMessage())
                        ? responseVo.getErrorMessage() : "充值失败，请稍后重试");
            } else {
                loading_dialog.cancel();
                Toast.makeText(getApplication(), "连接超时，请稍后连接", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Converts a WeChat payment broadcast into the Alipay-style result string so mHandler can
     * parse it with PayResult. The "code" extra fills both resultStatus and result.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Message msg = new Message();
            msg.what = 1;

            StringBuffer sb = new StringBuffer();
            sb.append("resultStatus={");
            sb.append(intent.getStringExtra("code")+"};");
            sb.append("memo={");
            sb.append("null};");
            sb.append("result={");
            sb.append(intent.getStringExtra("code")+"}");

            msg.obj = sb.toString();
            mHandler.sendMessage(msg);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * Fetches the channel-specific payment request for an order, using positional arguments [0]
     * URL, [1] account id and [2] order uid, then launches the matching SDK.
     */
    class GetWxAPITask extends AsyncTask {

        @Override
        protected Object doInBackground(Object... objects) {


            RequestVo requestVo = new RequestVo();
            Map<String, Object> map = new HashMap<>();
            map.put("accountId", objects[1]);
            map.put("uid", objects[2]);

            requestVo.setRequestObject(map);
            String result = URl.requestPay(objects[0].toString(), requestVo);
            return result;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);

            // The dialog is cancelled before the result is checked, so it closes on every outcome.
            loading_dialog.cancel();

            if (o == null || StringUtils.isEmpty(o.toString())) {
                Toast.makeText(getApplication(), "连接超时，请稍后连接", Toast.LENGTH_SHORT).show();
                return;
            }
            String result = o.toString();
            final ResponseVo responseVo = JSON.parseObject(result, ResponseVo.class);

            if (TextUtils.isEmpty(responseVo.getErrorMessage())) {


                if (zhifubao_rb.isChecked()) {
                    // PayTask.pay blocks until the Alipay flow ends, so it runs on its own thread
                    // and posts its result string to mHandler with what=1.
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(ChongzhiMoneyActivity.this);
                            Log.i("hgj", responseVo.getResponseObject().toString().replace("\\", ""));
                            // Backslashes are removed from the order string before it is passed to
                            // the SDK.
                            String result = alipay.pay(responseVo.getResponseObject().toString().replace("\\", ""));

                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };

                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                } else {
                    // The response object is parsed directly into a WeChat PayReq, and its appId
                    // is used to create and register the API. The outcome arrives later through
                    // broadcastReceiver.
                    PayReq payReq = JSON.parseObject(responseVo.getResponseObject().toString(), PayReq.class);

                    IWXAPI api = WXAPIFactory.createWXAPI(ChongzhiMoneyActivity.this, payReq.appId);
                    api.registerApp(payReq.appId);

                    api.sendReq(payReq);
                }
            } else {


                ShowTips.showTips(R.drawable.tips_warning, responseVo.getErrorMessage(), getApplicationContext());
            }
        }
    }

    /**
     * Runs on the main thread and handles the result strings posted by both payment paths.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {


                case 1: {

                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {

                        // On success, confirming opens ChongzhiResultActivity with status 1,
                        // broadcasts chongzhiAction, and closes this screen. The dialog cannot be
                        // dismissed by touching outside it.
                        ibuilder = new CustomDialog.Builder(ChongzhiMoneyActivity.this);
                        ibuilder.setTitle(R.string.prompt);
                        ibuilder.setMessage("支付成功");
                        ibuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialogs.cancel();
                                Intent intent = new Intent(ChongzhiMoneyActivity.this,ChongzhiResultActivity.class);
                                intent.putExtra("status",1);
                                startActivity(intent);
                                Intent intent2 = new Intent(CommonConstant.chongzhiAction);
                                sendBroadcast(intent2);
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
                            Toast.makeText(ChongzhiMoneyActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误

                            ibuilder = new CustomDialog.Builder(ChongzhiMoneyActivity.this);
                            ibuilder.setTitle(R.string.prompt);
                            ibuilder.setMessage("支付失败");
                            ibuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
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

                case 2:
                    Toast.makeText(ChongzhiMoneyActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

}
