/*
 * Tests PerfectCompanyActivity against the ServerRule store. setUp logs in, keeps the company row
 * that the account points to and grants storage and camera permissions. open builds the form, with
 * a null logcus for a new form or a CompanyChangeResponse draft. photo queues a three-byte temp
 * file as PictureSelector's next result, taps a licence slot and picks camera or gallery on the
 * sheet. submit taps the submit button and confirms the MaterialDialog. Assertions then read the
 * same company row and the store's files and companyImages.
 */
package com.elmetix.wlb_man.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.ServerRule;
import com.elmetix.wlb_man.activity.main.TabMainActivity;
import com.elmetix.wlb_man.activity.map.LocationDemo;
import com.elmetix.wlb_man.moudle.newmoudle.response.CompanyChangeResponse;
import com.elmetix.wlb_man.ui.company.CompanyImageDelActivity;
import com.elmetix.wlb_man.ui.register.PerfectCompanyActivity;
import com.luck.picture.lib.PictureSelector;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** The company-verification form (newer PerfectCompanyActivity) with its photo sheet. */
@RunWith(RobolectricTestRunner.class)
public class CompanyFormTest {
    @Rule
    public ServerRule server = new ServerRule();
    private JSONObject company;
    private PerfectCompanyActivity a;

    @Before
    public void setUp() {
        // assAccountId on the logged-in account is the uuid of the companies row that the submit
        // updates. That row is kept so assertions can read its fields after submit.
        company = server.store.find("companies", server.login().getString("assAccountId"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /**
     * A null logcus opens a blank form, while a draft with status 0 reopens with what was saved
     * for it.
     */
    private void open(CompanyChangeResponse logcus) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PerfectCompanyActivity.class).putExtra("logcus", logcus);
        a = Robolectric.buildActivity(PerfectCompanyActivity.class, intent).setup().get();
        ServerRule.idle();
    }

    /**
     * Every tap is followed by idle() so that requests and posted work finish before the next
     * assertion.
     */
    private void click(int id) {
        a.findViewById(id).performClick();
        ServerRule.idle();
    }

    private void fill(String name, String phone, String address) {
        ((EditText) a.findViewById(R.id.perfectcompany_name)).setText(name);
        ((EditText) a.findViewById(R.id.perfectcompany_fuwu)).setText(phone);
        ((EditText) a.findViewById(R.id.perfectcompany_address)).setText(address);
    }

    /**
     * The file's bytes are never inspected, so any small file serves as the picked image.
     * setNextResult must be called before the slot is tapped, because the sheet's choice returns
     * that path.
     */
    private void photo(int slot, int choice) throws Exception {
        File f = File.createTempFile("licence", ".jpg");
        Files.write(f.toPath(), new byte[]{1, 2, 3});
        PictureSelector.setNextResult(f.getPath());
        click(slot);
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        ServerRule.idle();
    }

    /**
     * Submitting asks for confirmation first. Only the positive action sends the form.
     */
    private void submit() {
        click(R.id.perfectcompany_sub);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        ServerRule.idle();
    }

    @Test
    public void aMergedLicenceTakenWithTheCameraIsSentForReview() throws Exception {
        open(null);
        fill("杭州顺风商贸有限公司", "0571-88886666", "杭州市西湖区文三路100号");
        // Switching to the merged licence leaves only the business licence slot to fill. The
        // expected string joins the name, the service phone, and the certificat and licenseType
        // values that this path stores.
        click(R.id.perfectcompany_switchview);
        photo(R.id.perfectcompany_yingye, R.id.photo_select_gotake);
        submit();
        assertTrue(a.isFinishing());
        assertEquals("杭州顺风商贸有限公司|0571-88886666|3|2", company.getString("name") + "|" + company.getString("serPhone")
                + "|" + company.getString("certificat") + "|" + company.getString("licenseType"));
        // busLicense holds the id of the uploaded file, which store.file resolves.
        assertNotNull(server.store.file(company.getString("busLicense")));
    }

    @Test
    public void threeCertificatesFromTheGalleryAreEachUploaded() throws Exception {
        open(null);
        fill("杭州顺风商贸有限公司", "13900001111", "杭州市西湖区文三路100号");
        photo(R.id.perfectcompany_yingye, R.id.photo_select_image);
        photo(R.id.perfectcompany_zuzhi, R.id.photo_select_image);
        photo(R.id.perfectcompany_shuiwu, R.id.photo_select_image);
        submit();
        assertTrue(a.isFinishing());
        // One companyImages row for each of the three slots.
        assertEquals(3, server.store.list("companyImages").size());
        assertNotNull(server.store.file(company.getString("regCer")));
    }

    @Test
    public void theFormSaysWhatIsMissing() throws Exception {
        open(null);
        // Each case clears the error of the case before it, so the checks are reached in order:
        // empty name, the malformed phone "12345", an address too short, then the missing business
        // licence.
        String[][] cases = {{"", "", "", "请填写您的公司名称"}, {"顺风商贸", "12345", "", "服务热线号码格式不正确"},
                {"顺风商贸", "0571-88886666", "杭州市西湖区", "公司地址长度必须大于8位"},
                {"顺风商贸", "0571-88886666", "杭州市西湖区文三路100号", "请上传公司营业执照"}};
        for (String[] c : cases) {
            fill(c[0], c[1], c[2]);
            click(R.id.perfectcompany_sub);
            assertEquals(c[3], TestScreens.dialogText());
        }
        // With the business licence present, the next missing item is the organisation code
        // certificate. busLicense stays null because nothing is uploaded while the form is
        // refused.
        photo(R.id.perfectcompany_yingye, R.id.photo_select_image);
        click(R.id.perfectcompany_sub);
        assertEquals("请上传组织机构代码证", TestScreens.dialogText());
        assertNull(company.getString("busLicense"));
    }

    @Test
    public void aDraftComesBackWithTheAddressPickedOnTheMap() {
        CompanyChangeResponse draft = new CompanyChangeResponse();
        draft.setStatus(0);
        open(draft);
        ((EditText) a.findViewById(R.id.perfectcompany_name)).setText("杭州顺风商贸有限公司");
        click(R.id.perfectcompany_localimg);
        Intent map = shadowOf(a).getNextStartedActivity();
        assertEquals(LocationDemo.class.getName(), map.getComponent().getClassName());
        // The map screen hands its choice back as the "address" extra.
        shadowOf(a).receiveResult(map, Activity.RESULT_OK, new Intent().putExtra("address", "杭州市西湖区文三路100号"));
        // Leaving through the back button goes to TabMainActivity, and reopening with the same
        // draft brings back both the typed name and the mapped address.
        click(R.id.toolbar_back);
        assertEquals(TabMainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        open(draft);
        assertEquals("杭州顺风商贸有限公司|杭州市西湖区文三路100号", ((EditText) a.findViewById(R.id.perfectcompany_name)).getText()
                + "|" + ((EditText) a.findViewById(R.id.perfectcompany_address)).getText());
    }

    @Test
    public void theSheetShowsSamplePhotosFullSize() {
        open(null);
        click(R.id.perfectcompany_yingye);
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.photo_select_grid)).performItemClick(null, 0, 0);
        Activity shown = Robolectric.buildActivity(CompanyImageDelActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("1/1", ((TextView) shown.findViewById(R.id.toolbar_title)).getText().toString());
    }
}
