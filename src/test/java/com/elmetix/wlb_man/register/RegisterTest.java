/*
 * Walks registration from the login screen through four account steps and two company steps,
 * answering each image picker with a temporary photo file and checking what the server store holds
 * afterwards. pick() clicks a view and pickInto() hands the pending picker request an ImagePicker
 * result, then idles so the request the screen sends for the photo is answered; submit() fills the
 * company's second screen with a logo and a licence. Other tests send company details with an
 * address picked on the map, resend the three certificates, read the agreement page, log in by SMS
 * with an unfinished company, try a taken number and stop the server.
 */
package com.elmetix.wlb_man.register;

import static com.elmetix.wlb_man.Flow.click;
import static com.elmetix.wlb_man.Flow.next;
import static com.elmetix.wlb_man.Flow.text;
import static com.elmetix.wlb_man.Flow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.elmetix.wlb_man.Flow;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.ServerRule;
import com.elmetix.wlb_man.activity.login.AppLoginActivity;
import com.elmetix.wlb_man.activity.main.TabMainActivity;
import com.elmetix.wlb_man.activity.map.LocationDemo;
import com.elmetix.wlb_man.activity.register.About_registerActivity;
import com.elmetix.wlb_man.activity.register.RegisterFourActivity;
import com.elmetix.wlb_man.activity.register.RegisterOneActivity;
import com.elmetix.wlb_man.activity.register.RegisterThreeActivity;
import com.elmetix.wlb_man.activity.register.RegisterTwoActivity;
import com.elmetix.wlb_man.activity.register.WlsEndOneActivity;
import com.elmetix.wlb_man.activity.register.WlsEndTwoActivity;
import com.elmetix.wlb_man.model.AccountInfo;
import com.elmetix.wlb_man.model.LogCus;
import com.elmetix.wlb_man.utils.CommonConstant;
import com.elmetix.wlb_man.utils.MD5Encoder;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** Registration from the login screen: the account steps, then the company details. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    /**
     * The card number the seeded ocrCards record returns; it must reach the name and number fields
     * and the stored account.
     */
    private static final String ID = "11010519491231002X";
    @Rule
    public ServerRule server = new ServerRule();
    /**
     * Each photo is a new file in this folder, removed after the test.
     */
    @Rule
    public TemporaryFolder photos = new TemporaryFolder();

    /** Clicks the view, then answers the picker that it opened with a photo of those bytes. */
    private void pick(Activity a, int id, String bytes) throws Exception {
        click(a, id);
        pickInto(a, bytes);
    }

    private void pickInto(Activity a, String bytes) throws Exception {
        File photo = photos.newFile();
        // The photo's content is just the given text; the checks only need a non-empty upload on
        // the server.
        Files.write(photo.toPath(), bytes.getBytes("UTF-8"));
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(new ImageItem(photo.getPath(), "", ""));
        // The click must come first: this takes the picker request it started, and receiveResult
        // delivers RESULT_CODE_ITEMS with the item list as the picker would.
        IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(picker.intent, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        // idle runs the queued work, so the reply to the photo's request has arrived before the
        // test reads any field.
        ServerRule.idle();
    }

    /** Submits the company's first screen, then its logo and licence on the second. */
    private WlsEndTwoActivity submit(WlsEndOneActivity one) throws Exception {
        click(one, R.id.wlsend_sub);
        // The second company screen needs two pictures: the logo from its own view, the licence
        // from the grid's first cell.
        WlsEndTwoActivity two = next(one, WlsEndTwoActivity.class);
        pick(two, R.id.wlsregister_logo, "logo");
        GridView grid = two.findViewById(R.id.wlsregister_grid);
        grid.getChildAt(0).findViewById(R.id.wlsregister_image).performClick();
        // The grid cell's click already started the picker, so only pickInto is needed here.
        pickInto(two, "licence");
        click(two, R.id.wlsregister_sub);
        return two;
    }

    private RegisterOneActivity stepOne(AppLoginActivity login, String phone) {
        click(login, R.id.applogin_gozhuce);
        RegisterOneActivity one = next(login, RegisterOneActivity.class);
        type(one, R.id.registerone_phone, phone);
        // With only the phone typed, submit stays disabled until the agreement box is checked.
        assertFalse(one.findViewById(R.id.registerone_sub).isEnabled());
        ((CheckBox) one.findViewById(R.id.registerone_xieyi)).setChecked(true);
        click(one, R.id.registerone_sub);
        return one;
    }

    @Test
    public void anAccountIsRegisteredStepByStep() throws Exception {
        AppLoginActivity login = Robolectric.buildActivity(AppLoginActivity.class).setup().get();
        RegisterTwoActivity two = next(stepOne(login, "13700000001"), RegisterTwoActivity.class);
        assertEquals("13700000001", text(two, R.id.registertwo_phone_text));
        // The code typed is the one the server last texted to this number.
        type(two, R.id.registertwo_yanzhengma, server.store.lastSms("13700000001"));
        type(two, R.id.registertwo_pass, "abc123");
        click(two, R.id.registertwo__sub);

        RegisterThreeActivity three = next(two, RegisterThreeActivity.class);
        // The OCR record must be stored before the front photo is picked, so the reply fills the
        // name and card number.
        server.store.insert("ocrCards", JSONObject.parseObject("{'name':'李四','idCard':'" + ID + "'}"));
        pick(three, R.id.register_sfzimage1, "front of the card");
        assertEquals("李四", text(three, R.id.registerthree_name));
        assertEquals(ID, text(three, R.id.registerthree_sfz));
        pick(three, R.id.register_sfzimage2, "holding the card");
        click(three, R.id.registerthree_sub);

        RegisterFourActivity four = next(three, RegisterFourActivity.class);
        pick(four, R.id.registerfour_header, "my face");
        click(four, R.id.registerfour_sub);
        // Flow.answer(true) accepts the dialog and returns its message; accepting leads on to the
        // company screen.
        assertEquals("注册成功！现在完善公司信息吗？完善信息可提高发货成功率哦", Flow.answer(true));
        Intent company = Flow.started(four, WlsEndOneActivity.class);
        // The new phone is put into the login screen's password form.
        assertEquals("13700000001", text(login, R.id.passlogin_phone));

        JSONObject account = server.store.first("accounts", r -> "13700000001".equals(r.getString("mobilePhone")));
        assertEquals(MD5Encoder.MD5("abc123"), account.getString("loginPass"));
        assertEquals("李四", account.getString("loginName"));
        assertEquals(ID, account.getString("IDCard"));
        assertEquals("1", account.getString("status"));
        assertFile(account.getString("headImg"));
        assertFile(account.getString("idCardGroupPhoto"));
        // The company screen gets the account's assAccountId as its uuid, and that company starts
        // with certificat "2"; sending the details raises it to "3", as the next test shows.
        assertEquals(account.getString("assAccountId"), company.getStringExtra("uuid"));
        assertEquals("2", server.store.find("companies", account.getString("assAccountId")).getString("certificat"));
    }

    /** The server keeps an upload under that name (the app sends a compressed copy of the photo). */
    private void assertFile(String name) {
        assertTrue(server.store.file(name).length > 0);
    }

    @Test
    public void theCompanyDetailsAreSentForVerification() throws Exception {
        // A company at certificat '2' is the starting state; submitting both company screens turns
        // it into '3'.
        JSONObject company = server.store.insert("companies", JSONObject.parseObject("{'certificat':'2'}"));
        WlsEndOneActivity one = Robolectric.buildActivity(WlsEndOneActivity.class,
                new Intent().putExtra("uuid", company.getString("uuid"))).setup().get();
        type(one, R.id.wlsregister_companyname, "杭州顺风商贸有限公司");
        type(one, R.id.wlsregister_companyphone, "13700000001");
        type(one, R.id.wlsregister_companyserver, "0571-88886666");
        // The address comes from the map screen: its intent is replayed into a real LocationDemo,
        // Flow.located() supplies a location, the text is edited, and the picker's result code and
        // intent are passed back to one.
        click(one, R.id.wlsregister_companyaddress);
        IntentForResult map = shadowOf(one).getNextStartedActivityForResult();
        LocationDemo picker = Robolectric.buildActivity(LocationDemo.class, map.intent).setup().get();
        Flow.located();
        assertEquals("浙江省杭州市西湖区", text(picker, R.id.location_address));
        type(picker, R.id.location_address, "浙江省杭州市西湖区文三路1号");
        click(picker, R.id.location_sub);
        shadowOf(one).receiveResult(map.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        WlsEndTwoActivity two = submit(one);

        assertEquals("3", company.getString("certificat"));
        assertEquals("杭州顺风商贸有限公司", company.getString("name"));
        assertEquals("浙江省杭州市西湖区文三路1号", company.getString("address"));
        // The longitude comes from the supplied location, while the address keeps the edited text.
        assertEquals("120.15507", company.getString("longitude"));
        assertEquals("2", company.getString("licenseType"));
        assertFile(company.getString("logo"));
        assertFile(company.getString("busLicense"));
        // The first broadcast sent carries AccountInfoAction.
        assertEquals(CommonConstant.AccountInfoAction, shadowOf(RuntimeEnvironment.getApplication())
                .getBroadcastIntents().get(0).getAction());
        assertTrue(two.isFinishing());
    }

    @Test
    public void resendingTheThreeCertificatesKeepsTheCompanyIntroduction() {
        // With certificat '3' and all three certificate files already stored, submit goes through
        // without picking anything and the introduction is left as it was.
        JSONObject company = server.store.insert("companies", JSONObject.parseObject("{'certificat':'3','logo':'l.png',"
                + "'licenseType':'1','busLicense':'b.png','orgCode':'o.png','regCer':'r.png','introduce':'专业冷链运输十年'}"));
        WlsEndTwoActivity two = Robolectric.buildActivity(WlsEndTwoActivity.class, new Intent()
                .putExtra("logcus", company.toJavaObject(LogCus.class))).setup().get();
        click(two, R.id.wlsregister_sub);
        assertTrue(two.isFinishing());
        assertEquals("专业冷链运输十年", company.getString("introduce"));
    }

    @Test
    public void theAgreementIsReadFromTheServer() throws Exception {
        RegisterOneActivity one = Robolectric.buildActivity(RegisterOneActivity.class).setup().get();
        click(one, R.id.zhucexieyi);
        About_registerActivity about = next(one, About_registerActivity.class);
        // Flow.page returns the WebView's loaded page; its title shows the agreement came from the
        // server.
        assertTrue(Flow.page(about.findViewById(R.id.about_register_webview)).contains("<title>注册协议</title>"));
    }

    @Test
    public void anSmsLoginWithAnUnfinishedCompanyGoesThroughItsDetailsToTheMainTabs() throws Exception {
        // Setting certificat back to "2" on the logged-in account's company makes the SMS login
        // take the unfinished-company path.
        JSONObject company = server.store.find("companies", server.login().getString("assAccountId"));
        company.put("certificat", "2");
        AppLoginActivity login = Robolectric.buildActivity(AppLoginActivity.class).setup().get();
        click(login, R.id.applogin_yzmlogin);
        type(login, R.id.yzmlogin_phone, "13800000001");
        click(login, R.id.yzmlogin_yanzhengmatext);
        type(login, R.id.yzmlogin_yanzhengma, server.store.lastSms("13800000001"));
        click(login, R.id.yzmlogin_sub);
        assertEquals("你未完善公司信息,完善信息可提高发货成功率哦", Flow.answer(true));

        WlsEndOneActivity one = next(login, WlsEndOneActivity.class);
        // The first company screen opens filled with the stored company name.
        assertEquals("测试商贸有限公司", text(one, R.id.wlsregister_companyname));
        type(one, R.id.wlsregister_companyserver, "0571-88886666");
        // On this path, submitting the second screen opens the main tabs instead of only closing.
        next(submit(one), TabMainActivity.class);
        assertEquals("3", company.getString("certificat"));
    }

    @Test
    public void aRegisteredNumberIsRefused() {
        server.login();
        // server.login() already registered this number, so step one toasts and starts no next
        // screen.
        RegisterOneActivity one = stepOne(Robolectric.buildActivity(AppLoginActivity.class).setup().get(), "13800000001");
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(one).getNextStartedActivity());
    }

    @Test
    public void noReplyFromTheServerSaysItIsBusy() {
        AccountInfo account = new AccountInfo();
        account.setUuid("someone");
        account.setHeadImg("face.png");
        RegisterFourActivity four = Robolectric.buildActivity(RegisterFourActivity.class,
                new Intent().putExtra("account", account)).setup().get();
        // With the embedded server stopped the request gets no reply, and the screen shows the
        // busy toast.
        server.server.stop();
        click(four, R.id.registerfour_sub);
        assertEquals("服务器压力过大,稍等", ShadowToast.getTextOfLatestToast());
    }
}
