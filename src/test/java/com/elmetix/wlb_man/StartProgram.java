/*
 * Runs the whole app from its launcher against a seeded StubServer and follows whatever screens it
 * opens. The server starts on a free port, loads its seed, and its URL goes into the app.server
 * system property before any activity is built. Each pass of the loop waits on the current screen,
 * prints its visible texts and takes the activity it started. On the guide screen it pages to the
 * end and taps, and on the login screen it may log in once. The loop stops at the first screen
 * that starts nothing, which is then printed again and drawn to a PNG.
 */
package com.elmetix.wlb_man;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elmetix.wlb_man.activity.login.AppLoginActivity;
import com.elmetix.wlb_man.activity.start.StartActivity;
import com.elmetix.wlb_man.shadows.RealTabHost;
import com.elmetix.wlb_man.shadows.RealTabSpec;
import com.elmetix.wlb_man.shadows.ShadowSdkSandboxActivityAuthority;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import server.StubServer;

/**
 * The start command (mvn -q -B test -Pstart): the server stand-in with its seed, the manifest's
 * launcher under Robolectric on a fresh install, the start flow followed screen by screen, the
 * screen it lands on printed and saved as target/start-screen.png. On the first run's guide it
 * swipes to the last page and taps its button, as a new user does. With -Dstart.login=demo it logs
 * in on the login screen as the seeded demo shipper (13800000000 / 123456).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowSdkSandboxActivityAuthority.class, RealTabHost.class, RealTabSpec.class})
public class StartProgram {

    @Test
    public void start() throws Exception {
        // Port 0 lets the server take any free port, and server.url() reports the one it got.
        StubServer server = StubServer.start(0);
        try {
            // The seed is loaded before the launcher is built, so the first screen already finds
            // the seeded accounts.
            server.store().loadSeed(Paths.get("stubs/server/seed.json"));
            // Set before any activity exists, so code that reads app.server during setup sees this
            // server.
            System.setProperty("app.server", server.url());
            // The launch intent is the one the manifest marks as launcher, so the run starts where
            // a tap on the app icon would.
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // setup() takes the activity through create, start, resume and visible, so its views
            // are laid out before they are read.
            Activity screen = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                    .asSubclass(Activity.class), launch).setup().get();
            // Limits the login to one attempt: if the login screen is still the current screen
            // after a failed attempt, the next pass finds no new activity and the loop ends
            // instead of typing again.
            boolean loggedIn = false;
            while (true) {
                Flow.waitStarted(screen);
                print(screen);
                // getNextStartedActivity removes the intent it returns, so each started screen is
                // followed once.
                Intent next = shadowOf(screen).getNextStartedActivity();
                // The guide is only driven when StartActivity has not moved on by itself, which is
                // the fresh-install case.
                if (next == null && screen instanceof StartActivity) {
                    ViewPager guide = screen.findViewById(R.id.start_viewpager);
                    // The last page index is count minus one, so with 3 pages it jumps to index 2,
                    // where start_jump is.
                    guide.setCurrentItem(guide.getAdapter().getCount() - 1);
                    // Lets queued work run so the page change is done before the button is tapped.
                    ServerRule.idle();
                    System.out.println("(taps the guide's last page button)");
                    Flow.click(screen, R.id.start_jump);
                    next = shadowOf(screen).getNextStartedActivity();
                }
                // "demo".equals(...) is false when the property is unset, so a plain run stops on
                // the login screen.
                if (next == null && screen instanceof AppLoginActivity && !loggedIn
                        && "demo".equals(System.getProperty("start.login"))) {
                    System.out.println("(logs in as the demo shipper 13800000000 / 123456)");
                    Flow.type(screen, R.id.passlogin_phone, "13800000000");
                    Flow.type(screen, R.id.passlogin_pass, "123456");
                    Flow.click(screen, R.id.passlogin_sub);
                    loggedIn = true;
                    // A null from waitStarted ends the loop on the login screen, and the screen is
                    // printed as the landing screen.
                    next = Flow.waitStarted(screen) == null ? null : shadowOf(screen).getNextStartedActivity();
                }
                if (next == null) {
                    break;
                }
                // The next screen is built from the started intent itself, so its extras reach the
                // new activity.
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
            }
            // The condition is never true, so each of the ten calls only ends at its own limit,
            // and late work such as delayed loads lands before the final print.
            for (int i = 0; i < 10; i++) {
                Flow.waitFor(() -> false);
            }
            System.out.println("Landed on:");
            print(screen);
            System.out.println("Screenshot: " + shoot(screen).getPath());
        } finally {
            // Stops the server even when a step above throws.
            server.stop();
        }
    }

    // Prints one line for each screen: the activity's class name, then its visible texts in
    // view-tree order, joined by " | ".
    private static void print(Activity screen) {
        List<String> texts = new ArrayList<>();
        texts(screen.getWindow().getDecorView(), texts);
        System.out.println("== " + screen.getClass().getName() + "\n   " + String.join(" | ", texts));
    }

    /** The texts on screen (an empty field shows its hint in brackets). */
    private static void texts(View v, List<String> out) {
        // The early return also skips the children, so nothing inside a hidden or off-screen
        // container is listed.
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t.length() > 0) {
                // The password field is printed as asterisks whatever it holds.
                out.add(v instanceof EditText && v.getId() == R.id.passlogin_pass ? "******" : t.toString());
            } else if (((TextView) v).getHint() != null) {
                out.add("[" + ((TextView) v).getHint() + "]");
            }
        }
        // Depth-first and parent before children, so texts come out in layout order.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    // Draws the decor view at its laid-out size into an ARGB_8888 bitmap. The path is relative to
    // the working directory, so target/ must exist. The quality of 100 has no effect on PNG, which
    // is lossless.
    private static File shoot(Activity screen) throws Exception {
        View root = screen.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File f = new File("target/start-screen.png");
        try (OutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }
}
