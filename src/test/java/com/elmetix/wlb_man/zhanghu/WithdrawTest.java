package com.elmetix.wlb_man.zhanghu;

import static com.elmetix.wlb_man.zhanghu.Wallet.click;
import static com.elmetix.wlb_man.zhanghu.Wallet.next;
import static com.elmetix.wlb_man.zhanghu.Wallet.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.ServerRule;
import com.elmetix.wlb_man.activity.zhanghu.TixianActivity;
import com.elmetix.wlb_man.activity.zhanghu.TixianInfoActivity;
import com.elmetix.wlb_man.activity.zhanghu.TixianItemActivity;
import com.elmetix.wlb_man.activity.zhanghu.ZhanghuCenterActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 4 and 5: withdraw to the bound Alipay account; the withdrawal records. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {
    @Rule
    public ServerRule server = new ServerRule();

    /** The withdraw screen as the account centre starts it. */
    private Activity withdraw() {
        Activity centre = Robolectric.buildActivity(ZhanghuCenterActivity.class).setup().get();
        ServerRule.idle();
        click(centre, R.id.zhanghu_tixian);
        Intent intent = next(centre);
        assertEquals(TixianActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(TixianActivity.class, intent).setup().get();
    }

    @Test
    public void withdrawingLowersTheBalanceAndAddsARecord() {
        JSONObject account = Wallet.account(server, 300, true, "13912345678");
        Activity a = withdraw();
        assertEquals("支付宝 13912345678", text(a, R.id.tianxian_bankname));
        ((EditText) a.findViewById(R.id.tianxian_money)).setText("100");
        click(a, R.id.tianxian_submit);
        Wallet.typePayPassword("123456");
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        assertEquals(200.0, account.getDoubleValue("money"), 0.001);
        JSONObject cash = server.store.list("withdrawals").get(0);
        assertEquals("100.0|0|13912345678", cash.get("money") + "|" + cash.get("status") + "|" + cash.get("withdrawCashTo"));
        JSONObject record = server.store.list("balanceRecords").get(0);
        assertEquals("提现|1|200.0", record.get("useType") + "|" + record.get("type") + "|" + record.get("remainingMoney"));
    }

    @Test
    public void tooMuchOrAWrongPayPasswordIsRefused() {
        JSONObject account = Wallet.account(server, 300, true, "13912345678");
        Activity a = withdraw();
        ((EditText) a.findViewById(R.id.tianxian_money)).setText("300.01");
        click(a, R.id.tianxian_submit);
        assertEquals("提现金额不能大于可提现金额", ShadowToast.getTextOfLatestToast());
        click(a, R.id.tianxian_all);
        assertEquals("300.0", text(a, R.id.tianxian_money));
        click(a, R.id.tianxian_submit);
        Wallet.typePayPassword("654321");
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(300.0, account.getDoubleValue("money"), 0.001);
        assertEquals(0, server.store.list("withdrawals").size());
    }

    @Test
    public void recordsShowAFailedWithdrawalWithItsReason() {
        String me = Wallet.account(server, 0, true, "13912345678").getString("uuid");
        server.store.insert("withdrawals", JSON.parseObject("{'accountUid':'" + me + "','money':50,'status':'1','type':'1',"
                + "'withdrawCashNum':'TX1','withdrawCashTo':'13912345678','createDate':1700000000000}"));
        server.store.insert("withdrawals", JSON.parseObject("{'accountUid':'" + me + "','money':80,'status':'2','type':'1',"
                + "'withdrawCashNum':'TX2','withdrawCashTo':'13912345678','failReason':'账户名与实名不符','createDate':1700000600000}"));
        Activity a = Robolectric.buildActivity(TixianItemActivity.class).setup().get();
        ServerRule.idle();
        ListView list = a.findViewById(R.id.tixian_listview);
        assertEquals("TX2|提现失败", text(list, 0, R.id.tixian_listvie_cashnum) + "|" + text(list, 0, R.id.tixian_listvie_status));
        assertEquals("提现成功", text(list, 1, R.id.tixian_listvie_status));
        Wallet.tap(list, 0);
        Activity info = Robolectric.buildActivity(TixianInfoActivity.class, next(a)).setup().get();
        assertEquals(View.VISIBLE, info.findViewById(R.id.tixianinfo_fail_rela).getVisibility());
        assertEquals("账户名与实名不符", text(info, R.id.tixianinfo_fail));
        assertEquals("提现到支付宝", text(info, R.id.tixianinfo_type));
    }
}
