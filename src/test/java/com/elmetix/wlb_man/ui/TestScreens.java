package com.elmetix.wlb_man.ui;

import android.app.Dialog;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

/** What the newer screens' tests read off the screen. */
final class TestScreens {

    /** The text of the notice dialog (MaterialDialog) now showing, or null. */
    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) {
            return null;
        }
        TextView content = d.findViewById(com.afollestad.materialdialogs.R.id.md_content);
        return content.getText().toString();
    }
}
