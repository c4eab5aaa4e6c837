/*
 * These Robolectric tests cover TabMainActivity, with RealTabHost, RealTabSpec and
 * ShadowSdkSandboxActivityAuthority shadows installed through Config. tabs() logs in, builds the
 * screen and calls Flow.located() before each check. One test sets the JVM-wide app.location
 * property, which locationBack() clears after every test so it cannot leak into the next. The
 * update test stores a newer version pointing at a saved file, accepts the prompt, runs
 * UpdateService by hand and compares the downloaded bytes and the install Intent.
 */
package com.elmetix.wlb_man.main;

import static com.elmetix.wlb_man.Flow.click;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.alibaba.fastjson.JSONObject;
import com.elmetix.wlb_man.Flow;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.ServerRule;
import com.elmetix.wlb_man.activity.huoyuan.HuoyuanItemActivity;
import com.elmetix.wlb_man.activity.huoyuan.Main_zhaohuo_Fragment;
import com.elmetix.wlb_man.activity.main.Main_geren_Fragment;
import com.elmetix.wlb_man.activity.main.TabMainActivity;
import com.elmetix.wlb_man.activity.zhuanxian.FingZhuanxianActivity;
import com.elmetix.wlb_man.service.UpdateService;
import com.elmetix.wlb_man.shadows.RealTabHost;
import com.elmetix.wlb_man.shadows.RealTabSpec;
import com.elmetix.wlb_man.shadows.ShadowSdkSandboxActivityAuthority;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main tabs: switching tabs, the location prompt, the update check and download. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = {ShadowSdkSandboxActivityAuthority.class, RealTabHost.class, RealTabSpec.class})
public class MainTabsTest {
    @Rule
    public ServerRule server = new ServerRule();

    // Logs in first so the screen starts as a signed-in user.
    private TabMainActivity tabs() {
        server.login();
        TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        Flow.located();
        return main;
    }

    @After
    public void locationBack() {
        // System properties live for the whole JVM, so without this the none setting would carry
        // over to later tests.
        System.clearProperty("app.location");
    }

    @Test
    public void theFourTabsSwitch() {
        TabMainActivity main = tabs();
        TabHost host = main.findViewById(R.id.mytabhost);
        Class<?>[] screens = {HuoyuanItemActivity.class, FingZhuanxianActivity.class,
                Main_zhaohuo_Fragment.class, Main_geren_Fragment.class};
        int[] radios = {R.id.wlsradio1, R.id.wlsradio2, R.id.wlsradio3, R.id.wlsradio4};
        // Visits every tab, ending on the first, with no click repeating the tab already current.
        for (int i : new int[]{3, 1, 2, 0}) {
            click(main, radios[i]);
            assertEquals(i, host.getCurrentTab());
            // Each tab hosts an activity, so the current one is checked by class through the local
            // activity manager.
            assertEquals(screens[i], main.getLocalActivityManager().getCurrentActivity().getClass());
            for (int r = 0; r < 4; r++) {
                // Exactly the clicked radio button is checked.
                assertEquals(r == i, ((RadioButton) main.findViewById(radios[r])).isChecked());
            }
        }
        assertTrue(main.BdLocation.getCity().equals("杭州市"));
    }

    @Test
    public void withoutALocationFixTheyOfferTheAppSettings() {
        // Set before tabs() so it holds while the screen starts.
        System.setProperty("app.location", "none");
        TabMainActivity main = tabs();
        assertEquals("您未开启定位权限，无法获取地址", Flow.answer(true));
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        // Accepting the prompt opens this package's app details settings.
        assertEquals(Uri.parse("package:com.elmetix.wlb_man"), settings.getData());
    }

    @Test
    public void aNewerVersionIsOfferedAndDownloadedForTheInstaller() throws Exception {
        // Arbitrary content; the final byte comparison shows the download is this exact file.
        byte[] apk = "new version".getBytes("UTF-8");
        // Version 1.10 against the installed 1.0, with forceUpdate 0; the URL ends in the name
        // saveFile returns.
        server.store.insert("appVersions", JSONObject.parseObject("{'version':'1.10','forceUpdate':'0','downloadUrl':"
                + "'https://app.example/files/" + server.store.saveFile(apk, "apk") + "'}"));
        TabMainActivity main = tabs();
        assertEquals("当前版本：1.0,发现版本：1.10,是否立即更新", Flow.answer(true));
        // Accepting the update finishes the main screen.
        assertTrue(main.isFinishing());
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Robolectric only records the service start, so the service is built and onStartCommand
        // called here.
        UpdateService service = Robolectric.buildService(UpdateService.class, download).create().get();
        service.onStartCommand(download, 0, 1);
        // peekNextStartedActivity leaves the queued start in place for getNextStartedActivity
        // below.
        Flow.waitFor(() -> shadowOf(service).peekNextStartedActivity() != null);
        Intent install = shadowOf(service).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.elmetix.wlb_man.fileprovider/update/" + UpdateService.APK_NAME,
                install.getData().toString());
        // The download lands in the external Downloads files dir under APK_NAME, the file the
        // provider URI above names.
        File file = new File(service.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), UpdateService.APK_NAME);
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }
}

