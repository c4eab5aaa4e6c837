/*
 * Tests the sender and receiver list screens against contacts put straight into the ServerRule's
 * store. The helpers read rows of the XListView, whose adapter has a header at index 0 and a
 * load-more footer at the last index. Senders load 10 to a page and receivers 5, newest created
 * first. The tests cover the address book's tabs, paging and refresh, delete after a confirm, edit
 * with reload, and the pick in which the list finishes with a result and a broadcast.
 */
package com.elmetix.wlb_man.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.ServerRule;
import com.elmetix.wlb_man.activity.address.AddFahuoManActivity;
import com.elmetix.wlb_man.activity.address.AddressMangerActivity;
import com.elmetix.wlb_man.activity.address.GuanliFahuomanActivity;
import com.elmetix.wlb_man.activity.address.GuanliShouhuomanActivity;
import com.elmetix.wlb_man.model.JustFahuo;
import com.elmetix.wlb_man.view.xlistview.XListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** The sender and receiver lists: the address book's tabs, paging, delete, edit and the pick for a cargo posting. */
@RunWith(RobolectricTestRunner.class)
public class AddressListTest {
    @Rule
    public ServerRule server = new ServerRule();

    /** Stores a contact of that type ("1" sender, "2" receiver) for the account, created at that time. */
    static JSONObject contact(JSONObject account, String type, String name, long created) {
        // Every contact shares the phone and address parsed here from single-quoted JSON, which
        // fastjson accepts. The caller supplies owner, type, name and createdDate, and createdDate
        // sets the newest-first order.
        JSONObject c = JSON.parseObject(
                "{'phone':'13912345678','province':'浙江省','city':'杭州市','area':'西湖区','address':'文三路1号'}");
        c.put("memberId", account.getString("uuid"));
        c.put("type", type);
        c.put("name", name);
        c.put("createdDate", created);
        return c;
    }

    static XListView list(Activity a) {
        return (XListView) a.findViewById(R.id.fahuo_guanli_listview);
    }

    /** Data row i (the list's header is row 0). */
    static View row(Activity a, int i) {
        // Builds a fresh view for adapter index i + 1 (convertView is null) instead of reading a
        // child of the list.
        return list(a).getAdapter().getView(i + 1, null, list(a));
    }

    static String name(Activity a, int i) {
        return ((TextView) row(a, i).findViewById(R.id.fahuo_guanli_name)).getText().toString();
    }

    static int rows(Activity a) {
        // Leaves out the header and the footer: 12 contacts give an adapter count of 14, which
        // returns 12.
        return list(a).getAdapter().getCount() - 2;
    }

    /** The load-more footer, as the user taps it, then the screen's one-second delay. */
    static void loadMore(Activity a) {
        ListAdapter adapter = list(a).getAdapter();
        // The footer is the last adapter index. idleFor then moves the clock one second, so the
        // delayed load runs.
        adapter.getView(adapter.getCount() - 1, null, list(a)).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void addressBookSwitchesBetweenTheSenderAndReceiverTabs() {
        JSONObject account = server.login();
        // Only a receiver is stored, so the receiver tab shows it and the sender tab would be
        // empty.
        server.store.insert("addresses", contact(account, "2", "收货人乙", 2));
        AddressMangerActivity book = Robolectric.buildActivity(AddressMangerActivity.class).setup().get();
        // Robolectric's TabHost keeps the tabs' intents instead of running them as child activities
        TabHost tabs = (TabHost) book.findViewById(android.R.id.tabhost);
        assertEquals("管理发货地址", tab(tabs, 0));
        assertEquals("管理收货地址", tab(tabs, 1));
        // Tab 0 is current at first, and its intent gives the sender list in manage mode.
        Intent senders = shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent();
        assertEquals(GuanliFahuomanActivity.class.getName(), senders.getComponent().getClassName());
        assertTrue(senders.getBooleanExtra("ismanger", false));

        tabs.setCurrentTab(1);
        Intent receivers = shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent();
        assertEquals(GuanliShouhuomanActivity.class.getName(), receivers.getComponent().getClassName());
        Activity receiver = Robolectric.buildActivity(GuanliShouhuomanActivity.class, receivers).setup().get();
        ServerRule.idle();
        assertEquals("收货人乙", name(receiver, 0));
        // manage-only: a tap on a row picks nothing
        list(receiver).performItemClick(row(receiver, 0), 1, 1);
        assertFalse(receiver.isFinishing());
    }

    private static String tab(TabHost tabs, int i) {
        // Tabs are tagged "tab1", "tab2", so index 0 looks up "tab1".
        View indicator = shadowOf(shadowOf(tabs).getSpecByTag("tab" + (i + 1))).getIndicatorAsView();
        return ((TextView) indicator.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void senderListPagesToTheLastPageAndRefreshes() {
        JSONObject account = server.login();
        // Twelve senders, created 1 to 12, and one receiver at 99 that must not appear in the
        // sender list.
        for (int i = 1; i <= 12; i++) {
            server.store.insert("addresses", contact(account, "1", "发货人" + i, i));
        }
        server.store.insert("addresses", contact(account, "2", "收货人", 99));
        GuanliFahuomanActivity senders = Robolectric.buildActivity(GuanliFahuomanActivity.class,
                new Intent().putExtra("ismanger", true)).setup().get();
        ServerRule.idle();
        // The first page holds 10 rows, starting with the sender created at 12.
        assertEquals(10, rows(senders));
        assertEquals("newest first", "发货人12", name(senders, 0));

        // The second page adds the other 2. A third load finds nothing, shows a toast and leaves
        // the count at 12.
        loadMore(senders);
        assertEquals(12, rows(senders));
        loadMore(senders);
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        assertEquals(12, rows(senders));

        server.store.insert("addresses", contact(account, "1", "新发货人", 100));
        // A refresh reloads only the first page, so 10 rows show of 13 senders, and the one
        // created at 100 comes first.
        list(senders).startRefalsh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(10, rows(senders));
        assertEquals("新发货人", name(senders, 0));
    }

    @Test
    public void senderIsDeletedOnlyAfterTheConfirm() {
        JSONObject account = server.login();
        server.store.insert("addresses", contact(account, "1", "留下的", 1));
        JSONObject gone = server.store.insert("addresses", contact(account, "1", "删掉的", 2));
        GuanliFahuomanActivity senders = Robolectric.buildActivity(GuanliFahuomanActivity.class,
                new Intent().putExtra("ismanger", true)).setup().get();
        ServerRule.idle();

        // Row 0 is the newest contact, the one created at 2. Cancelling the confirm leaves both
        // contacts stored.
        row(senders, 0).findViewById(R.id.ll_menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.customdialog_negative).performClick();
        assertEquals(2, server.store.list("addresses").size());

        row(senders, 0).findViewById(R.id.ll_menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.customdialog_positive).performClick();
        ServerRule.idle();
        assertNull(server.store.find("addresses", gone.getString("uuid")));
        assertEquals(1, rows(senders));
        assertEquals("留下的", name(senders, 0));
    }

    @Test
    public void twoSendersDeletedBeforeTheFirstReplyLeaveTheThirdListed() {
        JSONObject account = server.login();
        server.store.insert("addresses", contact(account, "1", "留下的", 1));
        server.store.insert("addresses", contact(account, "1", "删掉的二", 2));
        server.store.insert("addresses", contact(account, "1", "删掉的一", 3));
        GuanliFahuomanActivity senders = Robolectric.buildActivity(GuanliFahuomanActivity.class,
                new Intent().putExtra("ismanger", true)).setup().get();
        ServerRule.idle();

        // Both deletes are confirmed before any reply is handled, so row 1 is still the one
        // created at 2. The contact created at 1 is the only one left.
        row(senders, 0).findViewById(R.id.ll_menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.customdialog_positive).performClick();
        row(senders, 1).findViewById(R.id.ll_menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.customdialog_positive).performClick();
        ServerRule.idle();
        assertEquals(1, server.store.list("addresses").size());
        assertEquals(1, rows(senders));
        assertEquals("留下的", name(senders, 0));
    }

    @Test
    public void editedSenderIsSavedAndTheOpenListReloads() {
        JSONObject account = server.login();
        JSONObject stored = server.store.insert("addresses", contact(account, "1", "张三", 1));
        GuanliFahuomanActivity senders = Robolectric.buildActivity(GuanliFahuomanActivity.class,
                new Intent().putExtra("ismanger", true)).setup().get();
        ServerRule.idle();

        // The edit button starts AddFahuoManActivity with this contact, so the form opens already
        // filled in.
        row(senders, 0).findViewById(R.id.ll_update).performClick();
        Intent edit = shadowOf(senders).getNextStartedActivity();
        assertEquals(AddFahuoManActivity.class.getName(), edit.getComponent().getClassName());
        AddFahuoManActivity form = Robolectric.buildActivity(AddFahuoManActivity.class, edit).setup().get();
        TextView nameField = (TextView) form.findViewById(R.id.fahuo_add_fahuoman);
        assertEquals("张三", nameField.getText().toString());
        assertEquals("浙江省-杭州市-西湖区", ((TextView) form.findViewById(R.id.fahuo_add_address)).getText().toString());
        nameField.setText("张三丰");
        form.findViewById(R.id.fahuo_button_add).performClick();
        ServerRule.idle();

        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        assertEquals("张三丰", server.store.find("addresses", stored.getString("uuid")).getString("name"));
        // The edit replaces the stored entry under the same uuid and adds no second one.
        assertEquals(1, server.store.list("addresses").size());
        assertEquals("张三丰", name(senders, 0));
    }

    @Test
    public void pickedSenderGoesBackToTheCargoForm() {
        JSONObject account = server.login();
        JSONObject stored = server.store.insert("addresses", contact(account, "1", "张三", 1));
        // HuoyuanActivity starts the list for a result, with no extras
        GuanliFahuomanActivity senders = Robolectric.buildActivity(GuanliFahuomanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GuanliFahuomanActivity.class)).setup().get();
        ServerRule.idle();

        list(senders).performItemClick(row(senders, 0), 1, 1);
        assertTrue(senders.isFinishing());
        // Picking finishes the list with result code 1 and the contact as a serialized JustFahuo
        // under "huoyuan_fahuo". It also sends a broadcast with the contact's id and its full
        // address joined with "-". The last broadcast sent is the one checked.
        assertEquals(1, shadowOf(senders).getResultCode());
        JustFahuo picked = (JustFahuo) shadowOf(senders).getResultIntent().getSerializableExtra("huoyuan_fahuo");
        assertEquals(stored.getString("uuid"), picked.getUuid());
        assertEquals("杭州市", picked.getCity());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent broadcast = sent.get(sent.size() - 1);
        assertEquals("com.elmetix.car", broadcast.getAction());
        assertEquals(stored.getString("uuid"), broadcast.getStringExtra("fahuoid"));
        assertEquals("浙江省-杭州市-西湖区-文三路1号", broadcast.getStringExtra("address"));
    }

    @Test
    public void receiverListLoadsItsLastPageAndPicksForTheCargoForm() {
        JSONObject account = server.login();
        for (int i = 1; i <= 6; i++) {
            server.store.insert("addresses", contact(account, "2", "收货人" + i, i));
        }
        GuanliShouhuomanActivity receivers = Robolectric.buildActivity(GuanliShouhuomanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GuanliShouhuomanActivity.class)).setup().get();
        ServerRule.idle();
        // Six receivers give one page of 5, and loading more brings the sixth, the oldest, to data
        // row 5.
        assertEquals(5, rows(receivers));
        loadMore(receivers);
        assertEquals(6, rows(receivers));
        assertEquals("收货人1", name(receivers, 5));

        // Data row 5 is list position 6, because of the header.
        list(receivers).performItemClick(row(receivers, 5), 6, 6);
        assertEquals(1, shadowOf(receivers).getResultCode());
        JustFahuo picked = (JustFahuo) shadowOf(receivers).getResultIntent().getSerializableExtra("huoyuan_shouhuo");
        assertEquals("收货人1", picked.getName());
        assertTrue(receivers.isFinishing());
    }
}
