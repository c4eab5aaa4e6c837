/*
 * Feeds an AdapterView from a list of strings, inflating item_drop_list for a row and reusing
 * recycled views. The caller marks the chosen row with setCheckItem, which stores the index and
 * asks the list to redraw. Each getView then sets the selected state of the row's text only at
 * that index, so the row layout's selected styling can take effect.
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
 * The choice list of a search filter (sort orders): one row per text; the chosen one is
 * highlighted.
 */
public class ListDropDownAdapter extends BaseAdapter {

    private Context context;
    private List<String> list;
    /**
     * Starts at 0, so the first text shows as chosen until setCheckItem is called; an index
     * outside 0 to size-1, such as -1, leaves no row selected.
     */
    private int checkItemPosition = 0;

    public ListDropDownAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public void setCheckItem(int position) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_drop_list, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(R.id.item_drop_list_text);
        text.setText(list.get(position));
        // Set on every bind, not only for the chosen row, so a recycled view that was selected
        // before is cleared.
        text.setSelected(position == checkItemPosition);
        return convertView;
    }
}
