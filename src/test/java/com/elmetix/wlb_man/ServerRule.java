package com.elmetix.wlb_man;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elmetix.wlb_man.utils.MD5Encoder;
import com.elmetix.wlb_man.utils.SharedPrefsUtil;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import server.Store;
import server.StubServer;

/**
 * Test support: a fresh server stand-in for each test, with app.server pointing at it; AsyncTasks
 * run inline, so idle() after a click runs the whole call and its onPostExecute.
 */
public class ServerRule extends ExternalResource {
    public StubServer server;
    public Store store;

    @Override
    protected void before() {
        server = StubServer.start(0);
        store = server.store();
        System.setProperty("app.server", server.url());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Override
    protected void after() {
        idle();
        ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        server.stop();
        System.clearProperty("app.server");
    }

    /** Runs what is queued on the main looper (posted results, debounced clicks). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Puts a verified shipper (password 123456) and its company into the store, and saves the login
     * state the way the password login does. Returns the account.
     */
    public JSONObject login() {
        JSONObject company = store.insert("companies", JSON.parseObject(
                "{'name':'测试商贸有限公司','phone':'13800000001','address':'杭州市西湖区文三路1号','certificat':'1'}"));
        JSONObject account = store.insert("accounts", JSON.parseObject(
                "{'loginName':'13800000001','mobilePhone':'13800000001','name':'测试货主','type':0,'status':'3'}"));
        account.put("loginPass", MD5Encoder.MD5("123456"));
        account.put("assAccountId", company.getString("uuid"));
        company.put("accountId", account.getString("uuid"));
        Context c = RuntimeEnvironment.getApplication();
        SharedPrefsUtil.putValue(c, "login", "account", account.toJSONString());
        SharedPrefsUtil.putValue(c, "login", "logCus", company.toJSONString());
        SharedPrefsUtil.putValue(c, "login", "uuid", account.getString("uuid"));
        SharedPrefsUtil.putValue(c, "login", "name", account.getString("mobilePhone"));
        SharedPrefsUtil.putValue(c, "login", "pass", account.getString("loginPass"));
        SharedPrefsUtil.putValue(c, "login", "logintype", 0);
        SharedPrefsUtil.putValue(c, "login", "type", 1);
        SharedPrefsUtil.putValue(c, "login", "islogin", true);
        SharedPrefsUtil.putValue(c, "login", "Loging", true);
        SharedPrefsUtil.putValue(c, "login", "isrember", true);
        SharedPrefsUtil.putValue(c, "login", "iscar", false);
        return account;
    }
}
