/*
 * Shows one balance transaction passed in the intent under "xiaofei". The logged-in account is
 * parsed from the JSON saved in preferences. Type 1 is shown as money out (a "-" prefix in
 * colorPrimary); any other type is shown as money in (a "+" prefix in tixian_0). Within each
 * branch, the record's createBy value decides between a deposit payment or receipt and a refund,
 * and that choice sets the label and which of the payment row and refund row is visible.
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

import com.alibaba.fastjson.JSON;
import com.luck.picture.lib.R;
import com.elmetix.wlb_man.moudle.AccountInfo;
import com.elmetix.wlb_man.moudle.XiaofeiBean;
import com.elmetix.wlb_man.ui.BaseRxDetailActivity;
import com.elmetix.wlb_man.util.DatetimeUtil;
import com.elmetix.wlb_man.util.SharedPrefsUtil;
import com.elmetix.wlb_man.util.constants.OrderAlipayWayConstants;

/**
 * @First：消费详情
 */
public class XiafeiInfoActivity extends BaseRxDetailActivity {

    @BindView(com.elmetix.wlb_man.R.id.xiaofei_info_money)
    TextView xiaofeiInfoMoney; //金额
    @BindView(com.elmetix.wlb_man.R.id.xiaofeiinfo_type)
    TextView xiaofei_type;  //类型

    @BindView(com.elmetix.wlb_man.R.id.xiaofei_info_type)
    TextView xiaofeiInfoTuikuanType;  //退款类型
    @BindView(com.elmetix.wlb_man.R.id.xiaofeiinfo_tuikuanrela)
    RelativeLayout xiaofeiTuikuanrela;  //退款类型

    @BindView(com.elmetix.wlb_man.R.id.xiaofeiinfo_payrela)
    RelativeLayout xiaofeiinfoPpayrela;  //支付
    @BindView(com.elmetix.wlb_man.R.id.xiaofeiinfo_paytext)
    TextView xiaofeiinfoPaytext;  //支付或收款

    @BindView(com.elmetix.wlb_man.R.id.xiaofei_info_fangshi)
    TextView xiaofeiInfoFangshi;
    @BindView(com.elmetix.wlb_man.R.id.xiaofei_info_time)
    TextView xiaofeiInfoTime;  //时间

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private XiaofeiBean xiaofeiBean;
    /**
     * Parsed on every init() and read only when type is 1 and createBy is non-empty, to check
     * whether the current user made the record.
     */
    private AccountInfo accountInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.elmetix.wlb_man.R.layout.activity_xiaofei_info);
        ButterKnife.bind(this);
        init();
    }

    public void init() {
        initToolBar(toolbar);
        toolbarTitle.setText("消费详情");
        accountInfo = JSON.parseObject(SharedPrefsUtil.getValue(this, "login", "account", ""), AccountInfo.class);

        // The caller must supply this extra; a missing one makes the next line throw.
        xiaofeiBean = (XiaofeiBean) getIntent().getSerializableExtra("xiaofei");
        if (xiaofeiBean.getType() == 1) {
            xiaofeiInfoMoney.setText("-" + xiaofeiBean.getUseMoney());
            xiaofeiInfoMoney.setTextColor(ContextCompat.getColor(this, com.elmetix.wlb_man.R.color.colorPrimary));
            //判断支付或收款
            if (!TextUtils.isEmpty(xiaofeiBean.getCreateBy()) && xiaofeiBean.getCreateBy().equals(accountInfo.getUuid())) {
                xiaofei_type.setText("支付货主货源定金");
                xiaofeiinfoPpayrela.setVisibility(View.VISIBLE);
                xiaofeiTuikuanrela.setVisibility(View.GONE);
                // The pay way is turned into a string before the enum name lookup.
                xiaofeiInfoFangshi.setText(OrderAlipayWayConstants.ENUM_ORDER_PAY_WAY.getNameByValue(xiaofeiBean.getPayWay() + ""));
            } else {
                xiaofei_type.setText("退还承运货源定金");
                xiaofeiinfoPpayrela.setVisibility(View.VISIBLE);
                xiaofeiTuikuanrela.setVisibility(View.GONE);
                xiaofeiInfoFangshi.setText("余额退还");
            }
        } else {
            xiaofeiInfoMoney.setText("+" + xiaofeiBean.getUseMoney());
            xiaofeiInfoMoney.setTextColor(ContextCompat.getColor(this, com.elmetix.wlb_man.R.color.tixian_0));
            //判断支付或收款
            if (!TextUtils.isEmpty(xiaofeiBean.getCreateBy())) {
                xiaofeiinfoPaytext.setText("收款方式");
                xiaofei_type.setText("收到承运货源定金");
                xiaofeiinfoPpayrela.setVisibility(View.VISIBLE);
                xiaofeiTuikuanrela.setVisibility(View.GONE);
                xiaofeiInfoFangshi.setText("余额");
            } else {
                xiaofei_type.setText("收到货源定金退还");
                xiaofeiinfoPpayrela.setVisibility(View.GONE);
                xiaofeiTuikuanrela.setVisibility(View.VISIBLE);
                //退款方式
                xiaofeiInfoTuikuanType.setText(OrderAlipayWayConstants.ENUM_ORDER_PAY_WAY.getNameByValue(xiaofeiBean.getPayWay() + ""));
                if (xiaofeiBean.getPayWay() == 0) {
                    xiaofeiInfoTuikuanType.setText("退款到银行卡");
                } else if (xiaofeiBean.getPayWay() == 1) {
                    xiaofeiInfoTuikuanType.setText("退款到支付宝");
                } else if (xiaofeiBean.getPayWay() == 2) {
                    xiaofeiInfoTuikuanType.setText("退款到微信");
                } else {
                    xiaofeiInfoTuikuanType.setText("退款到余额");
                }
            }
        }
        // Every branch ends up showing the creation time in the same pattern.
        xiaofeiInfoTime.setText(DatetimeUtil.formatDate(xiaofeiBean.getCreateDate(), DatetimeUtil.ZH_CN_DATETIME_PATTERN));
    }


    /**
     * Bound to toolbar_back from the imported R class; a click only closes the screen.
     */
    @OnClick(R.id.toolbar_back)
    public void onViewClicked() {
        finish();
    }
}
