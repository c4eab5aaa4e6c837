/*
 * Tests three record lists, each filled straight in the store through MarketBase: my calls, my
 * deals, and offers on my cargo. Each test starts the list screen and reads rows through the
 * header-skipping helpers. It then acts on a row by calling, opening, paying or deleting, and
 * checks the intent that followed, the store, and the row count. Rows run newest first, and seeded
 * createdDate values fix the order.
 */
package com.elmetix.wlb_man.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.activity.huoyuan.BaojiaItemActivity;
import com.elmetix.wlb_man.activity.huoyuan.DemandPayActivity;
import com.elmetix.wlb_man.activity.huoyuan.JiaoyiItemActivity;
import com.elmetix.wlb_man.activity.huoyuan.PhoneItemActivity;
import com.elmetix.wlb_man.activity.huoyuan.Zhaohuo_InfoActivity;
import com.elmetix.wlb_man.utils.CommonConstant;
import com.elmetix.wlb_man.view.xlistview.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My call records (PhoneItemActivity), my deals (JiaoyiItemActivity), offers I received (BaojiaItemActivity). */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest extends MarketBase {

    @Test
    public void callRecordsPageCallOpenDelete() {
                // Eleven calls, each a second older than the last, fill one page of 10 plus one
                // more.
                for (int i = 0; i < 11; i++) {
            JSONObject call = JSON.parseObject("{'type':1,'identity':'0'}");
            call.put("memberId", me.getString("uuid"));
            call.put("demandId", demand(li, null).getString("uuid"));
            call.put("createdDate", System.currentTimeMillis() - 1000L * i);
            server.store.insert("calls", call);
        }
        PhoneItemActivity a = start(PhoneItemActivity.class, new Intent());
        ListView list = a.findViewById(R.id.baojiaitem_listview);
        assertEquals(10, rows(list));
        // The newest row, at i = 0, shows the label for a call made just now.
        assertEquals("刚刚通话", text(row(list, 0), R.id.baojiaitem_baojiatime));
        loadMore(list);
        assertEquals(11, rows(list));

        click(row(list, 0).findViewById(R.id.baojiaitem_call));
        assertEquals("13900000009", dialled(a));
        // The first stored call is the newest one, so it is row 0.
        JSONObject first = server.store.list("calls").get(0);
        clickRow(list, 0);
        Intent info = opened(a, Zhaohuo_InfoActivity.class);
        // Opening a call passes its demand and, as offerid, the call's own uuid, which lets the
        // detail screen delete it.
        assertEquals(first.getString("demandId") + first.getString("uuid"), info.getStringExtra("demandId") + info.getStringExtra("offerid"));
        click(row(list, 0).findViewById(R.id.baojiaitem_del));
        assertEquals("确认删除该电话记录？", confirm());
        assertNull(server.store.find("calls", first.getString("uuid")));
        assertEquals(10, rows(list));
    }

    @Test
    public void dealsShowDepositAndCallCarrier() {
        offer(demand(me, "{'depositUid':'o1','depositStatus':'2','depositMoney':'300'}"),
                "{'wayBillNO':'YD1','createdDate':2}");
        offer(demand(me, "{'depositUid':'o2','depositStatus':'6','depositMoney':'200','reFundTxt':'货物信息有变'}"),
                "{'wayBillNO':'YD2','createdDate':1}");
        // This offer has no wayBillNO, so it is not a deal and gets no row.
        offer(demand(me, null), null);
        JiaoyiItemActivity a = start(JiaoyiItemActivity.class, new Intent());
        ListView list = a.findViewById(R.id.baojiaitem_listview);
        assertEquals(2, rows(list));
        // createdDate 2 against 1 puts the YD1 deal first; its paid deposit of 300 shows with the
        // carrier's name.
        assertEquals("张师傅 300", text(row(list, 0), R.id.jiaoyiitem_name, R.id.jiaoyiitem_fuprice));
        assertEquals("200", text(row(list, 1), R.id.jiaoyiitem_tuiprice));
        // Deposit status 6 shows the refunded amount and hides the paid block.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.jiaoyiitem_fulinear).getVisibility());

        click(row(list, 1).findViewById(R.id.jiaoyiitem_call));
        assertEquals("13900000002", dialled(a));
        clickRow(list, 1);
        // The refund reason is handed to the detail screen as refundtxt.
        assertEquals("货物信息有变", opened(a, Zhaohuo_InfoActivity.class).getStringExtra("refundtxt"));
    }

    @Test
    public void offersCallPayOpenDelete() {
        JSONObject d = demand(me, null);
        JSONObject o = offer(d, null);
        // This offer is older (createdDate 1) and its cargo's deposit is already paid, so its pay
        // button is disabled; the offer on li's cargo is not listed.
        offer(demand(me, SZ, SH, "{'depositUid':'o1','depositStatus':'2'}"), "{'createdDate':1}");
        offer(demand(li, null), null);
        BaojiaItemActivity a = start(BaojiaItemActivity.class, new Intent());
        ListView list = a.findViewById(R.id.baojiaitem_listview);
        assertEquals(2, rows(list));
        // The price is the offer's totalMoney of 850.
        assertEquals("850元 支付定金", text(row(list, 0), R.id.baojiaitem_price, R.id.baojiaitem_paydinjing));
        assertEquals("已付定金", text(row(list, 1), R.id.baojiaitem_paydinjing));
        assertFalse(row(list, 1).findViewById(R.id.baojiaitem_paydinjing).isEnabled());

        click(row(list, 0).findViewById(R.id.baojiaitem_call));
        assertEquals("13900000002", dialled(a));
        click(row(list, 0).findViewById(R.id.baojiaitem_paydinjing));
        Intent pay = opened(a, DemandPayActivity.class);
        // Paying from here passes BaojiaItemAction, so the pay screen reports back to this list.
        assertEquals(d.getString("uuid") + CommonConstant.BaojiaItemAction, pay.getStringExtra("uuid") + pay.getStringExtra("action"));
        clickRow(list, 0);
        assertEquals(d.getString("uuid"), next(a).getStringExtra("demandId"));
        click(row(list, 0).findViewById(R.id.baojiaitem_del));
        // Deleting takes two dialogs: one asks first, and a second reports success.
        assertEquals("是否确认删除报价？", confirm());
        assertEquals("删除报价成功", confirm());
        assertNull(server.store.find("offers", o.getString("uuid")));
        assertEquals(1, rows(list));
    }

    @Test
    public void aRefreshBeforeTheDeletedOfferIsConfirmedKeepsTheOtherOffer() {
        JSONObject o = offer(demand(me, null), null);
        offer(demand(me, SZ, SH, null), "{'createdDate':1}");
        BaojiaItemActivity a = start(BaojiaItemActivity.class, new Intent());
        ListView list = a.findViewById(R.id.baojiaitem_listview);
        click(row(list, 0).findViewById(R.id.baojiaitem_del));
        confirm();
        assertNull(server.store.find("offers", o.getString("uuid")));
        ((XListView) list).startRefalsh();
        later();
        assertEquals("删除报价成功", confirm());
        assertEquals(1, rows(list));
        // Only the Suzhou offer remains after the refresh and the final confirm.
        assertEquals("苏州 吴中", text(row(list, 0), R.id.baojiaitem_startaddress));
    }
}
