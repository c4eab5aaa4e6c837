package com.elmetix.wlb_man.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.ServerRule;
import com.elmetix.wlb_man.activity.car.CopyOfTracesActivity;
import com.elmetix.wlb_man.activity.car.TraceActivity;
import com.elmetix.wlb_man.activity.car.Zhaocar_InfoActivity;
import com.elmetix.wlb_man.activity.zhuanxian.Zhaocar_PingjiaFragment;
import com.elmetix.wlb_man.model.WaybillInfo;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Truck detail (Zhaocar_InfoActivity) and the truck's position (TraceActivity, CopyOfTracesActivity). */
@RunWith(RobolectricTestRunner.class)
public class TruckDetailTest {
    @Rule
    public ServerRule server = new ServerRule();

    private JSONObject car() {
        JSONObject car = server.store.insert("cars", JSON.parseObject("{'name':'李师傅','phone':'13900000001',"
                + "'plateNumber':'沪A·D1234','carLength':'9.6','carType':3,'loads':18,'status':'2','headImg':'head.png',"
                + "'idCard':'320102197905061234','longitude':'120.16','latitude':'30.28'}"));
        String id = car.getString("uuid");
        server.store.insert("carRoutes", JSON.parseObject("{'carId':'" + id + "','startCity':'杭州市','endCity':'上海市'}"));
        server.store.insert("carRoutes", JSON.parseObject("{'carId':'" + id + "','startCity':'杭州市','endCity':'南京市'}"));
        server.store.insert("pingjia", JSON.parseObject("{'companyId':'" + id + "','createdBy':'王先生','avgNum':5,"
                + "'content':'准时','startProvince':'浙江省','endProvince':'上海市','createDate':1699400000000}"));
        return car;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.customdialog_positive).performClick();
        ServerRule.idle();
    }

    @Test
    public void showsDriverAndTruckPreviewsCallsFavouritesAndOpensPositionAndReviews() {
        String me = server.login().getString("uuid");
        JSONObject car = car();
        Intent intent = new Intent().putExtra("caruuid", car.getString("uuid"));
        Zhaocar_InfoActivity a = Robolectric.buildActivity(Zhaocar_InfoActivity.class, intent).setup().get();
        ServerRule.idle();

        assertEquals("李师傅", text(a, R.id.info_name));
        assertEquals("320102197905061234", text(a, R.id.zhaocarinfo_idcard));
        assertEquals("9.6米", text(a, R.id.info_chechang));
        assertEquals("厢式", text(a, R.id.huoche_type));
        assertEquals("0.8", text(a, R.id.zhaocarinfo_juli));
        assertEquals("常跑线路（ 2 )", text(a, R.id.zhaocarinfo_xianlu_rb));
        assertEquals("评价（ 1 )", text(a, R.id.zhaocarinfo_pingjia_rb));

        a.findViewById(R.id.zhaocar_info_image).performClick();
        List<?> images = (List<?>) shadowOf(a).getNextStartedActivity().getSerializableExtra("extra_image_items");
        assertEquals("https://image.freight.example/head.png", ((ImageItem) images.get(0)).getPath());
        a.findViewById(R.id.zhaocarinfo_call).performClick();
        assertEquals("tel:13900000001", shadowOf(a).getNextStartedActivity().getDataString());

        a.findViewById(R.id.zhaocarinfo_shoucang).performClick();
        confirm();
        assertEquals("取消收藏", text(a, R.id.zhaocarinfo_shoucang));
        JSONObject f = server.store.first("collections", c -> me.equals(c.getString("collector")));
        assertEquals(car.getString("uuid"), f.getString("collectBy"));
        assertEquals("2", f.getString("type"));
        a.findViewById(R.id.zhaocarinfo_shoucang).performClick();
        confirm();
        assertNull(server.store.first("collections", c -> true));

        a.findViewById(R.id.zhaocarinfo_dinwei_rela).performClick();
        Intent trace = shadowOf(a).getNextStartedActivity();
        assertEquals(TraceActivity.class.getName(), trace.getComponent().getClassName());
        assertEquals(car.getString("uuid"), ((WaybillInfo) trace.getSerializableExtra("info")).getCompanyId());
        for (Fragment page : a.getSupportFragmentManager().getFragments()) {
            if (page instanceof Zhaocar_PingjiaFragment) {
                page.getView().findViewById(R.id.zhaocarinfo_pinglun).performClick();
            }
        }
        assertEquals(car.getString("uuid"), shadowOf(a).getNextStartedActivity().getStringExtra("carId"));
    }

    private static Intent position(String truck) {
        WaybillInfo info = new WaybillInfo();
        info.setCompanyId(truck);
        return new Intent().putExtra("info", info).putExtra("iscar", true);
    }

    @Test
    public void positionShowsTheLatestReportedPointWithItsAddress() {
        long now = System.currentTimeMillis() / 1000;
        server.store.insert("tracks", JSON.parseObject("{'entity':'car1','latitude':30.1,'longitude':120.1,'loc_time':" + (now - 600) + "}"));
        server.store.insert("tracks", JSON.parseObject("{'entity':'car1','latitude':30.2,'longitude':120.2,'loc_time':" + now + "}"));
        TraceActivity a = Robolectric.buildActivity(TraceActivity.class, position("car1")).setup().get();
        ServerRule.idle();
        BaiduMap map = ((MapView) a.findViewById(R.id.bmapView)).getMap();
        MarkerOptions marker = (MarkerOptions) map.getOverlays().get(0);
        assertEquals(30.2, marker.getPosition().latitude, 1e-9);
        assertEquals(30.2, map.getMapStatus().target.latitude, 1e-9);
        assertNotNull("the address window", map.getInfoWindow());
    }

    @Test
    public void positionOfATruckThatNeverReportedSaysSoAndCloses() {
        TraceActivity a = Robolectric.buildActivity(TraceActivity.class, position("car2")).setup().get();
        ServerRule.idle();
        assertEquals("司机最近未定位", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.customdialog_message))
                .getText().toString());
        confirm();
        assertTrue(a.isFinishing());
    }

    @Test
    public void olderTraceScreenDrawsTheLastTwelveHours() {
        long now = System.currentTimeMillis() / 1000;
        for (long ago : new long[] {20 * 3600, 7200, 3600}) {
            server.store.insert("tracks", JSON.parseObject("{'entity':'car1','latitude':30,'longitude':120,'loc_time':" + (now - ago) + "}"));
        }
        Intent intent = position("car1").putExtra("iscar", false);
        CopyOfTracesActivity a = Robolectric.buildActivity(CopyOfTracesActivity.class, intent).setup().get();
        ServerRule.idle();
        List<?> overlays = ((MapView) a.findViewById(R.id.bmapView)).getMap().getOverlays();
        assertEquals("start, end and the track", 3, overlays.size());
        assertEquals(2, ((PolylineOptions) overlays.get(2)).getPoints().size());
    }
}
