// Stand-in for the app's fork of ImagePicker (com.lzy.imagepicker): CropImageView, only its Style.
package com.lzy.imagepicker.view;

public class CropImageView {

    /** Shape of the crop frame. */
    public enum Style {
        RECTANGLE, CIRCLE
    }
}
