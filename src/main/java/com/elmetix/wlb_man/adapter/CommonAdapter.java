/*
 * Base for single-layout list adapters. getView makes or reuses a row's ViewHolder, then hands it
 * and the item to the subclass's convert. setData swaps the whole list and redraws.
 */
package com.elmetix.wlb_man.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over one row layout: the screen fills each row in convert.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    private LayoutInflater inflater;
    private List<T> data;
    private int layoutId;

    public CommonAdapter(Context context, List<T> data, int layoutId) {
        this(LayoutInflater.from(context), context, data, layoutId);
    }

    public CommonAdapter(LayoutInflater inflater, Context context, List<T> data, int layoutId) {
        this.inflater = inflater;
        this.data = data;
        this.layoutId = layoutId;
    }

    public abstract void convert(ViewHolder helper, T item, int position);

    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated and wrapped in a ViewHolder. A recycled row has its ViewHolder
        // read back from its tag, so rows handed back here must carry their holder as tag.
        ViewHolder holder = convertView == null
                ? new ViewHolder(inflater.inflate(layoutId, parent, false))
                : (ViewHolder) convertView.getTag();
        convert(holder, getItem(position), position);
        // The row returned is the holder's view, so the list recycles the same view whose tag
        // holds the holder.
        return holder.getConvertView();
    }
}
