// Stand-in for the app's fork of ImagePicker (com.lzy.imagepicker): ImagePreviewDelActivity, view and delete images.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.GlideImageLoader;
import com.lzy.imagepicker.loader.ImageLoader;

import java.util.ArrayList;

/**
 * Shows the images of EXTRA_IMAGE_ITEMS one at a time, starting at EXTRA_SELECTED_IMAGE_POSITION;
 * a tap on the image shows the next one. "删除" (hidden when the extra "isShowDel" is false)
 * removes the shown image. Leaving (back button or key) returns RESULT_CODE_BACK with the
 * remaining list under EXTRA_IMAGE_ITEMS; deleting the last image leaves at once.
 */
public class ImagePreviewDelActivity extends Activity {

    private ArrayList<ImageItem> items;
    private int position;
    private TextView title;
    private ImageView image;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        items = (ArrayList<ImageItem>) getIntent().getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
        if (items == null) items = new ArrayList<>();
        position = getIntent().getIntExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, 0);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        Button back = new Button(this);
        back.setText("返回");
        back.setOnClickListener(v -> onBackPressed());
        bar.addView(back);
        title = new TextView(this);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button del = new Button(this);
        del.setText("删除");
        del.setVisibility(getIntent().getBooleanExtra("isShowDel", true) ? View.VISIBLE : View.GONE);
        del.setOnClickListener(v -> {
            items.remove(position);
            if (items.isEmpty()) {
                onBackPressed();
            } else {
                position = Math.min(position, items.size() - 1);
                show();
            }
        });
        bar.addView(del);
        root.addView(bar);
        image = new ImageView(this);
        image.setOnClickListener(v -> {
            position = (position + 1) % items.size();
            show();
        });
        root.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        if (!items.isEmpty()) show();
    }

    private void show() {
        title.setText((position + 1) + "/" + items.size());
        ImagePicker picker = ImagePicker.getInstance();
        ImageLoader loader = picker.getImageLoader() != null ? picker.getImageLoader() : new GlideImageLoader();
        loader.displayImage(this, items.get(position).path, image, 1080, 1080);
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        data.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, items);
        setResult(ImagePicker.RESULT_CODE_BACK, data);
        finish();
    }
}
