package com.elmetix.wlb_man.xiaoxi;

import static com.elmetix.wlb_man.zhanghu.Wallet.next;
import static com.elmetix.wlb_man.zhanghu.Wallet.rows;
import static com.elmetix.wlb_man.zhanghu.Wallet.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.ServerRule;
import com.elmetix.wlb_man.activity.main.XiaoxiActivity;
import com.elmetix.wlb_man.activity.main.XiaoxiInfoActivity;
import com.elmetix.wlb_man.zhanghu.Wallet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 11: my messages: page through, read one, swipe-delete one, retry when there are none. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    @Rule
    public ServerRule server = new ServerRule();

    private void message(String to, int i) {
        server.store.insert("messages", JSON.parseObject("{'uuid':'m" + i + "','recieve':'" + to + "','title':'通知" + i
                + "','content':'内容" + i + "','status':'0','createdDate':" + (1700000000000L + i * 60000L) + "}"));
    }

    private ListView open(XiaoxiActivity[] holder) {
        holder[0] = Robolectric.buildActivity(XiaoxiActivity.class).setup().get();
        ServerRule.idle();
        return holder[0].findViewById(R.id.xiaoxi_listview);
    }

    @Test
    public void pageReadAndDeleteMyMessages() {
        String me = server.login().getString("uuid");
        for (int i = 1; i <= 12; i++) {
            message(me, i);
        }
        message("someoneelse", 13);
        XiaoxiActivity[] a = new XiaoxiActivity[1];
        ListView list = open(a);
        assertEquals(10, rows(list).getCount());
        assertEquals("通知12", text(list, 0, R.id.item_textview_wlb));
        assertEquals(View.VISIBLE, rows(list).getView(0, null, list).findViewById(R.id.xiaoxi_delone).getVisibility());
        a[0].onLoadMore();
        Wallet.later();
        assertEquals(12, rows(list).getCount());

        Wallet.tap(list, 0);
        Intent read = next(a[0]);
        assertEquals("m12", read.getStringExtra("messageId"));
        Activity info = Robolectric.buildActivity(XiaoxiInfoActivity.class, read).setup().get();
        ServerRule.idle();
        assertEquals("通知12|内容12", text(info, R.id.xiaoxi_title) + "|" + text(info, R.id.xiaoxi_content));
        assertEquals("1", server.store.find("messages", "m12").getString("status"));

        rows(list).getView(1, null, list).findViewById(R.id.ll_menu).performClick();
        ServerRule.idle();
        assertEquals(null, server.store.find("messages", "m11"));
        assertEquals(11, rows(list).getCount());
        assertEquals("通知10", text(list, 1, R.id.item_textview_wlb));
    }

    @Test
    public void noMessagesShowsARetryThatLoadsAgain() {
        String me = server.login().getString("uuid");
        XiaoxiActivity[] a = new XiaoxiActivity[1];
        ListView list = open(a);
        View nodata = a[0].findViewById(R.id.nodata);
        assertEquals(View.VISIBLE, nodata.getVisibility());
        message(me, 1);
        nodata.performClick();
        ServerRule.idle();
        assertEquals(View.GONE, nodata.getVisibility());
        assertEquals(1, rows(list).getCount());
    }
}
