/*
 * Checks the truck detail screen against one stored truck with two routes and one review, then
 * checks the position map fed by stored track points. The detail test logs in first so the
 * favourite is saved under that account. The position tests start TraceActivity with a WaybillInfo
 * whose company id names the truck whose points are read.
 */
package com.elmetix.wlb_man.car;

import static com.elmetix.wlb_man.zhuanxian.Ui.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.*;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.*;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.ServerRule;
import com.elmetix.wlb_man.activity.car.*;
import com.elmetix.wlb_man.activity.zhuanxian.*;
import com.elmetix.wlb_man.model.WaybillInfo;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.List;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Truck detail (Zhaocar_InfoActivity) and the truck's position (TraceActivity). */
@RunWith(RobolectricTestRunner.class)
public class TruckDetailTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void showsDriverAndTruckPreviewsCallsFavouritesAndOpensPositionAndReviews() {
        // The favourite saved later must carry this uuid as its collector.
        String me = server.login().getString("uuid");
        JSONObject car = server.store.insert("cars", JSON.parseObject("{'name':'李师傅','phone':'13900000001',"
                + "'carLength':'9.6','carType':3,'loads':18,'status':'2','headImg':'head.png',"
                + "'idCard':'320102197905061234','longitude':'120.16','latitude':'30.28'}"));
        String id = car.getString("uuid");
        // Two routes give the route tab its count of 2. The review's companyId links it to the
        // truck, giving the review count of 1.
        for (String end : new String[] {"上海市", "南京市"}) {
            server.store.insert("carRoutes", JSON.parseObject("{'carId':'" + id + "','startCity':'杭州市','endCity':'" + end + "'}"));
        }
        server.store.insert("pingjia", JSON.parseObject("{'companyId':'" + id + "','createdBy':'王先生','avgNum':5,"
                + "'content':'准时','createDate':1699400000000}"));
        Zhaocar_InfoActivity a = start(Zhaocar_InfoActivity.class, new Intent().putExtra("caruuid", id));

        assertEquals("李师傅", text(a, R.id.info_name));
        assertEquals("320102197905061234", text(a, R.id.zhaocarinfo_idcard));
        // The distance from the truck's coordinates to the located position, shown as 0.8.
        assertEquals("0.8", text(a, R.id.zhaocarinfo_juli));
        assertEquals("常跑线路（ 2 )", text(a, R.id.zhaocarinfo_xianlu_rb));
        assertEquals("评价（ 1 )", text(a, R.id.zhaocarinfo_pingjia_rb));

        // Tapping the head picture opens a preview whose single item's path is the headImg name
        // appended to the image host.
        a.findViewById(R.id.zhaocar_info_image).performClick();
        List<?> images = (List<?>) next(a).getSerializableExtra("extra_image_items");
        assertEquals("https://image.freight.example/head.png", ((ImageItem) images.get(0)).getPath());
        a.findViewById(R.id.zhaocarinfo_call).performClick();
        assertEquals("tel:13900000001", next(a).getDataString());

        // Favouriting asks for confirmation first. The stored row records the truck as collectBy
        // with type 2, and the button then offers to undo it.
        a.findViewById(R.id.zhaocarinfo_shoucang).performClick();
        confirm();
        JSONObject f = server.store.first("collections", c -> me.equals(c.getString("collector")));
        assertEquals(id + " 2", f.getString("collectBy") + " " + f.getString("type"));
        assertEquals("取消收藏", text(a, R.id.zhaocarinfo_shoucang));

        a.findViewById(R.id.zhaocarinfo_dinwei_rela).performClick();
        Intent trace = next(a);
        assertEquals(TraceActivity.class.getName(), trace.getComponent().getClassName());
        assertEquals(id, ((WaybillInfo) trace.getSerializableExtra("info")).getCompanyId());
        // The review page's comment button starts a screen that gets the truck uuid as carId.
        page(a, Zhaocar_PingjiaFragment.class).findViewById(R.id.zhaocarinfo_pinglun).performClick();
        assertEquals(id, next(a).getStringExtra("carId"));
    }

    /** Points of truck "car1" reported that many seconds ago, at latitude 30 + i/10. */
    private Intent position(long... ago) {
        // loc_time is in seconds, so each stored time is now minus the given seconds. Example:
        // position(600, 0) stores latitude 30.0 ten minutes ago and 30.1 at now. Dividing by 10.0
        // keeps the latitude fractional.
        long now = System.currentTimeMillis() / 1000;
        for (int i = 0; i < ago.length; i++) {
            server.store.insert("tracks", JSON.parseObject("{'entity':'car1','latitude':" + (30 + i / 10.0)
                    + ",'longitude':120,'loc_time':" + (now - ago[i]) + "}"));
        }
        // Only the company id is set, and TraceActivity reads that entity's points from it.
        WaybillInfo info = new WaybillInfo();
        info.setCompanyId("car1");
        return new Intent().putExtra("info", info);
    }

    @Test
    public void positionShowsTheLatestReportedPointWithItsAddress() {
        TraceActivity a = start(TraceActivity.class, position(600, 0));
        BaiduMap map = ((MapView) a.findViewById(R.id.bmapView)).getMap();
        // 30.1 is the point reported at now, so the marker sits on the latest point, not the first
        // one stored.
        assertEquals(30.1, ((MarkerOptions) map.getOverlays().get(0)).getPosition().latitude, 1e-9);
        assertNotNull("the address window", map.getInfoWindow());
    }

    @Test
    public void leavingThePositionBeforeItArrivesKeepsTheApp() {
        // The activity is built by hand so the whole lifecycle runs through destroy before idle
        // delivers the server reply. The test passes if that late reply does not bring the app
        // down.
        ActivityController<TraceActivity> page = Robolectric.buildActivity(TraceActivity.class, position(0));
        page.create().start().resume().pause().stop().destroy();
        ServerRule.idle();
        assertTrue(page.get().isDestroyed());
    }

    @Test
    public void positionOfATruckThatNeverReportedSaysSoAndCloses() {
        // With no points stored, the screen shows a dialog saying the driver has not located
        // lately, and confirming it finishes the activity.
        TraceActivity a = start(TraceActivity.class, position());
        assertEquals("司机最近未定位", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.customdialog_message)).getText().toString());
        confirm();
        assertTrue(a.isFinishing());
    }
}
