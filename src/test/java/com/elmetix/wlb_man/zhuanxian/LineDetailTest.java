/*
 * Robolectric tests of ZxInfoActivity and PingjiaItemActivity. carrier() seeds one company with
 * two lines and some reviews, then opens the detail of the first line. The tests check the
 * company, price, load and count texts, the two-review preview, the logo preview and call intents,
 * and the server's message for a missing line. They also check that the favourite button writes
 * then deletes a collections record and sets RESULT_OK on back, and that the review link opens the
 * full list, which pages ten at a time.
 */
package com.elmetix.wlb_man.zhuanxian;

import static com.elmetix.wlb_man.zhuanxian.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.*;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.ServerRule;
import com.elmetix.wlb_man.activity.zhuanxian.*;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.List;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Line detail (ZxInfoActivity) and all reviews (PingjiaItemActivity). */
@RunWith(RobolectricTestRunner.class)
public class LineDetailTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Set by carrier(); tests read its uuid and companyId.
     */
    private JSONObject line;

    /** A carrier with two lines (loads 3 and 4) and n reviews; line is the first line. */
    private ZxInfoActivity carrier(int reviews) {
        // carrier() does not log in, so each test calls server.login() first.
        String id = server.store.insert("companies", JSON.parseObject("{'name':'顺达物流','phone':'02166660001',"
                + "'logo':'logo.png','certificat':'1','introduce':'每日发车'}")).getString("uuid");
        // times 3 here and 4 on the next line are summed into the "7" the detail shows.
        line = server.store.insert("lines", JSON.parseObject("{'companyId':'" + id + "','startName':'上海市-上海市-宝山区',"
                + "'endName':'北京市-北京市','heavyICargo':0.45,'thinCargo':120,'times':'3','isSpecial':'0'}"));
        server.store.insert("lines", JSON.parseObject("{'companyId':'" + id + "','startName':'上海市-上海市',"
                + "'endName':'广东省-广州市','heavyICargo':0.6,'thinCargo':150,'times':'4','isSpecial':'0'}"));
        // createDate rises with i, so 客户<n-1> is the newest review and is listed first.
        for (int i = 0; i < reviews; i++) {
            server.store.insert("pingjia", JSON.parseObject("{'companyId':'" + id + "','createdBy':'客户" + i
                    + "','avgNum':4.7,'content':'好','createDate':" + (1699400000000L + i) + "}"));
        }
        // The detail is opened with the first line's uuid and a distance extra "8.5".
        return start(ZxInfoActivity.class, new Intent().putExtra("uuid", line.getString("uuid")).putExtra("juli", "8.5"));
    }

    @Test
    public void showsLineCompanyRoutesAndTwoReviewsPreviewsTheLogoAndCalls() {
        server.login();
        ZxInfoActivity a = carrier(3);
        assertEquals("顺达物流", text(a, R.id.zxinfo_compname));
        assertEquals("0.45元", text(a, R.id.zxinfo_zhonghuo));
        assertEquals("7", text(a, R.id.zxinfo_chengyunliang));
        assertEquals("常跑线路（ 2 )", text(a, R.id.chengyun_yijiedan_rb));
        assertEquals("评价（ 3 )", text(a, R.id.chengyun_end_rb));
        assertEquals("每日发车", text(a, R.id.zxinfo_fragment_introduce));
        // Three reviews are stored but the preview shows two.
        ListView preview = (ListView) page(a, Zhaocar_PingjiaFragment.class).findViewById(R.id.zhaocarinfo_listview);
        assertEquals(2, preview.getAdapter().getCount());

        a.findViewById(R.id.zhuanxianinfo_image).performClick();
        List<?> images = (List<?>) next(a).getSerializableExtra("extra_image_items");
        // The stored logo.png is expected as a full https URL.
        assertEquals("https://image.example/logo.png", ((ImageItem) images.get(0)).getPath());
        a.findViewById(R.id.zxinfo_call).performClick();
        Intent call = next(a);
        // Action and data are joined so one assertion checks both.
        assertEquals(Intent.ACTION_CALL + " tel:02166660001", call.getAction() + " " + call.getDataString());
    }

    @Test
    public void aLineThatIsGoneShowsTheServersMessage() {
        server.login();
        // No line has the uuid "gone", so the screen shows the server's message and stays open.
        ZxInfoActivity a = start(ZxInfoActivity.class, new Intent().putExtra("uuid", "gone").putExtra("juli", "8.5"));
        assertEquals("专线不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void favouriteToggleAddsThenRemovesAndTellsTheCaller() {
        String me = server.login().getString("uuid");
        ZxInfoActivity a = carrier(0);
        a.findViewById(R.id.zxinfo_shoucang).performClick();
        confirm();
        assertEquals("取消收藏", text(a, R.id.zxinfo_shoucang));
        // The record links the logged-in user (collector) to the line (collectBy), with type "1".
        JSONObject f = server.store.first("collections", c -> me.equals(c.getString("collector")));
        assertEquals(line.getString("uuid"), f.getString("collectBy"));
        assertEquals("1", f.getString("type"));

        a.findViewById(R.id.zxinfo_shoucang).performClick();
        confirm();
        assertEquals("收藏该专线", text(a, R.id.zxinfo_shoucang));
        // A match-all query returning null means the second toggle left no collection at all.
        assertNull(server.store.first("collections", c -> true));
        a.findViewById(R.id.zxinfo_left).performClick();
        // RESULT_OK on back is what makes the list in FindLinesTest reload.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void allReviewsOfTheCompanyPageThrough() {
        server.login();
        ZxInfoActivity detail = carrier(12);
        page(detail, Zhaocar_PingjiaFragment.class).findViewById(R.id.zhaocarinfo_pinglun).performClick();
        Intent intent = next(detail);
        // The review link passes the company id under "carId".
        assertEquals(line.getString("companyId"), intent.getStringExtra("carId"));

        // The reviews screen is started with the exact intent the detail produced.
        PingjiaItemActivity a = start(PingjiaItemActivity.class, intent);
        ListView list = (ListView) a.findViewById(R.id.pingjia_item_listview);
        assertEquals("评价列表(12)", text(a, R.id.fahuo_add_title));
        assertEquals("header, 10 reviews, footer", 12, list.getAdapter().getCount());
        // 12 reviews are stored: a header, 10 on the first page and a footer. Row 1 is 客户11, the
        // largest createDate.
        assertEquals("客户11", cell(list, 1, R.id.pingjia_item_name));
        more(list);
        assertEquals(14, list.getAdapter().getCount());
    }
}
