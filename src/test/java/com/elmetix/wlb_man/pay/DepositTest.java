package com.elmetix.wlb_man.pay;

import static com.elmetix.wlb_man.zhanghu.Wallet.click;
import static com.elmetix.wlb_man.zhanghu.Wallet.next;
import static com.elmetix.wlb_man.zhanghu.Wallet.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.ServerRule;
import com.elmetix.wlb_man.activity.pay.BaozhengjingActivity;
import com.elmetix.wlb_man.activity.pay.BaozhengjingItemActivity;
import com.elmetix.wlb_man.activity.pay.BaozhengjingPayActivity;
import com.elmetix.wlb_man.activity.pay.PayActivity;
import com.elmetix.wlb_man.activity.pay.XiaofeiInfoActivity;
import com.elmetix.wlb_man.zhanghu.Wallet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 10: the deposit (保证金), paid by balance or by Alipay; its records. Job 12: PayActivity starts. */
@RunWith(RobolectricTestRunner.class)
public class DepositTest {
    @Rule
    public ServerRule server = new ServerRule();

    /** The deposit screen, and the pay screen as its button starts it. */
    private Activity[] payScreen() {
        Activity deposit = Robolectric.buildActivity(BaozhengjingActivity.class).setup().get();
        ServerRule.idle();
        assertEquals(View.VISIBLE, deposit.findViewById(R.id.baozhengjing_nohave_rela).getVisibility());
        click(deposit, R.id.baozhengjing_btn);
        Intent intent = next(deposit);
        assertEquals(BaozhengjingPayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(500.0, intent.getDoubleExtra("money", 0), 0.001);
        Activity pay = Robolectric.buildActivity(BaozhengjingPayActivity.class, intent).setup().get();
        ServerRule.idle();
        return new Activity[]{deposit, pay};
    }

    @Test
    public void payingByBalanceMovesMoneyIntoTheDeposit() throws Exception {
        JSONObject account = Wallet.account(server, 800, true, null);
        Activity[] screens = payScreen();
        Activity pay = screens[1];
        assertEquals("800.0", text(pay, R.id.dindanzhifu_yuemoney));
        click(pay, R.id.chongzhi_money_sub);
        Wallet.typePayPassword("123456");
        Wallet.waitForDialog("支付成功").findViewById(R.id.customdialog_positive).performClick();
        ServerRule.idle();
        assertEquals("300.0|500.0", account.get("money") + "|" + account.get("depositMoney"));
        assertEquals(2, server.store.list("balanceRecords").size());
        assertEquals("500.0", text(screens[0], R.id.baozhengjing_money));
        assertEquals(View.GONE, screens[0].findViewById(R.id.baozhengjing_btn).getVisibility());
    }

    @Test
    public void aWrongPayPasswordOrAnAlipayAnswerLeavesItUnpaid() throws Exception {
        JSONObject account = Wallet.account(server, 800, true, null);
        Activity pay = payScreen()[1];
        click(pay, R.id.chongzhi_money_sub);
        Wallet.typePayPassword("111111");
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        Wallet.later();
        click(pay, R.id.chongzhi_zhifubao_rela);
        click(pay, R.id.chongzhi_money_sub);
        Wallet.waitForDialog("支付失败");
        assertEquals("800.0|0", account.get("money") + "|" + account.getIntValue("depositMoney"));
        JSONObject order = server.store.list("payOrders").get(1);
        assertEquals("8|1|0", order.get("orderType") + "|" + order.get("orderPayWay") + "|" + order.get("orderStatus"));
    }

    @Test
    public void recordsPageAndARefundOpensWithItsWay() {
        String me = Wallet.account(server, 0, true, null).getString("uuid");
        for (int i = 0; i < 11; i++) {
            server.store.insert("balanceRecords", JSON.parseObject("{'accountId':'" + me + "','payType':3,'type':" + (i == 10 ? 1 : 2)
                    + ",'useType':'" + (i == 10 ? "退还保证金" : "缴纳保证金") + "','useMoney':50,'remainingMoney':" + (50 * i)
                    + ",'payWay':1,'createDate':" + (1700000000000L + i * 60000L) + "}"));
        }
        BaozhengjingItemActivity a = Robolectric.buildActivity(BaozhengjingItemActivity.class).setup().get();
        ServerRule.idle();
        ListView list = a.findViewById(R.id.baozhengjingitem_listview);
        assertEquals(10, Wallet.rows(list).getCount());
        a.onLoadMore();
        Wallet.later();
        assertEquals(11, Wallet.rows(list).getCount());
        TextView row = Wallet.rows(list).getView(0, null, list).findViewById(R.id.xiaofei_xiaofeimoney);
        assertEquals("-50.0", row.getText().toString());
        Wallet.tap(list, 0);
        Activity info = Robolectric.buildActivity(XiaofeiInfoActivity.class, next(a)).setup().get();
        assertEquals(row.getCurrentTextColor(), ((TextView) info.findViewById(R.id.xiaofei_info_money)).getCurrentTextColor());
        assertEquals("退款到支付宝", text(info, R.id.xiaofei_info_type));
    }

    @Test
    public void payActivityStartsAsAnEmptyScreen() {
        assertTrue(Robolectric.buildActivity(PayActivity.class).setup().get().getWindow() != null);
    }
}
