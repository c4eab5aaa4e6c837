/*
 * Drives the routes list screen and a route's goods screen against the server store, asserting on
 * stored records, opened intents, toasts, broadcasts and shared preferences. Routes go in through
 * line() before a screen starts, so they are already stored when the screen loads. The first test
 * covers the new-goods count kept in preferences, opening a route, adding, deleting and pausing
 * receipt. The second covers filtering goods by the route's end, switching notices off, calling,
 * quoting and re-quoting, and opening the goods detail and owner screens.
 */
package com.elmetix.wlb_man.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.activity.huoyuan.HuozhuInfoActivity;
import com.elmetix.wlb_man.activity.huoyuan.Zhaohuo_InfoActivity;
import com.elmetix.wlb_man.activity.main.Main_justhuoyuan_Fragment;
import com.elmetix.wlb_man.activity.xianlu.FabuZhuanxianActivity;
import com.elmetix.wlb_man.activity.xianlu.PeihuoActivity;
import com.elmetix.wlb_man.model.OftenLine;
import com.elmetix.wlb_man.utils.CommonConstant;
import com.elmetix.wlb_man.utils.SharedPrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My routes (Main_justhuoyuan_Fragment) and a route's goods (PeihuoActivity). */
@RunWith(RobolectricTestRunner.class)
public class RoutesTest extends MarketBase {

    /** A line of my company, each one a second older than the one before. */
    private JSONObject line(String start, String end) {
        // The fixed fields form the route template; reciveMsg starts at '1', which the notice
        // switch in the second test turns to '0'.
        JSONObject l = JSON.parseObject("{'reciveMsg':'1','time':'1~3','heavyICargo':0.4,'thinCargo':100,'minMoney':50}");
        // companyId is set from the assAccountId of me, so the route counts as one of my
        // company's.
        l.put("companyId", me.getString("assAccountId"));
        l.put("startName", start);
        l.put("endName", end);
        // The offset grows with the rows already stored: the first line gets now, the second now
        // minus 1000 ms, so the first inserted is the newest, and the test expects it at row 0.
        l.put("createdDate", System.currentTimeMillis() - server.store.list("lines").size() * 1000L);
        return server.store.insert("lines", l);
    }

    @Test
    public void routesCountOpenAddDeletePause() {
        JSONObject shanghai = line("上海市", "北京市");
        line("杭州市", "南京市");
        // The preference maps "start,end" to a count of new goods; only the Shanghai-Beijing key
        // exists, so row 0 shows 3 and row 1 shows 0.
        SharedPrefsUtil.putValue(RuntimeEnvironment.getApplication(), "huoyuan", "newhuoyuanlist", "{\"上海市,北京市\":3}");
        Main_justhuoyuan_Fragment a = start(Main_justhuoyuan_Fragment.class, new Intent());
        ListView list = a.findViewById(R.id.justhuoyuan_listview);
        assertEquals("3 0", text(row(list, 0), R.id.count) + " " + text(row(list, 1), R.id.count));
        // Opening a route passes its end city and the route as an OftenLine, and clears its count,
        // which is why row 0 then reads 0.
        clickRow(list, 0);
        Intent goods = opened(a, PeihuoActivity.class);
        assertEquals("北京市", goods.getStringExtra("endCityValue"));
        assertEquals(shanghai.getString("uuid"), ((OftenLine) goods.getSerializableExtra("offline")).getUuid());
        assertEquals("0", text(row(list, 0), R.id.count));

        click(a.findViewById(R.id.addxianlu));
        assertEquals(CommonConstant.HuoyuanAction, opened(a, FabuZhuanxianActivity.class).getStringExtra("action"));
        // The row's ll_menu asks for deletion; after confirming, the route is gone from the store
        // and one row is left.
        click(row(list, 0).findViewById(R.id.ll_menu));
        assertEquals("确认删除该线路吗？", confirm());
        assertNull(server.store.find("lines", shanghai.getString("uuid")));
        assertEquals(1, rows(list));
        // Each click flips isreceiver in the "login" preferences; the getValue defaults are the
        // opposite of the expected value, so a missing key fails the assert.
        click(a.findViewById(R.id.justhuoyuan_stop));
        assertFalse(SharedPrefsUtil.getValue(a, "login", "isreceiver", true));
        click(a.findViewById(R.id.justhuoyuan_stop));
        assertTrue(SharedPrefsUtil.getValue(a, "login", "isreceiver", false));
    }

    @Test
    public void routeGoodsQuoteCallOpenNotices() {
        JSONObject route = line("上海市", "北京市");
        // Only this demand goes to Beijing, the route's end; the Guangzhou one is filtered out,
        // leaving one row.
        JSONObject d = demand(li, SH, "北京市-北京市-朝阳区", null);
        demand(li, SH, "广东省-广州市-天河区", null);
        PeihuoActivity a = start(PeihuoActivity.class, new Intent().putExtra("startCityValue", "上海市").putExtra("endCityValue", "北京市")
                .putExtra("offline", new OftenLine("上海市", "北京市", route.getString("uuid"), "1")));
        ListView list = a.findViewById(R.id.chengyun_fragment_listview);
        assertEquals(1, rows(list));
        // The switch writes reciveMsg '0' into the stored route and sends a HuoyuanAction
        // broadcast.
        click(a.findViewById(R.id.peihuo_switchview));
        assertEquals("0", route.getString("reciveMsg"));
        assertEquals(CommonConstant.HuoyuanAction, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        click(row(list, 0).findViewById(R.id.zhaohuoitem_call));
        assertEquals("13900000009", dialled(a));

        // The first quote creates an offer and toasts 报价成功; the second, with the dialog filled
        // with my quote, updates that same stored record, so offer now reads 1300 and the toast
        // says 修改成功. Once the offer is deleted, the third quote creates a fresh one.
        quote(list, "1200.5");
        JSONObject offer = server.store.list("offers").get(0);
        assertEquals("1200.5 报价成功", offer.getString("totalMoney") + " " + ShadowToast.getTextOfLatestToast());
        quote(list, "1300");
        assertEquals("1300 修改成功", offer.getString("totalMoney") + " " + ShadowToast.getTextOfLatestToast());
        server.store.delete("offers", offer.getString("uuid"));
        quote(list, "1000");
        assertEquals("1000", server.store.list("offers").get(0).getString("totalMoney"));

        clickRow(list, 0);
        Intent info = opened(a, Zhaohuo_InfoActivity.class);
        // Both extras are checked in one string: the demand uuid followed by PeihuoAction.
        assertEquals(d.getString("uuid") + CommonConstant.PeihuoAction, info.getStringExtra("demandId") + info.getStringExtra("action"));
        click(row(list, 0).findViewById(R.id.zhaohuoitem_image));
        assertEquals(li.getString("uuid"), opened(a, HuozhuInfoActivity.class).getStringExtra("uuid"));
    }

    /** Opens the row's quote dialog (filled with my quote when I have one), types the amount and submits. */
    private void quote(ListView list, String money) {
        click(row(list, 0).findViewById(R.id.zhaohuoitem_baojia));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.zhaohuoinfo_sum)).setText(money);
        // The submit button is checked enabled after typing, so a refused amount fails here rather
        // than at the click.
        assertTrue(dialog.findViewById(R.id.zhaohuoinfo_baojia).isEnabled());
        click(dialog.findViewById(R.id.zhaohuoinfo_baojia));
    }
}
