/*
 * Supplies text cells to a grid or list: a row inflates input_item only when no recycled view is
 * given, and otherwise the existing view just gets new text. The list is held as passed, so
 * additions show once the owner calls notifyDataSetChanged.
 */
package com.elmetix.wlb_man.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmetix.wlb_man.R;

import java.util.List;

/**
 * The quick-pick chips of the publish form's input sheet (goods names, remarks): one text per
 * cell. The sheet's grid handles the taps.
 */
public class inputAdapter extends BaseAdapter {
    private Context context;
    private List<String> data;

    public inputAdapter(Context context, List<String> data) {
        this.context = context;
        this.data = data;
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
        // Positions double as ids; stable ids are not declared.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.input_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.input_item_text)).setText(data.get(position));
        return convertView;
    }
}
