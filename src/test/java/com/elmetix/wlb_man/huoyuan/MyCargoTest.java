/*
 * Seeds demands, offers, calls and pay orders for the logged-in shipper, then drives the
 * closed-cargo list and the cargo detail screen. It covers paging, refresh, delete, stop,
 * republish, refunds and the quote and call histories. Every test logs in through setUp. now
 * starts at construction time, and offer() moves it forward one second per call so later offers
 * sort newer. Each detail test opens its screen through detail(), which holds the AsyncTask
 * replies until the screen is set up and then runs them.
 */
package com.elmetix.wlb_man.huoyuan;

import static com.elmetix.wlb_man.huoyuan.Ui.confirm;
import static com.elmetix.wlb_man.huoyuan.Ui.later;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.ServerRule;
import com.elmetix.wlb_man.activity.car.Zhaocar_InfoActivity;
import com.elmetix.wlb_man.activity.huoyuan.BaojiaFragment;
import com.elmetix.wlb_man.activity.huoyuan.HuoyuanInfoActivity;
import com.elmetix.wlb_man.activity.zhuanxian.ZxInfoActivity;
import com.elmetix.wlb_man.utils.CommonConstant;
import com.elmetix.wlb_man.utils.DatetimeUtil;
import com.elmetix.wlb_man.view.viewpager.CustomViewPager;
import com.elmetix.wlb_man.view.xlistview.XListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** My closed cargo (BaojiaFragment) and my cargo's detail (HuoyuanInfoActivity), as my lists open them. */
@RunWith(RobolectricTestRunner.class)
public class MyCargoTest {
    @Rule
    public ServerRule server = new ServerRule();
    private JSONObject me;
    private Activity screen;
    /**
     * A shared clock for created dates; offer() advances it by 1000 ms on every call.
     */
    private long now = System.currentTimeMillis();

    @Before
    public void setUp() {
        me = server.login();
    }

    /**
     * more is raw JSON appended inside the object, so it must be empty or start with a comma.
     * createdDate is put after parsing so it stays a long.
     */
    private JSONObject demand(String status, long created, String more) {
        JSONObject d = JSON.parseObject("{'memberId':'" + me.getString("uuid") + "','status':'" + status
                + "','startCity':'浙江省-杭州市-西湖区','endCity':'上海市-上海市-浦东新区','goodsName':'建材','heavyCargo':2.5,"
                + "'showPhone':'0','carWithDemandList':[{'carLength':'9.6米','carType':'3'}],'carLength':'9.6米','carType':'3'"
                + more + "}");
        d.put("createdDate", created);
        // The returned record is the stored one, so later put calls on it change what the screens
        // and the server see.
        return server.store.insert("demands", d);
    }

    private String text(int... ids) {
        return Ui.text(screen, ids);
    }

    @Test
    public void historyPagesDeletesAndOpensADetail() {
        // Twelve closed demands a minute apart, the first one newest. The open demand added next
        // must not appear in the history.
        for (int i = 0; i < 12; i++) {
            demand("4", now - i * 60000L, "");
        }
        demand("1", now, "");
        screen = Robolectric.buildActivity(BaojiaFragment.class).setup().get();
        ServerRule.idle();
        XListView list = (XListView) screen.findViewById(R.id.huoyuan_listview);
        ListAdapter rows = list.getAdapter();
        assertEquals("header, 10 rows, footer", 12, rows.getCount());
        View first = rows.getView(1, null, list);
        // The start address drops the province: 浙江省-杭州市-西湖区 is shown as 杭州市-西湖区.
        assertEquals("货源已关闭 杭州市-西湖区", ((TextView) first.findViewById(R.id.fahuoitem_status)).getText() + " "
                + ((TextView) first.findViewById(R.id.fahuoitem_startaddress)).getText());

        // Tapping the footer loads the next page, giving header, 12 rows and footer for 14. A
        // further tap finds nothing and shows the no-more toast.
        rows.getView(rows.getCount() - 1, null, list).performClick();
        later();
        assertEquals(14, rows.getCount());
        rows.getView(rows.getCount() - 1, null, list).performClick();
        later();
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());

        // The first stored demand is the i = 0 one created at now, the newest, so it is the one in
        // row 1.
        String newest = server.store.list("demands").get(0).getString("uuid");
        rows.getView(1, null, list).findViewById(R.id.fahuoitem_del).performClick();
        confirm();
        assertNull(server.store.find("demands", newest));
        // Deleting drops the row locally, leaving header, 11 rows and footer. Refreshing reloads
        // only the first page of 10, giving 12.
        assertEquals(13, rows.getCount());
        list.startRefalsh();
        later();
        assertEquals(12, rows.getCount());

        // Position 1 is the first row after the header. The detail gets the uuid of the newest
        // demand that remains.
        list.performItemClick(null, 1, 1);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(HuoyuanInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(server.store.list("demands").get(0).getString("uuid"), detail.getStringExtra("uuid"));
    }

    @Test
    public void historyRefreshedThenPagedBeforeTheReplyShowsEachDemandOnce() {
        for (int i = 0; i < 12; i++) {
            demand("4", now - i * 60000L, "");
        }
        screen = Robolectric.buildActivity(BaojiaFragment.class).setup().get();
        ServerRule.idle();
        XListView list = (XListView) screen.findViewById(R.id.huoyuan_listview);
        ListAdapter rows = list.getAdapter();
        // The refresh starts and the next page is requested before either reply is handled. After
        // later() each of the 12 demands shows once, not the first page twice.
        list.startRefalsh();
        rows.getView(rows.getCount() - 1, null, list).performClick();
        later();
        assertEquals("header, 12 rows, footer", 14, rows.getCount());
    }

    /** Opens the detail, the server's reply arriving after the screen is laid out, as over a network. */
    private void detail(JSONObject d) {
        // Replies queued through AsyncTask are collected here instead of running, so the screen is
        // fully set up before any data arrives. The executor is restored before they run, so tasks
        // they start run at once.
        List<Runnable> replies = new ArrayList<Runnable>();
        ShadowPausedAsyncTask.overrideExecutor(replies::add);
        screen = Robolectric.buildActivity(HuoyuanInfoActivity.class, new Intent().putExtra("uuid", d.getString("uuid")))
                .setup().get();
        ServerRule.idle();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        replies.forEach(Runnable::run);
        ServerRule.idle();
    }

    /**
     * The phone is built from the name's length, so 李师傅 gets 13900003000. Each call moves now
     * forward by 1000 ms, so the latest offer is the newest.
     */
    private void offer(JSONObject d, String coll, String name, String identity, String account) {
        server.store.insert(coll, JSON.parseObject("{'demandId':'" + d.getString("uuid") + "','createdBy':'" + name
                + "','identity':'" + identity + "','assAccountId':'" + account + "','phone':'1390000" + name.length()
                + "000','totalMoney':'750','createdDate':" + (now += 1000) + "}"));
    }

    /**
     * Each pager page holds its own list: page 0 shows quotes and page 1 shows calls.
     */
    private ListView tab(int page) {
        return (ListView) ((CustomViewPager) screen.findViewById(R.id.huoyuaninfo_viewpagers)).getChildAt(page)
                .findViewById(R.id.huoyuaninfo_listview);
    }

    private Intent started() {
        return shadowOf(screen).getNextStartedActivity();
    }

    /** An open demand of mine on which I paid a 100 yuan deposit to 李师傅 (I have 50 left). */
    private JSONObject paidDeposit() {
        // A balance of 50 with a paid deposit of 100, so a refund brings it to 150. The order and
        // the demand point at each other through depositUid and demandId.
        me.put("money", 50);
        JSONObject order = server.store.insert("payOrders", JSON.parseObject("{'orderType':'7','orderSum':100.0,'orderStatus':2}"));
        order.put("accountId", me.getString("uuid"));
        JSONObject d = demand("1", now - 60000, ",'depositStatus':'2','depositMoney':'100','depositName':'李师傅',"
                + "'depositPhone':'13900000001','depositUid':'" + order.getString("uuid") + "'");
        order.put("demandId", d.getString("uuid"));
        return d;
    }

    @Test
    public void detailShowsWhatWasPublishedTheDepositAndTheHistories() {
        JSONObject d = paidDeposit();
        // These fields are added to the stored demand before the detail opens, so the screen shows
        // them as published.
        d.putAll(JSON.parseObject("{'thinCargo':10,'money':800,'payer':2,'quotedPriceType':'2','isNeedFrom':'1','isNeedTo':'0',"
                + "'upAndLoad':'2','message':'需要回单','startAddr':'{\"name\":\"王发货\",\"phone\":\"139\",\"address\":\"中山路8号\"}'}"));
        // Tomorrow's date, moved by getPreHours with 7, which the screen shows as 明天 上午.
        d.put("takeTime", DatetimeUtil.getPreHours(DatetimeUtil.getTimeDay(DatetimeUtil.getNows(), 1), 7).getTime());
        // A company quote with identity 1, a driver quote with identity 2 and one call. 李师傅's
        // quote is added later, so it lists first.
        offer(d, "offers", "顺达物流", "1", "line1");
        offer(d, "offers", "李师傅", "2", "car1");
        offer(d, "calls", "张师傅", "2", "car2");
        detail(d);
        assertEquals("浙江省-杭州市-西湖区 上海市-上海市-浦东新区 9.6米 厢式 建材 2.5吨 10.0立方 ￥800 到付 电议 明天 上午 仅提货 一装两卸 需要回单 "
                + "中山路8号 王发货 / 139", text(R.id.huoyuaninof_startcity, R.id.huoyuaninof_endcity, R.id.huoyuaninof_carlen,
                R.id.huoyuaninof_cartype, R.id.huoyuaninof_huoname, R.id.huoyuaninof_zhonghuo, R.id.huoyuaninof_paohuo,
                R.id.huoyuaninfo_price, R.id.huoyuaninof_paytype, R.id.huoyuaninof_baojiatype, R.id.huoyuaninof_tihuotime,
                R.id.huoyuaninof_tisonghuo_type, R.id.huoyuaninfo_zhuangxietype, R.id.huoyuaninof_beizhu,
                R.id.huoyuaninof_startaddressinfo, R.id.huoyuaninof_fahuoname_phone));
        assertEquals("已支付定金 李师傅 100元", text(R.id.huoyuaninof_dinjing_status, R.id.huoyuaninof_dinjing_name,
                R.id.huoyuaninof_dinjing_price));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.huoyuaninfof_dingjin).getVisibility());
        Ui.click(screen, R.id.huoyuaninof_dinjing_phone_linear);
        assertEquals("tel:13900000001", started().getData().toString());

        // The tab labels count the records: two quotes and one call.
        assertEquals("报价记录( 2 ) 电话记录( 1 )", text(R.id.huoyuaninfo_baojia_history_rb, R.id.huoyuaninfo_phone_history_rb));
        ListView offers = tab(0);
        View newest = offers.getAdapter().getView(0, null, offers);
        assertEquals("李师傅 司机 750", ((TextView) newest.findViewById(R.id.huoyuaninfo_baojialistview_name)).getText() + " "
                + ((TextView) newest.findViewById(R.id.huoyuaninfo_baojialistview_type)).getText() + " "
                + ((TextView) newest.findViewById(R.id.huoyuaninfo_baojialistview_price)).getText());
        newest.findViewById(R.id.huoyuaninfo_baojialistview_call).performClick();
        assertEquals("tel:13900003000", started().getData().toString());
        // Row 0 is the driver and opens the truck detail with car1. Row 1 is the company and opens
        // ZxInfoActivity with line1 and iscompany true.
        offers.performItemClick(null, 0, 0);
        assertEquals("car1", started().getStringExtra("caruuid"));
        offers.performItemClick(null, 1, 1);
        Intent company = started();
        assertEquals(ZxInfoActivity.class.getName() + " line1 true", company.getComponent().getClassName() + " "
                + company.getStringExtra("uuid") + " " + company.getBooleanExtra("iscompany", false));

        // The call-history button turns the pager to page 1, where the driver row opens the truck
        // detail for car2.
        Ui.click(screen, R.id.huoyuaninfo_phone_history_rb);
        assertEquals(1, ((CustomViewPager) screen.findViewById(R.id.huoyuaninfo_viewpagers)).getCurrentItem());
        tab(1).performItemClick(null, 0, 0);
        Intent car = started();
        assertEquals(Zhaocar_InfoActivity.class.getName() + " car2", car.getComponent().getClassName() + " " + car.getStringExtra("caruuid"));

        // This call is stored after the screen loaded, so only a reload can show it.
        offer(d, "calls", "钱师傅", "1", "line2");
        View scroll = screen.findViewById(R.id.huoyuaninfo_scroll);
        long t = SystemClock.uptimeMillis();
        // A drag at x 100 from y 10 to y 600 on the scroll view is a pull-down. After idle the
        // call tab shows 2.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}}) {
            scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
        ServerRule.idle();
        assertEquals("pulled down: reloaded", "电话记录( 2 )", text(R.id.huoyuaninfo_phone_history_rb));
    }

    @Test
    public void stopRepublishAndDeleteMyCargo() {
        // Stopping sets status 4, returns RESULT_OK and finishes the screen.
        JSONObject stop = demand("1", now - 60000, "");
        detail(stop);
        Ui.click(screen, R.id.huoyuaninfof_stop);
        confirm();
        assertEquals("4", stored(stop).getString("status"));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());

        // Republishing stores a createdDate later than the old one and returns isalign true.
        JSONObject again = demand("1", now - 60000, "");
        detail(again);
        Ui.click(screen, R.id.huoyuaninfof_aginfabu);
        confirm();
        assertTrue(stored(again).getLongValue("createdDate") > now - 60000);
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("isalign", false));

        // A closed demand from three days ago with one offer. Deleting it from the title button
        // removes the demand and its offers, finishes the screen and sends the HUOYUANITEM
        // broadcast.
        JSONObject gone = demand("4", now - 86400000L * 3, "");
        offer(gone, "offers", "李师傅", "2", "car1");
        detail(gone);
        Ui.click(screen, R.id.base_right);
        confirm();
        assertNull(stored(gone));
        assertTrue(server.store.list("offers").isEmpty());
        assertTrue(screen.isFinishing());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(CommonConstant.HUOYUANITEM, sent.get(sent.size() - 1).getAction());
    }

    /**
     * Opens the detail for d and taps the deposit button, which shows the refund dialog.
     */
    private Dialog refund(JSONObject d) {
        detail(d);
        Ui.click(screen, R.id.huoyuaninfof_dingjin);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Taps the reason view inside the given row, not the row itself.
     */
    private static void reason(Dialog dialog, int position) {
        ListView reasons = (ListView) dialog.findViewById(R.id.tuikuan_listview);
        reasons.getAdapter().getView(position, null, reasons).findViewById(R.id.tuikuan_item_reason).performClick();
    }

    @Test
    public void refundADepositWithAReasonFromTheListOrTyped() {
        JSONObject d = paidDeposit();
        Dialog dialog = refund(d);
        // The dialog shows the deposit that was paid, 100.
        assertEquals("100", ((TextView) dialog.findViewById(R.id.tuikuan_price)).getText().toString());
        // Confirming with no reason is refused. Row 4 with nothing typed is refused too, and the
        // status stays 2.
        dialog.findViewById(R.id.tuikuan_yes).performClick();
        assertEquals("请选择退款原因", ShadowToast.getTextOfLatestToast());
        reason(dialog, 4);
        dialog.findViewById(R.id.tuikuan_yes).performClick();
        assertEquals("请填写退款原因", ShadowToast.getTextOfLatestToast());
        assertEquals("2", stored(d).getString("depositStatus"));
        // Row 1 sends the refund. The status becomes 6 with that reason's text and the balance
        // becomes 50 + 100 = 150. The detail switches to the refunded text and hides the refund
        // button.
        reason(dialog, 1);
        dialog.findViewById(R.id.tuikuan_yes).performClick();
        ServerRule.idle();
        assertEquals("6 司机未按时到达", stored(d).getString("depositStatus") + " " + stored(d).getString("reFundTxt"));
        assertEquals(150, me.getDoubleValue("money"), 0);
        assertEquals("已退还定金 司机未按时到达", text(R.id.huoyuaninof_dinjing_status, R.id.huoyuaninof_dinjing_backtext));
        assertEquals(View.GONE, screen.findViewById(R.id.huoyuaninfof_dingjin).getVisibility());

        // A second deposit refunded through row 4 stores the typed text as the reason.
        JSONObject other = paidDeposit();
        dialog = refund(other);
        reason(dialog, 4);
        ((TextView) dialog.findViewById(R.id.tuikuan_qitaedit)).setText("货主改期");
        dialog.findViewById(R.id.tuikuan_yes).performClick();
        ServerRule.idle();
        assertEquals("货主改期", stored(other).getString("reFundTxt"));
    }

    /**
     * A fresh lookup from the store, which returns null once the demand is deleted.
     */
    private JSONObject stored(JSONObject d) {
        return server.store.find("demands", d.getString("uuid"));
    }
}
