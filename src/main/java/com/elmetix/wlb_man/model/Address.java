package com.elmetix.wlb_man.model;

/**
 * One province, city or district of the address pickers: its code and name, and whether it is
 * the picked one.
 */
public class Address {
    private String id;
    private String name;
    private boolean selected;

    public Address() {
    }

    public Address(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
