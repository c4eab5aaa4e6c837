package com.elmetix.wlb_man.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.elmetix.wlb_man.view.glideTransform.CircleTransform;

/**
 * Image loading for the newer screens. A source is a web address (loaded from app.server, as every
 * image: utils.ServerGlideModule), a local file path, or a drawable's resource id written as digits.
 */
public class GlideImageLoader {

    /** Round image; placeholder while loading and when the source is empty or fails. */
    public static void displayyuanImage(Context context, String url, ImageView imageView, int placeholder) {
        if (TextUtils.isEmpty(url)) {
            Glide.with(context).load(placeholder).transform(new CircleTransform(context)).into(imageView);
        } else if (TextUtils.isDigitsOnly(url)) {
            Glide.with(context).load(Integer.valueOf(url)).transform(new CircleTransform(context)).into(imageView);
        } else {
            Glide.with(context).load(url).placeholder(placeholder).error(placeholder)
                    .transform(new CircleTransform(context)).into(imageView);
        }
    }

    /** Round image, as displayyuanImage. */
    public static void displayCirlImage(Context context, String url, ImageView imageView, int placeholder) {
        displayyuanImage(context, url, imageView, placeholder);
    }

    /** The image as it is (a photo, a certificate). */
    public static void displayHttpImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}
