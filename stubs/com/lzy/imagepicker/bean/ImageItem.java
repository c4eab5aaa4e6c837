// Stand-in for the app's fork of ImagePicker (com.lzy.imagepicker): ImageItem with the fork's three fields.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {

    /** Local file path or image URL. */
    public String path;
    /** The image's name on the server (empty until uploaded). */
    public String images;
    /** The image's id on the server, or a caption. */
    public String uuid;

    public ImageItem(String path, String images, String uuid) {
        this.path = path;
        this.images = images;
        this.uuid = uuid;
    }

    public String getPath() {
        return path;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getUuid() {
        return uuid;
    }
}
