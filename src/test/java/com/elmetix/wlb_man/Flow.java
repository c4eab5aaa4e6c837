package com.elmetix.wlb_man;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;
import com.baidu.location.LocationClient;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Test support: drives screens the way the program joins them (started intents, dialogs, waits). */
public class Flow {

    /** The intent of the screen that from started last, after checking it is the expected screen. */
    public static Intent started(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started by " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Builds the screen that from started last, after checking it is the expected one. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        return Robolectric.buildActivity(expected, started(from, expected)).setup().get();
    }

    /** Runs the main looper and lets the clock go on until from has started a screen (10 s at most). */
    public static Intent waitStarted(Activity from) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).peekNextStartedActivity();
    }

    /** Runs the main looper, lets the clock go on and background threads work until done holds. */
    public static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets the clock go on for the moment a location fix takes: the fix a screen asked for arrives. */
    public static void located() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LocationClient.FIX_DELAY_MS));
    }

    /** The page that the web view loaded last, as the server serves it. */
    public static String page(WebView view) throws IOException {
        try (InputStream in = new URL(shadowOf(view).getLastLoadedUrl()).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        ServerRule.idle();
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks a button of the CustomDialog shown last and returns the dialog's message. */
    public static String answer(boolean positive) {
        Dialog d = ShadowDialog.getLatestDialog();
        String message = ((TextView) d.findViewById(R.id.customdialog_message)).getText().toString();
        d.findViewById(positive ? R.id.customdialog_positive : R.id.customdialog_negative).performClick();
        ServerRule.idle();
        return message;
    }
}
