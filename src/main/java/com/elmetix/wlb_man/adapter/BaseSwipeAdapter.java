package com.elmetix.wlb_man.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A list adapter whose rows hold a SwipeLayout (id from getSwipeLayoutResourceId). generateView
 * makes a row, fillValues fills it; open rows stay open across recycling, one at a time.
 */
public abstract class BaseSwipeAdapter extends BaseAdapter implements SwipeAdapterInterface {

    private final SwipeItemMangerImpl itemManger = new SwipeItemMangerImpl(this);

    public abstract View generateView(int position, ViewGroup parent);

    public abstract void fillValues(int position, View convertView);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = generateView(position, parent);
        }
        itemManger.bind(v, position);
        fillValues(position, v);
        return v;
    }

    public void closeItem(int position) {
        itemManger.closeItem(position);
    }
}
