/*
 * Drives the favourites screen against the fake server that ServerRule provides. The test seeds
 * collections, cars, companies and lines rows in the store, then builds ShouCangActivity and walks
 * both of its pages. On each page it checks the row count, paging, the call button, the detail
 * intent and the reload after a detail screen returns. The page, cell, more and next helpers come
 * from the Ui static import, and the store rows are JSONObjects that the test reads and deletes
 * directly.
 */
package com.elmetix.wlb_man.shoucang;

import static com.elmetix.wlb_man.zhuanxian.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elmetix.wlb_man.Flow;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.ServerRule;
import com.elmetix.wlb_man.activity.shoucang.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My favourites (ShouCangActivity): favourite trucks, favourite lines. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Inserts a collections row that points from me to the target's uuid. The test below uses type
     * "2" for trucks and "1" for lines, and when becomes createdDate, which sets the list order.
     */
    private JSONObject favourite(String me, String type, JSONObject target, long when) {
        return server.store.insert("collections", JSON.parseObject("{'collector':'" + me + "','type':'" + type
                + "','collectBy':'" + target.getString("uuid") + "','createdDate':" + when + "}"));
    }

    @Test
    public void favouriteTrucksAndLinesPageCallAndOpenTheirDetails() {
        String me = server.login().getString("uuid");
        // Eleven truck favourites is one more than the first page holds. Their createdDate runs
        // from 0 to 10, so 司机10 is the newest and is shown first.
        for (int i = 0; i < 11; i++) {
            favourite(me, "2", server.store.insert("cars", JSON.parseObject("{'name':'司机" + i + "','phone':'1390000"
                    + i + "','carType':3,'status':'2'}")), i);
        }
        JSONObject company = server.store.insert("companies", JSON.parseObject("{'name':'顺达物流','phone':'02166660001'}"));
        JSONObject line = server.store.insert("lines", JSON.parseObject("{'companyId':'" + company.getString("uuid")
                + "','startName':'上海市-上海市','endName':'北京市-北京市','heavyICargo':0.45,'thinCargo':120,"
                + "'isSpecial':'0','longitude':'121.45','latitude':'31.25'}"));
        // createdDate 50 makes this the only line favourite, and its uuid is later expected as the
        // detail's "coller" extra.
        JSONObject lineFavourite = favourite(me, "1", line, 50);

        ShouCangActivity a = Robolectric.buildActivity(ShouCangActivity.class).setup().get();
        ListView trucks = (ListView) page(a, ZhaoCarFragment.class).findViewById(R.id.shoucang_listview);
        Flow.located();
        // The count is 1 header + 10 rows + 1 footer = 12. After more() loads the 11th favourite
        // it becomes 13.
        assertEquals("header, the 10 latest favourites, footer", 12, trucks.getAdapter().getCount());
        assertEquals("司机10", cell(trucks, 1, R.id.findcar_name));
        more(trucks);
        assertEquals(13, trucks.getAdapter().getCount());
        View row = trucks.getAdapter().getView(1, null, trucks);
        row.findViewById(R.id.findcar_call).performClick();
        // The call button dials the row's phone, built as "1390000" + 10 for 司机10.
        assertEquals("tel:139000010", next(a).getDataString());
        trucks.performItemClick(row, 1, 1);
        Intent detail = next(a);
        String truck = detail.getStringExtra("caruuid");
        // Removes the favourite on the server, as unfavouriting in the detail would, before the
        // result is delivered. The reload then finds 10 favourites: 1 + 10 + 1 = 12, with 司机9 now
        // the newest.
        server.store.delete("collections", server.store.first("collections",
                c -> truck.equals(c.getString("collectBy"))).getString("uuid"));
        shadowOf(a).receiveResult(detail, Activity.RESULT_OK, null);
        ServerRule.idle();
        assertEquals("unfavourited in the detail: reloaded without it", 12, trucks.getAdapter().getCount());
        assertEquals("司机9", cell(trucks, 1, R.id.findcar_name));

        // Switching pages with the radio button is what shows the lines fragment.
        a.findViewById(R.id.shoucang_rb_zhuanxian).performClick();
        ListView lines = (ListView) page(a, ZhaohuoFragment.class).findViewById(R.id.shoucang_listview);
        // One line favourite between the header and the footer.
        assertEquals(3, lines.getAdapter().getCount());
        assertEquals("measured from my position", "164.6", cell(lines, 1, R.id.findzhuanxina_item_putongjuli));
        row = lines.getAdapter().getView(1, null, lines);
        row.findViewById(R.id.findzhuanxina_item_call).performClick();
        assertEquals("tel:02166660001", next(a).getDataString());
        lines.performItemClick(row, 1, 1);
        detail = next(a);
        assertEquals(line.getString("uuid"), detail.getStringExtra("uuid"));
        // The line's detail gets two extras: the line's own uuid and, under "coller", the
        // favourite's uuid.
        assertEquals(lineFavourite.getString("uuid"), detail.getStringExtra("coller"));
    }
}
