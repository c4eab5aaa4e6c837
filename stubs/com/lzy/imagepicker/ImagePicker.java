// Stand-in for the app's fork of ImagePicker (com.lzy.imagepicker): the shared settings and the result contract.
package com.lzy.imagepicker;

import com.lzy.imagepicker.loader.ImageLoader;
import com.lzy.imagepicker.view.CropImageView;

/**
 * Settings shared by ImageGridActivity and ImagePreviewDelActivity.
 * <p>ImageGridActivity lists the image files of the folder named by the system property
 * {@link #IMAGE_DIR_PROPERTY} (default: the app's external files dir "Pictures") and returns the
 * chosen ones with {@link #RESULT_CODE_ITEMS} and an ArrayList of ImageItem(path, "", "") under
 * {@link #EXTRA_RESULT_ITEMS}. Cropping and the camera are not done: the chosen file is returned,
 * so the crop, camera and output setters are accepted and have no effect.
 */
public class ImagePicker {

    public static final int RESULT_CODE_ITEMS = 1004;
    public static final int RESULT_CODE_BACK = 1005;
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    public static final String EXTRA_IMAGE_ITEMS = "extra_image_items";
    public static final String EXTRA_SELECTED_IMAGE_POSITION = "selected_image_position";
    /** System property: the folder whose images ImageGridActivity offers. */
    public static final String IMAGE_DIR_PROPERTY = "imagepicker.dir";

    private static final ImagePicker INSTANCE = new ImagePicker();

    private ImageLoader imageLoader;
    private int selectLimit = 9;
    private boolean multiMode = true;

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setStyle(CropImageView.Style style) {
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public boolean isMultiMode() {
        return multiMode;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public void setCrop(boolean crop) {
    }

    public void setShowCamera(boolean showCamera) {
    }

    public void setSaveRectangle(boolean saveRectangle) {
    }

    public void setFocusWidth(int focusWidth) {
    }

    public void setFocusHeight(int focusHeight) {
    }

    public void setOutPutX(int outPutX) {
    }

    public void setOutPutY(int outPutY) {
    }
}
