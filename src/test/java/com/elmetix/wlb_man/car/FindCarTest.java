package com.elmetix.wlb_man.car;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.ServerRule;
import com.elmetix.wlb_man.activity.car.FindCarActivity;
import com.elmetix.wlb_man.activity.car.Zhaocar_InfoActivity;
import com.elmetix.wlb_man.model.Address;
import com.yyydjk.library.DropDownMenus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Find trucks (FindCarActivity) near the located position (the stand-in reports Hangzhou). */
@RunWith(RobolectricTestRunner.class)
public class FindCarTest {
    @Rule
    public ServerRule server = new ServerRule();

    private void cars() {
        car("赵师傅", "浙江省-杭州市", "9.6", 3, "120.16", "30.28");
        car("张师傅", "江苏省-苏州市", "13", 2, "120.62", "31.30");
        car("李师傅", "北京市-北京市", "9.6", 2, "116.40", "39.90");
    }

    private void car(String name, String start, String length, int type, String lng, String lat) {
        server.store.insert("cars", JSON.parseObject("{'name':'" + name + "','phone':'1390000000" + type
                + "','plateNumber':'浙A·12345','carLength':'" + length + "','carType':" + type + ",'loads':18,"
                + "'status':'2','startCity':'" + start + "','endCity':'上海市-上海市','longitude':'" + lng
                + "','latitude':'" + lat + "'}"));
    }

    private static FindCarActivity start() {
        FindCarActivity a = Robolectric.buildActivity(FindCarActivity.class).setup().get();
        ServerRule.idle();
        return a;
    }

    private static String name(ListView list, int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.findcar_name)).getText()
                .toString();
    }

    private static View popup(DropDownMenus menu, int i) {
        ((ViewGroup) menu.getChildAt(0)).getChildAt(i).performClick();
        return ((ViewGroup) ((ViewGroup) menu.getChildAt(2)).getChildAt(2)).getChildAt(i);
    }

    private static void pick(AdapterView<?> grid, String name) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            Object item = grid.getAdapter().getItem(i);
            if ((item instanceof Address ? ((Address) item).getName() : item).equals(name)) {
                grid.performItemClick(null, i, i);
                ServerRule.idle();
                return;
            }
        }
    }

    @Test
    public void listsNearestFirstFiltersByPlaceLengthAndTypeCallsAndOpens() {
        server.login();
        cars();
        FindCarActivity a = start();
        ListView list = (ListView) a.findViewById(R.id.chengyunall_listview_all);
        assertEquals("header, 3 trucks, footer", 5, list.getAdapter().getCount());
        assertEquals("赵师傅", name(list, 1));
        assertEquals("李师傅", name(list, 3));

        DropDownMenus menu = (DropDownMenus) a.findViewById(R.id.findcar_dropDownMenu);
        View origin = popup(menu, 0);
        pick((AdapterView<?>) origin.findViewById(R.id.drop_address_grid), "江苏省");
        origin.findViewById(R.id.drop_ok).performClick();
        ServerRule.idle();
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("张师傅", name(list, 1));

        origin = popup(menu, 0);
        origin.findViewById(R.id.drop_back_lev).performClick();
        pick((AdapterView<?>) origin.findViewById(R.id.drop_address_grid), "全国");
        pick((AdapterView<?>) popup(menu, 2).findViewById(R.id.constellation), "9.6米");
        assertEquals(4, list.getAdapter().getCount());
        pick((AdapterView<?>) popup(menu, 3).findViewById(R.id.constellation), "高栏");
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("李师傅", name(list, 1));

        View row = list.getAdapter().getView(1, null, list);
        row.findViewById(R.id.findcar_call).performClick();
        assertEquals("tel:13900000002", shadowOf(a).getNextStartedActivity().getDataString());
        list.performItemClick(row, 1, 1);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(Zhaocar_InfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(server.store.first("cars", c -> c.getString("name").equals("李师傅")).getString("uuid"),
                detail.getStringExtra("caruuid"));
    }

    @Test
    public void listsWithoutAnAccount() {
        cars();
        ListView list = (ListView) start().findViewById(R.id.chengyunall_listview_all);
        assertEquals(5, list.getAdapter().getCount());
    }
}
