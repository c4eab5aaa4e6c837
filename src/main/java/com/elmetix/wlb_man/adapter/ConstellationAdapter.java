/*
 * Shows a fixed list of texts as grid cells and keeps no pick state; the caller handles taps.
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
 * The choice grid of a search filter (car lengths, car types): one cell per text.
 */
public class ConstellationAdapter extends BaseAdapter {

    private Context context;
    private List<String> list;

    public ConstellationAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the cell's text itself.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled cell when there is one and only replaces its text, so every cell
        // shares the one grid-item layout.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_drop_grid, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.item_drop_grid_text)).setText(list.get(position));
        return convertView;
    }
}
