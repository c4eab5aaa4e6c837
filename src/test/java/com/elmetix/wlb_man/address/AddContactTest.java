/*
 * Adds senders and receivers through the add-contact forms, checks what lands in the ServerRule's
 * store, and checks the list screens afterwards. The area comes either from the three-step
 * province, city and district picker dialogs or from a location stored on a TabMainActivity that
 * the application holds through setMain. After a save the tests idle, read the single stored
 * address, and check that the form finishes. The last test covers the toasts shown for missing
 * fields.
 */
package com.elmetix.wlb_man.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elmetix.wlb_man.Flow;
import com.elmetix.wlb_man.LocationApplication;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.ServerRule;
import com.elmetix.wlb_man.activity.address.AddFahuoManActivity;
import com.elmetix.wlb_man.activity.address.AddShouhuoManActivity;
import com.elmetix.wlb_man.activity.address.GuanliFahuomanActivity;
import com.elmetix.wlb_man.activity.address.GuanliShouhuomanActivity;
import com.elmetix.wlb_man.activity.main.TabMainActivity;
import com.elmetix.wlb_man.model.Address;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Adding a sender or a receiver: the form, its area picker or the located area, and the list afterwards. */
@RunWith(RobolectricTestRunner.class)
public class AddContactTest {
    /**
     * Gives each test its own server and store, and login() returns the logged-in account as JSON.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Sets the text directly, with no key events.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Taps the row of that name in the list of the dialog now shown. */
    private static void pick(int listId, String name) {
        // Looks the list up in the most recent alert dialog, so each pick has to follow the tap or
        // pick that brought that list up. It clicks the first row whose Address name matches,
        // using its position as the id.
        ListView list = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((Address) list.getAdapter().getItem(i)).getName().equals(name)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    /** Opens the form, types name and phone, and picks province, city and district in its picker. */
    private static <T extends Activity> T form(Class<T> type, String name, String phone, String... area) {
        // Name and phone are typed before the picker opens. area needs three names in province,
        // city, district order.
        T form = Robolectric.buildActivity(type).setup().get();
        type(form, R.id.fahuo_add_fahuoman, name);
        type(form, R.id.fahuo_add_phone, phone);
        form.findViewById(R.id.fahuo_add_linear).performClick();
        pick(R.id.province_listview, area[0]);
        pick(R.id.city_listview, area[1]);
        pick(R.id.region_listview, area[2]);
        return form;
    }

    /** The main screen's location, as the location stand-in reports it to TabMainActivity. */
    private static void locateMainScreen() {
        // Created with new and not built, so no lifecycle runs. It only holds the BdLocation that
        // the listener writes.
        final TabMainActivity main = new TabMainActivity();
        LocationClient client = new LocationClient(RuntimeEnvironment.getApplication());
        LocationClientOption option = new LocationClientOption();
        // Asks for address parts (province, city, district) with the location.
        option.setIsNeedAddress(true);
        client.setLocOption(option);
        client.registerLocationListener(location -> main.BdLocation = location);
        client.start();
        Flow.located();
        ((LocationApplication) RuntimeEnvironment.getApplication()).setMain(main);
    }

    @Test
    public void newSenderTakesTheLocatedAreaAndOpensTheList() {
        JSONObject account = server.login();
        // the main screen's location, as the location stand-in reports it (Hangzhou)
        locateMainScreen();

        AddFahuoManActivity form = Robolectric.buildActivity(AddFahuoManActivity.class).setup().get();
        // The located province, city and district are joined with "-".
        assertEquals("浙江省-杭州市-西湖区", ((TextView) form.findViewById(R.id.fahuo_add_address)).getText().toString());
        type(form, R.id.fahuo_add_fahuoman, "李四");
        type(form, R.id.fahuo_add_phone, "13812345678");
        type(form, R.id.fahuo_add_adressinfo, "文一路2号");
        form.findViewById(R.id.fahuo_button_add).performClick();
        ServerRule.idle();

        // This test stores nothing else, so entry 0 is the contact the form just posted.
        JSONObject saved = server.store.list("addresses").get(0);
        assertEquals(account.getString("uuid"), saved.getString("memberId"));
        // "1" marks a sender, as contact() in AddressListTest also uses it.
        assertEquals("1", saved.getString("type"));
        assertEquals("李四", saved.getString("name"));
        assertEquals("13812345678", saved.getString("phone"));
        // area holds only the district. Province and city have their own fields.
        assertEquals("西湖区", saved.getString("area"));
        assertEquals("文一路2号", saved.getString("address"));
        assertTrue(form.isFinishing());
        // After saving, the form starts the sender list. Building the list from that intent gives
        // it the same extras.
        Intent next = shadowOf(form).getNextStartedActivity();
        GuanliFahuomanActivity list = Robolectric.buildActivity(GuanliFahuomanActivity.class, next).setup().get();
        ServerRule.idle();
        assertEquals("李四", AddressListTest.name(list, 0));
    }

    @Test
    public void newReceiverTakesTheAreaPickedInThreeStepsAndTheOpenListShowsIt() {
        server.login();
        // ismanger true opens the list in manage mode. It is built before any receiver exists, so
        // "nodata" is showing.
        GuanliShouhuomanActivity list = Robolectric.buildActivity(GuanliShouhuomanActivity.class,
                new Intent().putExtra("ismanger", true)).setup().get();
        ServerRule.idle();
        assertEquals(View.VISIBLE, list.findViewById(R.id.nodata).getVisibility());

        AddShouhuoManActivity form = form(AddShouhuoManActivity.class, "王五", "15912345678", "广东省", "深圳市", "南山区");
        assertEquals("广东省-深圳市-南山区", ((TextView) form.findViewById(R.id.fahuo_add_address)).getText().toString());
        type(form, R.id.fahuo_add_adressinfo, "科技园1栋");
        form.findViewById(R.id.fahuo_button_add).performClick();
        ServerRule.idle();

        JSONObject saved = server.store.list("addresses").get(0);
        assertEquals("2", saved.getString("type"));
        assertEquals("广东省", saved.getString("province"));
        assertEquals("深圳市", saved.getString("city"));
        assertEquals("南山区", saved.getString("area"));
        assertTrue(form.isFinishing());
        // The list built before the form now shows the new receiver, and no new list screen was
        // built.
        assertEquals("王五", AddressListTest.name(list, 0));
        assertEquals(View.GONE, list.findViewById(R.id.nodata).getVisibility());
    }

    @Test
    public void senderInACityWithoutDistrictsIsSavedWithTheCityAsItsArea() {
        server.login();
        // In a city without districts the third list offers the city's own name, which is then
        // saved as the area.
        AddFahuoManActivity form = form(AddFahuoManActivity.class, "赵六", "13712345678", "湖北省", "仙桃市", "仙桃市");
        type(form, R.id.fahuo_add_adressinfo, "钱沟路1号");
        form.findViewById(R.id.fahuo_button_add).performClick();
        ServerRule.idle();
        JSONObject saved = server.store.list("addresses").get(0);
        assertEquals("湖北省 仙桃市 仙桃市", saved.getString("province") + " " + saved.get("city") + " " + saved.get("area"));
    }

    @Test
    public void newSenderTakesALocatedAreaWithoutDistrict() {
        server.login();
        // The fields are comma-separated and the last one is empty, so the location has no
        // district. The property is cleared once the location is taken, so later locations are
        // unaffected.
        System.setProperty("app.location", "30.274085,120.155070,浙江省,杭州市,");
        locateMainScreen();
        System.clearProperty("app.location");

        AddFahuoManActivity form = Robolectric.buildActivity(AddFahuoManActivity.class).setup().get();
        type(form, R.id.fahuo_add_fahuoman, "李四");
        type(form, R.id.fahuo_add_phone, "13812345678");
        type(form, R.id.fahuo_add_adressinfo, "文一路2号");
        form.findViewById(R.id.fahuo_button_add).performClick();
        ServerRule.idle();
        JSONObject saved = server.store.list("addresses").get(0);
        // The area is saved as an empty string, which is why the expected text ends in a space.
        assertEquals("浙江省 杭州市 ", saved.getString("province") + " " + saved.get("city") + " " + saved.get("area"));
        assertTrue(form.isFinishing());
    }

    @Test
    public void senderWithoutNameOrPhoneIsNotSaved() {
        server.login();
        AddFahuoManActivity form = Robolectric.buildActivity(AddFahuoManActivity.class).setup().get();
        type(form, R.id.fahuo_add_phone, "13812345678");
        // Fills the area field directly and skips the picker.
        type(form, R.id.fahuo_add_address, "浙江省-杭州市-西湖区");
        type(form, R.id.fahuo_add_adressinfo, "文一路2号");
        form.findViewById(R.id.fahuo_button_add).performClick();
        assertEquals("请填写发货人姓名", ShadowToast.getTextOfLatestToast());

        type(form, R.id.fahuo_add_fahuoman, "李四");
        type(form, R.id.fahuo_add_phone, "");
        // Each missing field stops the save with its own toast. The idle then shows that no
        // address was posted by either attempt.
        form.findViewById(R.id.fahuo_button_add).performClick();
        assertEquals("请填写手机号码", ShadowToast.getTextOfLatestToast());
        ServerRule.idle();
        assertTrue(server.store.list("addresses").isEmpty());
        assertFalse(form.isFinishing());
    }
}
