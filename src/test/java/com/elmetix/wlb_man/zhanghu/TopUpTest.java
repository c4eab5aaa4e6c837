package com.elmetix.wlb_man.zhanghu;

import static com.elmetix.wlb_man.zhanghu.Wallet.click;
import static com.elmetix.wlb_man.zhanghu.Wallet.next;
import static com.elmetix.wlb_man.zhanghu.Wallet.rows;
import static com.elmetix.wlb_man.zhanghu.Wallet.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
import com.elmetix.wlb_man.ServerRule;
import com.elmetix.wlb_man.activity.zhanghu.ChongzhiActivity;
import com.elmetix.wlb_man.activity.zhanghu.ChongzhiInfoActivity;
import com.elmetix.wlb_man.activity.zhanghu.ChongzhiMoneyActivity;
import com.elmetix.wlb_man.activity.zhanghu.ChongzhiResultActivity;
import com.elmetix.wlb_man.utils.DatetimeUtil;
import com.elmetix.wlb_man.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.List;

/** Jobs 2 and 3: top up by Alipay or WeChat (the stand-ins answer unpaid); the top-up records. */
@RunWith(RobolectricTestRunner.class)
public class TopUpTest {
    @Rule
    public ServerRule server = new ServerRule();

    @After
    public void payments() {
        PayTask.setResultStatusForTest(null);
        WXAPIFactory.setErrCodeForTest(-2);
    }

    private Activity topUp(String amount) {
        Activity a = Robolectric.buildActivity(ChongzhiMoneyActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.chongzhi_money_input)).setText(amount);
        return a;
    }

    @Test
    public void alipayTopUpMakesAnOrderThatStaysUnpaid() throws Exception {
        Wallet.account(server, 0, false, null);
        Activity a = topUp("200");
        click(a, R.id.chongzhi_money_sub);
        Wallet.waitForDialog("支付失败");
        List<JSONObject> orders = server.store.list("payOrders");
        assertEquals(1, orders.size());
        JSONObject order = orders.get(0);
        assertEquals("200.0|3|1|0", order.get("orderSum") + "|" + order.get("orderType") + "|"
                + order.get("orderPayWay") + "|" + order.get("orderStatus"));
        assertTrue(PayTask.lastPayInfo().contains(order.getString("orderPayNum")));

        ListView list = Robolectric.buildActivity(ChongzhiActivity.class).setup().get().findViewById(R.id.chongzhi_listview);
        ServerRule.idle();
        assertEquals("待支付", text(list, 0, R.id.text));
        assertEquals("+200.0", text(list, 0, R.id.chongzhi_money));
    }

    @Test
    public void wechatTopUpIsAnsweredThroughWXPayEntryActivity() throws Exception {
        Wallet.account(server, 0, false, null);
        Activity a = topUp("80");
        click(a, R.id.chongzhi_weixin_rela);
        assertTrue(((RadioButton) a.findViewById(R.id.chongzhi_pay_weixin_rb)).isChecked());
        click(a, R.id.chongzhi_money_sub);
        Intent answer = next(a);
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get().isFinishing());
        Wallet.waitForDialog("支付失败");
        assertEquals("2", server.store.list("payOrders").get(0).getString("orderPayWay"));
        assertEquals(0, server.store.list("payOrders").get(0).getIntValue("orderStatus"));
    }

    @Test
    public void aPaidAnswerLeadsToTheResultScreen() throws Exception {
        Wallet.account(server, 0, false, null);
        PayTask.setResultStatusForTest("9000");
        Activity a = topUp("10");
        click(a, R.id.chongzhi_money_sub);
        Wallet.waitForDialog("支付成功").findViewById(R.id.customdialog_positive).performClick();
        Intent result = next(a);
        assertEquals(ChongzhiResultActivity.class.getName(), result.getComponent().getClassName());
        Activity r = Robolectric.buildActivity(ChongzhiResultActivity.class, result).setup().get();
        assertEquals("充值成功", text(r, R.id.chongzhiresult_text));
        click(r, R.id.chongzhi_select);
        assertEquals(ChongzhiActivity.class.getName(), next(r).getComponent().getClassName());
    }

    @Test
    public void amountsOutsideTheLimitsMakeNoOrder() {
        Wallet.account(server, 0, false, null);
        String[][] cases = {{"", "请输入充值金额"}, {"0", "充值金额不能为0"}, {"5000.01", "充值金额不能大于5000"}};
        for (String[] c : cases) {
            Activity a = topUp(c[0]);
            click(a, R.id.chongzhi_money_sub);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        assertEquals(0, server.store.list("payOrders").size());
        server.store.list("accounts").get(0).put("uuid", "gone"); // the server refuses the order
        Activity a = topUp("100");
        click(a, R.id.chongzhi_money_sub);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private JSONObject order(String accountId, int i, String type, int status) {
        return server.store.insert("payOrders", JSON.parseObject("{'orderSum':" + (10 + i) + ",'orderType':'" + type
                + "','orderName':'余额充值','orderPayWay':'1','orderStatus':" + status + ",'orderPayNum':'N" + i
                + "','accountId':'" + accountId + "','createDate':" + (1700000000000L + i * 60000L) + "}"));
    }

    @Test
    public void recordsPageAndAnUnpaidOrderIsPaidAgain() {
        String me = Wallet.account(server, 0, false, null).getString("uuid");
        for (int i = 1; i <= 12; i++) {
            order(me, i, "3", i == 12 ? 0 : 2);
        }
        server.store.list("payOrders").get(11).put("updateDate", 1700086400000L);
        order(me, 13, "8", 0); // a deposit order is no top-up
        ChongzhiActivity a = Robolectric.buildActivity(ChongzhiActivity.class).setup().get();
        ServerRule.idle();
        ListView list = a.findViewById(R.id.chongzhi_listview);
        assertEquals(10, rows(list).getCount());
        assertEquals("+22.0", text(list, 0, R.id.chongzhi_money));
        a.onLoadMore();
        Wallet.later();
        assertEquals(12, rows(list).getCount());

        Wallet.tap(list, 0);
        Intent info = next(a);
        Activity i = Robolectric.buildActivity(ChongzhiInfoActivity.class, info).setup().get();
        assertEquals("待支付", text(i, R.id.chongzhiinfo_status));
        assertEquals("N12", text(i, R.id.chongzhiinfo_dindan));
        assertEquals(DatetimeUtil.formatDate(new Date(1700086400000L), "yyyy-MM-dd HH:mm:ss"), text(i, R.id.chongzhiinfo_date));
        click(i, R.id.zhanghu_chongzhiinfo_btn);
        Activity again = Robolectric.buildActivity(ChongzhiMoneyActivity.class, next(i)).setup().get();
        assertEquals("22.0", text(again, R.id.chongzhi_money_input));
        assertTrue(((RadioButton) again.findViewById(R.id.chongzhi_pay_zhifubao_rb)).isChecked());

        Wallet.tap(list, 1);
        Activity paid = Robolectric.buildActivity(ChongzhiInfoActivity.class, next(a)).setup().get();
        assertEquals(View.GONE, paid.findViewById(R.id.zhanghu_chongzhiinfo_btn).getVisibility());
    }
}
