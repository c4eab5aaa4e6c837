/*
 * Robolectric tests of the balance-record tabs, their detail screen, and the feedback screen.
 * Records are inserted into the store, the pager screen is started, and each tab's list is reached
 * through the fragment the pager created for it. One test recreates the activity to check that a
 * tab keeps its filter; the last checks what feedback stores and the call intent it sends.
 */
package com.elmetix.wlb_man.zhanghu;

import static com.elmetix.wlb_man.zhanghu.Wallet.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.ServerRule;
import com.elmetix.wlb_man.activity.pay.XiaofeiInfoActivity;
import com.elmetix.wlb_man.activity.zhanghu.FankuiActivity;
import com.elmetix.wlb_man.activity.zhanghu.XiaofeiItemActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Balance records in three tabs and one record's detail; feedback and the service line. */
@RunWith(RobolectricTestRunner.class)
public class TransactionsAndFeedbackTest {
    @Rule
    public ServerRule server = new ServerRule();

    /** Opens tab i (all, spending, income) and returns its list. */
    private ListView tab(XiaofeiItemActivity a, int i, int radio) {
        click(a, radio);
        // FragmentPagerAdapter tags each fragment "android:switcher:<pager id>:<position>", which
        // is how the tab's list is found.
        return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.xiaofei_viewpage + ":" + i)
                .getView().findViewById(R.id.xiaofeiitem_fragment_listview);
    }

    @Test
    public void tabsFilterTheRecordsAndARecordOpensWithTheSameSignAndColour() {
        String me = Wallet.account(server, 0, false, null).getString("uuid");
        // Income of 100, spending of 30 that leaves 70, and a payType 3 income of 500; createDate
        // rises by 1 ms per record.
        String[] records = {"'payType':2,'type':2,'useMoney':100,'remainingMoney':100", "'payType':2,'type':1,'useMoney':30,"
                + "'remainingMoney':70", "'payType':3,'type':2,'useMoney':500,'remainingMoney':500"};
        for (int i = 0; i < records.length; i++) {
            server.store.insert("balanceRecords", JSON.parseObject("{" + records[i] + ",'accountId':'" + me
                    + "','payWay':1,'createDate':" + (1700000000000L + i) + "}"));
        }
        XiaofeiItemActivity a = start(XiaofeiItemActivity.class, null);
        // Only two of the three records are listed in the all tab.
        assertEquals(2, rows(tab(a, 0, R.id.xiaofei_all)).getCount());
        ListView spending = tab(a, 1, R.id.xiaofei_zhichu);
        assertEquals(1, rows(spending).getCount());
        TextView row = rows(spending).getView(0, null, spending).findViewById(R.id.xiaofei_xiaofeimoney);
        // Spending rows carry a minus sign.
        assertEquals("-30.0", row.getText().toString());
        tap(spending, 0);
        Activity info = start(XiaofeiInfoActivity.class, next(a));
        TextView money = info.findViewById(R.id.xiaofei_info_money);
        assertEquals("-30.0|70.0", money.getText() + "|" + text(info, R.id.xiaofei_info_yue));
        // The detail screen colours the amount the same way as the list row.
        assertEquals(row.getCurrentTextColor(), money.getCurrentTextColor());
        // The income tab's first row is the +100 record.
        assertEquals("+100.0", text(tab(a, 2, R.id.xiaofei_shouru), 0, R.id.xiaofei_xiaofeimoney));
    }

    @Test
    public void theSpendingTabKeepsItsFilterWhenTheScreenIsRecreated() {
        String me = Wallet.account(server, 0, false, null).getString("uuid");
        // One spending and one income record with the same time, so the spending tab must filter
        // out exactly one.
        for (int type = 1; type <= 2; type++) {
            server.store.insert("balanceRecords", JSON.parseObject("{'payType':2,'type':" + type + ",'useMoney':30,"
                    + "'accountId':'" + me + "','payWay':1,'createDate':1700000000000}"));
        }
        ActivityController<XiaofeiItemActivity> c = Robolectric.buildActivity(XiaofeiItemActivity.class).setup();
        // recreate() rebuilds the activity and its fragments; later() lets their delayed loads
        // run.
        c.recreate();
        later();
        assertEquals(1, rows(tab(c.get(), 1, R.id.xiaofei_zhichu)).getCount());
    }

    @Test
    public void feedbackIsKeptAndCustomerServiceIsCalled() {
        Wallet.account(server, 0, false, null);
        Activity a = start(FankuiActivity.class, null);
        // Submit stays disabled until feedback text is typed.
        assertFalse(a.findViewById(R.id.fankui_sub).isEnabled());
        ((EditText) a.findViewById(R.id.fankui_content)).setText("希望增加发票功能");
        click(a, R.id.fankui_sub);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        JSONObject kept = server.store.list("feedback").get(0);
        // The contact is stored without any input as 13800000001.
        assertEquals("希望增加发票功能|13800000001", kept.get("content") + "|" + kept.get("contact"));
        click(a, R.id.fankui_call);
        Intent call = next(a);
        // The service button starts ACTION_CALL for the number 4008000000.
        assertEquals(Intent.ACTION_CALL + " tel:4008000000", call.getAction() + " " + call.getData());
    }
}
