/*
 * Set once by the constructor; with no setters, both the caption and the drawable id stay fixed
 * for the object's life.
 */
package com.elmetix.wlb_man.moudle;

/** A sample photo: its caption and its drawable. */
public class PhotoSelectMoudle {
    private String name;
    private int imageresoure;

    public PhotoSelectMoudle(String name, int imageresoure) {
        this.name = name;
        this.imageresoure = imageresoure;
    }

    public String getName() {
        return name;
    }

    public int getImageresoure() {
        return imageresoure;
    }
}
