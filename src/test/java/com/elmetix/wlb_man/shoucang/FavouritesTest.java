package com.elmetix.wlb_man.shoucang;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.ServerRule;
import com.elmetix.wlb_man.activity.shoucang.ShouCangActivity;
import com.elmetix.wlb_man.activity.shoucang.ZhaoCarFragment;
import com.elmetix.wlb_man.activity.shoucang.ZhaohuoFragment;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** My favourites (ShouCangActivity): favourite trucks, favourite lines. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
    @Rule
    public ServerRule server = new ServerRule();

    private JSONObject favourite(String me, String type, JSONObject target, long when) {
        return server.store.insert("collections", JSON.parseObject("{'collector':'" + me + "','type':'" + type
                + "','collectBy':'" + target.getString("uuid") + "','createdDate':" + when + "}"));
    }

    private static ListView list(ShouCangActivity a, Class<?> page) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return (ListView) f.getView().findViewById(R.id.shoucang_listview);
            }
        }
        return null;
    }

    private static String cell(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void favouriteTrucksAndLinesPageCallAndOpenTheirDetails() {
        String me = server.login().getString("uuid");
        for (int i = 0; i < 11; i++) {
            JSONObject car = server.store.insert("cars", JSON.parseObject("{'name':'司机" + i + "','phone':'1390000000"
                    + i + "','carLength':'9.6','carType':3,'loads':18,'status':'2','longitude':'120.16','latitude':'30.28'}"));
            favourite(me, "2", car, 1000 + i);
        }
        JSONObject company = server.store.insert("companies", JSON.parseObject("{'name':'顺达物流','phone':'02166660001'}"));
        JSONObject line = server.store.insert("lines", JSON.parseObject("{'companyId':'" + company.getString("uuid")
                + "','startName':'上海市-上海市','endName':'北京市-北京市','heavyICargo':0.45,'thinCargo':120,"
                + "'isSpecial':'0','longitude':'121.45','latitude':'31.25'}"));
        JSONObject lineFavourite = favourite(me, "1", line, 5000);

        // On a device the location fix comes after the pages are laid out; the stand-in reports at
        // once, so the fix is held back until then.
        ActivityController<ShouCangActivity> controller = Robolectric.buildActivity(ShouCangActivity.class).create();
        ShouCangActivity a = controller.get();
        a.mLocationClient.stop();
        controller.start().resume().visible();
        a.mLocationClient.start();
        ServerRule.idle();
        ListView trucks = list(a, ZhaoCarFragment.class);
        assertEquals("header, the 10 latest favourites, footer", 12, trucks.getAdapter().getCount());
        assertEquals("司机10", cell(trucks, 1, R.id.findcar_name));
        trucks.getAdapter().getView(11, null, trucks).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(13, trucks.getAdapter().getCount());

        View row = trucks.getAdapter().getView(1, null, trucks);
        row.findViewById(R.id.findcar_call).performClick();
        assertEquals("tel:139000000010", shadowOf(a).getNextStartedActivity().getDataString());
        trucks.performItemClick(row, 1, 1);
        Intent detail = shadowOf(a).getNextStartedActivity();
        String truck = detail.getStringExtra("caruuid");
        server.store.delete("collections", server.store.first("collections",
                c -> truck.equals(c.getString("collectBy"))).getString("uuid"));
        shadowOf(a).receiveResult(detail, Activity.RESULT_OK, null);
        ServerRule.idle();
        assertEquals("unfavourited in the detail: reloaded without it", 12, trucks.getAdapter().getCount());
        assertEquals("司机9", cell(trucks, 1, R.id.findcar_name));

        a.findViewById(R.id.shoucang_rb_zhuanxian).performClick();
        assertEquals(1, ((android.support.v4.view.ViewPager) a.findViewById(R.id.shoucang_viewpager)).getCurrentItem());
        ListView lines = list(a, ZhaohuoFragment.class);
        assertEquals(3, lines.getAdapter().getCount());
        assertEquals("顺达物流", cell(lines, 1, R.id.findzhuanxina_item_companyname));
        assertEquals("measured from my position", "164.6", cell(lines, 1, R.id.findzhuanxina_item_putongjuli));
        row = lines.getAdapter().getView(1, null, lines);
        row.findViewById(R.id.findzhuanxina_item_call).performClick();
        assertEquals("tel:02166660001", shadowOf(a).getNextStartedActivity().getDataString());
        lines.performItemClick(row, 1, 1);
        detail = shadowOf(a).getNextStartedActivity();
        assertEquals(line.getString("uuid"), detail.getStringExtra("uuid"));
        assertEquals(lineFavourite.getString("uuid"), detail.getStringExtra("coller"));
    }
}
