/*
 * Opens SelectAddressActivity with a title and a list of usual cities, as a cargo form would, then
 * taps list rows by their Address name. Each test ends by checking that the screen finishes with
 * result code 1 and with the "address" and "cityaddress" extras. A usual city is returned as soon
 * as it is tapped. A province, city and district path returns the full path and its city part. The
 * selectaddress_yes button returns the city picked so far.
 */
package com.elmetix.wlb_man.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.activity.address.SelectAddressActivity;
import com.elmetix.wlb_man.model.Address;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** Choosing a city or district for a cargo's start or destination, as HuoyuanActivity asks for it. */
@RunWith(RobolectricTestRunner.class)
public class SelectAddressTest {

    /**
     * The usual cities go in the citylist extra, and no arguments give an empty list.
     */
    private static SelectAddressActivity open(String... usualCities) {
        Intent intent = new Intent().putExtra("title", "选择目的地")
                .putExtra("citylist", new ArrayList<String>(Arrays.asList(usualCities)));
        return Robolectric.buildActivity(SelectAddressActivity.class, intent).setup().get();
    }

    /**
     * Clicks the first row whose name matches, with the position as the id, and fails if no row
     * matches.
     */
    private static void tap(Activity a, int listId, String name) {
        ListView list = (ListView) a.findViewById(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((Address) list.getAdapter().getItem(i)).getName().equals(name)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    private static void assertResult(Activity a, String address, String cityaddress) {
        assertTrue(a.isFinishing());
        assertEquals(1, shadowOf(a).getResultCode());
        assertEquals(address, shadowOf(a).getResultIntent().getStringExtra("address"));
        assertEquals(cityaddress, shadowOf(a).getResultIntent().getStringExtra("cityaddress"));
    }

    @Test
    public void usualCityIsReturnedAtOnce() {
        SelectAddressActivity select = open("上海市", "南京市");
        tap(select, R.id.selectaddress_city_listview, "南京市");
        // A usual city skips the province step, so both extras hold only its name.
        assertResult(select, "南京市", "南京市");
    }

    @Test
    public void districtOrWholeCityIsReturned() {
        SelectAddressActivity select = open();
        tap(select, R.id.selectaddress_prvoce_listview, "浙江省");
        tap(select, R.id.selectaddress_city_listview, "杭州市");
        tap(select, R.id.selectaddress_regon_listview, "西湖区");
        // "address" holds province-city-district and "cityaddress" holds city-district.
        assertResult(select, "浙江省-杭州市-西湖区", "杭州市-西湖区");

        select = open("上海市");
        tap(select, R.id.selectaddress_prvoce_listview, "浙江省");
        tap(select, R.id.selectaddress_city_listview, "宁波市");
        // Confirming with only a city picked returns province-city and the city alone. The
        // usual-city list does not change this.
        select.findViewById(R.id.selectaddress_yes).performClick();
        assertResult(select, "浙江省-宁波市", "宁波市");
    }
}
