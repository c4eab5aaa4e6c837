/*
 * Tests my own cargo list: paging, deleting, stopping offers, republishing, the new-offer marker,
 * and the publish buttons, which require a verified company. Cargo comes from MarketBase.demand(),
 * each one a minute older than the last. Row order is therefore creation order, newest first. Row
 * actions go through click() and confirm(), and the test then checks both the store and the row
 * count.
 */
package com.elmetix.wlb_man.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.activity.huoyuan.BaojiaFragment;
import com.elmetix.wlb_man.activity.huoyuan.HuoyuanActivity;
import com.elmetix.wlb_man.activity.huoyuan.HuoyuanInfoActivity;
import com.elmetix.wlb_man.activity.huoyuan.HuoyuanItemActivity;
import com.elmetix.wlb_man.activity.zhanghu.AccountInfoActivity;
import com.elmetix.wlb_man.utils.SharedPrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Tab 1, my cargo (HuoyuanItemActivity). */
@RunWith(RobolectricTestRunner.class)
public class MyCargoListTest extends MarketBase {

    @Test
    public void myCargoPagesDeletesStopsRepublishes() {
        List<JSONObject> mine = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            // Ten cargo start in Hangzhou; the eleventh, from Nanjing, is the oldest and so the
            // last row.
            mine.add(demand(me, i < 10 ? HZ : "江苏省-南京市-栖霞区", SH, null));
        }
        demand(li, null);
        // li's cargo and my status-4 cargo stay out of this list, so the pages hold 10 and then
        // 11.
        demand(me, SZ, SH, "{'status':'4'}");
        HuoyuanItemActivity a = start(HuoyuanItemActivity.class, new Intent());
        ListView list = a.findViewById(R.id.huoyuan_listview);
        assertEquals(10, rows(list));
        loadMore(list);
        assertEquals(11, rows(list));

        click(row(list, 0).findViewById(R.id.fahuoitem_del));
        assertEquals("确认删除该货源吗？", confirm());
        // The delete removes the record from the store, not just the row.
        assertNull(server.store.find("demands", mine.get(0).getString("uuid")));
        assertEquals(10, rows(list));
        click(row(list, 0).findViewById(R.id.fahuoitem_stopbaojia));
        confirm();
        // mine.get(1) had moved up to row 0; stopping it sets status 4 on the record and drops it
        // from the list.
        assertEquals("4", mine.get(1).getString("status"));
        assertEquals(9, rows(list));
        // After two removals, 9 rows remain, so row 8 is the Nanjing cargo; republishing moves it
        // to the top.
        click(row(list, 8).findViewById(R.id.fahuoitem_aglin));
        confirm();
        assertEquals("南京市-栖霞区", text(row(list, 0), R.id.fahuoitem_startaddress));
    }

    @Test
    public void openClearsMarkerAndPublishNeedsVerified() {
        JSONObject d = demand(me, null);
        // Listing the uuid under "huoyuanlist" in the "fabuhuoyuan" preferences makes its row show
        // the marker view.
        SharedPrefsUtil.putValue(RuntimeEnvironment.getApplication(), "fabuhuoyuan", "huoyuanlist", "[\"" + d.getString("uuid") + "\"]");
        HuoyuanItemActivity a = start(HuoyuanItemActivity.class, new Intent());
        ListView list = a.findViewById(R.id.huoyuan_listview);
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.fahuoitem_isreciver).getVisibility());
        clickRow(list, 0);
        assertEquals(d.getString("uuid"), opened(a, HuoyuanInfoActivity.class).getStringExtra("uuid"));
        // Opening the row clears the marker.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.fahuoitem_isreciver).getVisibility());

        click(a.findViewById(R.id.fabuhuoyuan));
        opened(a, BaojiaFragment.class);
        click(a.findViewById(R.id.main_xiaoheiban_fahuo));
        opened(a, HuoyuanActivity.class);
        unverified();
        click(a.findViewById(R.id.main_xiaoheiban_fahuo));
        // When unverified, publishing shows this prompt and then opens AccountInfoActivity in
        // place of HuoyuanActivity.
        assertEquals("您的账户还没有认证成功，认证成功后才可以发货", confirm());
        opened(a, AccountInfoActivity.class);
    }
}
