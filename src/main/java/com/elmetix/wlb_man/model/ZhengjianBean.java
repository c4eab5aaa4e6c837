package com.elmetix.wlb_man.model;

import java.io.Serializable;

/**
 * One certificate tile of the company certificate screen: its caption, its type (also the
 * picker's request code), the image shown (path) and the uploaded file name (file).
 */
public class ZhengjianBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String path;
    private String file;
    private String name;
    private int type;

    public ZhengjianBean() {
    }

    public ZhengjianBean(String path, String name, int type) {
        this.path = path;
        this.name = name;
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
