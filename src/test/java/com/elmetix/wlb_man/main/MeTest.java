/*
 * These Robolectric tests cover the Me screen Main_geren_Fragment, built here as an activity, and
 * AccountInfoActivity, each logged in through ServerRule. The account JSON returned by
 * server.login() is changed in place, and the screens show those values on their next request,
 * which is how the pull-to-refresh and the server status check are tested. Entry clicks are
 * checked with Flow.started, and prompt texts are read straight from views.
 */
package com.elmetix.wlb_man.main;

import static com.elmetix.wlb_man.Flow.click;
import static com.elmetix.wlb_man.Flow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.elmetix.wlb_man.Flow;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.ServerRule;
import com.elmetix.wlb_man.activity.address.AddressMangerActivity;
import com.elmetix.wlb_man.activity.car.FindCarActivity;
import com.elmetix.wlb_man.activity.company.WxDemoActivity;
import com.elmetix.wlb_man.activity.huoyuan.JiaoyiItemActivity;
import com.elmetix.wlb_man.activity.main.Main_geren_Fragment;
import com.elmetix.wlb_man.activity.main.XiaoxiActivity;
import com.elmetix.wlb_man.activity.main.ZhanghuActivity;
import com.elmetix.wlb_man.activity.pay.BaozhengjingActivity;
import com.elmetix.wlb_man.activity.register.RegisterThreeActivity;
import com.elmetix.wlb_man.activity.register.WlsEndOneActivity;
import com.elmetix.wlb_man.activity.shoucang.ShouCangActivity;
import com.elmetix.wlb_man.activity.zhanghu.AccountInfoActivity;
import com.elmetix.wlb_man.activity.zhanghu.ZhanghuCenterActivity;
import com.elmetix.wlb_man.model.AccountInfo;
import com.elmetix.wlb_man.model.LogCus;
import com.elmetix.wlb_man.share.Defaultcontent;
import com.elmetix.wlb_man.utils.SharedPrefsUtil;
import com.umeng.socialize.ShareAction;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The Me tab (Main_geren_Fragment) and the account info it opens. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {
    @Rule
    public ServerRule server = new ServerRule();

    private Main_geren_Fragment me() {
        return Robolectric.buildActivity(Main_geren_Fragment.class).setup().get();
    }

    @Test
    public void meShowsTheShipperAndBalancePullsToRefreshAndEachEntryOpensItsScreen() {
        // Balance and deposit are set before the screen is built so its first request sees them.
        JSONObject account = server.login().fluentPut("money", 256.5).fluentPut("depositMoney", 500);
        Main_geren_Fragment me = me();
        // The phone number is shown as the name.
        assertEquals("13800000001", text(me, R.id.geren_name));
        ImageView badge = me.findViewById(R.id.geren_isrz);
        assertEquals(R.drawable.ident_sign, shadowOf(badge.getDrawable()).getCreatedFromResId());
        // The initial 256.5 shows as given, the 500 deposit as 500.0元, and the refreshed 300 below
        // as 300.0.
        assertEquals("256.5", text(me, R.id.geren_zhanghumoney));
        assertEquals("500.0元", text(me, R.id.geren_baozhengjingmoney));
        assertEquals(View.VISIBLE, me.findViewById(R.id.geren_isbaozheng).getVisibility());
        // Changed on the server after the screen loaded, so only a refresh can show it.
        account.put("money", 300);
        View scroll = me.findViewById(R.id.geren_scroll);
        for (int[] touch : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            // A drag at x 100 from y 10 down to 400, a 390 pixel pull on the scroll view.
            scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, touch[0], 100, touch[1], 0));
        }
        // Lets the refresh request finish before the balance is read.
        ServerRule.idle();
        assertEquals("300.0", text(me, R.id.geren_zhanghumoney));
        Object[][] entries = {{R.id.geren_shezhi, ZhanghuActivity.class}, {R.id.geren_info, AccountInfoActivity.class},
                {R.id.geren_zhanghu_rela, ZhanghuCenterActivity.class}, {R.id.geren_shoucang, ShouCangActivity.class},
                {R.id.geren_zhaocar, FindCarActivity.class}, {R.id.geren_jiaoyiitem_rela, JiaoyiItemActivity.class},
                {R.id.geren_baozhengjing_rela, BaozhengjingActivity.class}, {R.id.geren_address, AddressMangerActivity.class},
                {R.id.geren_company_rela, WxDemoActivity.class}, {R.id.geren_xiaoxi_rela, XiaoxiActivity.class}};
        for (Object[] e : entries) {
            // Each entry must start its paired screen, checked through the next started activity.
            click(me, (Integer) e[0]);
            Flow.started(me, (Class<?>) e[1]);
        }
    }

    @Test
    public void shareOpensThePanelAndBackOnceOnlyWarns() {
        server.login();
        Main_geren_Fragment me = me();
        click(me, R.id.geren_fenxiang);
        // The share panel carries Defaultcontent.content and lists five targets.
        ShareAction share = ShareAction.lastOpened();
        assertEquals(Defaultcontent.content, share.getText());
        assertEquals(5, share.getDisplayList().length);
        click(me, R.id.geren_fenxiang_rela);
        // Clicking the second share control opens a new ShareAction, not the first one again.
        assertTrue(share != ShareAction.lastOpened());

        // A single back press only warns with a toast and leaves the screen open.
        me.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(me.isFinishing());
    }

    @Test
    public void accountInfoShowsTheProfileAsksTheServerAndLeadsToCompletingBoth() {
        JSONObject account = server.login();
        JSONObject company = server.store.find("companies", account.getString("assAccountId"));
        // replace changes only a copy containing exactly "status":"3"; the saved copy then says 2
        // while the server says 0.
        SharedPrefsUtil.putValue(RuntimeEnvironment.getApplication(), "login", "account",
                account.toJSONString().replace("\"status\":\"3\"", "\"status\":\"2\""));
        account.put("status", "0");
        // certificat 2 brings up the company completion text.
        company.put("certificat", "2");
        AccountInfoActivity info = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
        assertEquals("13800000001", text(info, R.id.accountinfo_phone));
        assertEquals("测试商贸有限公司", text(info, R.id.accountinfo_companyname));
        // The grid shows four items.
        assertEquals(4, ((GridView) info.findViewById(R.id.accountinfo_grid)).getAdapter().getCount());
        assertEquals("你未完善账户信息,完善后可发货", text(info, R.id.accountinfo_wanshanaccounttext));
        assertEquals("你未完善公司信息,完善信息可提高发货成功率哦", text(info, R.id.accountinfo_wanshantext));

        click(info, R.id.accountinfo_accountupload);
        Intent three = Flow.started(info, RegisterThreeActivity.class);
        // Status 0 reaching the registration screen shows the server's answer, not the saved copy,
        // was used.
        assertEquals("0", ((AccountInfo) three.getSerializableExtra("account")).getStatus());
        click(info, R.id.accountinfo_upload);
        Intent wls = Flow.started(info, WlsEndOneActivity.class);
        // The company screen gets the company's uuid in logcus.
        assertEquals(company.getString("uuid"), ((LogCus) wls.getSerializableExtra("logcus")).getUuid());
    }
}
