package com.elmetix.wlb_man.xianlu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.ServerRule;
import com.elmetix.wlb_man.activity.xianlu.FabuZhuanxianActivity;
import com.elmetix.wlb_man.activity.xianlu.FabuZhuanxianInfoActivity;
import com.elmetix.wlb_man.activity.xianlu.FabuZhuanxianItemActivity;
import com.elmetix.wlb_man.model.Address;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Publish a line (FabuZhuanxianActivity) and my lines (FabuZhuanxianItemActivity, FabuZhuanxianInfoActivity). */
@RunWith(RobolectricTestRunner.class)
public class MyLinesTest {
    @Rule
    public ServerRule server = new ServerRule();

    private String company;

    private void shipper() {
        company = server.login().getString("assAccountId");
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        T a = Robolectric.buildActivity(type, intent).setup().get();
        ServerRule.idle();
        return a;
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Picks the named place in the open picker dialog's list. */
    private static void pick(int list, String name) {
        ListView places = (ListView) ShadowDialog.getLatestDialog().findViewById(list);
        for (int i = 0; i < places.getAdapter().getCount(); i++) {
            if (((Address) places.getAdapter().getItem(i)).getName().equals(name)) {
                places.performItemClick(null, i, i);
                return;
            }
        }
    }

    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.customdialog_positive).performClick();
        ServerRule.idle();
    }

    private static ListView page(FabuZhuanxianItemActivity a, int i) {
        ViewPager pager = (ViewPager) a.findViewById(R.id.fabuzhuanxianitem_viewpager);
        return (ListView) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(i).getView()
                .findViewById(R.id.chengyunall_listview_all);
    }

    private static String cell(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void publishesASpecialOfferLineThatShowsInMyLinesAndTodaysSpecials() {
        shipper();
        FabuZhuanxianActivity a = start(FabuZhuanxianActivity.class, new Intent());
        a.findViewById(R.id.fbzhuanxian_startaddress_rela).performClick();
        pick(R.id.province_listview, "浙江省");
        pick(R.id.city_listview, "杭州市");
        pick(R.id.region_listview, "西湖区");
        a.findViewById(R.id.fbzhuanxian_endaddress_rela).performClick();
        pick(R.id.province_listview, "江苏省");
        pick(R.id.city_listview, "南京市");
        ShadowDialog.getLatestDialog().findViewById(R.id.region_yes).performClick();
        type(a, R.id.fbzhuanxian_zuikuai, "2");
        type(a, R.id.fbzhuanxian_zuiman, "3");
        type(a, R.id.fbzhuanxian_zhonghuo, "0.5");
        type(a, R.id.fbzhuanxian_paohuo, "120");
        type(a, R.id.fbzhuanxian_min, "50");
        a.findViewById(R.id.fbzhuanxian_open_image).performClick();
        type(a, R.id.fbzhuanxian_minzhonghuo, "5");
        a.findViewById(R.id.fabuzhuanxian_submit_button).performClick();
        ServerRule.idle();
        confirm();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        JSONObject line = server.store.first("lines", l -> true);
        assertEquals("浙江省-杭州市-西湖区", line.getString("startName"));
        assertEquals("江苏省-南京市", line.getString("endName"));
        assertEquals("2~3", line.getString("time"));
        assertEquals(company, line.getString("companyId"));
        assertEquals("1", line.getString("isSpecial"));
        assertEquals(5.0, line.getDoubleValue("needHeavy"), 0);

        a.findViewById(R.id.fbzhuanxian_item).performClick();
        FabuZhuanxianItemActivity mine = start(FabuZhuanxianItemActivity.class, shadowOf(a).getNextStartedActivity());
        assertEquals("杭州市-西湖区", cell(page(mine, 0), 1, R.id.fabuzhuanxianitem_startcity));
        mine.findViewById(R.id.fabuzhuanxianitem_todayrb).performClick();
        assertEquals(1, ((ViewPager) mine.findViewById(R.id.fabuzhuanxianitem_viewpager)).getCurrentItem());
        assertEquals("5.0", cell(page(mine, 1), 1, R.id.fabuzhuanxianitem_zhonghuo));
    }

    @Test
    public void myLinesEditKeepingTheStartOpenAndDelete() {
        shipper();
        String[] ends = {"北京市-北京市", "江苏省-南京市"};
        for (int i = 0; i < 2; i++) {
            String end = ends[i];
            server.store.insert("lines", JSON.parseObject("{'companyId':'" + company + "','startName':'浙江省-杭州市',"
                    + "'endName':'" + end + "','time':'1~2','heavyICargo':0.4,'thinCargo':100,'minMoney':30,"
                    + "'times':'0','isSpecial':'0','createdDate':" + i + "}"));
        }
        FabuZhuanxianItemActivity mine = start(FabuZhuanxianItemActivity.class, new Intent());
        ListView list = page(mine, 0);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("the newest first", "南京市", cell(list, 1, R.id.fabuzhuanxianitem_endcity));

        list.getAdapter().getView(1, null, list).findViewById(R.id.fabuzhuanxianitem_updatexianlu).performClick();
        Intent edit = shadowOf(mine).getNextStartedActivity();
        FabuZhuanxianActivity form = start(FabuZhuanxianActivity.class, edit);
        assertEquals("修改线路", text(form, R.id.fabuzhuanxian_title));
        assertEquals("浙江省-杭州市", text(form, R.id.fbzhuanxian_startAddress));
        type(form, R.id.fbzhuanxian_zhonghuo, "0.8");
        form.findViewById(R.id.fabuzhuanxian_submit_button).performClick();
        ServerRule.idle();
        confirm();
        JSONObject edited = server.store.first("lines", l -> l.getString("endName").equals("江苏省-南京市"));
        assertEquals(0.8, edited.getDoubleValue("heavyICargo"), 0);
        assertEquals("浙江省-杭州市", edited.getString("startName"));
        shadowOf(mine).receiveResult(edit, Activity.RESULT_OK, null);
        ServerRule.idle();
        assertEquals("0.8", cell(list, 1, R.id.fabuzhuanxianitem_zhonghuoprice));

        list.performItemClick(null, 1, 1);
        FabuZhuanxianInfoActivity info = start(FabuZhuanxianInfoActivity.class, shadowOf(mine).getNextStartedActivity());
        assertEquals("1~2天", text(info, R.id.fabuzhuanxianinfo_time));
        info.findViewById(R.id.fabuzhuanxianinfo_del).performClick();
        confirm();
        assertTrue(info.isFinishing());
        assertNull(server.store.find("lines", edited.getString("uuid")));

        list.getAdapter().getView(2, null, list).findViewById(R.id.fabuzhuanxianitem_del).performClick();
        confirm();
        assertNull(server.store.first("lines", l -> true));
    }

    @Test
    public void aLineWithAFieldMissingOrDaysReversedCannotBeSent() {
        shipper();
        FabuZhuanxianActivity a = start(FabuZhuanxianActivity.class, new Intent());
        type(a, R.id.fbzhuanxian_zuikuai, "2");
        type(a, R.id.fbzhuanxian_zuiman, "3");
        type(a, R.id.fbzhuanxian_zhonghuo, "0.5");
        type(a, R.id.fbzhuanxian_paohuo, "120");
        type(a, R.id.fbzhuanxian_min, "50");
        View submit = a.findViewById(R.id.fabuzhuanxian_submit_button);
        assertFalse("no route yet", submit.isEnabled());
        type(a, R.id.fbzhuanxian_startAddress, "浙江省-杭州市");
        type(a, R.id.fbzhuanxian_endAddress, "江苏省-南京市");
        type(a, R.id.fbzhuanxian_min, "50");
        assertTrue(submit.isEnabled());
        type(a, R.id.fbzhuanxian_zuikuai, "5");
        assertFalse(submit.isEnabled());
        assertEquals("最快到达时间不能大于最慢到达时间", text(a, R.id.tips));
    }
}
