/*
 * Tests GetJifenActivity and DuihuanActivity against the ServerRule store. Points come from
 * pointRecords rows tied to the account made in setUp, and the screens are rebuilt with open() to
 * read fresh totals. The two RecyclerViews are laid out by hand so their rows can be found by task
 * name. tap presses a row's button, and signIn also confirms the sign-in dialog. The Wallet
 * helpers carry the deposit payment through its own screens, and TestScreens.dialogText reads
 * refusals.
 */
package com.elmetix.wlb_man.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elmetix.wlb_man.Flow;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.ServerRule;
import com.elmetix.wlb_man.activity.main.TabMainActivity;
import com.elmetix.wlb_man.activity.pay.BaozhengjingActivity;
import com.elmetix.wlb_man.activity.pay.BaozhengjingPayActivity;
import com.elmetix.wlb_man.activity.zhanghu.AccountInfoActivity;
import com.elmetix.wlb_man.ui.zhanghu.jifen.DuihuanActivity;
import com.elmetix.wlb_man.ui.zhanghu.jifen.GetJifenActivity;
import com.elmetix.wlb_man.ui.util.WebViewActivity;
import com.elmetix.wlb_man.util.view.QiandaoSuccDialog;
import com.elmetix.wlb_man.zhanghu.Wallet;
import com.elmetix.wlb_man.utils.SharedPrefsUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The points screen (today's points, tasks, sign-in) and the points exchange. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {
    @Rule
    public ServerRule server = new ServerRule();
    private String me;
    private GetJifenActivity a;

    @Before
    public void setUp() {
        // The account's uuid is what ties point records to this user.
        me = Wallet.account(server, 800, true, null).getString("uuid");
    }

    private void points(String task, int points) {
        // accountId is set on the stored row after insert to credit the points to this account.
        server.store.insert("pointRecords", JSON.parseObject("{'task':'" + task + "','points':" + points + "}")).put("accountId", me);
    }

    private void open() {
        a = Robolectric.buildActivity(GetJifenActivity.class).setup().get();
        ServerRule.idle();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * A RecyclerView creates no child rows until it is measured and laid out. The 4000-pixel
     * height lets every row of these short lists be bound. A missing name fails with that name as
     * the message.
     */
    private View row(int list, String name) {
        RecyclerView r = a.findViewById(list);
        r.measure(0, 0);
        r.layout(0, 0, 480, 4000);
        for (int i = 0; i < r.getChildCount(); i++) {
            if (name.equals(text(r.getChildAt(i), R.id.item_getjifen_name))) {
                return r.getChildAt(i);
            }
        }
        throw new AssertionError(name);
    }

    private void tap(int list, String name) {
        row(list, name).findViewById(R.id.item_getjifen_button).performClick();
        ServerRule.idle();
    }

    private void signIn() {
        tap(R.id.today_recycle, "每日签到");
        ShadowDialog.getLatestDialog().findViewById(R.id.qiandao_confim).performClick();
        ServerRule.idle();
    }

    @Test
    public void showsTodaysPointsAndHowFarEachTaskIs() {
        // Two "delivery" records of 2 points each: today's total shows 4, and the 发布货源 task counts
        // them as 2 of 5.
        points("delivery", 2);
        points("delivery", 2);
        open();
        assertEquals("4", text(a.getWindow().getDecorView(), R.id.today_jifen));
        assertEquals(5, ((RecyclerView) a.findViewById(R.id.xianshi_recycle)).getAdapter().getItemCount());
        assertEquals("2/5|去完成", text(row(R.id.today_recycle, "发布货源"), R.id.item_getjifen_times) + "|"
                + text(row(R.id.today_recycle, "发布货源"), R.id.item_getjifen_button));
    }

    @Test
    public void signingInAddsTodaysPointsOnce() {
        open();
        // One sign-in adds a single record and 5 points, which is all of today's total, and marks
        // the task done. A second sign-in is refused, so the store still has one record.
        signIn();
        assertTrue(ShadowDialog.getLatestDialog() instanceof QiandaoSuccDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("5|已完成", text(a.getWindow().getDecorView(), R.id.today_jifen) + "|" + text(row(R.id.today_recycle, "每日签到"), R.id.item_getjifen_button));
        signIn();
        assertEquals("今天已经签到过了", TestScreens.dialogText());
        assertEquals(1, server.store.list("pointRecords").size());
    }

    @Test
    public void aFailedSignInTakesTheLoadingDialogDown() {
        open();
        tap(R.id.today_recycle, "每日签到");
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Stopping the fake server makes the sign-in request fail. Every dialog shown so far,
        // including the loading one, must then be dismissed, and a toast reports the failure.
        server.server.stop();
        confirm.findViewById(R.id.qiandao_confim).performClick();
        ServerRule.idle();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d.isShowing());
        }
        assertEquals("网络连接失败,请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachTaskLeadsToWhereItIsDone() throws Exception {
        open();
        tap(R.id.xianshi_recycle, "完善账户信息");
        assertEquals("您的账户已完善", TestScreens.dialogText());
        // Setting certificat to '2' in the stored logCus makes the company task open
        // AccountInfoActivity.
        SharedPrefsUtil.putValue(a, "login", "logCus", "{'certificat':'2'}");
        tap(R.id.xianshi_recycle, "完善公司信息");
        assertEquals(AccountInfoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.today_guize).performClick();
        ServerRule.idle();
        WebViewActivity rules = Flow.next(a, WebViewActivity.class);
        assertTrue(Flow.page(rules.findViewById(R.id.webview)).contains("<title>积分规则</title>"));
        tap(R.id.today_recycle, "联系专线");
        Intent main = shadowOf(a).getNextStartedActivity();
        // The 联系专线 task opens the main tabs with count 3 and finishes the points screen.
        assertEquals(TabMainActivity.class.getName() + "|3", main.getComponent().getClassName() + "|" + main.getIntExtra("count", 0));
        assertTrue(a.isFinishing());
    }

    @Test
    public void aDepositPaidFromItsTaskCountsThere() throws Exception {
        open();
        tap(R.id.xianshi_recycle, "缴纳保证金");
        Activity deposit = Wallet.start(BaozhengjingActivity.class, shadowOf(a).getNextStartedActivity());
        Wallet.click(deposit, R.id.baozhengjing_btn);
        Wallet.click(Wallet.start(BaozhengjingPayActivity.class, Wallet.next(deposit)), R.id.chongzhi_money_sub);
        // The payment completes once the password is typed and the success dialog appears.
        // Reopening the screen then shows the deposit task as 1 of 1.
        Wallet.typePayPassword("123456");
        Wallet.waitForDialog("支付成功");
        open();
        assertEquals("1/1|已完成", text(row(R.id.xianshi_recycle, "缴纳保证金"), R.id.item_getjifen_times) + "|"
                + text(row(R.id.xianshi_recycle, "缴纳保证金"), R.id.item_getjifen_button));
    }

    /**
     * Tapping a good asks for confirmation, and only the positive button spends points.
     */
    private static void exchange(ListView list, int row) {
        list.performItemClick(null, row, row);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        ServerRule.idle();
    }

    @Test
    public void pointsBuyWhatTheyAreEnoughFor() {
        // 300 points buy the 200-point card, leaving 100, which is short of the 500-point coupon.
        // The store then holds the seeded record plus one for the exchange, 2 in all.
        points("signIn", 300);
        server.store.insert("pointGoods", JSON.parseObject("{'name':'发货置顶卡','points':200}"));
        server.store.insert("pointGoods", JSON.parseObject("{'name':'5元优惠券','points':500}"));
        open();
        a.findViewById(R.id.toolbar_bianji).performClick();
        ServerRule.idle();
        DuihuanActivity d = Robolectric.buildActivity(DuihuanActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        ServerRule.idle();
        assertEquals("我的积分：300", text(d.getWindow().getDecorView(), R.id.duihuan_point));
        exchange(d.findViewById(R.id.duihuan_list), 0);
        assertEquals("我的积分：100", text(d.getWindow().getDecorView(), R.id.duihuan_point));
        exchange(d.findViewById(R.id.duihuan_list), 1);
        assertEquals("积分不足", TestScreens.dialogText());
        assertEquals(2, server.store.list("pointRecords").size());
    }

}
