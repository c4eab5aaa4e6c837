package com.elmetix.wlb_man.moudle;

/** A recent pick of a region picker: the name shown and the value ("省-市-区"). */
public class HistoryAddress {
    private String showAdd;
    private String valueAdd;

    public HistoryAddress() {
    }

    public HistoryAddress(String showAdd, String valueAdd) {
        this.showAdd = showAdd;
        this.valueAdd = valueAdd;
    }

    public String getShowAdd() {
        return showAdd;
    }

    public void setShowAdd(String showAdd) {
        this.showAdd = showAdd;
    }

    public String getValueAdd() {
        return valueAdd;
    }

    public void setValueAdd(String valueAdd) {
        this.valueAdd = valueAdd;
    }
}
