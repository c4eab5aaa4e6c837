package com.elmetix.wlb_man.model;

/**
 * One refund reason of the refund dialog and whether it is picked.
 */
public class TuikuanModel {
    private boolean selected;
    private String name;

    public TuikuanModel() {
    }

    public TuikuanModel(boolean selected, String name) {
        this.selected = selected;
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
