/*
 * Builds dialogs on a bare activity and logs what reaches their listeners in calls. It covers the
 * positive and negative buttons of a CustomDialog made by its Builder, and the PayPasswordView
 * pad, whose keys are found by their tags. The pad test types one tag at a time and checks that
 * the sure-pay listener fires only once six digits are in, and only once.
 */
package com.elmetix.wlb_man.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.view.customdialog.CustomDialog;
import com.elmetix.wlb_man.view.payDialog.PayPasswordView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The confirm dialogs and the pay-password pad that the screens act on. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private Activity activity;
    /**
     * Logs listener arguments in order. JUnit makes a new test instance per method, so each test
     * starts with an empty list.
     */
    private final List<Object> calls = new ArrayList<Object>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void confirmButtonReachesItsListenerAndNullCancelJustCloses() {
        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        builder.setMessage("确认删除该货源吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                calls.add(dialog);
                calls.add(which);
            }
        });
        // A null listener is allowed for the negative button. The second dialog below shows that
        // clicking it only closes the dialog.
        builder.setNegativeButton("取消", null);
        CustomDialog dialog = builder.create();
        dialog.show();
        // The positive listener gets the dialog itself and BUTTON_POSITIVE, and the dialog is no
        // longer showing afterwards.
        dialog.findViewById(R.id.customdialog_positive).performClick();
        assertSame(dialog, calls.get(0));
        assertEquals(DialogInterface.BUTTON_POSITIVE, calls.get(1));
        assertFalse(dialog.isShowing());

        // The same builder makes a second dialog. Its negative click adds nothing, so calls stays
        // at the two entries from the positive click.
        CustomDialog other = builder.create();
        other.show();
        other.findViewById(R.id.customdialog_negative).performClick();
        assertEquals(2, calls.size());
        assertFalse(other.isShowing());
    }

    @Test
    public void padHandsBackTheSixDigitsTyped() {
        // The title carries the amount, and View.GONE is passed through as the last argument to
        // getInstance.
        View pad = PayPasswordView.getInstance("余额支付:10.0", activity, new PayPasswordView.OnPayListener() {
            public void onSurePay(String password) { calls.add(password); }
            public void onCancelPay() { calls.add("cancel"); }
        }, View.GONE).getView();
        // Typing 1, 2, 9, deleting the 9, then 3, 4, 5 leaves five digits, 12345, and no callback.
        for (String key : new String[]{"1", "2", "9", "del", "3", "4", "5"}) {
            pad.findViewWithTag(key).performClick();
        }
        assertTrue("five digits are not a password yet", calls.isEmpty());
        // The sixth digit completes 123456 and fires onSurePay. The following 7 adds nothing, so
        // input stops at six digits.
        pad.findViewWithTag("6").performClick();
        pad.findViewWithTag("7").performClick();
        assertEquals("[123456]", calls.toString());
        // Cancel fires onCancelPay, logged as "cancel" after the password.
        pad.findViewById(R.id.paypassword_cancel).performClick();
        assertEquals("[123456, cancel]", calls.toString());
    }
}
