/*
 * Shows the details of one withdrawal record passed in the intent under "data". init() copies its
 * amount, serial number, type, account, date and status into text views. It picks the amount's
 * colour from the status code and reveals the failure-reason row only for status "2". The back
 * button just finishes the screen.
 */
package com.elmetix.wlb_man.ui.zhanghu;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.moudle.WithdrawCash;
import com.elmetix.wlb_man.ui.BaseRxDetailActivity;
import com.elmetix.wlb_man.util.DatetimeUtil;
import com.elmetix.wlb_man.util.constants.WishdrawcashConstants;

/**
 * @First：提现详情
 */
public class TixianInfoActivity extends BaseRxDetailActivity {

    @BindView(R.id.tixianinfo_money)
    TextView tixianinfoMoney;  //提现余额
    @BindView(R.id.tixianinfo_liushui)
    TextView tixianinfoLiushui;  //提现合单号
    @BindView(R.id.tixianinfo_type)
    TextView tixianinfoType;   //提现类型
    @BindView(R.id.tixianinfo_user)
    TextView tixianinfoUser;   //提现账户
    @BindView(R.id.tixianinfo_date)
    TextView tixianinfoDate;   //提现日期
    @BindView(R.id.tixianinfo_status)
    TextView tixianinfoStatus;  //提现状态
    @BindView(R.id.tixianinfo_fail)
    TextView tixianinfoFail;    //失败原因
    @BindView(R.id.tixianinfo_fail_rela)
    RelativeLayout tixianinfoFailRela;

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;


    /**
     * Record read from the intent in init(); if the extra is missing, every detail view keeps its
     * layout default.
     */
    private WithdrawCash withdrawCash;  //提现详情信息


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tixianinfo);
        // Must follow setContentView, because binding looks up the views in the inflated layout.
        ButterKnife.bind(this);
        init();
    }

    public void init() {
        initToolBar(toolbar);
        toolbarTitle.setText("提现详情");
        // Requires the caller to put a serializable WithdrawCash under the key "data".
        withdrawCash = (WithdrawCash) getIntent().getSerializableExtra("data");
        if (withdrawCash != null){
            //赋值
            tixianinfoMoney.setText(withdrawCash.getMoney()+"");
            tixianinfoLiushui.setText(withdrawCash.getWithdrawCashNum());
            // Type is compared as a string, and any value other than "1" is shown as a bank-card
            // withdrawal; a null type throws here.
            if (withdrawCash.getType().equals("1")){
                tixianinfoType.setText("提现到支付宝");
            }else {
                tixianinfoType.setText("提现到银行卡");
            }
            if (!TextUtils.isEmpty(withdrawCash.getBankInfo())){
                // bankInfo is read as underscore-separated parts, for example "A_B_C" shows
                // "C(A)". With fewer than three parts the raw string is shown unchanged.
                String[] split = withdrawCash.getBankInfo().split("_");
                if (split.length >= 3) {
                    tixianinfoUser.setText(split[2]+"("+split[0]+")");
                } else {
                    tixianinfoUser.setText(withdrawCash.getBankInfo());
                }
            }else {
                tixianinfoUser.setText("未知");
            }
            tixianinfoDate.setText(DatetimeUtil.fmtDate(
                    withdrawCash.getCreateDate(), DatetimeUtil.ZH_CN_DATETIME_PATTERN));
            // The status string is parsed as an int for the label lookup, so a null or non-numeric
            // status throws NumberFormatException.
            tixianinfoStatus.setText(WishdrawcashConstants.ENUM_APPLY_SETTLEEMENT_STATUS.getValueByName
                    (Integer.parseInt(withdrawCash.getStatus())));
            // A status outside "0", "1" and "2" keeps the layout's default amount colour.
            if (withdrawCash.getStatus().equals("0")){
                tixianinfoMoney.setTextColor(ContextCompat.getColor(this,R.color.black));

            }else if (withdrawCash.getStatus().equals("1")){
                tixianinfoMoney.setTextColor(ContextCompat.getColor(this,R.color.tixian_0));

            }else if (withdrawCash.getStatus().equals("2")){
                tixianinfoMoney.setTextColor(ContextCompat.getColor(this,R.color.colorPrimary));

                // The failure row is only made visible here; for any other status it keeps its
                // layout visibility.
                tixianinfoFailRela.setVisibility(View.VISIBLE);
                tixianinfoFail.setText(withdrawCash.getFailReason());
            }
        }

    }


    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }
}
