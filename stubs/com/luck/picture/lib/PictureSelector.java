// Stand-in for PictureSelector 2.x (com.luck.picture.lib): camera and gallery, answered by the test.
package com.luck.picture.lib;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * There is no camera or gallery here: forResult answers with the files a test gave to
 * {@link #setNextResult(String...)} (once), and with onCancel() when none were given.
 */
public class PictureSelector {

    static List<String> nextResult;

    public static PictureSelector create(Activity activity) {
        return new PictureSelector();
    }

    /** What the next camera shot or gallery pick returns (paths of existing files). */
    public static void setNextResult(String... paths) {
        nextResult = new ArrayList<>(Arrays.asList(paths));
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(true);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(false);
    }
}
