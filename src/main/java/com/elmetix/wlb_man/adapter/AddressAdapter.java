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
 * The place grid of the drop-down address filters: the names of one level (1 provinces, 2 cities,
 * 3 districts). setData moves to another level's list; the cell at the checked position (-1:
 * none) is shown picked.
 */
public class AddressAdapter extends BaseAdapter {
    private Context context;
    private List<Address> data;
    private int lev;
    private int checkItemPosition = -1;

    public AddressAdapter(Context context, List<Address> data, int lev) {
        this.context = context;
        this.data = data;
        this.lev = lev;
    }

    public void setData(List<Address> data, int lev) {
        this.data = data;
        this.lev = lev;
        notifyDataSetChanged();
    }

    public int getLev() {
        return lev;
    }

    public void setCheckItemPosition(int checkItemPosition) {
        this.checkItemPosition = checkItemPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.address_grid_item, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(R.id.address_grid_item_text);
        text.setText(data.get(position).getName());
        text.setSelected(position == checkItemPosition);
        return convertView;
    }
}
