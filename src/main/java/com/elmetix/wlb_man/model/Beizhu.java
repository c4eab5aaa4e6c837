/*
 * Pairs a text with a checked flag; isChecked and setChecked expose the flag as a bean property
 * named checked.
 */
package com.elmetix.wlb_man.model;

public class Beizhu {
    private String beizhuStr;
    private boolean isChecked;

    public String getBeizhuStr() {
        return beizhuStr;
    }

    public void setBeizhuStr(String beizhuStr) {
        this.beizhuStr = beizhuStr;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
    /**
     * This constructor leaves the text null and the flag false.
     */
    public Beizhu(){

    }
    public Beizhu(String beizhuStr, boolean isChecked) {
        this.beizhuStr = beizhuStr;
        this.isChecked = isChecked;
    }
}
