/*
 * Opens the car choice sheet on a bare activity and clicks its type grid and confirm button
 * directly, without showing the popup. Each callback is logged as "length/type" in picks. A single
 * assertion at the end checks the whole sequence in order: defaults, the shown choice, a new pick,
 * then a cleared pick.
 */
package com.elmetix.wlb_man.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.view.popwindow.CarSelectPicPopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The publish form sends no car only for the pair "配货"/"车型不限", so the sheet must hand back
 * exactly those when nothing else is chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class CarSelectPicPopupWindowTest {
    private final List<String> picks = new ArrayList<String>();

    /**
     * current is the choice the sheet starts with, in "length/type" form. Only the content view is
     * returned, so clicks go straight to its buttons.
     */
    private View open(Activity activity, String current) {
        return new CarSelectPicPopupWindow(activity, new CarSelectPicPopupWindow.CardialogClick() {
            public void OnitemClick(String carLen, String carType) {
                picks.add(carLen + "/" + carType);
            }
        }, current, 0).getContentView();
    }

    @Test
    public void confirmHandsBackTheShownChoiceTheDefaultsOrANewPick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With an empty current choice, confirming gives the defaults 配货/车型不限.
        open(activity, "").findViewById(R.id.carselect_submit).performClick();

        // Confirming without touching anything hands back the shown choice, 4.2米/厢式.
        View sheet = open(activity, "4.2米/厢式");
        sheet.findViewById(R.id.carselect_submit).performClick();

        GridView types = (GridView) sheet.findViewById(R.id.carselect_type_grid);
        // Grid position 2 is expected to be 平板. The length stays 4.2米, since only the type was
        // tapped.
        types.getAdapter().getView(2, null, types).performClick();
        sheet.findViewById(R.id.carselect_submit).performClick();
        // A second tap on the same cell clears it, so the next confirm falls back to 车型不限 while
        // keeping 4.2米.
        types.getAdapter().getView(2, null, types).performClick();
        sheet.findViewById(R.id.carselect_submit).performClick();

        assertEquals("[配货/车型不限, 4.2米/厢式, 4.2米/平板, 4.2米/车型不限]", picks.toString());
    }
}
