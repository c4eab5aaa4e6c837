/*
 * Checks XiaoxiInfoActivity as the message list opens it. setUp logs in, stores one unread message
 * addressed to the user and builds XiaoxiActivity. open() taps the list and builds the detail from
 * the intent it started, and delete() fires the toolbar's delete item. Each tests that the store,
 * the detail and the list agree afterwards.
 */
package com.elmetix.wlb_man.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.ServerRule;
import com.elmetix.wlb_man.activity.main.XiaoxiActivity;
import com.elmetix.wlb_man.ui.xiaoxi.XiaoxiInfoActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** One message (newer XiaoxiInfoActivity), as the message list opens it: read on open, delete from the menu. */
@RunWith(RobolectricTestRunner.class)
public class MessageDetailTest {
    @Rule
    public ServerRule server = new ServerRule();
    private JSONObject message;
    private XiaoxiActivity list;

    @Before
    public void setUp() {
        JSONObject me = server.login();
        // status "0" marks the message unread, and the first test expects it to become "1".
        message = server.store.insert("messages", JSON.parseObject(
                "{'title':'审核通过','content':'公司信息已通过审核','status':'0','createdDate':1700000000000}"));
        // The receiver is set on the stored row after insert, which ties the message to the
        // logged-in user.
        message.put("recieve", me.getString("uuid"));
        list = Robolectric.buildActivity(XiaoxiActivity.class).setup().get();
        ServerRule.idle();
    }

    /** Taps the list's first message and opens what it starts. */
    private XiaoxiInfoActivity open() {
        ((ListView) list.findViewById(R.id.xiaoxi_listview)).performItemClick(null, 1, 1);
        Intent opened = shadowOf(list).getNextStartedActivity();
        XiaoxiInfoActivity a = Robolectric.buildActivity(XiaoxiInfoActivity.class, opened).setup().get();
        ServerRule.idle();
        return a;
    }

    private static boolean delete(XiaoxiInfoActivity a) {
        // performIdentifierAction reports whether the menu item was handled, which the delete test
        // asserts.
        boolean done = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_del, 0);
        ServerRule.idle();
        return done;
    }

    @Test
    public void openingAnUnreadMessageShowsItAndMarksItRead() {
        XiaoxiInfoActivity a = open();
        assertEquals("审核通过", ((TextView) a.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("公司信息已通过审核", ((TextView) a.findViewById(R.id.xiaoxi_info_content)).getText().toString());
        assertFalse(((TextView) a.findViewById(R.id.xiaoxi_info_date)).getText().toString().isEmpty());
        // Opening the detail alone changes the stored status to read.
        assertEquals("1", message.getString("status"));
    }

    @Test
    public void deleteFromTheMenuRemovesItHereAndFromTheList() {
        XiaoxiInfoActivity a = open();
        assertTrue(delete(a));
        assertNull(server.store.find("messages", message.getString("uuid")));
        assertTrue(a.isFinishing());
        ListView rows = list.findViewById(R.id.xiaoxi_listview);
        // Header and footer views are subtracted, so zero means no message rows are left. The list
        // behind the detail has reloaded without the deleted one.
        assertEquals(0, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
    }

    @Test
    public void aMessageTheServerNoLongerHasIsRefusedAndTheScreenStays() {
        XiaoxiInfoActivity a = open();
        // The message is removed on the server first, so the detail's delete is refused, the
        // dialog shows "消息不存在" and the screen stays open.
        server.store.delete("messages", message.getString("uuid"));
        delete(a);
        assertFalse(a.isFinishing());
        assertEquals("消息不存在", TestScreens.dialogText());
    }
}
