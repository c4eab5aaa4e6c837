package com.elmetix.wlb_man.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.model.Address;

import java.util.List;

/**
 * The place grid of the search filters: one level of places (1 provinces, 2 cities, 3 districts);
 * the picked one is highlighted.
 */
public class AddressAdapter extends BaseAdapter {

    private Context context;
    private List<Address> list;
    private int lev;
    private int checkItemPosition = -1;

    public AddressAdapter(Context context, List<Address> list, int lev) {
        this.context = context;
        this.list = list;
        this.lev = lev;
    }

    /** Shows another level's places, none picked. */
    public void setData(List<Address> list, int lev) {
        this.list = list;
        this.lev = lev;
        checkItemPosition = -1;
        notifyDataSetChanged();
    }

    public int getLev() {
        return lev;
    }

    /** -1 picks none. */
    public void setCheckItemPosition(int position) {
        checkItemPosition = position;
        notifyDataSetChanged();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_drop_grid, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(R.id.item_drop_grid_text);
        text.setText(list.get(position).getName());
        text.setSelected(position == checkItemPosition);
        return convertView;
    }
}
