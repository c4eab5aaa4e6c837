/*
 * Binds a list of PhotoSelectMoudle entries to item_photoselect rows, inflating a row only when
 * the list has no recycled view to reuse. Each bind sets the row's image from the entry's drawable
 * resource id and its caption from the entry's name, so a reused view never keeps the previous
 * entry's picture.
 */
package com.elmetix.wlb_man.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.moudle.PhotoSelectMoudle;

import java.util.List;

/** The sample photos of the photo sheet: each image with its caption. */
public class PhotoSelectAdapter extends BaseAdapter {
    /**
     * Supplies the LayoutInflater, so rows are inflated with this activity's context and theme.
     */
    private final Activity activity;
    private final List<PhotoSelectMoudle> data;

    public PhotoSelectAdapter(Activity activity, List<PhotoSelectMoudle> data) {
        this.activity = activity;
        this.data = data;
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
        // Ids are plain positions and stable ids are not declared, so an id only identifies a row
        // within the current data.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_photoselect, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.item_photoselect_image)).setImageResource(data.get(position).getImageresoure());
        ((TextView) convertView.findViewById(R.id.item_photoselect_name)).setText(data.get(position).getName());
        return convertView;
    }
}
