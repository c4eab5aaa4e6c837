/*
 * Seeds three trucks into the server rule's store, opens the find-truck screen and drives its
 * list, drop-down filters, call button and row tap, checking row counts and the intents started.
 * No login happens first, so all of this runs without an account.
 */
package com.elmetix.wlb_man.car;

import static com.elmetix.wlb_man.zhuanxian.Ui.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.alibaba.fastjson.JSON;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.ServerRule;
import com.elmetix.wlb_man.activity.car.*;
import com.yyydjk.library.DropDownMenus;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Find trucks (FindCarActivity) near the located position (the stand-in reports Hangzhou). */
@RunWith(RobolectricTestRunner.class)
public class FindCarTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Each row is name, start city, length, carType, longitude and latitude. carType also ends the
     * phone number, so 李师傅 and 张师傅 both get 13900000002 and 赵师傅 gets 13900000003.
     */
    private ListView trucks() {
        String[][] cars = {{"赵师傅", "浙江省-杭州市", "9.6", "3", "120.16", "30.28"},
                {"张师傅", "江苏省-苏州市", "13", "2", "120.62", "31.30"},
                {"李师傅", "北京市-北京市", "9.6", "2", "116.40", "39.90"}};
        for (String[] c : cars) {
            server.store.insert("cars", JSON.parseObject("{'name':'" + c[0] + "','phone':'1390000000" + c[3]
                    + "','carLength':'" + c[2] + "','carType':" + c[3] + ",'loads':18,'status':'2','startCity':'" + c[1]
                    + "','longitude':'" + c[4] + "','latitude':'" + c[5] + "'}"));
        }
        // The inserts run before the screen starts, so its first load sees all three trucks.
        return (ListView) start(FindCarActivity.class, null).findViewById(R.id.chengyunall_listview_all);
    }

    @Test
    public void listsNearestFirstFiltersByPlaceLengthAndTypeCallsAndOpensEvenWithoutAnAccount() {
        ListView list = trucks();
        assertEquals("header, 3 trucks, footer", 5, list.getAdapter().getCount());
        // 赵师傅's coordinates are nearest the located position, so he is the first real row after
        // the header.
        assertEquals("赵师傅", cell(list, 1, R.id.findcar_name));

        // The list's context is the activity itself, which holds the drop-down menu.
        FindCarActivity a = (FindCarActivity) list.getContext();
        DropDownMenus menu = (DropDownMenus) a.findViewById(R.id.findcar_dropDownMenu);
        View from = menu(menu, 0);
        pick((AdapterView<?>) from.findViewById(R.id.drop_address_grid), "江苏省");
        from.findViewById(R.id.drop_ok).performClick();
        // The province filter applies on OK and needs the server reply, hence the idle before
        // counting. 3 rows means header, 张师傅 and footer.
        ServerRule.idle();
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("张师傅", cell(list, 1, R.id.findcar_name));

        // Going back a level and choosing 全国 clears the place filter, so all three trucks return
        // for the length and type filters.
        menu(menu, 0).findViewById(R.id.drop_back_lev).performClick();
        pick((AdapterView<?>) from.findViewById(R.id.drop_address_grid), "全国");
        pick((AdapterView<?>) menu(menu, 2).findViewById(R.id.constellation), "9.6米");
        // 9.6米 leaves 赵师傅 and 李师傅: header, two rows, footer.
        assertEquals(4, list.getAdapter().getCount());
        pick((AdapterView<?>) menu(menu, 3).findViewById(R.id.constellation), "高栏");
        // The type pick keeps only 李师傅, whose carType differs from 赵师傅's.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("李师傅", cell(list, 1, R.id.findcar_name));

        View row = list.getAdapter().getView(1, null, list);
        row.findViewById(R.id.findcar_call).performClick();
        assertEquals("tel:13900000002", next(a).getDataString());
        // Position 1 skips the header, so this is 李师傅's row. The detail intent carries the uuid
        // the store gave his record.
        list.performItemClick(row, 1, 1);
        Intent detail = next(a);
        assertEquals(server.store.first("cars", c -> c.getString("name").equals("李师傅")).getString("uuid"),
                detail.getStringExtra("caruuid"));
    }
}
