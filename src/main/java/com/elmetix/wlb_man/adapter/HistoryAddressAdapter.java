/*
 * Lists recent region picks by their display text. When the adapter is built with showDel, each
 * row shows a delete mark. A tap on the mark reports the row's position and the mark's view id to
 * the listener set with setOnItemViewClickLister.
 */
package com.elmetix.wlb_man.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.listenser.onItemViewClickListenser;
import com.elmetix.wlb_man.moudle.HistoryAddress;

import java.util.List;

/** The region picker's recent picks; with showDel each has a delete mark that reports its row. */
public class HistoryAddressAdapter extends BaseAdapter {
    private final Context context;
    private List<HistoryAddress> data;
    /**
     * Fixed at construction: the same adapter cannot switch between the delete and plain modes.
     */
    private final boolean showDel;
    private onItemViewClickListenser onItemViewClickListenser;

    public HistoryAddressAdapter(Context context, List<HistoryAddress> data, boolean showDel) {
        this.context = context;
        this.data = data;
        this.showDel = showDel;
    }

    /**
     * Replaces the list reference, so later changes to the caller's list are what the adapter
     * shows.
     */
    public void setData(List<HistoryAddress> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnItemViewClickLister(onItemViewClickListenser onItemViewClickListenser) {
        this.onItemViewClickListenser = onItemViewClickListenser;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_history_address, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.item_history_address_name)).setText(data.get(position).getShowAdd());
        View del = convertView.findViewById(R.id.item_history_address_del);
        // Hidden with GONE rather than INVISIBLE, so plain rows take no room for the mark.
        del.setVisibility(showDel ? View.VISIBLE : View.GONE);
        // The listener is set again on every bind, so a recycled row reports its current position
        // and not the one it first showed.
        del.setOnClickListener(v -> {
            // Taps are ignored until a listener has been set.
            if (onItemViewClickListenser != null) {
                onItemViewClickListenser.onClick(position, v.getId());
            }
        });
        return convertView;
    }
}
