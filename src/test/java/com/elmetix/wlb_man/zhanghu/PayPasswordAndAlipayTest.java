package com.elmetix.wlb_man.zhanghu;

import static com.elmetix.wlb_man.zhanghu.Wallet.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.ServerRule;
import com.elmetix.wlb_man.activity.zhanghu.UpdatePassActivity;
import com.elmetix.wlb_man.activity.zhanghu.ZfbUserActivity;
import com.elmetix.wlb_man.utils.MD5Encoder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Jobs 7 and 8: change the pay password; bind the Alipay account, confirmed with the pay password. */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordAndAlipayTest {
    @Rule
    public ServerRule server = new ServerRule();

    private void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void changingThePayPasswordNeedsTheOldOne() {
        JSONObject account = Wallet.account(server, 0, true, null);
        Activity a = Robolectric.buildActivity(UpdatePassActivity.class).setup().get();
        type(a, R.id.update_oldpass, "111111");
        type(a, R.id.update_newpass1, "654321");
        type(a, R.id.update_newpass2, "654320");
        click(a, R.id.update_update_btn);
        assertEquals("新密码与确认密码不一致", ShadowToast.getTextOfLatestToast());
        type(a, R.id.update_newpass2, "654321");
        click(a, R.id.update_update_btn);
        assertEquals("原支付密码错误", ShadowToast.getTextOfLatestToast());
        type(a, R.id.update_oldpass, "123456");
        click(a, R.id.update_update_btn);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        assertEquals(MD5Encoder.MD5("wlbpass654321"), account.getString("payPass"));
    }

    @Test
    public void bindingAlipayIsConfirmedWithThePayPassword() {
        JSONObject account = Wallet.account(server, 0, true, null);
        final List<String> heard = new ArrayList<String>();
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context c, Intent i) { heard.add(i.getAction()); }
        }, new IntentFilter("com.elmetix.zhanghu"));
        Intent intent = new Intent().putExtra("setpassAction", "com.elmetix.zhanghu");
        Activity a = Robolectric.buildActivity(ZfbUserActivity.class, intent).setup().get();
        type(a, R.id.setzfb_name, "测试货主");
        type(a, R.id.setzfb_text1, "abc");
        click(a, R.id.setzfb_add);
        assertEquals("账户格式不合法", ShadowToast.getTextOfLatestToast());
        type(a, R.id.setzfb_text1, "test@example.com");
        click(a, R.id.setzfb_add);
        Wallet.typePayPassword("000000");
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        click(a, R.id.setzfb_add);
        Wallet.typePayPassword("123456");
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("test@example.com|测试货主", account.get("aliPayAcc") + "|" + account.get("aliPayAccName"));
        assertEquals("[com.elmetix.zhanghu]", heard.toString());
    }
}
