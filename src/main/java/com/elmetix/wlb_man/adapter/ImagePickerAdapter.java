/*
 * Shows chosen photos in a grid plus a trailing add tile. The tile appears only while fewer than
 * max photos are chosen, and it sits at index images.size(). Photos are drawn through the image
 * picker library's loader. Clicks go to one listener: a photo reports its index, the add tile
 * reports -1.
 */
package com.elmetix.wlb_man.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elmetix.wlb_man.R;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.List;

/**
 * A grid of chosen photos (local files, or server images by URL) followed by an add tile while
 * fewer than max are chosen. A tap tells the listener the photo's position, or -1 for the add tile.
 */
public class ImagePickerAdapter extends BaseAdapter {

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    private Context context;
    private List<ImageItem> images;
    /**
     * The most photos allowed; once reached, the add tile disappears.
     */
    private int max;
    private OnRecyclerViewItemClickListener listener;

    public ImagePickerAdapter(Context context, List<ImageItem> images, int max) {
        this.context = context;
        this.images = images;
        this.max = max;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    public List<ImageItem> getImages() {
        return images;
    }

    public void setImages(List<ImageItem> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    /**
     * The tile is the slot just past the last photo; when the grid is full, getCount never reaches
     * that index.
     */
    private boolean isAddTile(int position) {
        return position == images.size();
    }

    @Override
    public int getCount() {
        // With max 9 and 3 photos, there are 4 cells: 0 to 2 are photos and 3 is the tile. With 9
        // photos there are 9 cells and no tile.
        return images.size() < max ? images.size() + 1 : images.size();
    }

    @Override
    public Object getItem(int position) {
        // The add tile has no item, so callers must handle null.
        return isAddTile(position) ? null : images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_image, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.iv_img);
        View addText = convertView.findViewById(R.id.tv_add);
        if (isAddTile(position)) {
            // A recycled photo cell may become the tile, so both the image and the label are reset
            // in each branch.
            image.setImageResource(R.drawable.add_photo);
            addText.setVisibility(View.VISIBLE);
        } else {
            addText.setVisibility(View.GONE);
            // The context is cast to Activity for the loader, so the adapter must be built with an
            // Activity. Images are requested at 300 by 300.
            ImagePicker.getInstance().getImageLoader().displayImage((Activity) context, images.get(position).getPath(), image, 300, 300);
        }
        // Set on each bind, so the position reported matches the cell's current content.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // -1 marks the add tile, so the listener can tell "add" apart from "open
                    // photo".
                    listener.onItemClick(v, isAddTile(position) ? -1 : position);
                }
            }
        });
        return convertView;
    }
}
