/*
 * Covers the cargo detail screen in two modes, plus a shipper's profile, using the MarketBase
 * fixtures. demand() and offer() seed the fake store, and start() builds a screen from an Intent.
 * click() and confirm() then drive the screen and let ServerRule finish its pending work. Viewer
 * mode is chosen directly by Intent extras. Deal mode is reached as a user would reach it: click a
 * row in the deals list, then start the exact intent that list fired. Assertions compare joined
 * view texts, the next started or dialled intent, and records in the store.
 */
package com.elmetix.wlb_man.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.ServerRule;
import com.elmetix.wlb_man.activity.car.TraceActivity;
import com.elmetix.wlb_man.activity.huoyuan.DemandPayActivity;
import com.elmetix.wlb_man.activity.huoyuan.HuozhuInfoActivity;
import com.elmetix.wlb_man.activity.huoyuan.JiaoyiItemActivity;
import com.elmetix.wlb_man.activity.huoyuan.Zhaohuo_InfoActivity;
import com.elmetix.wlb_man.activity.zhanghu.AccountInfoActivity;
import com.elmetix.wlb_man.model.WaybillInfo;
import com.elmetix.wlb_man.utils.CommonConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A cargo's detail as a viewer and in a deal (Zhaohuo_InfoActivity), a shipper's profile (HuozhuInfoActivity). */
@RunWith(RobolectricTestRunner.class)
public class CargoDetailTest extends MarketBase {

    @Test
    public void viewerCallsPosterAndDeletesCallRecord() {
        JSONObject d = demand(li, "{'message':'带尾板'}");
        // ishuozhu and isman open someone else's cargo for viewing, so the delete button stays
        // hidden until phoneitem is added below.
        Intent viewer = new Intent().putExtra("demandId", d.getString("uuid")).putExtra("ishuozhu", true).putExtra("isman", true);
        Zhaohuo_InfoActivity a = start(Zhaohuo_InfoActivity.class, viewer);
        View page = a.findViewById(android.R.id.content);
        // text() joins the views' texts with single spaces, so this one comparison covers five
        // fields.
        assertEquals("李明 李明物流 杭州市-西湖区 厢式 带尾板", text(page, R.id.zhaohuoinfo_accountname,
                R.id.zhaohuoinfo_companyname, R.id.zhaohuoinfo_startcity, R.id.zhaohuoinfo_cartype, R.id.zhaohuoinfo_beizhu));
        assertEquals(View.GONE, a.findViewById(R.id.zhaohuoinfo_del).getVisibility());

        click(a.findViewById(R.id.zhaohuoinfo_call));
        // demand() copies the owner's mobilePhone into the cargo's phone, so the dialled number is
        // li's.
        assertEquals("13900000009", dialled(a));
        // Calling also writes a call record, with both phone and createdBy set to the logged-in
        // number.
        JSONObject call = server.store.list("calls").get(0);
        assertEquals("13800000001 13800000001", call.getString("phone") + " " + call.getString("createdBy"));
        click(a.findViewById(R.id.zhaohuoinfo_accountlinear));
        assertEquals(li.getString("uuid"), opened(a, HuozhuInfoActivity.class).getStringExtra("uuid"));

        // Reopening with phoneitem and the stored call's uuid as offerid turns the screen into a
        // call-record view that can delete that record.
        a = start(Zhaohuo_InfoActivity.class, viewer.putExtra("phoneitem", true).putExtra("offerid", call.getString("uuid")));
        click(a.findViewById(R.id.zhaohuoinfo_del));
        assertEquals("确定删除该电话记录吗？", confirm());
        // One delete removes the record and finishes the screen, and it also sends PhoneItemAction
        // as the first broadcast.
        assertTrue(server.store.list("calls").isEmpty() && a.isFinishing());
        assertEquals(CommonConstant.PhoneItemAction,
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void dealShowsCarrierTruckAndDeposit() {
        JSONObject d = demand(me, null);
        // The wayBillNO turns the offer into a deal, which is what places it in the deals list.
        offer(d, "{'wayBillNO':'YD1'}");
        // The car1 track gives the map one position; the overlay count of 1 below depends on it.
        server.store.insert("tracks", JSON.parseObject("{'entity':'car1','latitude':31.2,'longitude':121.4,'loc_time':1700000000}"));
        JiaoyiItemActivity deals = start(JiaoyiItemActivity.class, new Intent());
        clickRow(deals.findViewById(R.id.baojiaitem_listview), 0);
        Zhaohuo_InfoActivity a = start(Zhaohuo_InfoActivity.class, next(deals));
        View page = a.findViewById(android.R.id.content);
        assertEquals("交易详情 张师傅 苏E·K5678", text(page, R.id.zhaohuoinfo_title, R.id.zhaohuoinfo_chengyunname, R.id.zhaohuoinfo_chengyuninfo));
        // The demand has no depositStatus yet, so the deposit shows as unpaid.
        assertEquals("未支付定金", text(page, R.id.zhaohuoinfo_dinjinginfo));
        assertEquals(View.VISIBLE, a.findViewById(R.id.zhaohuoinfo_trace_infolinear).getVisibility());
        assertEquals(1, a.mapView.getMap().getOverlays().size());
        click(a.findViewById(R.id.zhaohuoinfo_callchengyun));
        assertEquals("13900000002", dialled(a));
        click(a.findViewById(R.id.zhaohuoinfo_dinwei));
        assertEquals("car1", ((WaybillInfo) opened(a, TraceActivity.class).getSerializableExtra("info")).getCompanyId());
        click(a.findViewById(R.id.zhaohuoinfo_dinjing));
        Intent pay = opened(a, DemandPayActivity.class);
        // The pay screen gets the demand uuid and DingjingAction, the action this screen listens
        // for afterwards.
        assertEquals(d.getString("uuid") + CommonConstant.DingjingAction, pay.getStringExtra("uuid") + pay.getStringExtra("action"));

        // what the pay screen leaves when the balance paid 300: a paid order on the demand, then its broadcast
        JSONObject order = server.store.insert("payOrders", JSON.parseObject("{'orderType':'7','orderStatus':2,'orderSum':300}"));
        order.put("accountId", me.getString("uuid"));
        order.put("demandId", d.getString("uuid"));
        // Status 2 and depositUid tie the demand to the paid order of 300 inserted just above.
        d.putAll(JSON.parseObject("{'depositStatus':'2','depositMoney':'300','depositUid':'" + order.getString("uuid") + "'}"));
        // The broadcast triggers a reload; server.idle() lets it complete before the texts are
        // read.
        a.sendBroadcast(new Intent(CommonConstant.DingjingAction));
        server.idle();
        assertEquals("定金(300元) 已支付", text(page, R.id.zhaohuoinfo_dinjinginfo, R.id.zhaohuoinfo_dinjingstatus));

        click(a.findViewById(R.id.zhaohuoinfo_tuidingjing));
        Dialog refund = ShadowDialog.getLatestDialog();
        // Confirming before a reason is picked only shows a toast, and the demand stays unchanged.
        click(refund.findViewById(R.id.tuikuan_yes));
        assertEquals("请选择退款原因", ShadowToast.getTextOfLatestToast());
        ListView reasons = refund.findViewById(R.id.tuikuan_listview);
        // Clicking the reason view in adapter position 1 selects the second entry of
        // R.array.tuikuans.
        click(reasons.getAdapter().getView(1, null, reasons).findViewById(R.id.tuikuan_item_reason));
        click(refund.findViewById(R.id.tuikuan_yes));
        String reason = a.getResources().getStringArray(R.array.tuikuans)[1];
        // The refund sets depositStatus to 6 and stores the chosen reason text on the demand
        // record itself.
        assertEquals("6 " + reason, d.getString("depositStatus") + " " + d.getString("reFundTxt"));
        assertEquals("已退还 " + reason, text(page, R.id.zhaohuoinfo_dinjingstatus, R.id.zhaohuoinfo_tuikuanliyou));
    }

    @Test
    public void leavingADealBeforeTheTruckIsFoundKeepsTheApp() {
        offer(demand(me, null), "{'wayBillNO':'YD1'}");
        server.store.insert("tracks", JSON.parseObject("{'entity':'car1','latitude':31.2,'longitude':121.4,'loc_time':1700000000}"));
        JiaoyiItemActivity deals = start(JiaoyiItemActivity.class, new Intent());
        clickRow(deals.findViewById(R.id.baojiaitem_listview), 0);
        ActivityController<Zhaohuo_InfoActivity> page = Robolectric.buildActivity(Zhaohuo_InfoActivity.class, next(deals));
        // The whole lifecycle runs before idle() delivers the server replies, so they arrive at an
        // already destroyed screen; the test passes only if that throws nothing.
        page.create().start().resume().pause().stop().destroy();
        ServerRule.idle();
        assertTrue(page.get().isDestroyed());
    }

    @Test
    public void profileShowsShipperAndTheirCargo() {
        JSONObject open = demand(li, null);
        // li ends up with three cargo: "open", "dealt" (which gets a waybill offer) and one with
        // status 4.
        JSONObject dealt = demand(li, SZ, "上海市-上海市-黄浦区", null);
        demand(li, SZ, "上海市-上海市-黄浦区", "{'status':'4'}");
        offer(dealt, "{'wayBillNO':'YD1'}");
        HuozhuInfoActivity a = start(HuozhuInfoActivity.class, new Intent().putExtra("uuid", li.getString("uuid")));
        View page = a.findViewById(android.R.id.content);
        assertEquals("13900000009 李明物流", text(page, R.id.huozhuinfo_name, R.id.huozhuinfo_companyname));
        // Three published, one deal and two still at status 1, giving "3 1 2".
        assertEquals("3 1 2", text(page, R.id.huozhuinfo_fahuocount, R.id.huozhuinfo_jiaoyicount, R.id.huozhuinfo_huoyuancount));
        // li's depositMoney of 800 makes the deposit badge visible.
        assertEquals(View.VISIBLE, a.findViewById(R.id.huozhuinfo_bzj).getVisibility());
        ListView list = a.findViewById(R.id.huozhuinfo_listview);
        // This list has no header offset, so adapter position 0 is the first cargo, unlike the
        // XListView rows that MarketBase helpers read.
        assertEquals("杭州 西湖", text(list.getAdapter().getView(0, null, list), R.id.huozhuinfo_listview_startadd));
        list.performItemClick(null, 0, 0);
        // "open" was created first and is one minute old, against two minutes for "dealt", so it
        // is the newest and sits at row 0.
        assertEquals(open.getString("uuid"), next(a).getStringExtra("demandId"));
        click(a.findViewById(R.id.huozhuinfo_call));
        assertEquals("13900000009", dialled(a));
        // Once the company reads as unverified, the call button asks for confirmation and then
        // leads to AccountInfoActivity instead of dialling.
        unverified();
        click(a.findViewById(R.id.huozhuinfo_call));
        confirm();
        opened(a, AccountInfoActivity.class);

        a = start(HuozhuInfoActivity.class, new Intent().putExtra("uuid", me.getString("uuid")));
        // On my own profile the call button is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.huozhuinfo_call).getVisibility());
    }
}
