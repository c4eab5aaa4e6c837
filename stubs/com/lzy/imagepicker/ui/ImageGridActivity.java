// Stand-in for the app's fork of ImagePicker (com.lzy.imagepicker): ImageGridActivity, pick images from a folder.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.GlideImageLoader;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * A grid of the image files in the picker's folder (see ImagePicker), newest first. Single mode:
 * a tap returns that image. Multi mode: taps toggle up to the select limit, "完成" returns them.
 * Back returns nothing (RESULT_CANCELED).
 */
public class ImageGridActivity extends Activity {

    private final List<File> files = new ArrayList<>();
    private final ArrayList<Integer> selected = new ArrayList<>();
    private ImagePicker picker;
    private Button done;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        picker = ImagePicker.getInstance();
        files.addAll(listImages());

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        Button back = new Button(this);
        back.setText("返回");
        back.setOnClickListener(v -> finish());
        TextView title = new TextView(this);
        title.setText(files.isEmpty() ? "没有图片" : "图片");
        bar.addView(back);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        done = new Button(this);
        done.setOnClickListener(v -> returnItems());
        done.setVisibility(picker.isMultiMode() ? View.VISIBLE : View.GONE);
        bar.addView(done);
        root.addView(bar);

        // This grid has no camera cell, unlike ImagePicker's, which puts one first when the camera
        // is enabled.
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return files.size();
            }

            @Override
            public Object getItem(int position) {
                return files.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LinearLayout cell = new LinearLayout(ImageGridActivity.this);
                cell.setOrientation(LinearLayout.VERTICAL);
                ImageView image = new ImageView(ImageGridActivity.this);
                cell.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 240));
                ImageLoader loader = picker.getImageLoader() != null ? picker.getImageLoader() : new GlideImageLoader();
                loader.displayImage(ImageGridActivity.this, files.get(position).getPath(), image, 240, 240);
                TextView name = new TextView(ImageGridActivity.this);
                name.setText(files.get(position).getName());
                cell.addView(name);
                cell.setBackgroundColor(selected.contains(position) ? Color.LTGRAY : Color.TRANSPARENT);
                return cell;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single mode returns the tapped image at once, whereas ImagePicker first opens
                // its crop screen when cropping is on, which this stub never does.
                if (!picker.isMultiMode()) {
                    selected.clear();
                    selected.add(position);
                    returnItems();
                    return;
                }
                if (selected.contains(position)) {
                    selected.remove((Integer) position);
                } else if (selected.size() >= picker.getSelectLimit()) {
                    Toast.makeText(ImageGridActivity.this, "最多选择" + picker.getSelectLimit() + "张图片", Toast.LENGTH_SHORT).show();
                } else {
                    selected.add(position);
                }
                showCount();
                adapter.notifyDataSetChanged();
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        showCount();
        setContentView(root);
    }

    private void showCount() {
        done.setText("完成(" + selected.size() + "/" + picker.getSelectLimit() + ")");
        done.setEnabled(!selected.isEmpty());
    }

    /**
     * Reads the files of one folder and filters them by extension; the folder is the one named by
     * the system property, or else the app's external Pictures folder. ImagePicker instead queries
     * the device's MediaStore for images in every folder and groups them by folder.
     */
    private List<File> listImages() {
        String dir = System.getProperty(ImagePicker.IMAGE_DIR_PROPERTY);
        File folder = dir != null ? new File(dir) : getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File[] all = folder == null ? null : folder.listFiles();
        List<File> images = new ArrayList<>();
        if (all == null) return images;
        for (File f : all) {
            if (f.isFile() && f.getName().toLowerCase().matches(".*\\.(jpe?g|png|gif|webp|bmp)")) images.add(f);
        }
        images.sort(new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                int byTime = Long.compare(b.lastModified(), a.lastModified());
                return byTime != 0 ? byTime : a.getName().compareTo(b.getName());
            }
        });
        return images;
    }

    /** Returns the selected images in the order they were picked. */
    private void returnItems() {
        ArrayList<ImageItem> items = new ArrayList<>();
        for (int i : selected) items.add(new ImageItem(files.get(i).getPath(), "", ""));
        Intent data = new Intent();
        data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items);
        setResult(ImagePicker.RESULT_CODE_ITEMS, data);
        finish();
    }
}
