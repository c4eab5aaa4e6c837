package com.elmetix.wlb_man.moudle;

import java.io.Serializable;

/** One image for the image viewer: a file path, a web address, or a drawable's id as digits. */
public class MyLocalMedia implements Serializable {
    private static final long serialVersionUID = 1L;

    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
