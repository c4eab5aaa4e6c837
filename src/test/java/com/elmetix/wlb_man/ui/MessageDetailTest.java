package com.elmetix.wlb_man.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.ServerRule;
import com.elmetix.wlb_man.event.XiaoxiEvent;
import com.elmetix.wlb_man.event.XiaoxiinfoEvent;
import com.elmetix.wlb_man.moudle.newmoudle.response.AccountMessageResponse;
import com.elmetix.wlb_man.activity.main.XiaoxiActivity;
import com.elmetix.wlb_man.ui.xiaoxi.XiaoxiInfoActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** One message (ui.xiaoxi.XiaoxiInfoActivity): read on open, delete from the menu. */
@RunWith(RobolectricTestRunner.class)
public class MessageDetailTest {
    @Rule
    public ServerRule server = new ServerRule();
    private final List<Object> events = new ArrayList<>();
    private JSONObject message;

    @Subscribe
    public void on(XiaoxiEvent e) {
        events.add(e);
    }

    @Subscribe
    public void on(XiaoxiinfoEvent e) {
        events.add(e);
    }

    @Before
    public void setUp() {
        JSONObject me = server.login();
        message = server.store.insert("messages", JSON.parseObject("{'title':'审核通过','content':'公司信息已通过审核','status':'0'}"));
        message.put("recieve", me.getString("uuid"));
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private XiaoxiInfoActivity open(boolean read) {
        AccountMessageResponse m = new AccountMessageResponse();
        m.setId(message.getString("uuid"));
        m.setTitle(message.getString("title"));
        m.setContent(message.getString("content"));
        m.setGmtCreate(new Date(1700000000000L));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XiaoxiInfoActivity.class)
                .putExtra("xiaoxi", m).putExtra("status", read).putExtra("position", 3);
        XiaoxiInfoActivity a = Robolectric.buildActivity(XiaoxiInfoActivity.class, intent).setup().get();
        ServerRule.idle();
        return a;
    }

    @Test
    public void openingAnUnreadMessageShowsItAndMarksItRead() {
        XiaoxiInfoActivity a = open(false);
        assertEquals("审核通过", ((TextView) a.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("公司信息已通过审核", ((TextView) a.findViewById(R.id.xiaoxi_info_content)).getText().toString());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1700000000000L)),
                ((TextView) a.findViewById(R.id.xiaoxi_info_date)).getText().toString());
        assertEquals("1", message.getString("status"));
        assertTrue(events.get(0) instanceof XiaoxiEvent);
    }

    @Test
    public void deleteFromTheMenuRemovesItAndTellsTheListItsRow() {
        XiaoxiInfoActivity a = open(true);
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_del, 0));
        ServerRule.idle();
        assertNull(server.store.find("messages", message.getString("uuid")));
        assertEquals(3, ((XiaoxiinfoEvent) events.get(0)).position);
        assertTrue(a.isFinishing());
    }

    @Test
    public void aMessageTheServerNoLongerHasIsRefusedAndTheScreenStays() {
        XiaoxiInfoActivity a = open(true);
        server.store.delete("messages", message.getString("uuid"));
        ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_del, 0);
        ServerRule.idle();
        assertFalse(a.isFinishing());
        assertTrue(events.isEmpty());
        assertEquals("消息不存在", TestScreens.dialogText());
    }

    @Test
    public void deletingOnTheDetailTakesTheRowOffTheMessageList() {
        XiaoxiActivity list = Robolectric.buildActivity(XiaoxiActivity.class).setup().get();
        ServerRule.idle();
        ListView rows = list.findViewById(R.id.xiaoxi_listview);
        rows.performItemClick(null, 1, 1);
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(0, opened.getIntExtra("position", -1));
        XiaoxiInfoActivity detail = Robolectric.buildActivity(XiaoxiInfoActivity.class, opened).setup().get();
        ServerRule.idle();
        ((Toolbar) detail.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_del, 0);
        ServerRule.idle();
        assertNull(server.store.find("messages", message.getString("uuid")));
        assertEquals(0, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
    }
}
