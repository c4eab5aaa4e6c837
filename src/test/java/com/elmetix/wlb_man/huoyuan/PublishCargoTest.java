package com.elmetix.wlb_man.huoyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.ServerRule;
import com.elmetix.wlb_man.activity.address.GuanliFahuomanActivity;
import com.elmetix.wlb_man.activity.address.GuanliShouhuomanActivity;
import com.elmetix.wlb_man.activity.address.SelectAddressActivity;
import com.elmetix.wlb_man.activity.huoyuan.ChangfaHuoyuanActivity;
import com.elmetix.wlb_man.activity.huoyuan.HuoyuanActivity;
import com.elmetix.wlb_man.activity.huoyuan.ZhuangxieTypeActivity;
import com.elmetix.wlb_man.model.JustFahuo;
import com.elmetix.wlb_man.utils.CommonConstant;
import com.elmetix.wlb_man.utils.DatetimeUtil;
import com.elmetix.wlb_man.utils.SharedPrefsUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Publishing cargo (HuoyuanActivity), as HuoyuanItemActivity starts it, and its usual lines. */
@RunWith(RobolectricTestRunner.class)
public class PublishCargoTest {
    @Rule
    public ServerRule server = new ServerRule();
    private HuoyuanActivity form;

    private HuoyuanActivity open() {
        form = Robolectric.buildActivity(HuoyuanActivity.class, new Intent()).setup().get();
        ServerRule.idle();
        return form;
    }

    private void click(int id) {
        form.findViewById(id).performClick();
        ServerRule.idle();
    }

    /** Clicks the view that starts a screen for a result, then hands that screen's result back. */
    private Intent answer(int id, Class<?> screen, Intent result) {
        click(id);
        Intent started = shadowOf(form).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        shadowOf(form).receiveResult(started, 1, result);
        ServerRule.idle();
        return started;
    }

    private static Intent place(String address, String cityaddress) {
        return new Intent().putExtra("address", address).putExtra("cityaddress", cityaddress);
    }

    private static JustFahuo person(String name, String province, String city, String area) {
        JustFahuo p = new JustFahuo();
        p.setName(name);
        p.setPhone("1390000" + name.length() + "111");
        p.setProvince(province);
        p.setCity(city);
        p.setArea(area);
        p.setAddress(city + "中山路8号");
        return p;
    }

    private View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The input sheet: tap the chip at the position, then its confirm word. */
    private void sheet(int id, int chip) {
        click(id);
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) dialog.findViewById(R.id.inputpopwindow_grid);
        grid.performItemClick(null, chip, chip);
        dialog.findViewById(R.id.inputpopwindw_yes).performClick();
    }

    private static void chip(View screen, int grid, int position) {
        AdapterView<?> g = (AdapterView<?>) screen.findViewById(grid);
        g.getAdapter().getView(position, null, g).performClick();
    }

    /** Publishes after the confirm dialog; returns the demand the server stored. */
    private JSONObject publish() {
        int before = server.store.list("demands").size();
        click(R.id.fahuo_submit_button);
        ShadowDialog.getLatestDialog().findViewById(R.id.customdialog_positive).performClick();
        ServerRule.idle();
        List<JSONObject> demands = server.store.list("demands");
        assertEquals(before + 1, demands.size());
        return demands.get(before);
    }

    private String text(int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    @Test
    public void publishStoresExactlyWhatWasEntered() {
        JSONObject me = server.login();
        open();
        answer(R.id.fahuo_startaddress_rela, SelectAddressActivity.class, place("浙江省-杭州市", "杭州市"));
        assertEquals("浙江省-杭州市", text(R.id.fahuo_startAddress));
        answer(R.id.fahuo_fahuo_image, GuanliFahuomanActivity.class,
                new Intent().putExtra("huoyuan_fahuo", person("王发货", "浙江省", "杭州市", "西湖区")));
        answer(R.id.fahuo_endaddress_rela, SelectAddressActivity.class, place("上海市-上海市-浦东新区", "上海市-浦东新区"));
        answer(R.id.fahuo_add_image, SelectAddressActivity.class, place("江苏省-南京市-玄武区", "南京市-玄武区"));
        answer(R.id.fahuo_add_image, SelectAddressActivity.class, place("江苏省-南京市-玄武区", "南京市-玄武区"));
        assertEquals("the same destination is added once", 1,
                ((GridView) form.findViewById(R.id.fabuhuoyuan_address_gridview)).getAdapter().getCount());
        answer(R.id.fahuo_add_image, SelectAddressActivity.class, place("江苏省-苏州市", "苏州市"));
        assertEquals(View.GONE, form.findViewById(R.id.fahuo_add_image).getVisibility());
        answer(R.id.fahuo_shouhuo_image, GuanliShouhuomanActivity.class,
                new Intent().putExtra("huoyuan_shouhuo", person("李收", "上海市", "上海市", "浦东新区")));

        click(R.id.fahuo_selectedcar_rela);
        chip(popup(), R.id.carselect_length_grid, 5);
        chip(popup(), R.id.carselect_type_grid, 1);
        popup().findViewById(R.id.carselect_submit).performClick();
        assertEquals("9.6米/厢式", text(R.id.fahuo_carleng_cartype_text));
        sheet(R.id.fahuo_huowu_rela_click, 3);
        ((TextView) form.findViewById(R.id.fahuo_zhonghuo)).setText("2.5");
        ((TextView) form.findViewById(R.id.fahuo_paohuo)).setText("10");
        ((TextView) form.findViewById(R.id.fahuo_price)).setText("800");
        click(R.id.fahuo_tihuo_time_rela);
        ViewGroup picker = (ViewGroup) popup();
        ViewGroup lists = (ViewGroup) picker.getChildAt(1);
        ((ListView) lists.getChildAt(0)).performItemClick(null, 1, 1);
        ((ListView) lists.getChildAt(2)).performItemClick(null, 2, 2);
        withText(picker, "确定").performClick();
        assertEquals("明天 上午", text(R.id.fahuo_tihuo_time));
        click(R.id.fahuo_pay_rela);
        withText(popup(), "到付").performClick();
        click(R.id.fahuo_baojia_rela);
        withText(popup(), "电议").performClick();

        Intent type = answerLater(R.id.fahuo_tisonghuo_rela);
        Activity types = Robolectric.buildActivity(ZhuangxieTypeActivity.class, type).setup().get();
        chip(types.getWindow().getDecorView(), R.id.zhuangxietype_tihuo_grid, 1);
        chip(types.getWindow().getDecorView(), R.id.zhuangxietype_zhuangxie_grid, 1);
        types.findViewById(R.id.zhuangxietype_submit_button).performClick();
        assertTrue(types.isFinishing());
        shadowOf(form).receiveResult(type, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        assertEquals("仅提货/一装两卸", text(R.id.fahuo_tisonghuo));
        sheet(R.id.fahuo_beizhu_rela_click, 0);
        ((CheckBox) form.findViewById(R.id.fahuo_showphone)).setChecked(false);
        ((CheckBox) form.findViewById(R.id.fahuo_shuaxincheckbox)).setChecked(true);
        ((CheckBox) form.findViewById(R.id.fahuo_xianlucheckbox)).setChecked(true);

        JSONObject d = publish();
        assertEquals("浙江省-杭州市-西湖区", d.getString("startCity"));
        assertEquals("上海市-上海市-浦东新区,江苏省-南京市-玄武区,江苏省-苏州市", d.getString("endCity"));
        assertEquals("王发货", JSON.parseObject(d.getString("startAddr")).getString("name"));
        assertEquals("上海市中山路8号", JSON.parseObject(d.getString("endAddr")).getString("address"));
        JSONObject car = d.getJSONArray("carWithDemandList").getJSONObject(0);
        assertEquals("9.6米 3", car.getString("carLength") + " " + car.getString("carType"));
        assertEquals("建材", d.getString("goodsName"));
        assertEquals(2.5, d.getDoubleValue("heavyCargo"), 0);
        assertEquals(10, d.getDoubleValue("thinCargo"), 0);
        assertEquals(800, d.getIntValue("money"));
        assertEquals(DatetimeUtil.getPreHours(DatetimeUtil.getTimeDay(DatetimeUtil.getNows(), 1), 7).getTime(),
                d.getLongValue("takeTime"));
        assertEquals("2 2 10 2 需要回单", d.getString("payer") + " " + d.getString("quotedPriceType") + " "
                + d.getString("isNeedFrom") + d.getString("isNeedTo") + " " + d.getString("upAndLoad") + " " + d.getString("message"));
        assertEquals("0 1 1", d.getString("showPhone") + " " + d.getString("reFresh") + " " + d.getString("saveUsual"));
        assertEquals(me.getString("uuid") + " 13800000001 测试商贸有限公司 1", d.getString("memberId") + " "
                + d.getString("phone") + " " + d.getString("companyName") + " " + d.getString("status"));
        assertTrue(form.isFinishing());
        assertEquals(CommonConstant.HUOYUANITEM, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        assertEquals("true", SharedPrefsUtil.getValue(form, "login", "isupload", false) + "");
    }

    private Intent answerLater(int id) {
        click(id);
        return shadowOf(form).getNextStartedActivity();
    }

    @Test
    public void publishNeedsStartDestinationAndAWeightOrVolume() {
        server.login();
        open();
        View submit = form.findViewById(R.id.fahuo_submit_button);
        answer(R.id.fahuo_startaddress_rela, SelectAddressActivity.class, place("浙江省-杭州市", "杭州市"));
        ((TextView) form.findViewById(R.id.fahuo_zhonghuo)).setText("3");
        assertFalse(submit.isEnabled());
        answer(R.id.fahuo_endaddress_rela, SelectAddressActivity.class, place("江苏省-南京市", "南京市"));
        assertTrue(submit.isEnabled());
        ((TextView) form.findViewById(R.id.fahuo_zhonghuo)).setText("0");
        assertFalse("a zero weight and no volume", submit.isEnabled());
        ((TextView) form.findViewById(R.id.fahuo_paohuo)).setText("12.345");
        assertEquals("12.34", text(R.id.fahuo_paohuo));
        assertTrue(submit.isEnabled());
    }

    private JSONObject usual(String memberId, String start, String end, String length, String type, String saveUsual) {
        return server.store.insert("demands", JSON.parseObject("{'createdDate':" + (System.nanoTime() / 1000)
                + ",'memberId':'" + memberId + "','startCity':'" + start
                + "','endCity':'" + end + "','carLength':'" + length + "','carType':'" + type + "','goodsName':'钢材',"
                + "'heavyCargo':5,'status':'4','saveUsual':'" + saveUsual + "','upAndLoad':'4','payer':3}"));
    }

    @Test
    public void usualLinesFillTheFormAndCanBeDeleted() {
        String me = server.login().getString("uuid");
        JSONObject gone = usual(me, "浙江省-宁波市-鄞州区", "福建省-厦门市", "", "", "1");
        usual(me, "浙江省-杭州市-西湖区", "江苏省-南京市", "6.8米", "2", "1");
        usual(me, "河南省-郑州市", "湖北省-武汉市", "", "", "0");
        open();
        Intent picker = answerLater(R.id.fahuo_startaddress_rela);
        assertEquals("[浙江省-杭州市-西湖区, 浙江省-宁波市-鄞州区]", picker.getSerializableExtra("citylist").toString());

        Intent lines = answerLater(R.id.huoyuainfo_changfahuoyuan);
        ChangfaHuoyuanActivity list = Robolectric.buildActivity(ChangfaHuoyuanActivity.class, lines).setup().get();
        ServerRule.idle();
        ListView rows = (ListView) list.findViewById(R.id.changfa_listview);
        assertEquals(2, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("杭州市-西湖区 南京市 钢材 / 6.8米高栏 / 5吨", ((TextView) row.findViewById(R.id.changfa_item_startcity)).getText()
                + " " + ((TextView) row.findViewById(R.id.changfa_item_endcity)).getText() + " "
                + ((TextView) row.findViewById(R.id.changfa_item_huo)).getText());

        list.findViewById(R.id.changfa_bianji).performClick();
        View second = rows.getAdapter().getView(1, null, rows);
        assertEquals(View.VISIBLE, second.findViewById(R.id.changfa_item_del).getVisibility());
        second.findViewById(R.id.changfa_item_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.customdialog_positive).performClick();
        ServerRule.idle();
        assertEquals("2", server.store.find("demands", gone.getString("uuid")).getString("saveUsual"));
        assertEquals(1, rows.getAdapter().getCount());

        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        assertEquals(1, shadowOf(list).getResultCode());
        shadowOf(form).receiveResult(lines, 1, shadowOf(list).getResultIntent());
        assertEquals("浙江省-杭州市-西湖区 江苏省-南京市 6.8米/高栏 两装一卸 ", text(R.id.fahuo_startAddress) + " "
                + text(R.id.fahuo_endAddress) + " " + text(R.id.fahuo_carleng_cartype_text) + " " + text(R.id.fahuo_tisonghuo));
        JSONObject d = publish().getJSONArray("carWithDemandList").getJSONObject(0);
        assertEquals("the car shown is the car sent", "6.8米 2", d.getString("carLength") + " " + d.getString("carType"));
    }
}
