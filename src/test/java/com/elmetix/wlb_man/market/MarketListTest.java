/*
 * Tests the cargo market list: its first load, its filters, its call and open actions, and its
 * paging. routes() renders each cargo row as "start>end" through MarketBase's row helpers, which
 * skip the XListView header. pick() reads the private popupViews list by reflection and clicks
 * grid items in the four filter menus. After each pick it runs later(), because the list reloads
 * with a delay. Each test seeds demands, starts the screen and checks which rows appear.
 */
package com.elmetix.wlb_man.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.activity.huoyuan.HuoyuanInfoActivity;
import com.elmetix.wlb_man.activity.huoyuan.HuozhuInfoActivity;
import com.elmetix.wlb_man.activity.huoyuan.Main_zhaohuo_Fragment;
import com.elmetix.wlb_man.activity.huoyuan.PhoneItemActivity;
import com.elmetix.wlb_man.activity.huoyuan.Zhaohuo_InfoActivity;
import com.elmetix.wlb_man.activity.zhanghu.AccountInfoActivity;
import com.elmetix.wlb_man.model.Address;
import com.elmetix.wlb_man.view.xlistview.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Tab 3, the cargo market (Main_zhaohuo_Fragment). */
@RunWith(RobolectricTestRunner.class)
public class MarketListTest extends MarketBase {
    /**
     * Set by each test before list(), routes() or pick() are used.
     */
    private Main_zhaohuo_Fragment a;
    
    private XListView list() {
        return a.findViewById(R.id.chengyunall_listview_all);
    }

    private String routes() {
        List<String> shown = new ArrayList<>();
        // rows() leaves out the header and footer, so i covers only cargo rows.
        for (int i = 0; i < rows(list()); i++) {
            shown.add(text(row(list(), i), R.id.zhaohuoitem_startaddress) + ">" + text(row(list(), i), R.id.zhaohuoitem_endaddress));
        }
        return shown.toString();
    }

    /** Picks in the filter menu i (start, destination, length, type) the grid item at that position. */
    private View pick(int i, int position) {
        View menu = ReflectionHelpers.<List<View>>getField(a, "popupViews").get(i);
        // Menus 0 and 1 (start and destination) hold an address grid; menus 2 and 3 hold the
        // constellation grid.
        GridView grid = menu.findViewById(i < 2 ? R.id.drop_address_grid : R.id.constellation);
        grid.performItemClick(null, position, position);
        // Without this wait, the following assertions would still see the rows from before the
        // pick.
        later();
        return menu;
    }

    /**
     * The loop has no end check, so a name that is not in the list ends in an
     * IndexOutOfBoundsException from get and fails the test.
     */
    private static int at(List<Address> places, String name) {
        for (int i = 0; ; i++) {
            if (places.get(i).getName().equals(name)) {
                return i;
            }
        }
    }

    @Test
    public void marketStartsAtMyCityAndFilters() {
        demand(li, null);
        demand(li, "浙江省-杭州市-滨江区", "江苏省-南京市-栖霞区", "{'carLength':'4.2米','carType':'2'}");
        demand(li, SZ, "上海市-上海市-黄浦区", null);
        demand(me, "浙江省-杭州市-上城区", "上海市-上海市-静安区", "{'carLength':'13米'}");
        demand(li, "{'status':'4'}");
        a = start(Main_zhaohuo_Fragment.class, new Intent());
        // The list opens filtered to my city, so the Suzhou cargo is left out; the status-4 cargo
        // is also hidden, while my own cargo is included.
        assertEquals("[杭州 西湖>上海 浦东新, 杭州 滨江>南京 栖霞, 杭州 上城>上海 静安]", routes());

        pick(1, at(a.endlistPro, "上海市"));
        // A destination takes effect only after its province and city are picked and drop_ok is
        // clicked.
        click(pick(1, at(a.endListcity, "上海市")).findViewById(R.id.drop_ok));
        assertEquals("[杭州 西湖>上海 浦东新, 杭州 上城>上海 静安]", routes());
        pick(2, 5);
        assertEquals("[杭州 西湖>上海 浦东新]", routes());
        pick(3, 4);
        // This combination of filters matches nothing, which shows the nodata view.
        assertEquals(View.VISIBLE, a.findViewById(R.id.nodata).getVisibility());
        pick(3, 3);
        pick(0, at(a.endlistPro, "浙江省"));
        pick(0, at(a.startListcity, "杭州市"));
        View start = pick(0, at(a.startListregion, "滨江区"));
        assertEquals(0, rows(list()));
        // Two back-levels return the start menu to its province grid; position 0 there lifts the
        // start filter.
        click(start.findViewById(R.id.drop_back_lev));
        click(start.findViewById(R.id.drop_back_lev));
        pick(0, 0);
        // The destination, length and type choices still apply, so the Suzhou row now joins, while
        // the 13米 cargo stays out.
        assertEquals("[杭州 西湖>上海 浦东新, 苏州 吴中>上海 黄浦]", routes());
    }

    @Test
    public void verifiedCallIsRecordedAndRowsOpen() {
        JSONObject other = demand(li, null);
        JSONObject mine = demand(me, null);
        a = start(Main_zhaohuo_Fragment.class, new Intent());
        // My cargo was created second and is therefore older, so it is row 1, and it has no call
        // button.
        assertEquals(View.GONE, row(list(), 1).findViewById(R.id.zhaohuoitem_call).getVisibility());
        click(row(list(), 0).findViewById(R.id.zhaohuoitem_call));
        assertEquals("13900000009", dialled(a));
        JSONObject call = server.store.list("calls").get(0);
        // The call record links li's demand to my account.
        assertEquals(other.getString("uuid") + me.getString("uuid"), call.getString("demandId") + call.getString("memberId"));
        assertEquals("13800000001 13800000001", call.getString("phone") + " " + call.getString("createdBy"));

        clickRow(list(), 0);
        Intent info = opened(a, Zhaohuo_InfoActivity.class);
        assertEquals(other.getString("uuid"), info.getStringExtra("demandId"));
        // Someone else's cargo opens the detail screen in viewer mode; my own cargo opens
        // HuoyuanInfoActivity instead.
        assertTrue(info.getBooleanExtra("isman", false) && info.getBooleanExtra("ishuozhu", false));
        clickRow(list(), 1);
        assertEquals(mine.getString("uuid"), opened(a, HuoyuanInfoActivity.class).getStringExtra("uuid"));
        click(row(list(), 0).findViewById(R.id.zhaohuoitem_image));
        assertEquals(li.getString("uuid"), opened(a, HuozhuInfoActivity.class).getStringExtra("uuid"));
        click(a.findViewById(R.id.zhaohuo_phone));
        opened(a, PhoneItemActivity.class);

        unverified();
        click(row(list(), 0).findViewById(R.id.zhaohuoitem_call));
        assertEquals("您的账户还没有认证成功，认证成功后才可以拨打电话", confirm());
        opened(a, AccountInfoActivity.class);
        // The unverified attempt leads to AccountInfoActivity without dialling, so the store still
        // holds just the first call.
        assertEquals(1, server.store.list("calls").size());
    }

    @Test
    public void marketPagesToItsLastPage() {
        for (int i = 0; i < 12; i++) {
            demand(li, null);
        }
        a = start(Main_zhaohuo_Fragment.class, new Intent());
        // With 12 cargo a page shows 10, one load adds the other 2, and a third load only shows a
        // toast.
        assertEquals(10, rows(list()));
        loadMore(list());
        assertEquals(12, rows(list()));
        loadMore(list());
        assertEquals("没有更多货源了", ShadowToast.getTextOfLatestToast());
        list().startRefalsh();
        later();
        // A refresh goes back to the first page only, giving 10 rows.
        assertEquals(10, rows(list()));
    }
}
