/*
 * Robolectric tests of topping up the balance and of the top-up records. A top-up fills the amount
 * screen and submits it; the payment answer arrives on another thread, so waitForDialog polls for
 * the result dialog, and the stored payOrders rows are then read from the server store. The Alipay
 * status and WeChat error code are set through static test hooks that the @After method resets.
 */
package com.elmetix.wlb_man.zhanghu;

import static com.elmetix.wlb_man.zhanghu.Wallet.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.activity.zhanghu.ChongzhiActivity;
import com.elmetix.wlb_man.activity.zhanghu.ChongzhiInfoActivity;
import com.elmetix.wlb_man.activity.zhanghu.ChongzhiMoneyActivity;
import com.elmetix.wlb_man.activity.zhanghu.ChongzhiResultActivity;
import com.elmetix.wlb_man.ServerRule;
import com.elmetix.wlb_man.utils.DatetimeUtil;
import com.elmetix.wlb_man.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

/** Top up by Alipay or WeChat (the stand-ins answer unpaid); the top-up records. */
@RunWith(RobolectricTestRunner.class)
public class TopUpTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Resets the Alipay result status to null and the WeChat error code to -2 after each test, so
     * a test that changes them, such as the paid one, does not affect later tests.
     */
    @After
    public void payments() {
        PayTask.setResultStatusForTest(null);
        WXAPIFactory.setErrCodeForTest(-2);
    }

    /**
     * Starts the amount screen and types the amount without submitting it.
     */
    private Activity topUp(String amount) {
        Activity a = start(ChongzhiMoneyActivity.class, null);
        ((EditText) a.findViewById(R.id.chongzhi_money_input)).setText(amount);
        return a;
    }

    /**
     * Formats stored order i as orderSum|orderType|orderPayWay|orderStatus, e.g. "200.0|3|1|0".
     */
    private String order(int i) {
        JSONObject o = server.store.list("payOrders").get(i);
        return o.get("orderSum") + "|" + o.get("orderType") + "|" + o.get("orderPayWay") + "|" + o.get("orderStatus");
    }

    @Test
    public void alipayTopUpMakesAnOrderThatStaysUnpaid() throws Exception {
        Wallet.account(server, 0, false, null);
        click(topUp("200"), R.id.chongzhi_money_sub);
        // The payment answer arrives late, so this polls until the failure dialog shows.
        waitForDialog("支付失败");
        // The order stays stored as unpaid (status 0); pay way 1 is the default route, while the
        // WeChat test gets 2.
        assertEquals("200.0|3|1|0", order(0));
        ListView list = start(ChongzhiActivity.class, null).findViewById(R.id.chongzhi_listview);
        // The unpaid order appears in the records as 待支付 with a plus-signed amount.
        assertEquals("待支付|+200.0", text(list, 0, R.id.text) + "|" + text(list, 0, R.id.chongzhi_money));
    }

    @Test
    public void wechatTopUpIsAnsweredThroughWXPayEntryActivity() throws Exception {
        Wallet.account(server, 0, false, null);
        Activity a = topUp("80");
        // Choosing the WeChat row before submitting switches the pay way.
        click(a, R.id.chongzhi_weixin_rela);
        click(a, R.id.chongzhi_money_sub);
        Intent answer = next(a);
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        // Starting the entry activity with the queued intent delivers the answer, and the activity
        // finishes itself at once.
        assertTrue(start(WXPayEntryActivity.class, answer).isFinishing());
        waitForDialog("支付失败");
        assertEquals("80.0|3|2|0", order(0));
    }

    @Test
    public void aPaidAnswerLeadsToTheResultScreen() throws Exception {
        Wallet.account(server, 0, false, null);
        // Result status "9000" makes the Alipay answer count as paid.
        PayTask.setResultStatusForTest("9000");
        Activity a = topUp("10");
        click(a, R.id.chongzhi_money_sub);
        waitForDialog("支付成功").findViewById(R.id.customdialog_positive).performClick();
        // Pressing OK on the success dialog queues the result screen, which is started from that
        // intent.
        Activity r = start(ChongzhiResultActivity.class, next(a));
        assertEquals("充值成功", text(r, R.id.chongzhiresult_text));
        click(r, R.id.chongzhi_select);
        assertEquals(ChongzhiActivity.class.getName(), opened(r));
    }

    @Test
    public void amountsOutsideTheLimitsOrARefusedOrderMakeNoOrder() {
        Wallet.account(server, 0, false, null);
        // Each pair is an input and the toast it must give: empty, zero, and just over the 5000
        // limit.
        String[][] cases = {{"", "请输入充值金额"}, {"0", "充值金额不能为0"}, {"5000.01", "充值金额不能大于5000"}};
        for (String[] c : cases) {
            click(topUp(c[0]), R.id.chongzhi_money_sub);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        server.store.list("accounts").get(0).put("uuid", "gone"); // the server refuses the order
        click(topUp("100"), R.id.chongzhi_money_sub);
        // A dialog was shown for the request and is closed again once the server refuses, and no
        // order is stored.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, server.store.list("payOrders").size());
    }

    @Test
    public void recordsPageAndAnUnpaidOrderIsPaidAgain() {
        String me = Wallet.account(server, 0, false, null).getString("uuid");
        for (int i = 1; i <= 13; i++) { // 12 top-ups, the newest unpaid and changed later; a deposit order
            // Sums run 11..23; order 13 has type 8, orders 12 and 13 are unpaid, and only order 12
            // carries an updateDate.
            server.store.insert("payOrders", JSON.parseObject("{'orderSum':" + (10 + i) + ",'orderType':'" + (i == 13 ? 8 : 3)
                    + "','orderPayWay':'1','orderStatus':" + (i >= 12 ? 0 : 2) + ",'orderPayNum':'N" + i + "','accountId':'"
                    + me + "','createDate':" + (1700000000000L + i * 60000L) + (i == 12 ? ",'updateDate':1700086400000" : "") + "}"));
        }
        ChongzhiActivity a = start(ChongzhiActivity.class, null);
        ListView list = a.findViewById(R.id.chongzhi_listview);
        // The list shows only type-3 orders, so 12 rows in all, 10 on the first page.
        assertEquals(10, rows(list).getCount());
        // Row 0 is order 12 (10+12 = 22), the newest top-up.
        assertEquals("+22.0", text(list, 0, R.id.chongzhi_money));
        a.onLoadMore();
        later();
        assertEquals(12, rows(list).getCount());

        tap(list, 0);
        Activity i = start(ChongzhiInfoActivity.class, next(a));
        // The detail shows the updateDate, formatted, rather than the createDate.
        assertEquals("待支付|N12|" + DatetimeUtil.formatDate(new Date(1700086400000L), "yyyy-MM-dd HH:mm:ss"),
                text(i, R.id.chongzhiinfo_status) + "|" + text(i, R.id.chongzhiinfo_dindan) + "|" + text(i, R.id.chongzhiinfo_date));
        click(i, R.id.zhanghu_chongzhiinfo_btn);
        Activity again = start(ChongzhiMoneyActivity.class, next(i));
        // Paying again reopens the amount screen filled with the order's sum and its pay way
        // selected.
        assertEquals("22.0", text(again, R.id.chongzhi_money_input));
        assertTrue(((RadioButton) again.findViewById(R.id.chongzhi_pay_zhifubao_rb)).isChecked());

        tap(list, 1);
        // Row 1 is order 11, which is paid (status 2), so it has no pay-again button.
        assertEquals(View.GONE, start(ChongzhiInfoActivity.class, next(a)).findViewById(R.id.zhanghu_chongzhiinfo_btn).getVisibility());
    }

    @Test
    public void aLoadMoreThatFailsLoadsTheSamePageNextTime() {
        String me = Wallet.account(server, 0, false, null).getString("uuid");
        for (int i = 1; i <= 12; i++) {
            server.store.insert("payOrders", JSON.parseObject("{'orderSum':" + (10 + i) + ",'orderType':'3','orderPayWay':'1',"
                    + "'orderStatus':2,'accountId':'" + me + "','createDate':" + (1700000000000L + i * 60000L) + "}"));
        }
        ChongzhiActivity a = start(ChongzhiActivity.class, null);
        ListView list = a.findViewById(R.id.chongzhi_listview);
        System.setProperty("app.server", "http://127.0.0.1:1"); // no connection
        // This load-more request cannot connect and shows the timeout toast.
        a.onLoadMore();
        later();
        assertEquals("连接超时，请稍后连接", ShadowToast.getTextOfLatestToast());
        System.setProperty("app.server", server.server.url());
        // If the failed call had advanced the page counter, this would ask for page 3 and the
        // count would stay at 10; reaching 12 proves page 2 was requested again.
        a.onLoadMore();
        later();
        assertEquals(12, rows(list).getCount());
    }
}
