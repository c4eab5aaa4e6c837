/*
 * Robolectric tests of the message screens: messages are inserted straight into the ServerRule
 * store, the list screen is started, and the assertions check both the rendered rows and the store
 * afterwards. One test pages, opens and deletes messages; the other starts with no messages and
 * uses the retry view.
 */
package com.elmetix.wlb_man.xiaoxi;

import static com.elmetix.wlb_man.zhanghu.Wallet.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.ServerRule;
import com.elmetix.wlb_man.activity.main.XiaoxiActivity;
import com.elmetix.wlb_man.ui.xiaoxi.XiaoxiInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My messages: page through, read one, swipe-delete one, retry when there are none. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Inserts message m<i> for the given recipient with status '0'; createdDate grows one minute
     * per index, so a higher i is newer (m12 is 1700000720000).
     */
    private void message(String to, int i) {
        server.store.insert("messages", JSON.parseObject("{'uuid':'m" + i + "','recieve':'" + to + "','title':'通知" + i
                + "','content':'内容" + i + "','status':'0','createdDate':" + (1700000000000L + i * 60000L) + "}"));
    }

    @Test
    public void pageReadAndDeleteMyMessages() {
        String me = server.login().getString("uuid");
        for (int i = 1; i <= 13; i++) {
            // Twelve messages go to the logged-in account; m13 goes to another account and must
            // never appear.
            message(i == 13 ? "someoneelse" : me, i);
        }
        XiaoxiActivity a = start(XiaoxiActivity.class, null);
        ListView list = a.findViewById(R.id.xiaoxi_listview);
        // The first page holds 10 of the 12, newest first, so row 0 is m12.
        assertEquals(10, rows(list).getCount());
        assertEquals("通知12", text(list, 0, R.id.item_textview_wlb));
        assertEquals(View.VISIBLE, rows(list).getView(0, null, list).findViewById(R.id.xiaoxi_delone).getVisibility());
        // later() advances the main looper 1100 ms so the delayed load-more post runs; the second
        // page adds the last two.
        a.onLoadMore();
        later();
        assertEquals(12, rows(list).getCount());

        // tap() clicks adapter position 1 for row 0 because the XListView header takes position 0.
        tap(list, 0);
        Activity info = start(XiaoxiInfoActivity.class, next(a));
        assertEquals("通知12|内容12", text(info, R.id.toolbar_title) + "|" + text(info, R.id.xiaoxi_info_content));
        // Opening a message changes its stored status from '0' to '1'.
        assertEquals("1", server.store.find("messages", "m12").getString("status"));

        // Row 1 is m11; clicking its swipe menu deletes it on the server and from the list.
        rows(list).getView(1, null, list).findViewById(R.id.ll_menu).performClick();
        ServerRule.idle();
        assertNull(server.store.find("messages", "m11"));
        // After the delete, 11 rows remain and the old row 2 (m10) moves up to row 1.
        assertEquals("11|通知10", rows(list).getCount() + "|" + text(list, 1, R.id.item_textview_wlb));
    }

    @Test
    public void noMessagesShowsARetryThatLoadsAgain() {
        String me = server.login().getString("uuid");
        XiaoxiActivity a = start(XiaoxiActivity.class, null);
        View nodata = a.findViewById(R.id.nodata);
        assertEquals(View.VISIBLE, nodata.getVisibility());
        // The message is added only after the empty screen is shown, so it appears only if the
        // retry reloads.
        message(me, 1);
        nodata.performClick();
        ServerRule.idle();
        assertEquals(View.GONE, nodata.getVisibility());
        assertEquals(1, rows((ListView) a.findViewById(R.id.xiaoxi_listview)).getCount());
    }
}
