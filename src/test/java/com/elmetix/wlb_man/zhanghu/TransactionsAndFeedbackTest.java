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
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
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
import org.robolectric.shadows.ShadowToast;

/** Job 6: balance records in three tabs and one record's detail; job 9: feedback and the service line. */
@RunWith(RobolectricTestRunner.class)
public class TransactionsAndFeedbackTest {
    @Rule
    public ServerRule server = new ServerRule();

    private ListView tab(FragmentActivity a, int i) {
        return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.xiaofei_viewpage + ":" + i)
                .getView().findViewById(R.id.xiaofeiitem_fragment_listview);
    }

    @Test
    public void tabsFilterTheRecordsAndARecordOpensWithTheSameSignAndColour() {
        String me = Wallet.account(server, 0, false, null).getString("uuid");
        String[] records = {"{'payType':2,'type':2,'useType':'余额充值','useMoney':100,'remainingMoney':100,'payWay':1}",
                "{'payType':2,'type':1,'useType':'提现','useMoney':30,'remainingMoney':70,'payWay':1}",
                "{'payType':3,'type':2,'useType':'缴纳保证金','useMoney':500,'remainingMoney':500,'payWay':3}"};
        for (int i = 0; i < records.length; i++) {
            JSONObject r = JSON.parseObject(records[i]);
            r.put("accountId", me);
            r.put("createDate", 1700000000000L + i * 60000L);
            server.store.insert("balanceRecords", r);
        }
        XiaofeiItemActivity a = Robolectric.buildActivity(XiaofeiItemActivity.class).setup().get();
        ServerRule.idle();
        assertEquals(2, rows(tab(a, 0)).getCount());
        a.findViewById(R.id.xiaofei_zhichu).performClick();
        ServerRule.idle();
        ListView spending = tab(a, 1);
        assertEquals(1, rows(spending).getCount());
        TextView row = rows(spending).getView(0, null, spending).findViewById(R.id.xiaofei_xiaofeimoney);
        assertEquals("-30.0", row.getText().toString());

        Wallet.tap(spending, 0);
        Activity info = Robolectric.buildActivity(XiaofeiInfoActivity.class, next(a)).setup().get();
        TextView money = info.findViewById(R.id.xiaofei_info_money);
        assertEquals("-30.0", money.getText().toString());
        assertEquals(row.getCurrentTextColor(), money.getCurrentTextColor());
        assertEquals("70.0", text(info, R.id.xiaofei_info_yue));

        a.findViewById(R.id.xiaofei_shouru).performClick();
        ServerRule.idle();
        assertEquals("+100.0", text(tab(a, 2), 0, R.id.xiaofei_xiaofeimoney));
    }

    @Test
    public void feedbackIsKeptAndCustomerServiceIsCalled() {
        Wallet.account(server, 0, false, null);
        Activity a = Robolectric.buildActivity(FankuiActivity.class).setup().get();
        assertFalse(a.findViewById(R.id.fankui_sub).isEnabled());
        ((EditText) a.findViewById(R.id.fankui_content)).setText("希望增加发票功能");
        assertTrue(a.findViewById(R.id.fankui_sub).isEnabled());
        click(a, R.id.fankui_sub);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        JSONObject kept = server.store.list("feedback").get(0);
        assertEquals("希望增加发票功能|13800000001", kept.get("content") + "|" + kept.get("contact"));

        click(a, R.id.fankui_call);
        Intent call = next(a);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:4008000000"), call.getData());
    }
}
