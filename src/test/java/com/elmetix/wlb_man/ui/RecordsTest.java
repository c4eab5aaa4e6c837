/*
 * Drives the wallet record screens under Robolectric against the test server from ServerRule. Each
 * detail activity is opened with a Serializable record under the extra key it reads. Its TextViews
 * are then read and joined with "|", so one assertion checks several fields at once. The tab test
 * recreates its activity before tapping tabs, calls ServerRule.idle() after each step, and uses
 * visible() to demand that exactly one fragment is shown at a time.
 */
package com.elmetix.wlb_man.ui;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.ServerRule;
import com.elmetix.wlb_man.moudle.WithdrawCash;
import com.elmetix.wlb_man.moudle.XiaofeiBean;
import com.elmetix.wlb_man.ui.zhanghu.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.Serializable;
import java.util.Date;

/** The newer wallet records: one consumption, one withdrawal, the consumption tabs, the record lists. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * The cast is unchecked. An id that is not a TextView fails the test with a
     * ClassCastException, and an id missing from the layout fails it with a NullPointerException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * setup() runs the activity through create, start and resume. The views are therefore filled
     * from the extra by the time the activity is returned.
     */
    private static <T extends Activity> T open(Class<T> c, String key, Serializable extra) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), c).putExtra(key, extra);
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /**
     * Every record spends 200.0 and is dated now, so in the first test only the sign of the amount
     * tells a payment from a refund.
     */
    private static XiaofeiBean record(int type, String createBy, int payWay) {
        XiaofeiBean b = new XiaofeiBean();
        b.setType(type);
        b.setUseMoney(200.0);
        b.setCreateBy(createBy);
        b.setPayWay(payWay);
        b.setCreateDate(new Date());
        return b;
    }

    @Test
    public void aRecordSaysWhetherIPaidOrGotMoneyBackAndHow() {
        // The logged-in user's uuid becomes createBy of the first record, while the refund record
        // is given null instead.
        String me = server.login().getString("uuid");
        XiafeiInfoActivity paid = open(XiafeiInfoActivity.class, "xiaofei", record(1, me, 1));
        // Type 1 with payWay 1 is expected to read as a minus amount, a deposit payment and
        // Alipay.
        assertEquals("-200.0|支付货主货源定金|支付宝支付", text(paid, R.id.xiaofei_info_money) + "|"
                + text(paid, R.id.xiaofeiinfo_type) + "|" + text(paid, R.id.xiaofei_info_fangshi));
        XiafeiInfoActivity refund = open(XiafeiInfoActivity.class, "xiaofei", record(2, null, 2));
        // Type 2 with payWay 2 reads as a plus amount and a WeChat refund, with the refund way
        // shown in xiaofei_info_type rather than xiaofei_info_fangshi.
        assertEquals("+200.0|收到货源定金退还|退款到微信", text(refund, R.id.xiaofei_info_money) + "|"
                + text(refund, R.id.xiaofeiinfo_type) + "|" + text(refund, R.id.xiaofei_info_type));
        // For a refund the pay row is hidden, not just left empty.
        assertEquals(View.GONE, refund.findViewById(R.id.xiaofeiinfo_payrela).getVisibility());
        refund.findViewById(R.id.toolbar_back).performClick();
        assertTrue(refund.isFinishing());
    }

    @Test
    public void aFailedWithdrawalShowsItsAccountAndReason() {
        // bankInfo packs account, bank and holder joined by underscores. The expected account line
        // shows the holder followed by the account in brackets, and drops the bank name.
        WithdrawCash w = new WithdrawCash();
        w.setMoney(150.0);
        w.setType("2");
        w.setBankInfo("6222000011112222_工商银行_王建国");
        w.setCreateDate(new Date());
        // Status "2" is expected to read as failed, which makes the reason row visible with
        // failReason in it.
        w.setStatus("2");
        w.setFailReason("账户名不符");
        TixianInfoActivity a = open(TixianInfoActivity.class, "data", w);
        assertEquals("提现到银行卡|王建国(6222000011112222)|提现失败|账户名不符", text(a, R.id.tixianinfo_type) + "|"
                + text(a, R.id.tixianinfo_user) + "|" + text(a, R.id.tixianinfo_status) + "|" + text(a, R.id.tixianinfo_fail));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tixianinfo_fail_rela).getVisibility());
    }

    @Test
    public void anAlipayWithdrawalShowsItsAccountAsItIs() {
        WithdrawCash w = new WithdrawCash();
        w.setMoney(80.0);
        // Type "1" with status "1" reads as an Alipay withdrawal that succeeded. Here bankInfo
        // holds no underscores and is shown unchanged.
        w.setType("1");
        w.setBankInfo("13800000001");
        w.setCreateDate(new Date());
        w.setStatus("1");
        TixianInfoActivity a = open(TixianInfoActivity.class, "data", w);
        assertEquals("提现到支付宝|13800000001|提现成功", text(a, R.id.tixianinfo_type) + "|"
                + text(a, R.id.tixianinfo_user) + "|" + text(a, R.id.tixianinfo_status));
    }

    @Test
    public void theConsumptionTabsEachShowTheirOwnListAlsoAfterARestore() {
        ActivityController<XiaofeiItemActivity> c = Robolectric.buildActivity(XiaofeiItemActivity.class).setup();
        // recreate() destroys and rebuilds the activity, so the tabs are checked against the
        // fragments restored after it rather than the first ones.
        c.recreate();
        ServerRule.idle();
        ViewGroup tabs = c.get().findViewById(R.id.xiaofeiitem_tabhost);
        // Child 2 of the tab host must show the fragment whose "type" argument is "2", and child 1
        // the one whose argument is "1".
        tabs.getChildAt(2).performClick();
        ServerRule.idle();
        Fragment two = visible(c.get());
        assertEquals("2", two.getArguments().getString("type"));
        assertNotNull(two.getView().findViewById(R.id.loadinglayout));
        tabs.getChildAt(1).performClick();
        ServerRule.idle();
        assertEquals("1", visible(c.get()).getArguments().getString("type"));
    }

    /**
     * Returns the only unhidden fragment. assertNull fails the test as soon as a second unhidden
     * one turns up, and the method returns null when every fragment is hidden.
     */
    private static Fragment visible(XiaofeiItemActivity a) {
        Fragment found = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                assertNull(found);
                found = f;
            }
        }
        return found;
    }

    @Test
    public void theWithdrawalAndFreightListsOpenOnTheirLoadingPage() {
        Activity tixian = Robolectric.buildActivity(TixianItemActivity.class).setup().get();
        assertEquals("提现记录", text(tixian, R.id.toolbar_title));
        // At open, the loading layout holds exactly one child.
        assertEquals(1, ((ViewGroup) tixian.findViewById(R.id.loadinglayout)).getChildCount());
        Activity yunfei = Robolectric.buildActivity(YunfeiItemActivity.class).setup().get();
        assertEquals("运费记录", text(yunfei, R.id.toolbar_title));
        yunfei.findViewById(R.id.toolbar_back).performClick();
        assertTrue(yunfei.isFinishing());
    }
}
