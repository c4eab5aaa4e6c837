/*
 * Opens the deposit payment screen for a stored open demand that has one offer from 李师傅. It then
 * pays by balance, Alipay or WeChat and checks the stored demand, the pay orders and the account.
 * open() must run first, since it sets the me, demand and screen fields the helpers read.
 */
package com.elmetix.wlb_man.huoyuan;

import static com.elmetix.wlb_man.huoyuan.Ui.prompt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.ServerRule;
import com.elmetix.wlb_man.activity.huoyuan.DemandPayActivity;
import com.elmetix.wlb_man.activity.pass.SetPassActivity;
import com.elmetix.wlb_man.utils.CommonConstant;
import com.elmetix.wlb_man.utils.MD5Encoder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Paying a deposit on a demand (DemandPayActivity), as the deal screen starts it. */
@RunWith(RobolectricTestRunner.class)
public class DepositPayTest {
    @Rule
    public ServerRule server = new ServerRule();
    /**
     * Set by open(). The tests read money back from this object after paying, and it reflects the
     * server's deductions.
     */
    private JSONObject me;
    private JSONObject demand;
    private DemandPayActivity screen;

    /**
     * I am logged in with this balance and, if given, this pay password (the account keeps MD5("wlbpass" + digits));
     * my demand's deal is with 李师傅.
     */
    private void open(double money, String payPassword) {
        // Changing me here changes the account before the screen loads, so the screen shows this
        // balance.
        me = server.login();
        me.put("money", money);
        if (payPassword != null) {
            me.put("payPass", MD5Encoder.MD5("wlbpass" + payPassword));
            me.put("isSetPayPass", 1);
        }
        demand = server.store.insert("demands", JSON.parseObject("{'memberId':'" + me.getString("uuid")
                + "','status':'1','startCity':'浙江省-杭州市','endCity':'江苏省-南京市','heavyCargo':3}"));
        // Once the deposit is paid, its name and phone are taken from this offer.
        server.store.insert("offers", JSON.parseObject("{'demandId':'" + demand.getString("uuid")
                + "','createdBy':'李师傅','phone':'13900000001','identity':'3','wayBillNO':'YD1'}"));
        // The action extra comes back as the action of the broadcast sent after a successful
        // payment.
        screen = Robolectric.buildActivity(DemandPayActivity.class, new Intent()
                .putExtra("uuid", demand.getString("uuid")).putExtra("action", CommonConstant.DingjingAction)).setup().get();
        ServerRule.idle();
    }

    private void submit(String amount) {
        ((TextView) screen.findViewById(R.id.chongzhi_money_input)).setText(amount);
        Ui.later();
        Ui.click(screen, R.id.chongzhi_money_sub);
    }

    /**
     * Keys are pad button tags separated by commas, such as "1" or "del". The idle afterwards lets
     * the password check reach the server and return.
     */
    private static void keys(String keys) {
        View pad = ShadowDialog.getLatestDialog().findViewById(R.id.paypassword_keys);
        for (String key : keys.split(",")) {
            pad.findViewWithTag(key).performClick();
        }
        ServerRule.idle();
    }

    /**
     * Read again from the store on each call; it is null until a payment succeeds.
     */
    private String deposit() {
        return server.store.find("demands", demand.getString("uuid")).getString("depositStatus");
    }

    @Test
    public void payByBalanceWithThePayPasswordAWrongOnePaysNothing() {
        // A balance of 1000 makes balance the preselected way to pay.
        open(1000, "123456");
        assertEquals("1000.0", Ui.text(screen, R.id.dindanzhifu_yuemoney));
        assertTrue(((RadioButton) screen.findViewById(R.id.diandanzhifu_yue_rb)).isChecked());
        submit("100.5");
        // Six wrong digits fail the check, and no money moves.
        keys("6,5,4,3,2,1");
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(1000, me.getDoubleValue("money"), 0);
        assertNull(deposit());

        // Six deletes clear the wrong entry before the right digits go in. Then 1000 − 100.5 =
        // 899.5 is left, depositStatus is 2 with the offer's name and phone, and the pay order
        // found by depositUid has status 2.
        keys("del,del,del,del,del,del,1,2,3,4,5,6");
        assertEquals("支付成功", prompt());
        assertEquals(899.5, me.getDoubleValue("money"), 0);
        JSONObject d = server.store.find("demands", demand.getString("uuid"));
        assertEquals("2 100.5 李师傅 13900000001", deposit() + " " + d.getString("depositMoney") + " "
                + d.getString("depositName") + " " + d.getString("depositPhone"));
        assertEquals(2, server.store.find("payOrders", d.getString("depositUid")).getIntValue("orderStatus"));
        Ui.confirm();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast carries the action passed in and the amount as text.
        Intent paid = sent.get(sent.size() - 1);
        assertEquals(CommonConstant.DingjingAction + " 100.5", paid.getAction() + " " + paid.getStringExtra("money"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theAmountIsAbove0AtMost5000WithTwoDecimals() {
        open(0, null);
        View submit = screen.findViewById(R.id.chongzhi_money_sub);
        TextView amount = (TextView) screen.findViewById(R.id.chongzhi_money_input);
        // Valid amounts are above 0 and at most 5000. A third decimal is cut, so 12.345 becomes
        // 12.34 and stays submittable.
        amount.setText("0");
        assertFalse(submit.isEnabled());
        amount.setText("5000");
        assertTrue("exactly 5000 can be paid", submit.isEnabled());
        amount.setText("5000.01");
        assertFalse(submit.isEnabled());
        amount.setText("12.345");
        assertEquals("12.34", amount.getText().toString());
        assertTrue(submit.isEnabled());
    }

    @Test
    public void withoutAPayPasswordTheBalanceLeadsToSettingOne() {
        open(500, null);
        submit("100");
        // With no pay password, paying by balance asks the user to set one. Confirming starts
        // SetPassActivity with the pay action, and the balance stays at 500.
        assertEquals("您未设置支付密码，请先设置密码", prompt());
        Ui.confirm();
        Intent set = shadowOf(screen).getNextStartedActivity();
        assertEquals(SetPassActivity.class.getName() + " " + CommonConstant.payAction,
                set.getComponent().getClassName() + " " + set.getStringExtra("setpassAction"));
        assertEquals(500, me.getDoubleValue("money"), 0);
    }

    @Test
    public void alipayAnswersUnpaidAndWechatIsRefused() throws InterruptedException {
        open(0, null);
        // With a balance of 0, Alipay is selected instead.
        assertTrue("no balance: Alipay", ((RadioButton) screen.findViewById(R.id.chongzhi_pay_zhifubao_rb)).isChecked());
        submit("200");
        // The Alipay answer takes real time, so this waits up to 100 rounds of 20 ms, about 2
        // seconds, idling after each round.
        for (int i = 0; i < 100 && prompt() == null; i++) {
            Thread.sleep(20);
            ServerRule.idle();
        }
        assertEquals("支付失败", prompt());
        JSONObject order = server.store.list("payOrders").get(0);
        // The order is stored with pay way 1 and status 0, and no deposit is recorded.
        assertEquals("1 0", order.getString("orderPayWay") + " " + order.getString("orderStatus"));
        assertNull(deposit());

        Ui.click(screen, R.id.chongzhi_weixin_rela);
        submit("200");
        assertEquals("微信暂不支持", ShadowToast.getTextOfLatestToast());
        // WeChat is refused before any order is created, so the count stays at 1.
        assertEquals(1, server.store.list("payOrders").size());
    }
}
