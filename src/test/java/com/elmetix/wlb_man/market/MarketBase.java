package com.elmetix.wlb_man.market;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elmetix.wlb_man.Flow;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.ServerRule;
import com.elmetix.wlb_man.utils.SharedPrefsUtil;

import org.junit.Before;
import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** What the market tests share: a logged-in verified shipper, other shippers' cargo, list rows, dialogs. */
abstract class MarketBase {
    @Rule
    public ServerRule server = new ServerRule();
    static final String HZ = "浙江省-杭州市-西湖区", SH = "上海市-上海市-浦东新区", SZ = "江苏省-苏州市-吴中区";
    /** Me, a logged-in verified shipper, and 李明, another one with a company and a security deposit. */
    JSONObject me, li;
    private int made;

    @Before
    public void logIn() {
        me = server.login();
        JSONObject company = server.store.insert("companies", JSON.parseObject("{'name':'李明物流','certificat':'1'}"));
        li = server.store.insert("accounts", JSON.parseObject("{'loginName':'13900000009','mobilePhone':'13900000009',"
                + "'name':'李明','status':'3','depositMoney':800}"));
        li.put("assAccountId", company.getString("uuid"));
    }

    JSONObject demand(JSONObject owner, String extra) {
        return demand(owner, HZ, SH, extra);
    }

    /** Open cargo of that shipper, each one a minute older than the one before; extra is JSON to merge. */
    JSONObject demand(JSONObject owner, String start, String end, String extra) {
        JSONObject d = JSON.parseObject("{'status':'1','carLength':'9.6米','carType':'3','goodsName':'日用百货',"
                + "'carWithDemandList':[{'carLength':'9.6米','carType':'3'}],"
                + "'heavyCargo':5,'showPhone':'1','payer':1,'money':900}");
        d.put("memberId", owner.getString("uuid"));
        d.put("name", owner.getString("name"));
        d.put("phone", owner.getString("mobilePhone"));
        d.put("startCity", start);
        d.put("endCity", end);
        d.put("createdDate", System.currentTimeMillis() - 60000L * ++made);
        if (extra != null) {
            d.putAll(JSON.parseObject(extra));
        }
        return server.store.insert("demands", d);
    }

    /** The truck car1's offer on the cargo; extra is JSON to merge (a wayBillNO makes it a deal). */
    JSONObject offer(JSONObject demand, String extra) {
        if (server.store.find("cars", "car1") == null) {
            server.store.insert("cars", JSON.parseObject("{'uuid':'car1','cuuid':'drv1','name':'张师傅','phone':'13900000002','plateNumber':'苏E·K5678'}"));
        }
        JSONObject o = JSON.parseObject("{'memberId':'drv1','assAccountId':'car1','identity':'3','type':2,'phone':'13900000002','totalMoney':'850'}");
        o.put("demandId", demand.getString("uuid"));
        o.putAll(JSON.parseObject(extra == null ? "{}" : extra));
        return server.store.insert("offers", o);
    }

    /** My company seen as not verified. */
    void unverified() {
        SharedPrefsUtil.putValue(RuntimeEnvironment.getApplication(), "login", "logCus", "{'certificat':'0'}");
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T a = Robolectric.buildActivity(screen, intent).setup().get();
        Flow.located();
        return a;
    }

    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** The screen a started next, checked to be that one. */
    static Intent opened(Activity a, Class<?> screen) {
        Intent next = next(a);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The number a dialled next. */
    static String dialled(Activity a) {
        return next(a).getData().getSchemeSpecificPart();
    }

    /** Runs what the screens post with a delay (pull to refresh, load more). */
    static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The rows of a list with a header and a footer (XListView). */
    static int rows(ListView list) {
        return list.getAdapter().getCount() - 2;
    }

    static View row(ListView list, int i) {
        return list.getAdapter().getView(i + 1, null, list);
    }

    /** The texts of those views, joined by spaces. */
    static String text(View parent, int... ids) {
        StringBuilder texts = new StringBuilder();
        for (int id : ids) {
            texts.append(" ").append(((TextView) parent.findViewById(id)).getText());
        }
        return texts.substring(1);
    }

    static void clickRow(ListView list, int i) {
        list.performItemClick(row(list, i), i + 1, i + 1);
        ServerRule.idle();
    }

    /** Loads the next page as the list's footer does. */
    static void loadMore(ListView list) {
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        later();
    }

    static void click(View v) {
        v.performClick();
        ServerRule.idle();
    }

    /** The message of the last CustomDialog, after pressing its positive button. */
    static String confirm() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        String message = ((TextView) d.findViewById(R.id.customdialog_message)).getText().toString();
        click(d.findViewById(R.id.customdialog_positive));
        return message;
    }
}
