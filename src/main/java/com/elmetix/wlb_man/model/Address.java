package com.elmetix.wlb_man.model;

/**
 * A province, city or district of the address pickers: its division code, its name and whether
 * it is the picked row.
 */
public class Address {

    private String id;
    private String name;
    private boolean selected;

    public Address(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
