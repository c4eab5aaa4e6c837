/*
 * These Robolectric tests drive the cargo publishing form (HuoyuanActivity) against ServerRule's
 * in-memory store and check the demand the server ends up holding. Each test logs in through the
 * rule and builds the form with open(). Fields are filled by clicking views, by answering the
 * screens those clicks start through receiveResult, by picking from popups and dialog sheets, or
 * by typing. publish() submits, confirms the prompt and returns the one new "demands" row.
 * ServerRule.idle() follows every click and delivered result, before the next step reads a view.
 */
package com.elmetix.wlb_man.huoyuan;

import static com.elmetix.wlb_man.huoyuan.Ui.confirm;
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
    /**
     * Each test gets a fresh rule; its store is read and seeded directly, and login() returns the
     * account JSON used for later comparisons.
     */
    @Rule
    public ServerRule server = new ServerRule();
    /**
     * Set by open(); every helper below acts on it, so open() must run first.
     */
    private HuoyuanActivity form;

    private void open() {
        // An empty Intent opens the form with no prefilled line.
        form = Robolectric.buildActivity(HuoyuanActivity.class, new Intent()).setup().get();
        ServerRule.idle();
    }

    private String text(int... ids) {
        // Ui.text joins the views' texts in the given order with one space between them, adding no
        // separator while nothing has been appended yet.
        return Ui.text(form, ids);
    }

    /**
     * Sets text without key events; text listeners still run, which is how the submit-enable rule
     * and the two-decimal trimming in the second test react.
     */
    private void type(int id, String text) {
        ((TextView) form.findViewById(id)).setText(text);
    }

    /** Clicks the view that starts a screen for a result; returns that screen's Intent. */
    private Intent starts(int id, Class<?> screen) {
        Ui.click(form, id);
        // getNextStartedActivity takes the oldest queued start, so an earlier unconsumed start
        // would be returned here instead.
        Intent started = shadowOf(form).getNextStartedActivity();
        // A different screen fails the assertion; if nothing started, started is null and this
        // line throws.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    /** ... and hands that screen's result (code 1) back. */
    private void answer(int id, Class<?> screen, Intent result) {
        // receiveResult finds the request code the form used for that Intent and calls its
        // onActivityResult.
        shadowOf(form).receiveResult(starts(id, screen), 1, result);
        ServerRule.idle();
    }

    private static Intent place(String address, String cityaddress) {
        // The extras handed back as a SelectAddressActivity answer: the full hyphen-joined path
        // and the shorter city form.
        return new Intent().putExtra("address", address).putExtra("cityaddress", cityaddress);
    }

    private static Intent person(String key, String name, String province, String city, String area) {
        // fastjson accepts these single-quoted keys; the address is city plus a fixed street, so
        // city 上海市 gives 上海市中山路8号, which the first test reads back from endAddr.
        JustFahuo p = JSON.parseObject("{'name':'" + name + "','phone':'13900000000','province':'" + province
                + "','city':'" + city + "','area':'" + area + "','address':'" + city + "中山路8号'}", JustFahuo.class);
        return new Intent().putExtra(key, p);
    }

    private static View popup() {
        // Reads whichever popup was shown last, so each call after a click sees the popup that
        // click opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The input sheet: tap the chip at the position, then its confirm word. */
    private void sheet(int id, int chip) {
        Ui.click(form, id);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AdapterView<?>) dialog.findViewById(R.id.inputpopwindow_grid)).performItemClick(null, chip, chip);
        dialog.findViewById(R.id.inputpopwindw_yes).performClick();
    }

    private static void chip(View screen, int grid, int position) {
        AdapterView<?> g = (AdapterView<?>) screen.findViewById(grid);
        // Builds a fresh item view from the adapter and clicks it, so only a click listener set on
        // the item view itself reacts; the view is never attached to the grid.
        g.getAdapter().getView(position, null, g).performClick();
    }

    /** Publishes after the confirm prompt; returns the demand the server stored. */
    private JSONObject publish() {
        // Counting first means the new row sits at index before, and the size check fails a submit
        // that stored nothing or more than one row.
        int before = server.store.list("demands").size();
        Ui.click(form, R.id.fahuo_submit_button);
        // Submit only opens the confirmation prompt; nothing is stored until its positive button
        // is pressed.
        confirm();
        List<JSONObject> demands = server.store.list("demands");
        assertEquals(before + 1, demands.size());
        return demands.get(before);
    }

    @Test
    public void publishStoresExactlyWhatWasEntered() {
        // Kept so memberId can be compared with the account's uuid.
        JSONObject me = server.login();
        open();
        answer(R.id.fahuo_startaddress_rela, SelectAddressActivity.class, place("浙江省-杭州市", "杭州市"));
        assertEquals("浙江省-杭州市", text(R.id.fahuo_startAddress));
        // startCity is later read as 浙江省-杭州市-西湖区, the sender's province, city and area, not the
        // picker's 浙江省-杭州市.
        answer(R.id.fahuo_fahuo_image, GuanliFahuomanActivity.class, person("huoyuan_fahuo", "王发货", "浙江省", "杭州市", "西湖区"));
        answer(R.id.fahuo_endaddress_rela, SelectAddressActivity.class, place("上海市-上海市-浦东新区", "上海市-浦东新区"));
        answer(R.id.fahuo_add_image, SelectAddressActivity.class, place("江苏省-南京市-玄武区", "南京市-玄武区"));
        // The second identical answer must leave the grid unchanged.
        answer(R.id.fahuo_add_image, SelectAddressActivity.class, place("江苏省-南京市-玄武区", "南京市-玄武区"));
        assertEquals("the same destination is added once", 1,
                ((AdapterView<?>) form.findViewById(R.id.fabuhuoyuan_address_gridview)).getAdapter().getCount());
        answer(R.id.fahuo_add_image, SelectAddressActivity.class, place("江苏省-苏州市", "苏州市"));
        // With two destinations added beyond the main one, the add control is hidden.
        assertEquals(View.GONE, form.findViewById(R.id.fahuo_add_image).getVisibility());
        answer(R.id.fahuo_shouhuo_image, GuanliShouhuomanActivity.class, person("huoyuan_shouhuo", "李收", "上海市", "上海市", "浦东新区"));

        Ui.click(form, R.id.fahuo_selectedcar_rela);
        // Length position 5 and type position 1 come back as carLength 9.6米 and carType 3 in the
        // stored car.
        chip(popup(), R.id.carselect_length_grid, 5);
        chip(popup(), R.id.carselect_type_grid, 1);
        popup().findViewById(R.id.carselect_submit).performClick();
        // Position 3 of the goods sheet becomes goodsName 建材.
        sheet(R.id.fahuo_huowu_rela_click, 3);
        type(R.id.fahuo_zhonghuo, "2.5");
        // Stored as a double, so 10 reads back as 10.0.
        type(R.id.fahuo_paohuo, "10");
        type(R.id.fahuo_price, "800");
        Ui.click(form, R.id.fahuo_tihuo_time_rela);
        // Child 1 of the time popup holds the lists, and the third view of child 0 confirms; the
        // picks in lists 0 and 2 must yield the takeTime built below from DatetimeUtil with 1 and
        // 7.
        ViewGroup lists = (ViewGroup) ((ViewGroup) popup()).getChildAt(1);
        ((ListView) lists.getChildAt(0)).performItemClick(null, 1, 1);
        ((ListView) lists.getChildAt(2)).performItemClick(null, 2, 2);
        ((ViewGroup) ((ViewGroup) popup()).getChildAt(0)).getChildAt(2).performClick();
        // The second item of the pay and quote popups gives payer 2 and quotedPriceType 2.
        Ui.click(form, R.id.fahuo_pay_rela);
        ((ViewGroup) popup().findViewById(R.id.selectpic_items)).getChildAt(1).performClick();
        Ui.click(form, R.id.fahuo_baojia_rela);
        ((ViewGroup) popup().findViewById(R.id.selectpic_items)).getChildAt(1).performClick();
        Intent type = starts(R.id.fahuo_tisonghuo_rela, ZhuangxieTypeActivity.class);
        // Built from the Intent the form sent, so the type screen sees the form's extras.
        Activity types = Robolectric.buildActivity(ZhuangxieTypeActivity.class, type).setup().get();
        chip(types.getWindow().getDecorView(), R.id.zhuangxietype_tihuo_grid, 1);
        // These two picks give isNeedFrom 1, isNeedTo 0 and upAndLoad 2.
        chip(types.getWindow().getDecorView(), R.id.zhuangxietype_zhuangxie_grid, 1);
        types.findViewById(R.id.zhuangxietype_submit_button).performClick();
        assertTrue(types.isFinishing());
        // Unlike answer(), this delivers the type screen's own result code and Intent.
        shadowOf(form).receiveResult(type, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        // Position 0 of the remark sheet gives message 需要回单; the three boxes then give showPhone
        // 0, reFresh 1 and saveUsual 1, read together as 011.
        sheet(R.id.fahuo_beizhu_rela_click, 0);
        ((CheckBox) form.findViewById(R.id.fahuo_showphone)).setChecked(false);
        ((CheckBox) form.findViewById(R.id.fahuo_shuaxincheckbox)).setChecked(true);
        ((CheckBox) form.findViewById(R.id.fahuo_xianlucheckbox)).setChecked(true);

        JSONObject d = publish();
        assertEquals("浙江省-杭州市-西湖区", d.getString("startCity"));
        // The main destination comes first, then added ones in order, joined by commas, with the
        // duplicate stored once.
        assertEquals("上海市-上海市-浦东新区,江苏省-南京市-玄武区,江苏省-苏州市", d.getString("endCity"));
        // startAddr and endAddr are stored as JSON strings and are parsed again to read fields.
        assertEquals("王发货 上海市中山路8号", JSON.parseObject(d.getString("startAddr")).getString("name") + " "
                + JSON.parseObject(d.getString("endAddr")).getString("address"));
        JSONObject car = d.getJSONArray("carWithDemandList").getJSONObject(0);
        assertEquals("9.6米 3 建材 2.5 10.0 800", car.getString("carLength") + " " + car.getString("carType") + " "
                + d.getString("goodsName") + " " + d.getDouble("heavyCargo") + " " + d.getDouble("thinCargo") + " " + d.get("money"));
        assertEquals(DatetimeUtil.getPreHours(DatetimeUtil.getTimeDay(DatetimeUtil.getNows(), 1), 7).getTime(),
                d.getLongValue("takeTime"));
        assertEquals("2 2 10 2 需要回单 011", d.getString("payer") + " " + d.getString("quotedPriceType") + " "
                + d.getString("isNeedFrom") + d.getString("isNeedTo") + " " + d.getString("upAndLoad") + " "
                + d.getString("message") + " " + d.getString("showPhone") + d.getString("reFresh") + d.getString("saveUsual"));
        assertEquals(me.getString("uuid") + " 13800000001 测试商贸有限公司 1", d.getString("memberId") + " "
                + d.getString("phone") + " " + d.getString("companyName") + " " + d.getString("status"));
        assertTrue(form.isFinishing());
        // get(0) is the first broadcast of this test, sent on publish alongside the form
        // finishing.
        assertEquals(CommonConstant.HUOYUANITEM, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void publishNeedsStartDestinationAndAWeightOrVolume() {
        server.login();
        open();
        View submit = form.findViewById(R.id.fahuo_submit_button);
        // A start and a weight without a destination keep submit disabled.
        answer(R.id.fahuo_startaddress_rela, SelectAddressActivity.class, place("浙江省-杭州市", "杭州市"));
        type(R.id.fahuo_zhonghuo, "3");
        assertFalse(submit.isEnabled());
        answer(R.id.fahuo_endaddress_rela, SelectAddressActivity.class, place("江苏省-南京市", "南京市"));
        assertTrue(submit.isEnabled());
        type(R.id.fahuo_zhonghuo, "0");
        // The rule needs a nonzero weight or volume, not just a filled field.
        assertFalse("a zero weight and no volume", submit.isEnabled());
        type(R.id.fahuo_paohuo, "12.345");
        // The volume is kept to two decimals: 12.345 reads back as 12.34, and it alone enables
        // submit while the weight is 0.
        assertEquals("12.34", text(R.id.fahuo_paohuo));
        assertTrue(submit.isEnabled());
    }

    private JSONObject usual(long created, String start, String end, String car, String saveUsual) {
        // Inserted straight into the store for the first account; car is a raw JSON fragment
        // spliced in, such as 'carLength':''.
        return server.store.insert("demands", JSON.parseObject("{'createdDate':" + created + ",'memberId':'"
                + server.store.list("accounts").get(0).getString("uuid") + "','startCity':'" + start + "','endCity':'" + end
                + "'," + car + ",'goodsName':'钢材','heavyCargo':5,'status':'4','saveUsual':'" + saveUsual + "','upAndLoad':'4'}"));
    }

    @Test
    public void usualLinesFillTheFormAndCanBeDeleted() {
        server.login();
        // Rows at 1000 and 2000 have saveUsual 1, the row at 3000 has 0.
        JSONObject gone = usual(1000, "浙江省-宁波市-鄞州区", "福建省-厦门市", "'carLength':''", "1");
        usual(2000, "浙江省-杭州市-西湖区", "江苏省-南京市", "'carLength':'6.8米','carType':'2'", "1");
        usual(3000, "河南省-郑州市", "湖北省-武汉市", "'carLength':''", "0");
        open();
        Intent picker = starts(R.id.fahuo_startaddress_rela, SelectAddressActivity.class);
        // Only saveUsual 1 rows supply start cities here, the 2000 row before the 1000 row; the 郑州
        // row is absent.
        assertEquals("[浙江省-杭州市-西湖区, 浙江省-宁波市-鄞州区]", picker.getSerializableExtra("citylist").toString());

        Intent lines = starts(R.id.huoyuainfo_changfahuoyuan, ChangfaHuoyuanActivity.class);
        ChangfaHuoyuanActivity list = Robolectric.buildActivity(ChangfaHuoyuanActivity.class, lines).setup().get();
        ServerRule.idle();
        ListView rows = (ListView) list.findViewById(R.id.changfa_listview);
        // The saveUsual 0 row is not listed.
        assertEquals(2, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        // Row 0 is the 2000 row: province dropped from the start, and carType 2 shows as 高栏 next
        // to the goods and 5吨.
        assertEquals("杭州市-西湖区 南京市 钢材 / 6.8米高栏 / 5吨", ((TextView) row.findViewById(R.id.changfa_item_startcity)).getText()
                + " " + ((TextView) row.findViewById(R.id.changfa_item_endcity)).getText() + " "
                + ((TextView) row.findViewById(R.id.changfa_item_huo)).getText());

        // Edit is pressed before the row's delete control is used.
        list.findViewById(R.id.changfa_bianji).performClick();
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.changfa_item_del).performClick();
        confirm();
        // Deleting keeps the stored row but sets saveUsual to 2, and the list drops it.
        assertEquals("2", server.store.find("demands", gone.getString("uuid")).getString("saveUsual"));
        assertEquals(1, rows.getAdapter().getCount());

        rows.performItemClick(null, 0, 0);
        // Clicking the remaining row sets the list screen's result, which is delivered back to the
        // form.
        shadowOf(form).receiveResult(lines, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        // The seeded upAndLoad 4 shows as 两装一卸; the expected text ends with a space after it.
        assertEquals("浙江省-杭州市-西湖区 江苏省-南京市 6.8米/高栏 两装一卸 ", text(R.id.fahuo_startAddress,
                R.id.fahuo_endAddress, R.id.fahuo_carleng_cartype_text, R.id.fahuo_tisonghuo));
        JSONObject car = publish().getJSONArray("carWithDemandList").getJSONObject(0);
        // The car shown on the form after picking the line is the one stored.
        assertEquals("the car shown is the car sent", "6.8米 2", car.getString("carLength") + " " + car.getString("carType"));
    }
}
