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
 * One level of a region picker's grid (1 provinces, 2 cities, 3 districts); the checked cell is
 * marked. The old screens give model.Address rows, the newer ones moudle.Address.
 */
public class AddressAdapter extends BaseAdapter {
    private final Context context;
    private List<? extends Address> data;
    private int lev;
    private int checkItemPosition = -1;

    public AddressAdapter(Context context, List<? extends Address> data, int lev) {
        this.context = context;
        this.data = data;
        this.lev = lev;
    }

    public void setData(List<? extends Address> data, int lev) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_drop_address, parent, false);
        }
        TextView name = convertView.findViewById(R.id.item_drop_address_name);
        name.setText(data.get(position).getName());
        name.setSelected(position == checkItemPosition);
        return convertView;
    }
}
