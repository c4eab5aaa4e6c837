package com.elmetix.wlb_man.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

/** Shrinks a photo before upload. */
public class PictureUtil {

    /** Longest side, in pixels, that a compressed photo keeps at most. */
    private static final int MAX_SIDE = 1280;

    /**
     * Decodes the image at src (scaled down by powers of two to about MAX_SIDE), writes it to
     * dst as a JPEG of the given quality (0-100) and returns dst. When src does not decode as an
     * image nothing is written, so no file is at dst and the callers upload src itself.
     */
    public static String compressImage(String src, String dst, int quality) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(src, options);
        if (bitmap == null) {
            return dst;
        }
        try {
            FileOutputStream out = new FileOutputStream(dst);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        bitmap.recycle();
        return dst;
    }
}
