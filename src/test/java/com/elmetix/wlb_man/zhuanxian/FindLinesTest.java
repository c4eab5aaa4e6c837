/*
 * Robolectric tests of the line search screen. Each test seeds lines into the ServerRule store
 * through line(), opens FingZhuanxianActivity with Ui.start and reads rows from the pager's list
 * pages. The tests filter by destination, sort by heavy-cargo price, start a phone call and open a
 * line's detail. They also page the special tab and check that returning from a detail reloads
 * page 1, and that a load failing while the screen is left still shows the timeout toast.
 */
package com.elmetix.wlb_man.zhuanxian;

import static com.elmetix.wlb_man.zhuanxian.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.*;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elmetix.wlb_man.Flow;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.ServerRule;
import com.elmetix.wlb_man.activity.zhuanxian.*;
import com.yyydjk.library.DropDownMenus;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Find lines (FingZhuanxianActivity), from the located city (the stand-in reports Hangzhou). */
@RunWith(RobolectricTestRunner.class)
public class FindLinesTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Uuid of the one company every line() belongs to. JUnit makes a new instance for each test,
     * so it starts null and each test logs in and creates its company once.
     */
    private String company;

    /**
     * The JSON is built by concatenation inside single quotes, so names must not contain a quote.
     * start and end are dash-joined province, city and district names. heavy goes in unquoted as a
     * number, and special is "0" or "1". created is the createdDate, and a larger value is newer.
     */
    private JSONObject line(String start, String end, double heavy, String special, long created) {
        if (company == null) {
            server.login();
            company = server.store.insert("companies", JSON.parseObject("{'name':'顺达物流','phone':'02166660001',"
                    + "'longitude':'120.16','latitude':'30.28'}")).getString("uuid");
        }
        return server.store.insert("lines", JSON.parseObject("{'companyId':'" + company + "','startName':'" + start
                + "','endName':'" + end + "','heavyICargo':" + heavy + ",'thinCargo':100,'isSpecial':'" + special
                + "','needHeavy':3,'showDate':" + System.currentTimeMillis() + ",'createdDate':" + created + "}"));
    }

    /**
     * The tests use index 0 for the ordinary tab and 1 for the special tab, as the second test
     * shows after clicking the special radio button.
     */
    private static ListView page(FingZhuanxianActivity a, int i) {
        return ((Zhuanxian_PutongFragment) ((FragmentPagerAdapter) a.viewpager.getAdapter()).getItem(i)).listview;
    }

    @Test
    public void searchesByDestinationSortsByPriceCallsAndOpensALine() {
        // Kept because after the price sort this line is row 1, and its uuid is checked when that
        // row is tapped.
        JSONObject nanjing = line("浙江省-杭州市-西湖区", "江苏省-南京市", 0.5, "0", 1);
        line("浙江省-杭州市", "江苏省-苏州市", 0.3, "0", 2);
        line("浙江省-杭州市", "上海市-上海市", 0.4, "0", 3);
        // Starts in Nanjing, so it is not among the lines from the located city.
        line("江苏省-南京市", "上海市-上海市", 0.2, "0", 4);
        FingZhuanxianActivity a = start(FingZhuanxianActivity.class, null);
        ListView list = page(a, 0);
        // 5 rows are the header, the three Hangzhou lines and the footer. Row 1 is the newest
        // (created 3), whose end "上海市-上海市" shows as 上海.
        assertEquals("the 3 lines from Hangzhou, newest first", 5, list.getAdapter().getCount());
        assertEquals("上海", cell(list, 1, R.id.findzhuanxina_item_endcity));

        DropDownMenus menu = (DropDownMenus) a.findViewById(R.id.dropDownMenu);
        // Tab 1 holds the destination grid. Picking 江苏省 keeps Suzhou (created 2) and Nanjing
        // (created 1), so the newer Suzhou is row 1.
        View to = menu(menu, 1);
        pick((AdapterView<?>) to.findViewById(R.id.drop_address_grid), "江苏省");
        to.findViewById(R.id.drop_ok).performClick();
        settle();
        assertEquals("苏州", cell(list, 1, R.id.findzhuanxina_item_endcity));

        // Tab 3 is the sort list. Nanjing's 0.5 beats Suzhou's 0.3, so row 1 starts at
        // "浙江省-杭州市-西湖区", shown as "杭州 西湖".
        pick((ListView) menu(menu, 3), "重货价格由高到低");
        settle();
        assertEquals("杭州 西湖", cell(list, 1, R.id.findzhuanxina_item_startcity));

        View row = list.getAdapter().getView(1, null, list);
        // The call intent is taken with next() before the row tap, because started intents come
        // back in order.
        row.findViewById(R.id.findzhuanxina_item_call).performClick();
        assertEquals("tel:02166660001", next(a).getDataString());
        list.performItemClick(row, 1, 1);
        Intent detail = next(a);
        assertEquals(ZxInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(nanjing.getString("uuid"), detail.getStringExtra("uuid"));
    }

    @Test
    public void specialTabPagesAndReloadsAfterADetailWithoutRepeats() {
        // Twelve special lines, two more than one page, plus one ordinary line at created 20 that
        // the special tab must leave out.
        for (int i = 0; i < 12; i++) {
            line("浙江省-杭州市", "江苏省-南京市", 0.5, "1", i);
        }
        line("浙江省-杭州市", "江苏省-苏州市", 0.3, "0", 20);
        FingZhuanxianActivity a = start(FingZhuanxianActivity.class, null);
        a.findViewById(R.id.zhuanxian_tejia_rb).performClick();
        settle();
        ListView list = page(a, 1);
        assertEquals(1, a.viewpager.getCurrentItem());
        assertEquals("header, 10 offers, footer", 12, list.getAdapter().getCount());
        more(list);
        // The second page adds the remaining two offers: header, 12 offers, footer.
        assertEquals(14, list.getAdapter().getCount());

        // The tap opens the detail, and receiveResult hands back RESULT_OK as if the detail had
        // changed something. idle then runs the reload it triggers.
        list.performItemClick(null, 1, 1);
        shadowOf(a).receiveResult(next(a), Activity.RESULT_OK, null);
        ServerRule.idle();
        assertEquals("page 1 again, not appended", 12, list.getAdapter().getCount());
    }

    @Test
    public void leavingWhileALoadFailsSaysTheConnectionTimedOut() {
        line("浙江省-杭州市", "江苏省-南京市", 0.5, "0", 1);
        // Built through a controller instead of Ui.start so the test can pause and destroy the
        // activity. Flow.located is then called as Ui.start does.
        ActivityController<FingZhuanxianActivity> c = Robolectric.buildActivity(FingZhuanxianActivity.class).setup();
        Flow.located();
        ListView list = page(c.get(), 0);
        // With the server stopped, the footer tap's load-more request cannot succeed.
        server.server.stop();
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        c.pause().stop().destroy();
        // The delayed load runs only after the activity is destroyed, and the toast is still
        // expected.
        settle();
        assertEquals("连接超时，请稍后连接", ShadowToast.getTextOfLatestToast());
    }
}
