/*
 * Renders each TuikuanModel as a RadioButton in a tuikuan_item row. The checked state comes from
 * the model's selected flag rather than from the button, so recycled views show the right pick. A
 * click clears every model's flag, sets the clicked one, redraws, and then calls qita.
 * getSelectText reads the same flags to give the screen the chosen name.
 */
package com.elmetix.wlb_man.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.model.TuikuanModel;

import java.util.ArrayList;

/**
 * The reasons of the deposit refund dialog, one of which is picked at a time. Picking "其他" tells
 * the screen (qita(true)) to open its text field for a typed reason; any other pick closes it.
 */
public class TuikuanAdapter extends BaseAdapter {
    private ArrayList<TuikuanModel> data;
    private Context context;
    private TuikuanInterface tuikuanInterface;

    public TuikuanAdapter(ArrayList<TuikuanModel> data, Context context, TuikuanInterface tuikuanInterface) {
        this.data = data;
        this.context = context;
        this.tuikuanInterface = tuikuanInterface;
    }

    /** The picked reason, or "" when none is picked. */
    public String getSelectText() {
        // Returns the first selected model's name; the click handler keeps at most one model
        // selected.
        for (TuikuanModel model : data) {
            if (model.isSelected()) {
                return model.getName();
            }
        }
        return "";
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.tuikuan_item, parent, false);
        }
        RadioButton reason = (RadioButton) convertView.findViewById(R.id.tuikuan_item_reason);
        reason.setText(data.get(position).getName());
        // Set from the model on every bind, so a recycled button does not keep the check of the
        // row it showed before.
        reason.setChecked(data.get(position).isSelected());
        reason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing all flags before setting one keeps the choice single;
                // notifyDataSetChanged then rebinds each visible button from the flags.
                for (TuikuanModel model : data) {
                    model.setSelected(false);
                }
                data.get(position).setSelected(true);
                notifyDataSetChanged();
                // Called after the redraw; only an exact match of the picked name gives true, so
                // picking any other reason passes false.
                tuikuanInterface.qita("其他".equals(data.get(position).getName()));
            }
        });
        return convertView;
    }
}
