/*
 * Shows the logged-in member's account centre: the balance, whether a pay password is set and
 * whether an Alipay account is bound, and opens the recharge, withdrawal, statement, password and
 * Alipay screens on tap. onCreate calls initView, which binds the views, reads the saved account
 * JSON from the "login" preferences and registers a receiver for the "com.elmetix.zhanghu" action;
 * it then starts SelectMoneyTask with the member uuid. That task posts memberId to the
 * balance-query endpoint and, on success, stores the parsed AccountCenter in accountCenter and
 * refreshes the labels and the withdraw button. The withdraw, Alipay and password branches of
 * onClick read accountCenter and do nothing while it is still null. Screens opened from here get
 * the same action string the receiver listens for, under the "setpassAction" extra.
 */
package com.elmetix.wlb_man.activity.zhanghu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.activity.BaseActivity;
import com.elmetix.wlb_man.activity.pass.SetPassActivity;
import com.elmetix.wlb_man.model.AccountCenter;
import com.elmetix.wlb_man.model.AccountInfo;
import com.elmetix.wlb_man.utils.CustomProgressDialog;
import com.elmetix.wlb_man.utils.RequestVo;
import com.elmetix.wlb_man.utils.ResponseVo;
import com.elmetix.wlb_man.utils.URl;
import com.elmetix.wlb_man.view.customdialog.CustomDialog;
import com.elmetix.wlb_man.view.payDialog.DialogWidget;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 账户中心
 */
public class ZhanghuCenterActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    /**
     * 充值
     */
    private LinearLayout chongzhi = null;
    /**
     * 结算
     */
    private LinearLayout jiesuan = null;
    /**
     * 消费
     */
    private LinearLayout xiaofei = null;
    /**
     * 修改密码
     */
    private LinearLayout update_pass = null;
    private LinearLayout hongbao = null;
    /**
     * 充值
     */
    private Button chongzh_money;
    /**
     * 提现
     */
    private Button zhanghu_tixian;

    private String passwords;
    /**
     * Handle to the "login" preferences file, from which initView reads the saved account JSON.
     */
    private SharedPreferences sp;

    private boolean isFirst = false;
    /**
     * Full balance-query address, built once in onCreate and reused by every later query,
     * including those the receiver starts.
     */
    private String urls;
    /**
     * Stays null when no account JSON is saved; then no balance query is ever started.
     */
    private AccountInfo accountInfo;
    /**
     * Null until the first successful query; later successful queries replace it with a fresh
     * object.
     */
    private AccountCenter accountCenter;
    /**
     * Holds the rounded balance as text; the withdraw branch of onClick parses this text back into
     * the amount it passes on.
     */
    private TextView zhanghu_money;
    private TableRow update;
    private TextView zhanghucenter_passsname;
    private LinearLayout zhnghu_zfb;
    private TextView zfb_status;

    private CustomProgressDialog loading_dialog;

    //弹出提示
    private DialogWidget mDialogWidget;
    private View payview;
    /**
     * The positive-button listeners cancel the dialog through this field, so it must already hold
     * the dialog they belong to; it is assigned right after create() and before show().
     */
    private CustomDialog dialogs;
    private CustomDialog.Builder ibuilder;

    /**
     * 收到广播后重新查询余额
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Skipped when no account was loaded, so a broadcast then changes nothing.
            if (accountInfo != null)
                new SelectMoneyTask().execute(urls, accountInfo.getUuid());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhanghucenter);
        initView();
        // Must be set before any query runs, since both this query and the receiver pass urls as
        // the first task parameter.
        urls = "https://pay.example/" + getResources().getString(R.string.queryAccountBalance);
        if (accountInfo != null)
            new SelectMoneyTask().execute(urls, accountInfo.getUuid());
    }

    public void initView() {
        loading_dialog = new CustomProgressDialog(this);
        back = (ImageView) findViewById(R.id.zhanghucenter_back);
        chongzhi = (LinearLayout) findViewById(R.id.zhanghu_chongzhi);
        jiesuan = (LinearLayout) findViewById(R.id.zhanghu_jiesuan);
        xiaofei = (LinearLayout) findViewById(R.id.zhanghu_xiaofei);
        update_pass = (LinearLayout) findViewById(R.id.zhanghu_updatepass);

        update = (TableRow) findViewById(R.id.zhanghu_updte);

        chongzh_money = (Button) findViewById(R.id.zhanghu_chongzhi_money);
        zhanghu_tixian = (Button) findViewById(R.id.zhanghu_tixian);
        zhanghu_money = (TextView) findViewById(R.id.zhanghu_money);
        zhanghucenter_passsname = (TextView) findViewById(R.id.zhanghucenter_passsname);
        zhnghu_zfb = (LinearLayout) findViewById(R.id.zhanghu_zfb);
        zfb_status = (TextView) findViewById(R.id.zhanghucenter_zfb_status);

        chongzhi.setOnClickListener(this);
        back.setOnClickListener(this);
        jiesuan.setOnClickListener(this);
        zhanghu_tixian.setOnClickListener(this);
        xiaofei.setOnClickListener(this);
        zhnghu_zfb.setOnClickListener(this);
        update_pass.setOnClickListener(this);
        chongzh_money.setOnClickListener(this);
        // The account is stored as JSON text under the "account" key; a missing or empty value
        // leaves accountInfo null.
        sp = getSharedPreferences("login", MODE_PRIVATE);
        String accountStr = sp.getString("account", null);
        if (StringUtils.isNotEmpty(accountStr))
            accountInfo = JSON.parseObject(accountStr, AccountInfo.class);
        // Registered once per instance, because initView runs only from onCreate; onDestroy
        // removes it.
        IntentFilter filter = new IntentFilter("com.elmetix.zhanghu");
        registerReceiver(receiver, filter);
    }

    @Override
    public void onClick(View v) {
        // The checks are separate ifs, not else-ifs, so every branch's id is compared on each
        // click.
        if (v.getId() == back.getId()) { // 返回

            finish();

        }
        if (v.getId() == chongzhi.getId()) { // 充值

            Intent intent = new Intent(ZhanghuCenterActivity.this,
                    ChongzhiActivity.class);
            startActivity(intent);

        }
        if (v.getId() == jiesuan.getId()) { // 结算
            Intent intent = new Intent(ZhanghuCenterActivity.this,
                    TixianItemActivity.class);
            startActivity(intent);

        }
        if (v.getId() == xiaofei.getId()) { // 消费
            Intent intent = new Intent(ZhanghuCenterActivity.this,
                    XiaofeiItemActivity.class);
            startActivity(intent);

        }

        if (v.getId() == chongzh_money.getId()) { // 充值
            Intent intent = new Intent(ZhanghuCenterActivity.this,
                    ChongzhiMoneyActivity.class);
            startActivity(intent);

        }

        // Checks run in a fixed order: a missing pay password is handled first, then a missing
        // Alipay account, and only when both exist does the withdrawal screen open.
        if (v.getId() == zhanghu_tixian.getId() && accountCenter != null) { // 提现

            // A flag of 0 means no pay password; any other value takes the else branch.
            if (accountCenter.getIsSetPayPass() == 0) { // 未设置支付密码
                //提示用户去设置
                ibuilder = new CustomDialog.Builder(this);
                ibuilder.setTitle(R.string.prompt);
                ibuilder.setMessage("您还没有设置支付密码");
                ibuilder.setPositiveButton(
                        "去设置",
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                dialogs.cancel();
                                Intent intent = new Intent(ZhanghuCenterActivity.this, SetPassActivity.class);
                                intent.putExtra("setpassAction", "com.elmetix.zhanghu");
                                startActivity(intent);
                            }
                        }
                );
                ibuilder.setNegativeButton(R.string.cancel,
                        null);
                dialogs = ibuilder.create();
                dialogs.show();
            } else {
                if (TextUtils.isEmpty(accountCenter.getAliPayAcc())) {
                    ibuilder = new CustomDialog.Builder(this);
                    ibuilder.setTitle(R.string.prompt);
                    ibuilder.setMessage("您还没有绑定支付宝账户");
                    ibuilder.setPositiveButton(
                            "去绑定",
                            new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    dialogs.cancel();
                                    Intent intent = new Intent(ZhanghuCenterActivity.this, ZfbUserActivity.class);
                                    intent.putExtra("setpassAction", "com.elmetix.zhanghu");
                                    startActivity(intent);
                                }
                            }
                    );
                    ibuilder.setNegativeButton(R.string.cancel,
                            null);
                    dialogs = ibuilder.create();
                    dialogs.show();
                }else{
                    Intent inten = new Intent(ZhanghuCenterActivity.this,
                            TixianActivity.class);
                    // The balance text was produced from a double in onPostExecute, so it parses
                    // back: "12.5" gives 12.5. The button is only visible when that balance was
                    // above zero.
                    inten.putExtra("sum", Double.parseDouble(zhanghu_money.getText().toString()));
                    inten.putExtra("alipayacc",accountCenter.getAliPayAcc());
                    startActivity(inten);
                }

            }

        }

        // Same pay-password-first rule as withdrawal; with a password set, an unbound account
        // opens the bind screen and a bound one opens it in update mode with the current account
        // and name.
        if (v.getId() == zhnghu_zfb.getId()) { // 支付宝账户

            if (accountCenter != null) {
                if (accountCenter.getIsSetPayPass() == 0) { // 未设置支付密码
                    //提示用户去设置
                    ibuilder = new CustomDialog.Builder(this);
                    ibuilder.setTitle(R.string.prompt);
                    ibuilder.setMessage("您还没有设置支付密码");
                    ibuilder.setPositiveButton(
                            "去设置",
                            new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    dialogs.cancel();
                                    Intent intent = new Intent(ZhanghuCenterActivity.this, SetPassActivity.class);
                                    intent.putExtra("setpassAction", "com.elmetix.zhanghu");
                                    startActivity(intent);
                                }
                            }
                    );
                    ibuilder.setNegativeButton(R.string.cancel,
                            null);
                    dialogs = ibuilder.create();
                    dialogs.show();
                } else {
                    if (TextUtils.isEmpty(accountCenter.getAliPayAcc())) {
                        Intent intent = new Intent(ZhanghuCenterActivity.this,
                                ZfbUserActivity.class);
                        intent.putExtra("setpassAction", "com.elmetix.zhanghu");
                        startActivity(intent);
                    } else {
                        Intent in = new Intent(ZhanghuCenterActivity.this, ZfbUserActivity.class);
                        in.putExtra("update", true);
                        in.putExtra("setpassAction", "com.elmetix.zhanghu");
                        in.putExtra("alipayacc", accountCenter.getAliPayAcc());
                        in.putExtra("aliPayAccName", accountCenter.getAliPayAccName());
                        startActivity(in);
                    }

                }

            }


        }

        // The flag picks the screen: 0 opens the set-password screen, any other value opens the
        // change-password screen.
        if (v.getId() == update_pass.getId()) { // 修改密码
            if (accountCenter != null) {
                if (accountCenter.getIsSetPayPass() == 0) { // 未设置支付密码
                    Intent intent = new Intent(ZhanghuCenterActivity.this,
                            SetPassActivity.class);
                    intent.putExtra("setpassAction", "com.elmetix.zhanghu");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(ZhanghuCenterActivity.this,
                            UpdatePassActivity.class);
                    startActivity(intent);
                }
            }


        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initView.
        unregisterReceiver(receiver);
    }

    /**
     * Untyped AsyncTask; the first parameter is the query address and the second the member uuid.
     */
    class SelectMoneyTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object... params) {
            RequestVo vo = new RequestVo();
            Map<String, Object> map = new HashMap<String, Object>();
            // The server receives the uuid under the key "memberId".
            map.put("memberId", params[1]);
            vo.setRequestObject(map);
            // Whatever requestPay returns is handed to onPostExecute, which reads its string form.
            return URl.requestPay(params[0].toString(), vo);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            String responseString = result.toString();
            // An empty reply shows the timeout toast; a non-empty reply that fails the success
            // test below leaves the screen and accountCenter unchanged.
            if (StringUtils.isNotEmpty(responseString)) {
                ResponseVo responseVo = JSON.parseObject(responseString, new TypeReference<ResponseVo>() {
                });
                // Success needs both resultCode "1" and an empty error message; either failing
                // skips all updates.
                if (responseVo.getResultCode().equals("1") && StringUtils.isEmpty(responseVo.getErrorMessage())) {

                    // The response object is turned back into text and reparsed as AccountCenter.
                    accountCenter = JSONObject.parseObject(responseVo.getResponseObject().toString(), new TypeReference<AccountCenter>() {
                    });
                    // Rounds half-up to two places: 3.14159 becomes 3.14 and 0.004 becomes 0.0.
                    // The BigDecimal is built from the exact binary value of the double, so a
                    // value printed as 2.675 is slightly below it and rounds to 2.67.
                    double money = new BigDecimal(accountCenter.getMoney().doubleValue()).
                            setScale(2, BigDecimal.ROUND_HALF_UP)
                            .doubleValue();
                    // A balance that rounds to zero, such as 0.004, hides the withdraw button.
                    if (money > 0) {
                        zhanghu_tixian.setVisibility(View.VISIBLE);
                    } else {
                        zhanghu_tixian.setVisibility(View.GONE);
                    }

                    // The double is printed by plain concatenation, so 12.5 shows as "12.5" and
                    // 100 as "100.0", not padded to two decimals.
                    zhanghu_money.setText(money + "");
                    // The row is made visible in both branches; only its label depends on the
                    // pay-password flag.
                    if (accountCenter.getIsSetPayPass() == 0) {
                        update.setVisibility(View.VISIBLE);
                        zhanghucenter_passsname.setText("设置支付密码");
                    } else {
                        zhanghucenter_passsname.setText("修改支付密码");
                        update.setVisibility(View.VISIBLE);
                    }

                    // The label switches between "add" and "change" Alipay account, matching the
                    // two paths in onClick.
                    if (TextUtils.isEmpty(accountCenter.getAliPayAcc())) {
                        zfb_status.setText("添加支付宝账户");
                    } else {
                        zfb_status.setText("修改支付宝账户");
                    }

                }
            } else {
                Toast.makeText(getApplication(), "连接超时，请稍后连接", Toast.LENGTH_SHORT).show();
            }
        }
    }


}
