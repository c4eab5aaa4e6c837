/*
 * Caches a row's child views by id in a SparseArray: getView finds a view once with findViewById
 * and returns the stored view after that. The constructor stores the holder as the row's tag, so
 * code that holds the row view can get the holder back.
 */
package com.elmetix.wlb_man.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * A row of a CommonAdapter: its views, looked up once by id.
 */
public class ViewHolder {

    private final View convertView;
    private final SparseArray<View> views = new SparseArray<View>();

    ViewHolder(View convertView) {
        this.convertView = convertView;
        convertView.setTag(this);
    }

    View getConvertView() {
        return convertView;
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            // A lookup that found nothing stores null, so the next call for that id searches
            // again.
            views.put(viewId, view);
        }
        return view;
    }

    public ViewHolder setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }
}
