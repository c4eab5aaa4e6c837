/*
 * Shows newer fragments and a popup window inside a bare AppCompatActivity, with no ServerRule.
 * Data is handed to them through setData, and the test reads back labels, rows and the intents
 * they start. show adds a fragment to the content view synchronously and then idles. text joins
 * several TextViews with "|" so one assertion covers them. picker opens a fresh
 * StartAddressPopWindow and taps grid entries by name, while picked records what the window
 * reports.
 */
package com.elmetix.wlb_man.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.ServerRule;
import com.elmetix.wlb_man.activity.huoyuan.HuoyuanInfoActivity;
import com.elmetix.wlb_man.activity.huoyuan.Zhaohuo_InfoActivity;
import com.elmetix.wlb_man.activity.zhuanxian.PingjiaItemActivity;
import com.elmetix.wlb_man.model.Address;
import com.elmetix.wlb_man.moudle.newmoudle.Cargo;
import com.elmetix.wlb_man.moudle.newmoudle.response.CargoContractResponse;
import com.elmetix.wlb_man.moudle.newmoudle.response.CargoOrderCommentResponse;
import com.elmetix.wlb_man.ui.xieyi.XieyiFragment;
import com.elmetix.wlb_man.ui.zhaohuo.HuozhuHuoyuanFragment;
import com.elmetix.wlb_man.ui.zhaohuo.HuozhuPingjiaFragment;
import com.elmetix.wlb_man.utils.SharedPrefsUtil;
import com.elmetix.wlb_man.util.view.popwindow.StartAddressPopWindow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** The newer parts that a host screen shows: an agreement's party, the region picker, a member's reviews, a shipper's cargo. */
@RunWith(RobolectricTestRunner.class)
public class PartsTest {
    /**
     * JUnit makes a new test instance for each test, so every test gets its own host and an empty
     * picked list.
     */
    private final AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    private final List<String> picked = new ArrayList<>();

    @After
    public void tearDown() {
        // Drains work the fragments posted, so none of it runs into the next test.
        ServerRule.idle();
    }

    /**
     * commitNow attaches the fragment before returning, so getView() is ready when setData is
     * called.
     */
    static <F extends Fragment> F show(AppCompatActivity host, F fragment) {
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ServerRule.idle();
        return fragment;
    }

    /**
     * The separator is skipped while the builder is still empty: ids showing "A" and "B" give
     * "A|B", but an empty first text would make the second join without a "|".
     */
    private static String text(View root, int... ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) {
            s.append(s.length() == 0 ? "" : "|").append(((TextView) root.findViewById(id)).getText());
        }
        return s.toString();
    }

    @Test
    public void anAgreementPartyShowsTheShipperOrTheDriver() {
        CargoContractResponse c = new CargoContractResponse();
        c.setInitiatorType(0);
        c.setStatus(1);
        c.setGmtCreate("2024-03-01 10:00");
        c.setUserName("王建国");
        c.setShipperName("李师傅");
        c.setShipperPlateNumber("沪A·D1234");
        // newInstance(0) shows the initiating user with the creation time. newInstance(1) shows
        // the driver's side with the plate, and because status is 1 the time field reads as
        // confirmed.
        XieyiFragment user = show(host, XieyiFragment.newInstance(0));
        user.setData(c);
        assertEquals("王建国|发起时间|2024-03-01 10:00", text(user.getView(),
                R.id.xieyi_fragment_name, R.id.xieyi_fragment_timetext, R.id.xieyi_fragment_time));
        XieyiFragment driver = show(host, XieyiFragment.newInstance(1));
        driver.setData(c);
        assertEquals("司机姓名|沪A·D1234|确认时间|已确认", text(driver.getView(), R.id.xieyi_fragment_nametext,
                R.id.xieyi_fragment_address, R.id.xieyi_fragment_timetext, R.id.xieyi_fragment_time));
    }

    /**
     * Each call opens a new window over the content view, so the recent picks in the history grid
     * come from earlier windows. A name not in the grid runs past the adapter's end and fails
     * there.
     */
    private GridView picker(int grid, String... taps) {
        StartAddressPopWindow w = new StartAddressPopWindow(host, 0, (tab, name, value) -> picked.add(name + "|" + value));
        w.show(host.findViewById(android.R.id.content), 0);
        GridView g = w.getContentView().findViewById(grid);
        for (String name : taps) {
            int i = 0;
            while (!((Address) g.getAdapter().getItem(i)).getName().equals(name)) {
                i++;
            }
            g.performItemClick(null, i, i);
        }
        return g;
    }

    @Test
    public void theRegionPickerGivesProvinceCityDistrictAndKeepsItAsARecentPick() {
        // Three taps go down to a district. Shanghai needs only two taps, but its value still has
        // three parts, with 上海市 as both province and city.
        picker(R.id.drop_address_grid, "浙江省", "杭州市", "西湖区");
        picker(R.id.drop_address_grid, "上海市", "黄浦区");
        assertEquals("[西湖区|浙江省-杭州市-西湖区, 黄浦区|上海市-上海市-黄浦区]", picked.toString());
        // Calling picker with no taps opens a window just to read the history grid, which holds
        // the two picks made above.
        GridView recent = picker(R.id.drop_lishiaddress_grid);
        assertEquals(2, recent.getAdapter().getCount());
        // Position 1 gives back the West Lake pick, so the history lists the newest pick first.
        recent.performItemClick(null, 1, 1);
        assertEquals("西湖区|浙江省-杭州市-西湖区", picked.get(2));
        recent = picker(R.id.drop_lishiaddress_grid);
        // Deleting one history entry leaves 1 in the next window.
        recent.getAdapter().getView(1, null, recent).findViewById(R.id.item_history_address_del).performClick();
        assertEquals(1, picker(R.id.drop_lishiaddress_grid).getAdapter().getCount());
    }

    private static CargoOrderCommentResponse comment(boolean anonymous, String label) {
        CargoOrderCommentResponse c = new CargoOrderCommentResponse();
        c.setAnonymous(anonymous);
        c.setName("李师傅");
        // Level 4.5 appears as 4 on the rating bar, as the assertion below checks.
        c.setLevel(new BigDecimal("4.5"));
        c.setLabel(label);
        c.setGmtModified(new Date());
        return c;
    }

    @Test
    public void aMembersReviewsShowTenAndLeadToAllOfThem() {
        List<CargoOrderCommentResponse> comments = new ArrayList<>();
        // The comma-separated label becomes two tags in the flow layout, and the anonymous flag
        // replaces the name.
        comments.add(comment(true, "装货快,好沟通"));
        for (int i = 0; i < 11; i++) {
            comments.add(comment(false, null));
        }
        HuozhuPingjiaFragment f = show(host, HuozhuPingjiaFragment.newInstance("shipper01"));
        f.setData(comments);
        ListView list = f.getView().findViewById(R.id.zhaocarinfo_listview);
        // Twelve comments are given, but only the first 10 become rows.
        assertEquals(10, list.getAdapter().getCount());
        View anonymous = list.getAdapter().getView(0, null, list);
        assertEquals("匿名评价|未填写评论内容", text(anonymous, R.id.pingjiaitem_name, R.id.pingjiaitem_content));
        assertEquals(2, ((ViewGroup) anonymous.findViewById(R.id.pingjiaitem_flowLayout)).getChildCount());
        assertEquals(4f, ((RatingBar) anonymous.findViewById(R.id.pingjiaitem_ratingbar)).getRating(), 0f);
        assertEquals(2131624141, R.mipmap.niming_head);
        assertEquals("李师傅", text(list.getAdapter().getView(1, null, list), R.id.pingjiaitem_name));
        f.getView().findViewById(R.id.zhaocarinfo_pinglun).performClick();
        Intent all = shadowOf(host).getNextStartedActivity();
        assertEquals(PingjiaItemActivity.class.getName() + "|shipper01", all.getComponent().getClassName() + "|" + all.getStringExtra("carId"));
        // With no comments the button that opens all reviews is hidden.
        f.setData(new ArrayList<>());
        assertEquals(View.GONE, f.getView().findViewById(R.id.zhaocarinfo_pinglun).getVisibility());
    }

    private static Cargo cargo(long id, String weight, String length) {
        Cargo c = new Cargo();
        c.setId(id);
        c.setStartCity("浙江省-杭州市");
        c.setEndCity("上海市-上海市-浦东新区");
        c.setGmtModified(new Date());
        c.setWeight(weight == null ? null : new BigDecimal(weight));
        c.setLength(length);
        return c;
    }

    @Test
    public void aShippersCargoOpensAsMineOrAsTheirs() {
        // The stored account uuid "me" is compared with the fragment's member id, which decides
        // which detail screen a row opens.
        SharedPrefsUtil.putValue(host, "login", "account", "{'uuid':'me'}");
        List<Cargo> cargo = Arrays.asList(cargo(7, "12.50", "9.6"), cargo(8, null, null));
        HuozhuHuoyuanFragment mine = show(host, HuozhuHuoyuanFragment.newInstance("me"));
        mine.setData(cargo);
        ListView list = (ListView) mine.getView();
        // Weight "12.50" prints as "12.5吨". The start drops its province and the end drops its
        // first part, giving "杭州市 → 上海市-浦东新区".
        assertEquals("杭州市 → 上海市-浦东新区|12.5吨 9.6米 车型不限", text(list.getAdapter().getView(0, null, list),
                R.id.huozhuinfo_listview_startadd, R.id.huozhuinfo_listview_huoinfo));
        // With no weight or length the row shows "配货" in their place.
        assertEquals("配货 车型不限", text(list.getAdapter().getView(1, null, list), R.id.huozhuinfo_listview_huoinfo));
        list.performItemClick(null, 0, 0);
        Intent own = shadowOf(host).getNextStartedActivity();
        // Your own cargo opens HuoyuanInfoActivity with the "uuid" extra. Another member's cargo
        // opens Zhaohuo_InfoActivity with "demandId".
        assertEquals(HuoyuanInfoActivity.class.getName() + "|7", own.getComponent().getClassName() + "|" + own.getStringExtra("uuid"));
        HuozhuHuoyuanFragment theirs = show(host, HuozhuHuoyuanFragment.newInstance("someoneelse"));
        theirs.setData(cargo);
        ((ListView) theirs.getView()).performItemClick(null, 1, 1);
        Intent other = shadowOf(host).getNextStartedActivity();
        assertEquals(Zhaohuo_InfoActivity.class.getName() + "|8", other.getComponent().getClassName() + "|" + other.getStringExtra("demandId"));
    }
}
