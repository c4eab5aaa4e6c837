package com.elmetix.wlb_man.zhanghu;

import static com.elmetix.wlb_man.zhanghu.Wallet.click;
import static com.elmetix.wlb_man.zhanghu.Wallet.next;
import static com.elmetix.wlb_man.zhanghu.Wallet.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.ServerRule;
import com.elmetix.wlb_man.activity.pass.SetPassActivity;
import com.elmetix.wlb_man.activity.zhanghu.ChongzhiActivity;
import com.elmetix.wlb_man.activity.zhanghu.ChongzhiMoneyActivity;
import com.elmetix.wlb_man.activity.zhanghu.TixianItemActivity;
import com.elmetix.wlb_man.activity.zhanghu.UpdatePassActivity;
import com.elmetix.wlb_man.activity.zhanghu.XiaofeiItemActivity;
import com.elmetix.wlb_man.activity.zhanghu.ZfbUserActivity;
import com.elmetix.wlb_man.activity.zhanghu.ZhanghuCenterActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 1: the account centre shows the balance and leads to each wallet screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountCentreTest {
    @Rule
    public ServerRule server = new ServerRule();

    private Activity centre() {
        Activity a = Robolectric.buildActivity(ZhanghuCenterActivity.class).setup().get();
        ServerRule.idle();
        return a;
    }

    private String opens(Activity a, int id) {
        click(a, id);
        return next(a).getComponent().getClassName();
    }

    @Test
    public void showsTheBalanceAndOpensEachScreen() {
        Wallet.account(server, 120.5, true, "13912345678");
        Activity a = centre();
        assertEquals("120.5", text(a, R.id.zhanghu_money));
        assertEquals(View.VISIBLE, a.findViewById(R.id.zhanghu_tixian).getVisibility());
        assertEquals("修改支付密码", text(a, R.id.zhanghucenter_passsname));
        assertEquals("修改支付宝账户", text(a, R.id.zhanghucenter_zfb_status));
        assertEquals(ChongzhiMoneyActivity.class.getName(), opens(a, R.id.zhanghu_chongzhi_money));
        assertEquals(ChongzhiActivity.class.getName(), opens(a, R.id.zhanghu_chongzhi));
        assertEquals(TixianItemActivity.class.getName(), opens(a, R.id.zhanghu_jiesuan));
        assertEquals(XiaofeiItemActivity.class.getName(), opens(a, R.id.zhanghu_xiaofei));
        assertEquals(UpdatePassActivity.class.getName(), opens(a, R.id.zhanghu_updatepass));
        click(a, R.id.zhanghu_zfb);
        Intent zfb = next(a);
        assertEquals(ZfbUserActivity.class.getName(), zfb.getComponent().getClassName());
        assertTrue(zfb.getBooleanExtra("update", false));
        assertEquals("13912345678", zfb.getStringExtra("alipayacc"));
    }

    @Test
    public void withdrawWithoutPayPasswordOrAlipayLeadsToSettingThem() {
        com.alibaba.fastjson.JSONObject account = Wallet.account(server, 50, false, null);
        Activity a = centre();
        assertEquals("设置支付密码", text(a, R.id.zhanghucenter_passsname));
        assertEquals(SetPassActivity.class.getName(), opens(a, R.id.zhanghu_updatepass));

        click(a, R.id.zhanghu_tixian);
        assertEquals("您还没有设置支付密码", ((android.widget.TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.customdialog_message)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.customdialog_positive).performClick();
        Intent set = next(a);
        assertEquals(SetPassActivity.class.getName(), set.getComponent().getClassName());
        assertEquals("com.elmetix.zhanghu", set.getStringExtra("setpassAction"));

        // the pay password set elsewhere: the centre reloads on the broadcast, then asks for Alipay
        account.put("isSetPayPass", 1);
        a.sendBroadcast(new Intent("com.elmetix.zhanghu"));
        ServerRule.idle();
        click(a, R.id.zhanghu_tixian);
        ShadowDialog.getLatestDialog().findViewById(R.id.customdialog_positive).performClick();
        assertEquals(ZfbUserActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void withdrawBeforeTheBalanceLoadsDoesNothing() {
        server.login().put("uuid", "gone"); // the server no longer knows the account: no balance
        Activity a = centre();
        a.findViewById(R.id.zhanghu_tixian).performClick();
        ServerRule.idle();
        assertEquals(null, next(a));
    }
}
