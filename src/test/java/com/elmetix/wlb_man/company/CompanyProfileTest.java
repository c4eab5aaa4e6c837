/*
 * Drives the company profile screen through its photo grid and submit button against the server
 * rule. Photos arrive as picker results fed in with shadowOf(...).receiveResult, and the grid
 * counts an add tile after the photos. Submit saves the introduction, then uploads new photos or
 * deletes removed ones. The store is read afterwards to check what was kept. The failure cases
 * check the warning toast and that the screen stays open.
 */
package com.elmetix.wlb_man.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.ServerRule;
import com.elmetix.wlb_man.activity.company.WxDemoActivity;
import com.elmetix.wlb_man.utils.SharedPrefsUtil;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The company profile: introduction and up to 5 photos, kept by the server and shown again. */
@RunWith(RobolectricTestRunner.class)
public class CompanyProfileTest {
    @Rule
    public ServerRule server = new ServerRule();
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * setup() runs create through resume. idle then applies the server's reply with the saved
     * profile.
     */
    private static WxDemoActivity open() {
        WxDemoActivity screen = Robolectric.buildActivity(WxDemoActivity.class).setup().get();
        ServerRule.idle();
        return screen;
    }

    /** Taps grid cell i (the last one is the add tile) and returns what it started. */
    private static Intent tapCell(WxDemoActivity screen, int i) {
        // A fresh cell view is built from the adapter and clicked, which runs the cell's handler.
        // The returned intent is whatever that tap launched, or null if it launched nothing.
        GridView grid = (GridView) screen.findViewById(R.id.gridview);
        grid.getAdapter().getView(i, null, grid).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * The count includes the add tile, so n photos give n + 1.
     */
    private static int cells(WxDemoActivity screen) {
        return ((GridView) screen.findViewById(R.id.gridview)).getAdapter().getCount();
    }

    /**
     * Writes a real 40 by 30 JPEG into the temporary folder so the upload has a file to read. The
     * TemporaryFolder rule removes it after each test.
     */
    private ImageItem photo(String name) throws IOException {
        File file = folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return new ImageItem(file.getPath(), "", "");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void introductionAndPhotosAreSavedAndShownAgain() throws IOException {
        server.login();
        WxDemoActivity screen = open();
        // Submit stays disabled until the introduction has text.
        assertFalse(screen.findViewById(R.id.company_sub).isEnabled());
        ((TextView) screen.findViewById(R.id.company_info)).setText("专业冷链运输十年");
        assertTrue(screen.findViewById(R.id.company_sub).isEnabled());

        // With no photos, cell 0 is the add tile and opens the picker grid.
        Intent pick = tapCell(screen, 0);
        assertEquals(ImageGridActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<ImageItem> picked = new ArrayList<ImageItem>();
        picked.add(photo("a.jpg"));
        picked.add(photo("b.jpg"));
        // Returning two items with the picker's items code adds both photos.
        shadowOf(screen).receiveResult(pick, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, picked));
        assertEquals("two photos and the add tile", 3, cells(screen));

        // Cell 0 is now a photo, so the tap opens the preview. Returning only b.jpg with the back
        // code replaces the list, leaving one photo and the add tile.
        Intent preview = tapCell(screen, 0);
        ArrayList<ImageItem> kept = new ArrayList<ImageItem>(picked.subList(1, 2));
        shadowOf(screen).receiveResult(preview, ImagePicker.RESULT_CODE_BACK,
                new Intent().putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, kept));
        assertEquals(2, cells(screen));

        // After idle the save reply has arrived: a success toast, a finishing screen, the
        // introduction on the company record, and one image row tied to the company's uuid whose
        // file the store kept.
        screen.findViewById(R.id.company_sub).performClick();
        ServerRule.idle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        JSONObject company = server.store.list("companies").get(0);
        assertEquals("专业冷链运输十年", company.getString("introduce"));
        List<JSONObject> images = server.store.list("companyImages");
        assertEquals(1, images.size());
        assertEquals(company.getString("uuid"), images.get(0).getString("companyId"));
        assertNotNull("the uploaded file is kept", server.store.file(images.get(0).getString("images")));

        // A second open shows what the server holds, and the preview path ends with the stored
        // image name.
        WxDemoActivity again = open();
        assertEquals("专业冷链运输十年", ((TextView) again.findViewById(R.id.company_info)).getText().toString());
        assertEquals("the saved photo and the add tile", 2, cells(again));
        Intent preview2 = tapCell(again, 0);
        List<?> shown = (List<?>) preview2.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
        assertTrue(((ImageItem) shown.get(0)).getPath().endsWith(images.get(0).getString("images")));

        // removing the saved photo deletes it on the server
        shadowOf(again).receiveResult(preview2, ImagePicker.RESULT_CODE_BACK,
                new Intent().putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, new ArrayList<ImageItem>()));
        again.findViewById(R.id.company_sub).performClick();
        // Because the preview returned an empty list, this submit deletes the saved image row.
        ServerRule.idle();
        assertTrue(server.store.list("companyImages").isEmpty());
    }

    @Test
    public void aPhotoUploadThatFailsIsShownAsAWarning() throws IOException {
        server.login();
        WxDemoActivity screen = open();
        ((TextView) screen.findViewById(R.id.company_info)).setText("介绍");
        ArrayList<ImageItem> picked = new ArrayList<ImageItem>();
        picked.add(photo("a.jpg"));
        shadowOf(screen).receiveResult(tapCell(screen, 0), ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, picked));
        // The address changes after the click but before idle, so the photo upload fails. A
        // warning toast appears and the screen does not finish.
        screen.findViewById(R.id.company_sub).performClick();
        System.setProperty("app.server", "http://127.0.0.1:1"); // the connection drops after the introduction is saved
        ServerRule.idle();
        assertEquals("上传公司图片失败", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void refusedSaveIsShownAsAWarning() {
        server.login();
        // Overwrites the stored login customer with a uuid that has no company on the server, so
        // the save is refused with 公司不存在.
        SharedPrefsUtil.putValue(RuntimeEnvironment.getApplication(), "login", "logCus",
                JSON.toJSONString(JSON.parseObject("{'uuid':'nosuchcompany'}")));
        WxDemoActivity screen = open();
        ((TextView) screen.findViewById(R.id.company_info)).setText("介绍");
        screen.findViewById(R.id.company_sub).performClick();
        ServerRule.idle();

        assertEquals("公司不存在", ShadowToast.getTextOfLatestToast());
        // The toast uses its own view, and its icon must be built from the warning drawable.
        ImageView icon = (ImageView) ShadowToast.getLatestToast().getView().findViewById(R.id.tips_icon);
        assertEquals(R.drawable.tips_warning, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertFalse(screen.isFinishing());
    }
}
