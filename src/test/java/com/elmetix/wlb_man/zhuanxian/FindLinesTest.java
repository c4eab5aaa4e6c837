package com.elmetix.wlb_man.zhuanxian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.ServerRule;
import com.elmetix.wlb_man.activity.zhuanxian.FingZhuanxianActivity;
import com.elmetix.wlb_man.activity.zhuanxian.ZxInfoActivity;
import com.elmetix.wlb_man.activity.zhuanxian.Zhuanxian_PutongFragment;
import com.elmetix.wlb_man.model.Address;
import com.elmetix.wlb_man.model.Zhuanxian;
import com.yyydjk.library.DropDownMenus;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Find lines (FingZhuanxianActivity): from the located city by default (the stand-in reports Hangzhou). */
@RunWith(RobolectricTestRunner.class)
public class FindLinesTest {
    @Rule
    public ServerRule server = new ServerRule();

    private String company;

    private JSONObject line(String start, String end, double heavy, String special, long created) {
        return server.store.insert("lines", JSON.parseObject("{'companyId':'" + company + "','startName':'" + start
                + "','endName':'" + end + "','heavyICargo':" + heavy + ",'thinCargo':100,'times':'2','isSpecial':'"
                + special + "','needHeavy':3,'needThin':8,'showDate':" + System.currentTimeMillis() + ",'createdDate':"
                + created + "}"));
    }

    /** A logged-in shipper and a carrier located in Hangzhou. */
    private void carrier() {
        server.login();
        company = server.store.insert("companies", JSON.parseObject("{'name':'顺达物流','phone':'02166660001',"
                + "'certificat':'1','longitude':'120.16','latitude':'30.28'}")).getString("uuid");
    }

    private static FingZhuanxianActivity start() {
        FingZhuanxianActivity a = Robolectric.buildActivity(FingZhuanxianActivity.class).setup().get();
        ServerRule.idle();
        return a;
    }

    /** Waits out the list's one-second refresh or load-more delay and runs the call. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static ListView page(FingZhuanxianActivity a, int i) {
        return ((Zhuanxian_PutongFragment) ((FragmentPagerAdapter) a.viewpager.getAdapter()).getItem(i)).listview;
    }

    private static String cell(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    private static View popup(DropDownMenus menu, int i) {
        return ((ViewGroup) ((ViewGroup) menu.getChildAt(2)).getChildAt(2)).getChildAt(i);
    }

    private static void pick(AdapterView<?> grid, String name) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((Address) grid.getAdapter().getItem(i)).getName().equals(name)) {
                grid.performItemClick(null, i, i);
                return;
            }
        }
    }

    @Test
    public void searchesByDestinationSortsByPriceCallsAndOpensALine() {
        carrier();
        JSONObject nanjing = line("浙江省-杭州市-西湖区", "江苏省-南京市", 0.5, "0", 1000);
        line("浙江省-杭州市", "江苏省-苏州市", 0.3, "0", 2000);
        line("浙江省-杭州市", "上海市-上海市", 0.4, "0", 3000);
        line("江苏省-南京市", "上海市-上海市", 0.2, "0", 4000);
        FingZhuanxianActivity a = start();
        ListView list = page(a, 0);
        assertEquals("the lines from Hangzhou, newest first", 5, list.getAdapter().getCount());
        assertEquals("上海", cell(list, 1, R.id.findzhuanxina_item_endcity));

        DropDownMenus menu = (DropDownMenus) a.findViewById(R.id.dropDownMenu);
        ((ViewGroup) menu.getChildAt(0)).getChildAt(1).performClick();
        pick((AdapterView<?>) popup(menu, 1).findViewById(R.id.drop_address_grid), "江苏省");
        popup(menu, 1).findViewById(R.id.drop_ok).performClick();
        settle();
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("苏州", cell(list, 1, R.id.findzhuanxina_item_endcity));

        ((ViewGroup) menu.getChildAt(0)).getChildAt(3).performClick();
        ((ListView) popup(menu, 3)).performItemClick(null, 2, 2);
        settle();
        assertEquals("heavy price, highest first", "南京", cell(list, 1, R.id.findzhuanxina_item_endcity));
        assertEquals("杭州 西湖", cell(list, 1, R.id.findzhuanxina_item_startcity));
        assertEquals("0.5", cell(list, 1, R.id.findzhuanxina_item_putongzhonghuo));

        View row = list.getAdapter().getView(1, null, list);
        row.findViewById(R.id.findzhuanxina_item_call).performClick();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:02166660001", call.getDataString());
        list.performItemClick(row, 1, 1);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(ZxInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(nanjing.getString("uuid"), detail.getStringExtra("uuid"));
    }

    @Test
    public void specialTabPagesAndReloadsAfterADetailWithoutRepeats() {
        carrier();
        for (int i = 0; i < 12; i++) {
            line("浙江省-杭州市", "江苏省-南京市", 0.5, "1", 1000 + i);
        }
        line("浙江省-杭州市", "江苏省-苏州市", 0.3, "0", 5000);
        FingZhuanxianActivity a = start();
        a.findViewById(R.id.zhuanxian_tejia_rb).performClick();
        settle();
        ListView list = page(a, 1);
        assertEquals(1, a.viewpager.getCurrentItem());
        assertEquals("header, a page of 10 offers, footer", 12, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list)
                .findViewById(R.id.findzhuanxina_item_todayrela).getVisibility());

        list.getAdapter().getView(11, null, list).performClick();
        settle();
        assertEquals(14, list.getAdapter().getCount());

        list.performItemClick(null, 1, 1);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, null);
        ServerRule.idle();
        assertEquals("page 1 again, nothing twice", 12, list.getAdapter().getCount());
        Set<String> seen = new HashSet<>();
        for (int i = 1; i <= 10; i++) {
            assertTrue(seen.add(((Zhuanxian) list.getAdapter().getItem(i)).getUuid()));
        }
    }
}
