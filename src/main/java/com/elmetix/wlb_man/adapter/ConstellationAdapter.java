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
 * The choices of a drop-down filter (car lengths, car types): one label per grid cell. The
 * grid's item click picks the label at that position.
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
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.constellation_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.constellation_item_text)).setText(list.get(position));
        return convertView;
    }
}
