package com.elmetix.wlb_man.view.popwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.model.Beizhu;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom sheet to choose the car length (R.array.carselect_lengths, "配货" first) and the car type
 * (R.array.carselect_types, "车型不限" first). It opens on the choice shown in the caller's
 * "length/type" label; confirm hands back the two labels, the first entries when none is chosen.
 */
public class CarSelectPicPopupWindow extends PopupWindow {

    public interface CardialogClick {
        void OnitemClick(String carLen, String carType);
    }

    /**
     * @param current the caller's label, "length/type" (e.g. "4.2米/厢式")
     * @param state   the caller's code for this sheet (0)
     */
    public CarSelectPicPopupWindow(Activity context, final CardialogClick click, String current, int state) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.carselectpicpopupwindow, null);
        String[] parts = current == null ? new String[0] : current.split("/");
        final List<Beizhu> lengths = choices(context.getResources().getStringArray(R.array.carselect_lengths),
                parts.length > 0 ? parts[0] : null);
        final List<Beizhu> types = choices(context.getResources().getStringArray(R.array.carselect_types),
                parts.length > 1 ? parts[1] : null);
        ((GridView) view.findViewById(R.id.carselect_length_grid)).setAdapter(new CarTypeAdapter(context, lengths));
        ((GridView) view.findViewById(R.id.carselect_type_grid)).setAdapter(new CarTypeAdapter(context, types));
        view.findViewById(R.id.carselect_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                click.OnitemClick(checked(lengths), checked(types));
            }
        });
        view.findViewById(R.id.carselect_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x80000000));
    }

    // checks the entry equal to current, or the first entry when none is
    private static List<Beizhu> choices(String[] labels, String current) {
        List<Beizhu> list = new ArrayList<Beizhu>();
        int selected = 0;
        for (int i = 0; i < labels.length; i++) {
            if (labels[i].equals(current)) {
                selected = i;
            }
        }
        for (int i = 0; i < labels.length; i++) {
            list.add(new Beizhu(labels[i], i == selected));
        }
        return list;
    }

    private static String checked(List<Beizhu> list) {
        for (Beizhu beizhu : list) {
            if (beizhu.isChecked()) {
                return beizhu.getBeizhuStr();
            }
        }
        return list.get(0).getBeizhuStr();
    }
}
