// Stand-in for the app's fork of ImagePicker (com.lzy.imagepicker): GlideImageLoader, an ImageLoader on Glide 3.
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        if (path.startsWith("http://") || path.startsWith("https://")) {
            Glide.with(activity).load(path).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        } else {
            // Local files load at width x height with no placeholder or error image, which
            // ImagePicker's own loader sets.
            Glide.with(activity).load(new File(path)).override(width, height).into(imageView);
        }
    }
}
