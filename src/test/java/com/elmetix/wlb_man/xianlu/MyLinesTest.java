/*
 * Drives the line screens end to end against ServerRule's store. The publish form is filled
 * through its address dialogs and fields, submitted and confirmed, and the stored record is then
 * checked field by field. The my-lines pager is read cell by cell, with page 0 for all lines and
 * page 1 for the today tab. Every test logs in first and seeds the store with lines where it needs
 * them. Opening screens and reading cells use the statically imported Ui helpers, and
 * ServerRule.idle() follows submits and reloads before results are read.
 */
package com.elmetix.wlb_man.xianlu;

import static com.elmetix.wlb_man.zhuanxian.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.*;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.elmetix.wlb_man.Flow;
import com.elmetix.wlb_man.LocationApplication;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.ServerRule;
import com.elmetix.wlb_man.activity.main.TabMainActivity;
import com.elmetix.wlb_man.activity.xianlu.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Publish a line (FabuZhuanxianActivity) and my lines (FabuZhuanxianItemActivity, FabuZhuanxianInfoActivity). */
@RunWith(RobolectricTestRunner.class)
public class MyLinesTest {
    @Rule
    public ServerRule server = new ServerRule();

    /** Fills the form's fields in order: fastest, slowest, heavy, light, minimum. */
    private static void fill(Activity a, String... values) {
        // The order of ids fixes the order of values. Fewer values fill only the first fields and
        // leave the rest as they were, which lets the edit and last tests change just a few.
        int[] ids = {R.id.fbzhuanxian_zuikuai, R.id.fbzhuanxian_zuiman, R.id.fbzhuanxian_zhonghuo,
                R.id.fbzhuanxian_paohuo, R.id.fbzhuanxian_min};
        for (int i = 0; i < values.length; i++) {
            ((TextView) a.findViewById(ids[i])).setText(values[i]);
        }
    }

    private static void place(int list, String name) {
        // The address picker opens as a dialog. Its list is found by id in the latest dialog, and
        // the row by name.
        pick((AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(list), name);
    }

    /**
     * Takes the fragment for position i from the pager adapter and finds its list by id.
     */
    private static ListView page(FabuZhuanxianItemActivity a, int i) {
        ViewPager pager = (ViewPager) a.findViewById(R.id.fabuzhuanxianitem_viewpager);
        return (ListView) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(i).getView()
                .findViewById(R.id.chengyunall_listview_all);
    }

    @Test
    public void publishesASpecialOfferLineThatShowsInMyLinesAndTodaysSpecials() {
        // assAccountId from the login is the company the stored line must carry.
        String company = server.login().getString("assAccountId");
        FabuZhuanxianActivity a = start(FabuZhuanxianActivity.class, new Intent());
        a.findViewById(R.id.fbzhuanxian_startaddress_rela).performClick();
        place(R.id.province_listview, "浙江省");
        place(R.id.city_listview, "杭州市");
        place(R.id.region_listview, "西湖区");
        a.findViewById(R.id.fbzhuanxian_endaddress_rela).performClick();
        place(R.id.province_listview, "江苏省");
        place(R.id.city_listview, "南京市");
        // The end address stops at the city. region_yes confirms without a district, so endName
        // has two parts where startName has three.
        ShadowDialog.getLatestDialog().findViewById(R.id.region_yes).performClick();
        // Fastest 2 and slowest 3 days are stored as time "2~3".
        fill(a, "2", "3", "0.5", "120", "50");
        // open_image makes the line special, stored as isSpecial 1. The minimum heavy weight of 5
        // is stored as needHeavy 5.0.
        a.findViewById(R.id.fbzhuanxian_open_image).performClick();
        ((TextView) a.findViewById(R.id.fbzhuanxian_minzhonghuo)).setText("5");
        a.findViewById(R.id.fabuzhuanxian_submit_button).performClick();
        ServerRule.idle();
        confirm();
        // Confirming the send ends the form with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // With a predicate that is always true, this returns the only line in the store.
        JSONObject line = server.store.first("lines", l -> true);
        assertEquals("浙江省-杭州市-西湖区 江苏省-南京市 2~3 1 5.0 " + company, line.get("startName") + " "
                + line.get("endName") + " " + line.get("time") + " " + line.get("isSpecial") + " "
                + line.get("needHeavy") + " " + line.get("companyId"));

        a.findViewById(R.id.fbzhuanxian_item).performClick();
        FabuZhuanxianItemActivity mine = start(FabuZhuanxianItemActivity.class, next(a));
        // Row 0 is the header, so row 1 is the new line. Its start cell drops the province.
        assertEquals("杭州市-西湖区", cell(page(mine, 0), 1, R.id.fabuzhuanxianitem_startcity));
        RadioButton all = mine.findViewById(R.id.fabuzhuanxianitem_allrb), today = mine.findViewById(R.id.fabuzhuanxianitem_todayrb);
        today.performClick();
        // Tapping today moves the pager to page 1, where the special line shows its heavy-weight
        // minimum.
        assertEquals(1, ((ViewPager) mine.findViewById(R.id.fabuzhuanxianitem_viewpager)).getCurrentItem());
        assertEquals("5.0", cell(page(mine, 1), 1, R.id.fabuzhuanxianitem_zhonghuo));
        assertTrue("the tapped tab shows as chosen", today.isChecked() && !all.isChecked());
        all.performClick();
        assertTrue(all.isChecked() && !today.isChecked());
    }

    @Test
    public void myLinesEditKeepingTheStartWhereverIAmOpenAndDelete() {
        String company = server.login().getString("assAccountId");
        String[] ends = {"北京市-北京市", "江苏省-南京市"};
        for (int i = 0; i < 2; i++) {
            // createdDate 0 and 1 make the Nanjing line the newer one, which the list must put
            // first.
            server.store.insert("lines", JSON.parseObject("{'companyId':'" + company + "','startName':'浙江省-杭州市',"
                    + "'endName':'" + ends[i] + "','time':'1~2','heavyICargo':0.4,'thinCargo':100,'minMoney':30,"
                    + "'times':'0','isSpecial':'0','createdDate':" + i + "}"));
        }
        FabuZhuanxianItemActivity mine = start(FabuZhuanxianItemActivity.class, new Intent());
        ListView list = page(mine, 0);
        // The count is the header, two lines and the footer.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("the newest first", "南京市", cell(list, 1, R.id.fabuzhuanxianitem_endcity));

        // The TabMainActivity is constructed directly and only receives BdLocation from the
        // listener. After Flow.located() it is handed to the application through setMain. The edit
        // form must still keep the line's own start rather than the located place.
        TabMainActivity main = new TabMainActivity();
        LocationClient client = new LocationClient(mine);
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        client.setLocOption(option);
        client.registerLocationListener(location -> main.BdLocation = location);
        client.start();
        Flow.located();
        ((LocationApplication) mine.getApplication()).setMain(main);
        list.getAdapter().getView(1, null, list).findViewById(R.id.fabuzhuanxianitem_updatexianlu).performClick();
        Intent edit = next(mine);
        FabuZhuanxianActivity form = start(FabuZhuanxianActivity.class, edit);
        assertEquals("浙江省-杭州市", text(form, R.id.fbzhuanxian_startAddress));
        // Only the first three fields change, so the heavy price becomes 0.8.
        fill(form, "1", "2", "0.8");
        form.findViewById(R.id.fabuzhuanxian_submit_button).performClick();
        ServerRule.idle();
        confirm();
        // The edited record is found by its end name. It must keep 浙江省-杭州市 as its start.
        JSONObject edited = server.store.first("lines", l -> l.getString("endName").equals(ends[1]));
        assertEquals("0.8 浙江省-杭州市", edited.get("heavyICargo") + " " + edited.get("startName"));
        // Delivering RESULT_OK for the edit intent makes the list reload, after which row 1 shows
        // 0.8.
        shadowOf(mine).receiveResult(edit, Activity.RESULT_OK, null);
        ServerRule.idle();
        assertEquals("0.8", cell(list, 1, R.id.fabuzhuanxianitem_zhonghuoprice));

        // Clicking row 1 opens the detail screen for the edited line.
        list.performItemClick(null, 1, 1);
        FabuZhuanxianInfoActivity info = start(FabuZhuanxianInfoActivity.class, next(mine));
        info.findViewById(R.id.fabuzhuanxianinfo_del).performClick();
        confirm();
        assertTrue(info.isFinishing());
        // Deleting from the detail finishes it and removes the record, looked up by its uuid.
        assertNull(server.store.find("lines", edited.getString("uuid")));

        // Row 2 is the Beijing line. Its own delete button, once confirmed, leaves the store with
        // no lines.
        list.getAdapter().getView(2, null, list).findViewById(R.id.fabuzhuanxianitem_del).performClick();
        confirm();
        assertNull(server.store.first("lines", l -> true));
    }

    /** Puts n lines of my company, the newest last; special ones when special is "1". */
    private void lines(String company, int n, String special) {
        // Only isSpecial and createdDate vary, and createdDate runs from 0 to n-1 within one call.
        for (int i = 0; i < n; i++) {
            server.store.insert("lines", JSON.parseObject("{'companyId':'" + company + "','startName':'浙江省-杭州市',"
                    + "'endName':'江苏省-南京市','time':'1~2','heavyICargo':0.4,'thinCargo':100,'minMoney':30,"
                    + "'times':'0','isSpecial':'" + special + "','showDate':0,'createdDate':" + i + "}"));
        }
    }

    @Test
    public void myLinesKeepBothPagesWhenRecreatedAndReloadThemAfterPublishing() {
        String company = server.login().getString("assAccountId");
        lines(company, 1, "0");
        lines(company, 1, "1");
        ActivityController<FabuZhuanxianItemActivity> c = Robolectric.buildActivity(FabuZhuanxianItemActivity.class).setup();
        // The special line is seeded before recreate(), so page 1 must still be loaded after the
        // rebuild.
        c.recreate();
        FabuZhuanxianItemActivity mine = c.get();
        assertEquals("header, the special line, footer", 3, page(mine, 1).getAdapter().getCount());
        // A new special line is added before the publish result comes back. RESULT_OK must then
        // reload both pages: header, three lines and footer make 5 on page 0, and header, two
        // special lines and footer make 4 on page 1.
        lines(company, 1, "1");
        mine.findViewById(R.id.fabuhuoyuan).performClick();
        shadowOf(mine).receiveResult(next(mine), Activity.RESULT_OK, null);
        ServerRule.idle();
        assertEquals(5, page(mine, 0).getAdapter().getCount());
        assertEquals(4, page(mine, 1).getAdapter().getCount());
    }

    @Test
    public void myLinesOpenOnThePageTheyAreAskedFor() {
        server.login();
        // The extra "count" is the string "1", not an int. It opens the screen on page 1 with the
        // today button checked.
        FabuZhuanxianItemActivity mine = start(FabuZhuanxianItemActivity.class, new Intent().putExtra("count", "1"));
        assertEquals(1, ((ViewPager) mine.findViewById(R.id.fabuzhuanxianitem_viewpager)).getCurrentItem());
        assertTrue(((RadioButton) mine.findViewById(R.id.fabuzhuanxianitem_todayrb)).isChecked());
    }

    @Test
    public void aLoadMoreThatTimesOutLoadsTheSamePageNextTime() {
        lines(server.login().getString("assAccountId"), 12, "0");
        ListView list = page(start(FabuZhuanxianItemActivity.class, new Intent()), 0);
        // Loopback port 1 refuses the connection, so the first load-more fails and shows the
        // timeout toast.
        System.setProperty("app.server", "http://127.0.0.1:1"); // no connection
        more(list);
        assertEquals("连接超时，请稍后连接", ShadowToast.getTextOfLatestToast());
        // With the real server back, the next load-more must fetch the page that failed rather
        // than skip it, so all 12 lines end up listed.
        System.setProperty("app.server", server.server.url());
        more(list);
        assertEquals("header, 12 lines, footer", 14, list.getAdapter().getCount());
    }

    @Test
    public void scrollingWhileMyLinesReloadKeepsTheApp() {
        lines(server.login().getString("assAccountId"), 12, "0");
        FabuZhuanxianItemActivity mine = start(FabuZhuanxianItemActivity.class, new Intent());
        ListView list = page(mine, 0);
        // The scroll comes before idle(), so it overlaps the reload that Changeone starts.
        mine.Changeone();
        list.scrollListBy(300);
        ServerRule.idle();
        assertEquals(12, list.getAdapter().getCount());
    }

    @Test
    public void aLineWithAFieldMissingOrDaysReversedCannotBeSent() {
        server.login();
        FabuZhuanxianActivity a = start(FabuZhuanxianActivity.class, new Intent());
        ((TextView) a.findViewById(R.id.fbzhuanxian_startAddress)).setText("浙江省-杭州市");
        ((TextView) a.findViewById(R.id.fbzhuanxian_endAddress)).setText("江苏省-南京市");
        // Four values leave the minimum charge empty, which keeps submit disabled.
        fill(a, "2", "3", "0.5", "120");
        View submit = a.findViewById(R.id.fabuzhuanxian_submit_button);
        assertFalse("no minimum charge", submit.isEnabled());
        fill(a, "2", "3", "0.5", "120", "50");
        assertTrue(submit.isEnabled());
        // Changing only the fastest time to 5, against a slowest of 3, disables submit and shows
        // the tip.
        fill(a, "5");
        assertFalse(submit.isEnabled());
        assertEquals("最快到达时间不能大于最慢到达时间", text(a, R.id.tips));
    }
}
