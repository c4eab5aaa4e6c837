/*
 * Robolectric tests of withdrawing to the bound Alipay account and of the withdrawal records. The
 * withdraw screen is started from the intent the account centre builds, the pay-password pad
 * confirms the request, and the assertions read the account balance and the withdrawals and
 * balanceRecords rows in the store.
 */
package com.elmetix.wlb_man.zhanghu;

import static com.elmetix.wlb_man.zhanghu.Wallet.*;
import static org.junit.Assert.*;

import android.app.Activity;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Withdraw to the bound Alipay account; the withdrawal records. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {
    @Rule
    public ServerRule server = new ServerRule();

    /** The withdraw screen as the account centre starts it, with an amount typed. */
    private Activity withdraw(String amount) {
        // The withdraw screen is started from the intent queued by the centre's withdraw click, so
        // it gets whatever extras the centre passes.
        Activity centre = start(ZhanghuCenterActivity.class, null);
        click(centre, R.id.zhanghu_tixian);
        Activity a = start(TixianActivity.class, next(centre));
        ((EditText) a.findViewById(R.id.tianxian_money)).setText(amount);
        return a;
    }

    @Test
    public void withdrawingLowersTheBalanceAndAddsARecord() {
        // Balance 300, pay password 123456, Alipay account 13912345678.
        JSONObject account = Wallet.account(server, 300, true, "13912345678");
        Activity a = withdraw("100");
        assertEquals("支付宝 13912345678", text(a, R.id.tianxian_bankname));
        click(a, R.id.tianxian_submit);
        typePayPassword("123456");
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        // The balance falls from 300 to 200 by the amount withdrawn.
        assertEquals(200.0, account.getDoubleValue("money"), 0.001);
        JSONObject cash = server.store.list("withdrawals").get(0);
        // The withdrawal is stored as pending (status 0) and sent to the bound account.
        assertEquals("100.0|0|13912345678", cash.get("money") + "|" + cash.get("status") + "|" + cash.get("withdrawCashTo"));
        JSONObject record = server.store.list("balanceRecords").get(0);
        // The matching balance record has type 1, the minus type in the spending tab, and records
        // the 200 left.
        assertEquals("提现|1|200.0", record.get("useType") + "|" + record.get("type") + "|" + record.get("remainingMoney"));
    }

    @Test
    public void tooMuchOrAWrongPayPasswordIsRefused() {
        JSONObject account = Wallet.account(server, 300, true, "13912345678");
        // 300.01 is one cent over the balance, so it is refused before the pad opens.
        Activity a = withdraw("300.01");
        click(a, R.id.tianxian_submit);
        assertEquals("提现金额不能大于可提现金额", ShadowToast.getTextOfLatestToast());
        // The all button fills in the whole balance as "300.0".
        click(a, R.id.tianxian_all);
        assertEquals("300.0", text(a, R.id.tianxian_money));
        click(a, R.id.tianxian_submit);
        typePayPassword("654321");
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        // A wrong pay password leaves the balance and the withdrawals untouched.
        assertEquals(300.0, account.getDoubleValue("money"), 0.001);
        assertEquals(0, server.store.list("withdrawals").size());
    }

    @Test
    public void recordsShowAFailedWithdrawalWithItsReason() {
        String me = Wallet.account(server, 0, true, "13912345678").getString("uuid");
        for (int i = 1; i <= 2; i++) {
            // TX1 has status '1' and TX2 status '2'; both carry a fail reason, and TX2 is newer by
            // 1 ms.
            server.store.insert("withdrawals", JSON.parseObject("{'accountUid':'" + me + "','money':50,'status':'" + i
                    + "','type':'1','withdrawCashNum':'TX" + i + "','failReason':'账户名与实名不符','createDate':" + (1700000000000L + i) + "}"));
        }
        Activity a = start(TixianItemActivity.class, null);
        ListView list = a.findViewById(R.id.tixian_listview);
        // The newest withdrawal, TX2, comes first; status '2' shows as failed.
        assertEquals("TX2|提现失败", text(list, 0, R.id.tixian_listvie_cashnum) + "|" + text(list, 0, R.id.tixian_listvie_status));
        // Status '1' shows as successful.
        assertEquals("提现成功", text(list, 1, R.id.tixian_listvie_status));
        tap(list, 0);
        Activity info = start(TixianInfoActivity.class, next(a));
        // A failed withdrawal's detail shows its reason section, and type '1' reads as a
        // withdrawal to Alipay.
        assertEquals(View.VISIBLE, info.findViewById(R.id.tixianinfo_fail_rela).getVisibility());
        assertEquals("账户名与实名不符|提现到支付宝", text(info, R.id.tixianinfo_fail) + "|" + text(info, R.id.tixianinfo_type));
    }
}
