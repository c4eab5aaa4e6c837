/*
 * Robolectric tests of changing the pay password and binding an Alipay account. Each step fills
 * the form, clicks, and reads the latest toast; binding then types digits on the pay-password pad,
 * and the test checks the stored account fields and the broadcast.
 */
package com.elmetix.wlb_man.zhanghu;

import static com.elmetix.wlb_man.zhanghu.Wallet.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Change the pay password; bind the Alipay account, confirmed with the pay password. */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordAndAlipayTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Sets ids[i] to texts[i] for each id, so texts must be at least as long as ids, then clicks
     * the button and returns the latest toast text.
     */
    private String submit(Activity a, int button, int[] ids, String... texts) {
        for (int i = 0; i < ids.length; i++) {
            ((EditText) a.findViewById(ids[i])).setText(texts[i]);
        }
        click(a, button);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void changingThePayPasswordNeedsTheOldOne() {
        // Wallet.account stores the MD5 of "wlbpass123456", so 123456 is the current pay password.
        JSONObject account = Wallet.account(server, 0, true, null);
        Activity a = start(UpdatePassActivity.class, null);
        int[] ids = {R.id.update_oldpass, R.id.update_newpass1, R.id.update_newpass2};
        // The old password here is also wrong, so the mismatch between the new and confirm fields
        // is checked first.
        assertEquals("新密码与确认密码不一致", submit(a, R.id.update_update_btn, ids, "111111", "654321", "654320"));
        assertEquals("原支付密码错误", submit(a, R.id.update_update_btn, ids, "111111", "654321", "654321"));
        assertEquals("修改成功", submit(a, R.id.update_update_btn, ids, "123456", "654321", "654321"));
        assertTrue(a.isFinishing());
        // The stored hash uses the same "wlbpass" prefix, now followed by the new password.
        assertEquals(MD5Encoder.MD5("wlbpass654321"), account.getString("payPass"));
    }

    @Test
    public void bindingAlipayIsConfirmedWithThePayPassword() {
        JSONObject account = Wallet.account(server, 0, true, null);
        Activity a = start(ZfbUserActivity.class, new Intent().putExtra("setpassAction", "com.elmetix.zhanghu"));
        int[] ids = {R.id.setzfb_name, R.id.setzfb_text1};
        assertEquals("账户格式不合法", submit(a, R.id.setzfb_add, ids, "测试货主", "abc"));
        // Valid values open the pay-password pad instead of giving a toast, so the returned text
        // is ignored.
        submit(a, R.id.setzfb_add, ids, "测试货主", "test@example.com");
        typePayPassword("000000");
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        // The fields keep their values, so one click reopens the pad for the second try.
        click(a, R.id.setzfb_add);
        typePayPassword("123456");
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // The stored account and name are the values typed into the form.
        assertEquals("test@example.com|测试货主", account.get("aliPayAcc") + "|" + account.get("aliPayAccName"));
        assertEquals("com.elmetix.zhanghu", org.robolectric.Shadows.shadowOf(a).getBroadcastIntents().get(0).getAction());
    }
}
