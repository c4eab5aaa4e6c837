/*
 * Shows one payment order, passed in as the serializable "chongzhi" extra, and offers a way to pay
 * it again. initView fills the labels from that LaundryList and hides the pay button only for
 * status 2. The debounced button handler starts ChongzhiMoneyActivity with the amount and pay way,
 * then closes this screen. pay builds a signed order string, runs PayTask.pay on a new thread and
 * posts the raw result to mHandler as message 1. mHandler then broadcasts chongzhiAction and opens
 * ChongzhiResultActivity with status 1 on "9000", shows a toast on "8000", and otherwise opens
 * ChongzhiResultActivity with status 0.
 */
package com.elmetix.wlb_man.activity.zhanghu;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.activity.BaseActivity;
import com.elmetix.wlb_man.constants.OrderAlipayStatusConstants;
import com.elmetix.wlb_man.constants.OrderAlipayWayConstants;
import com.elmetix.wlb_man.model.AccountInfo;
import com.elmetix.wlb_man.model.LaundryList;
import com.elmetix.wlb_man.utils.CommonConstant;
import com.elmetix.wlb_man.utils.CustomProgressDialog;
import com.elmetix.wlb_man.utils.DatetimeUtil;
import com.elmetix.wlb_man.utils.DebounceClick;
import com.elmetix.wlb_man.utils.zfb.PayResult;
import com.elmetix.wlb_man.utils.zfb.ZfbPayUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.commons.lang.StringUtils;

/**
 * 充值详情页
 */
public class ChongzhiInfoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private AccountInfo accountInfo;
    private SharedPreferences sp;
    private TextView money, money2, fangshi, date, type, dindan, status;
    private Button chongzhibtn;
    /**
     * The order on display; every label and the pay flow read from this object.
     */
    private LaundryList laundryList;
    private CustomProgressDialog loading_dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chongzhiinfo);
        initView();
    }

    public void initView() {
        sp = getSharedPreferences("login", MODE_PRIVATE);
        String str = sp.getString("account", "");
        if (StringUtils.isNotEmpty(str)) {
            accountInfo = JSON.parseObject(str, AccountInfo.class);
        }
        loading_dialog = new CustomProgressDialog(this);
        back = (ImageView) findViewById(R.id.chongzhiinfo_back);
        money = (TextView) findViewById(R.id.chongzhi_info_money);
        money2 = (TextView) findViewById(R.id.chongzhiinfo_money2);
        fangshi = (TextView) findViewById(R.id.chongzhiinfo_fangshi);
        date = (TextView) findViewById(R.id.chongzhiinfo_date);
        type = (TextView) findViewById(R.id.chongzhifinfo_type);
        dindan = (TextView) findViewById(R.id.chongzhiinfo_dindan);
        status = (TextView) findViewById(R.id.chongzhiinfo_status);
        chongzhibtn = (Button) findViewById(R.id.zhanghu_chongzhiinfo_btn);
        back.setOnClickListener(this);
        chongzhibtn.setOnClickListener(this);
        // The key must match ChongzhiActivity's putSerializable; a missing extra yields null, and
        // the getters below then fail.
        laundryList = (LaundryList) getIntent().getSerializableExtra("chongzhi");
        money.setText("+" + laundryList.getOrderSum());
        money2.setText("+" + laundryList.getOrderSum());
        // Only status 2 is special: it hides the pay button and tints the status and both amounts
        // tixian_0, while values below and above 2 take identical black, button-visible branches.
        int orderStatus = laundryList.getOrderStatus();
        if (orderStatus == 2) {
            chongzhibtn.setVisibility(View.GONE);
            status.setTextColor(getResources().getColor(R.color.tixian_0));
            money.setTextColor(getResources().getColor(R.color.tixian_0));
            money2.setTextColor(getResources().getColor(R.color.tixian_0));
        } else if (orderStatus < 2) {
            status.setTextColor(getResources().getColor(R.color.black));
            chongzhibtn.setVisibility(View.VISIBLE);
            money.setTextColor(getResources().getColor(R.color.black));
            money2.setTextColor(getResources().getColor(R.color.black));
        } else {
            status.setTextColor(getResources().getColor(R.color.black));
            chongzhibtn.setVisibility(View.VISIBLE);
            money.setTextColor(getResources().getColor(R.color.black));
            money2.setTextColor(getResources().getColor(R.color.black));
        }
        fangshi.setText(OrderAlipayWayConstants.ENUM_ORDER_PAY_WAY.getNameByValue(laundryList.getOrderPayWay()));
        // Uses the same updateDate-then-createDate fallback as the list row, but with a pattern
        // that includes seconds.
        if (laundryList.getUpdateDate() == null) {
            date.setText(DatetimeUtil.formatDate(laundryList.getCreateDate(), "yyyy-MM-dd HH:mm:ss"));
        } else {
            date.setText(DatetimeUtil.formatDate(laundryList.getUpdateDate(), "yyyy-MM-dd HH:mm:ss"));
        }
        status.setText(OrderAlipayStatusConstants.ENUM_ORDER_ALIPAY_STATUS.getValueByName(laundryList.getOrderStatus()));
        dindan.setText(laundryList.getOrderPayNum());
        type.setText(laundryList.getOrderName());
        // DebounceClick is given a 1000 ms window for this handler, which forwards the order sum
        // and pay way and finishes this screen, so pressing back on the next screen does not
        // return here.
        DebounceClick.onClick(chongzhibtn, 1000, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChongzhiInfoActivity.this, ChongzhiMoneyActivity.class);
                intent.putExtra("money", laundryList.getOrderSum());
                intent.putExtra("payway", laundryList.getOrderPayWay());
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == back.getId()) finish();
    }


    /**
     * Created on the main thread, so the pay thread delivers its result here as message 1 instead
     * of touching views; message 2 only shows msg.obj in a toast.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1: {
                    // PayResult parses the raw result string, and only its resultStatus decides
                    // the branch taken below.
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // The broadcast is sent before finishing so ChongzhiActivity's receiver
                        // reloads its list and picks up the new order status.
                        Intent intents = new Intent(CommonConstant.chongzhiAction);
                        sendBroadcast(intents);
                        Intent intent = new Intent(ChongzhiInfoActivity.this, ChongzhiResultActivity.class);
                        intent.putExtra("status", 1);
                        startActivity(intent);
                        finish();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(ChongzhiInfoActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        // Any other status, null included, since TextUtils.equals treats null as
                        // unequal, opens the result screen with status 0.
                        Intent intent = new Intent(ChongzhiInfoActivity.this, ChongzhiResultActivity.class);
                        intent.putExtra("status", 0);
                        startActivity(intent);
                        finish();
                    }
                }
                break;
                case 2: {
                    Toast.makeText(ChongzhiInfoActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                }
                break;
                default:
                    break;
            }
        }

    };


    /**
     * call alipay sdk pay. 调用SDK支付
     */
    public void pay(LaundryList laundryList,String notyfyUrl) {

        // 订单
        String orderInfo = ZfbPayUtil.getOrderInfo(laundryList.getOrderName(), laundryList.getOrderName(),laundryList.getOrderSum(),laundryList.getOrderPayNum(),notyfyUrl);
        // The order name is passed twice, followed by the sum, the pay number and the notify URL
        // given by the caller.
        Log.i("hgj", orderInfo);
        // 对订单做签名
        String sign = ZfbPayUtil.sign(orderInfo);
        // Only the signature is URL-encoded, and the order string is appended as built; Java
        // always supports UTF-8, so the catch is not expected to run.
        try {
            // 仅需对sign 做URL编码
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // 完整的订单信息
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + ZfbPayUtil.getSignType();

        // PayTask.pay blocks until the payment flow returns, so it runs on its own thread and
        // hands its result back through mHandler.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(ChongzhiInfoActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo);

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
        // The dialog is cancelled as soon as the thread starts, not when the result arrives.
        loading_dialog.cancel();
    }
}
