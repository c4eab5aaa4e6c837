package com.elmetix.wlb_man.huoyuan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.ServerRule;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** What the cargo tests do on a screen: click, confirm the prompt, read a text, wait for a delayed task. */
class Ui {
    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        ServerRule.idle();
    }

    /** Presses 确定 on the latest prompt (CustomDialog). */
    static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.customdialog_positive).performClick();
        ServerRule.idle();
    }

    /** The latest prompt's message, or null when the latest dialog is no prompt. */
    static String prompt() {
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.customdialog_message);
        return message == null ? null : message.getText().toString();
    }

    static String text(Activity screen, int... ids) {
        StringBuilder sb = new StringBuilder();
        for (int id : ids) {
            sb.append(sb.length() == 0 ? "" : " ").append(((TextView) screen.findViewById(id)).getText());
        }
        return sb.toString();
    }

    static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
