package com.elmetix.wlb_man.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.ServerRule;
import com.elmetix.wlb_man.activity.huoyuan.HuoyuanInfoActivity;
import com.elmetix.wlb_man.activity.huoyuan.Zhaohuo_InfoActivity;
import com.elmetix.wlb_man.moudle.newmoudle.Cargo;
import com.elmetix.wlb_man.ui.zhaohuo.HuozhuHuoyuanFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** A shipper's cargo list (newer HuozhuHuoyuanFragment): my own opens as mine, another's as a viewer's. */
@RunWith(RobolectricTestRunner.class)
public class ShipperCargoTest {
    @Rule
    public ServerRule server = new ServerRule();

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

    private static String row(ListView list, int i, int id) {
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void aShippersCargoOpensAsMineOrAsTheirs() {
        String me = server.login().getString("uuid");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<Cargo> cargo = Arrays.asList(cargo(7, "12.50", "9.6"), cargo(8, null, null));
        HuozhuHuoyuanFragment mine = PartsTest.show(host, HuozhuHuoyuanFragment.newInstance(me));
        mine.setData(cargo);
        ListView list = (ListView) mine.getView();
        assertEquals("杭州市 → 上海市-浦东新区", row(list, 0, R.id.huozhuinfo_listview_startadd));
        assertEquals("12.5吨 9.6米 车型不限|配货 车型不限", row(list, 0, R.id.huozhuinfo_listview_huoinfo) + "|"
                + row(list, 1, R.id.huozhuinfo_listview_huoinfo));
        list.performItemClick(null, 0, 0);
        Intent own = shadowOf(host).getNextStartedActivity();
        assertEquals(HuoyuanInfoActivity.class.getName() + "|7", own.getComponent().getClassName() + "|" + own.getStringExtra("uuid"));

        HuozhuHuoyuanFragment theirs = PartsTest.show(host, HuozhuHuoyuanFragment.newInstance("someoneelse"));
        theirs.setData(cargo);
        ((ListView) theirs.getView()).performItemClick(null, 1, 1);
        Intent other = shadowOf(host).getNextStartedActivity();
        assertEquals(Zhaohuo_InfoActivity.class.getName() + "|8", other.getComponent().getClassName() + "|" + other.getStringExtra("demandId"));
    }
}
