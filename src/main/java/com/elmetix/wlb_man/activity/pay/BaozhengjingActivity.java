/*
 * Shows the member's deposit balance and starts a top-up when it is short. onCreate reads memberId
 * in init, builds the balance URL and runs SelectMoneyTask, which posts memberId and updates the
 * panels from the reply. The pay button runs the same task with a third argument, so after
 * refreshing the panels it also opens BaozhengjingPayActivity with the amount still due. The
 * receiver for CommonConstant.BaozhengjingAction re-runs the query. It is registered in init and
 * unregistered in onDestroy, so both calls happen once per instance.
 */
package com.elmetix.wlb_man.activity.pay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.model.AccountCenter;
import com.elmetix.wlb_man.utils.BPUtil;
import com.elmetix.wlb_man.utils.CommonConstant;
import com.elmetix.wlb_man.utils.DebounceClick;
import com.elmetix.wlb_man.utils.RequestVo;
import com.elmetix.wlb_man.utils.ResponseVo;
import com.elmetix.wlb_man.utils.SharedPrefsUtil;
import com.elmetix.wlb_man.utils.URl;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class BaozhengjingActivity extends Activity {
    @ViewInject(R.id.baozhengjing_money)
    private TextView money;
    @ViewInject(R.id.baozhengjing_btn)
    private Button pay;
    @ViewInject(R.id.baozhengjing_nohave_rela)
    private RelativeLayout nohave;

    @ViewInject(R.id.baozhengjing_ishave_rela)
    private RelativeLayout have;
    /**
     * Last account record parsed from a successful reply; it is replaced on each query.
     */
    private AccountCenter accountCenter;
    /**
     * Read from the "login" preferences under "uuid", defaulting to an empty string. It is sent as
     * memberId on every query.
     */
    private String memberId;
    private String urls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baozhengjing);
        ViewUtils.inject(this);
        init();
        // Must be assigned before the first task and before any broadcast arrives, because both
        // pass urls as params[0].
        urls = "https://pay.example/"
                + getResources().getString(R.string.queryAccountBalance);
        // The dialog opened here is closed in onPostExecute, whatever the reply holds.
        BPUtil.setProgressDialog(BaozhengjingActivity.this);
        new SelectMoneyTask().execute(urls, memberId);

        // Clicks go through DebounceClick with 1000L. The click query does not open the progress
        // dialog, but its onPostExecute still calls closeProgressDialog.
        DebounceClick.onClick(pay, 1000L, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the argument count matters here: with three arguments isintent becomes
                // true, and the value true itself is never read.
                new SelectMoneyTask().execute(urls, memberId, true);
            }
        });

    }

    /**
     * 初始化
     */
    public void init() {
        memberId = SharedPrefsUtil.getValue(this, "login", "uuid", "");
        // Registered before urls is set in onCreate. This is harmless only because no broadcast is
        // handled before onCreate returns.
        registerReceiver(broadcastReceiver, new IntentFilter(
                CommonConstant.BaozhengjingAction));

    }

    @OnClick({R.id.baozhengjing_back, R.id.baozhengjing_item})
    public void Click(View view) {
        switch (view.getId()) {
            case R.id.baozhengjing_back:
                this.finish();
                break;
            case R.id.baozhengjing_item:

                Intent intent = new Intent(this,
                        BaozhengjingItemActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 收到广播后重新查询余额
            BPUtil.setProgressDialog(BaozhengjingActivity.this);
            new SelectMoneyTask().execute(urls, memberId);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * A new instance is needed for each query, since an AsyncTask runs only once. params are the
     * URL, the memberId and an optional third value.
     */
    class SelectMoneyTask extends AsyncTask<Object, Void, Object> {
        // 传入第三个参数时，查询完成后跳转到缴纳页面
        private boolean isintent=false;
        @Override
        protected Object doInBackground(Object... params) {
            // Set on the worker thread and read in onPostExecute. AsyncTask makes the write
            // visible to the UI thread.
            if (params.length==3){
                isintent=true;
            }

            RequestVo vo = new RequestVo();
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("memberId", params[1]);
            vo.setRequestObject(map);
            return URl.requestPay(params[0].toString(), vo);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            BPUtil.closeProgressDialog();
            String reponseString = result.toString();
            // An empty response string is treated as a timeout.
            if (StringUtils.isNotEmpty(reponseString)) {
                ResponseVo responseVo = JSON.parseObject(reponseString,
                        new TypeReference<ResponseVo>() {
                        });

                // Success needs code "1" and no error message. Any other reply leaves the panels
                // unchanged and starts no navigation.
                if ((responseVo.getResultCode().equals("1"))
                        && (StringUtils.isEmpty(responseVo.getErrorMessage()))) {
                    accountCenter = JSONObject.parseObject(
                            responseVo.getResponseObject().toString(),
                            new TypeReference<AccountCenter>() {
                            });
                    BigDecimal b;
                    // A missing deposit counts as zero, so the member sees the no-deposit panel.
                    if (accountCenter.getDepositMoney() == null) {
                        b = new BigDecimal(0);
                    } else {
                        // The value is read through its decimal form, so half-up rounding sees
                        // the written value. For example, 1.005 rounds to 1.01.
                        b = BigDecimal.valueOf(accountCenter.getDepositMoney()
                                .doubleValue());
                    }
                    // Rounding to two places before the comparisons means a value such as 0.004
                    // becomes 0.0 and is treated as no deposit.
                    double money2 = b.setScale(2, BigDecimal.ROUND_HALF_UP)
                            .doubleValue();
                    if (money2 == 0) {
                        pay.setText("立即缴纳保证金");
                        nohave.setVisibility(View.VISIBLE);
                        pay.setVisibility(View.VISIBLE);
                        have.setVisibility(View.GONE);
                    } else {
                        // Below the required amount the button offers a top-up; at or above it the
                        // button is hidden. For example, if the required amount were 500, a
                        // balance of 500 would hide it.
                        if (money2 < CommonConstant.BaozhengjingMoney) {
                            pay.setText("立即补交保证金");
                            pay.setVisibility(View.VISIBLE);
                        } else {
                            pay.setVisibility(View.GONE);
                        }
                        // The double is shown as Java prints it, so 200.5 appears as "200.5", not
                        // "200.50".
                        money.setText(money2 + "");
                        nohave.setVisibility(View.GONE);
                        have.setVisibility(View.VISIBLE);
                    }
                    //如果是点击立即充值，要做跳转
                    if(isintent){
                        Intent intent = new Intent(BaozhengjingActivity.this,BaozhengjingPayActivity.class);
                        // The extra carries the same action string that the receiver above listens
                        // for.
                        intent.putExtra("action", CommonConstant.BaozhengjingAction);
                        // Amount due is the required amount minus the current deposit, computed in
                        // decimal. If the required amount were 500 and the deposit 200.5, this
                        // passes 299.5.
                        intent.putExtra("money", BigDecimal.valueOf(CommonConstant.BaozhengjingMoney)
                                .subtract(BigDecimal.valueOf(money2)).doubleValue());
                        startActivity(intent);
                    }
                }

                // 如果链接超时执行以下方法
            } else {
                // Uses the application context, so the toast does not depend on this activity
                // still being shown.
                Toast.makeText(getApplication(), "连接超时，请稍后连接",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
