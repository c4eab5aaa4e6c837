/*
 * Covers the deposit flow: the deposit screen's button starts the deposit pay screen with the
 * amount still owed, which is paid from the balance with the pay password or through Alipay, and
 * the paged deposit records open a detail screen. Helpers such as start, click, next,
 * typePayPassword and waitForDialog come from the statically imported Wallet, and Wallet.account
 * seeds the account and balance before any screen starts. payScreen() keeps the deposit screen in
 * a field so a test can check that it shows the new deposit after payment.
 */
package com.elmetix.wlb_man.pay;

import static com.elmetix.wlb_man.zhanghu.Wallet.*;
import static org.junit.Assert.*;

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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The deposit (保证金), paid by balance or by Alipay; its records. PayActivity starts. */
@RunWith(RobolectricTestRunner.class)
public class DepositTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Set by payScreen() and the top-up test; read after paying to see the deposit screen
     * refreshed.
     */
    private Activity deposit;

    /** The pay screen as the deposit screen's button starts it. */
    private Activity payScreen() {
        deposit = start(BaozhengjingActivity.class, null);
        // The "none yet" panel shows with no deposit, and the full 500.0 is passed on to the pay
        // screen.
        assertEquals(View.VISIBLE, deposit.findViewById(R.id.baozhengjing_nohave_rela).getVisibility());
        click(deposit, R.id.baozhengjing_btn);
        Intent intent = next(deposit);
        assertEquals(500.0, intent.getDoubleExtra("money", 0), 0.001);
        return start(BaozhengjingPayActivity.class, intent);
    }

    @Test
    public void payingByBalanceMovesMoneyIntoTheDeposit() throws Exception {
        JSONObject account = Wallet.account(server, 800, true, null);
        Activity pay = payScreen();
        assertEquals("800.0", text(pay, R.id.dindanzhifu_yuemoney));
        click(pay, R.id.chongzhi_money_sub);
        typePayPassword("123456");
        // Confirming the success dialog and idling lets the deposit screen show the new amount and
        // hide its button.
        waitForDialog("支付成功").findViewById(R.id.customdialog_positive).performClick();
        ServerRule.idle();
        // Balance 800 minus 500 leaves 300, the deposit holds 500, and two balance records are
        // stored.
        assertEquals("300.0|500.0", account.get("money") + "|" + account.get("depositMoney"));
        assertEquals(2, server.store.list("balanceRecords").size());
        assertEquals("500.0", text(deposit, R.id.baozhengjing_money));
        assertEquals(View.GONE, deposit.findViewById(R.id.baozhengjing_btn).getVisibility());
    }

    @Test
    public void aDepositWithCentsIsToppedUpToTheFullAmount() throws Exception {
        JSONObject account = Wallet.account(server, 800, true, null);
        account.put("depositMoney", 32.09);
        deposit = start(BaozhengjingActivity.class, null);
        click(deposit, R.id.baozhengjing_btn);
        Activity pay = start(BaozhengjingPayActivity.class, next(deposit));
        // With 32.09 already paid the amount owed is 500 - 32.09 = 467.91; paying it leaves 800 -
        // 467.91 = 332.09 and brings the deposit to 500.0.
        assertEquals("467.91", text(pay, R.id.chongzhi_money_input));
        click(pay, R.id.chongzhi_money_sub);
        typePayPassword("123456");
        waitForDialog("支付成功");
        assertEquals("332.09|500.0", account.get("money") + "|" + account.get("depositMoney"));
    }

    @Test
    public void aWrongPayPasswordOrAnAlipayAnswerLeavesItUnpaid() throws Exception {
        JSONObject account = Wallet.account(server, 800, true, null);
        Activity pay = payScreen();
        click(pay, R.id.chongzhi_money_sub);
        typePayPassword("111111");
        // The wrong password only toasts; the same pay screen is then switched to Alipay.
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        later();
        click(pay, R.id.chongzhi_zhifubao_rela);
        click(pay, R.id.chongzhi_money_sub);
        waitForDialog("支付失败");
        // Neither attempt moved money: balance 800.0 and deposit 0.
        assertEquals("800.0|0", account.get("money") + "|" + account.getIntValue("depositMoney"));
        // The Alipay attempt is the second pay order; its type, way and status are checked
        // together.
        JSONObject order = server.store.list("payOrders").get(1);
        assertEquals("8|1|0", order.get("orderType") + "|" + order.get("orderPayWay") + "|" + order.get("orderStatus"));
    }

    @Test
    public void recordsPageAndARefundOpensWithItsWay() {
        String me = Wallet.account(server, 0, true, null).getString("uuid");
        // Eleven records, i from 0 to 10, each 1 ms newer; only the last has type 1 and every one
        // has payWay 1.
        for (int i = 0; i < 11; i++) {
            server.store.insert("balanceRecords", JSON.parseObject("{'accountId':'" + me + "','payType':3,'type':" + (i == 10 ? 1 : 2)
                    + ",'useMoney':50,'remainingMoney':" + (50 * i) + ",'payWay':1,'createDate':" + (1700000000000L + i) + "}"));
        }
        BaozhengjingItemActivity a = start(BaozhengjingItemActivity.class, null);
        ListView list = a.findViewById(R.id.baozhengjingitem_listview);
        // The first page shows 10 rows; onLoadMore fetches the eleventh.
        assertEquals(10, rows(list).getCount());
        a.onLoadMore();
        later();
        assertEquals(11, rows(list).getCount());
        TextView row = rows(list).getView(0, null, list).findViewById(R.id.xiaofei_xiaofeimoney);
        assertEquals("-50.0", row.getText().toString());
        tap(list, 0);
        Activity info = start(XiaofeiInfoActivity.class, next(a));
        // The detail screen uses the same amount colour as the row and names the refund way,
        // 退款到支付宝.
        assertEquals(row.getCurrentTextColor(), ((TextView) info.findViewById(R.id.xiaofei_info_money)).getCurrentTextColor());
        assertEquals("退款到支付宝", text(info, R.id.xiaofei_info_type));
    }

    @Test
    public void payActivityStartsAsAnEmptyScreen() {
        // Started without extras, the screen stays open.
        assertFalse(start(PayActivity.class, null).isFinishing());
    }
}
