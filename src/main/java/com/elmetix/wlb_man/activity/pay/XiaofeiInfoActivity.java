/*
 * Shows the details of one balance record, passed in as the serializable extra "xiaofei", the same
 * key BaozhengjingItemActivity uses. initView binds the views, reads the record, then sets the
 * sign, colour and labels by record type, and fills in balance, payment method and time. Tapping
 * back finishes the activity.
 */
package com.elmetix.wlb_man.activity.pay;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.constants.OrderAlipayWayConstants;
import com.elmetix.wlb_man.model.XiaofeiBean;
import com.elmetix.wlb_man.utils.DatetimeUtil;

public class XiaofeiInfoActivity extends Activity implements View.OnClickListener {
	private TextView money,money2,yue,fangshi,time,type;
	private ImageView back;
    private TextView money2text;
	private XiaofeiBean xiaofeiBean;
    private RelativeLayout tuikuanrela;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xiaofei_info);
		initView();

	}

	public void initView() {
		back = (ImageView) findViewById(R.id.xiaofeiinfo_back);
		money = (TextView) findViewById(R.id.xiaofei_info_money);
		money2 = (TextView) findViewById(R.id.xiaofei_info_money2);
		yue = (TextView) findViewById(R.id.xiaofei_info_yue);
		fangshi = (TextView) findViewById(R.id.xiaofei_info_fangshi);
		time = (TextView) findViewById(R.id.xiaofei_info_time);
		type = (TextView) findViewById(R.id.xiaofei_info_type);
        money2text = (TextView) findViewById(R.id.xiaofei_info_money2text);
        tuikuanrela = (RelativeLayout) findViewById(R.id.xiaofei_tuikuanrela);
		back.setOnClickListener(this);
		// The record must be present under this key, because every line below reads from it.
		xiaofeiBean = (XiaofeiBean) getIntent().getSerializableExtra("xiaofei");
        // Type 1 is shown as a refund with "-" and a destination row, as the record lists show
        // it. Every other type is shown as a payment with "+" and the refund row hidden.
        if (xiaofeiBean.getType()!=1){
            money2text.setText("支付金额");
            tuikuanrela.setVisibility(View.GONE);
            money.setText("+"+xiaofeiBean.getUseMoney());
            money2.setText("+"+xiaofeiBean.getUseMoney());
            money.setTextColor(getResources().getColor(R.color.tixian_0) );
            money2.setTextColor(getResources().getColor(R.color.tixian_0) );
        } else {

            // The enum values are parsed to int for comparison. A pay way matching neither the
            // Alipay nor the ORDER_PAY_WAY_CAR value is reported as refunded to the balance.
            if (xiaofeiBean.getPayWay() == Integer.parseInt(OrderAlipayWayConstants.ENUM_ORDER_PAY_WAY.ORDER_PAY_WAY_ALIPAY.getValue())) {
                type.setText("退款到支付宝");
            } else if (xiaofeiBean.getPayWay() == Integer.parseInt(OrderAlipayWayConstants.ENUM_ORDER_PAY_WAY.ORDER_PAY_WAY_CAR.getValue())) {
                type.setText("退款到微信");
            } else {
                type.setText("退款到余额");
            }


            tuikuanrela.setVisibility(View.VISIBLE);
            money2text.setText("退款金额");
            money.setText("-"+xiaofeiBean.getUseMoney());
            money2.setText("-"+xiaofeiBean.getUseMoney());
            money.setTextColor(getResources().getColor(R.color.reds) );
            money2.setTextColor(getResources().getColor(R.color.reds) );
        }
        // These fields are filled in for both record types.
        yue.setText(xiaofeiBean.getRemainingMoney()+"");
		// The method name is looked up from the pay way's string form, so the int is concatenated
		// with an empty string first.
		fangshi.setText(OrderAlipayWayConstants.ENUM_ORDER_PAY_WAY.getNameByValue(xiaofeiBean.getPayWay()+""));
		// Formatted with an explicit pattern here, while the list rows use
		// DatetimeUtil.ZH_CN_DATETIME_HOURS.
		time.setText(DatetimeUtil.formatDate(xiaofeiBean.getCreateDate(),"yyyy-MM-dd HH:mm:ss"));

	}

	@Override
	public void onClick(View v) {
		// Compares IDs, so only the back image closes the screen.
		if (v.getId() == back.getId()) {
			this.finish();
		}
	}

}
