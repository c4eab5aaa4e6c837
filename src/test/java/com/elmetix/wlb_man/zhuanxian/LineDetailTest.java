package com.elmetix.wlb_man.zhuanxian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.ServerRule;
import com.elmetix.wlb_man.activity.zhuanxian.PingjiaItemActivity;
import com.elmetix.wlb_man.activity.zhuanxian.Zhaocar_PingjiaFragment;
import com.elmetix.wlb_man.activity.zhuanxian.ZxInfoActivity;
import com.lzy.imagepicker.bean.ImageItem;

import java.time.Duration;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Line detail (ZxInfoActivity) and all reviews (PingjiaItemActivity). */
@RunWith(RobolectricTestRunner.class)
public class LineDetailTest {
    @Rule
    public ServerRule server = new ServerRule();

    private JSONObject line;

    /** A carrier with a logo, two lines (loads 3 and 4) and n reviews; line is the first line. */
    private void carrier(int reviews) {
        JSONObject company = server.store.insert("companies", JSON.parseObject("{'name':'顺达物流','phone':'02166660001',"
                + "'logo':'logo.png','certificat':'1','address':'上海市宝山区物流园1号','introduce':'每日发车'}"));
        String id = company.getString("uuid");
        line = server.store.insert("lines", JSON.parseObject("{'companyId':'" + id + "','startName':'上海市-上海市-宝山区',"
                + "'endName':'北京市-北京市','heavyICargo':0.45,'thinCargo':120,'times':'3','isSpecial':'0'}"));
        server.store.insert("lines", JSON.parseObject("{'companyId':'" + id + "','startName':'上海市-上海市',"
                + "'endName':'广东省-广州市','heavyICargo':0.6,'thinCargo':150,'times':'4','isSpecial':'0'}"));
        for (int i = 0; i < reviews; i++) {
            server.store.insert("pingjia", JSON.parseObject("{'companyId':'" + id + "','createdBy':'客户" + i
                    + "','avgNum':4.7,'content':'好','startProvince':'上海市','endProvince':'北京市','createDate':"
                    + (1699400000000L + i * 1000) + "}"));
        }
    }

    private ZxInfoActivity open(String coller) {
        Intent intent = new Intent().putExtra("uuid", line.getString("uuid")).putExtra("juli", "8.5")
                .putExtra("coller", coller);
        ZxInfoActivity activity = Robolectric.buildActivity(ZxInfoActivity.class, intent).setup().get();
        ServerRule.idle();
        return activity;
    }

    /** The review preview page. */
    static View reviews(FragmentActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof Zhaocar_PingjiaFragment) {
                return f.getView();
            }
        }
        return null;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsLineCompanyRoutesAndReviewPreviewPreviewsLogoAndCalls() {
        server.login();
        carrier(3);
        ZxInfoActivity a = open(null);

        assertEquals("顺达物流", text(a, R.id.zxinfo_compname));
        assertEquals("上海市-上海市-宝山区", text(a, R.id.zxinfo_startcity));
        assertEquals("0.45元", text(a, R.id.zxinfo_zhonghuo));
        assertEquals("7", text(a, R.id.zxinfo_chengyunliang));
        assertEquals("常跑线路（ 2 )", text(a, R.id.chengyun_yijiedan_rb));
        assertEquals("评价（ 3 )", text(a, R.id.chengyun_end_rb));
        assertEquals("每日发车", text(a, R.id.zxinfo_fragment_introduce));
        ListView preview = (ListView) reviews(a).findViewById(R.id.zhaocarinfo_listview);
        assertEquals("two reviews at most", 2, preview.getAdapter().getCount());

        a.findViewById(R.id.zhuanxianinfo_image).performClick();
        List<?> images = (List<?>) shadowOf(a).getNextStartedActivity().getSerializableExtra("extra_image_items");
        assertEquals("https://image.example/logo.png", ((ImageItem) images.get(0)).getPath());
        a.findViewById(R.id.zxinfo_call).performClick();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:02166660001", call.getDataString());
    }

    @Test
    public void favouriteToggleAddsThenRemovesAndTellsTheCaller() {
        String me = server.login().getString("uuid");
        carrier(0);
        ZxInfoActivity a = open(null);

        a.findViewById(R.id.zxinfo_shoucang).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.customdialog_positive).performClick();
        ServerRule.idle();
        assertEquals("取消收藏", text(a, R.id.zxinfo_shoucang));
        JSONObject f = server.store.first("collections", c -> me.equals(c.getString("collector")));
        assertEquals(line.getString("uuid"), f.getString("collectBy"));
        assertEquals("1", f.getString("type"));

        a.findViewById(R.id.zxinfo_shoucang).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.customdialog_positive).performClick();
        ServerRule.idle();
        assertEquals("收藏该专线", text(a, R.id.zxinfo_shoucang));
        assertNull(server.store.first("collections", c -> true));

        a.findViewById(R.id.zxinfo_left).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void allReviewsOfTheCompanyPageThrough() {
        server.login();
        carrier(12);
        ZxInfoActivity detail = open(null);
        reviews(detail).findViewById(R.id.zhaocarinfo_pinglun).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(line.getString("companyId"), intent.getStringExtra("carId"));

        PingjiaItemActivity a = Robolectric.buildActivity(PingjiaItemActivity.class, intent).setup().get();
        ServerRule.idle();
        ListView list = (ListView) a.findViewById(R.id.pingjia_item_listview);
        assertEquals("评价列表(12)", text(a, R.id.fahuo_add_title));
        assertEquals("header, 10 reviews, footer", 12, list.getAdapter().getCount());
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("客户11", ((TextView) first.findViewById(R.id.pingjia_item_name)).getText().toString());

        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(14, list.getAdapter().getCount());
    }
}
