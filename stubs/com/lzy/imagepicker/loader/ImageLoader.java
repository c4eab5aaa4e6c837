// Stand-in for the app's fork of ImagePicker (com.lzy.imagepicker): ImageLoader, how the picker shows images.
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

public interface ImageLoader {

    /** Shows the image at path (a local file or a URL) in imageView, at about width x height. */
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);
}
