/*
 * Holds one published line as plain fields, with the id, creator and dates inherited from the
 * parent class. No getter or setter checks or converts anything, so the rules the class comment
 * gives for the time text and the special-price fields are kept by whoever fills the object, not
 * here.
 */
package com.elmetix.wlb_man.model;

import java.util.Date;

/**
 * A freight line the company publishes: route, delivery time "fastest~slowest", heavy and light
 * cargo prices, minimum fee, and for a special-price line the wanted heavy/light cargo and its
 * show date. tuid is the line's id in the list replies. uuid comes from BaseDomain.
 */
public class Line extends BaseDomain {
    private static final long serialVersionUID = 1L;

    /**
     * Separate from the inherited uuid; the two are stored apart and neither is set from the
     * other.
     */
    private String tuid;
    private String startName;
    private String endName;
    private String time;
    private String times;
    /**
     * The three prices are primitive doubles, so a price missing from a reply reads as 0.0 and can
     * never be null.
     */
    private double heavyICargo;
    private double thinCargo;
    private double minMoney;
    /**
     * Text, so any value can be stored; this class defines no allowed set.
     */
    private String isSpecial;
    /**
     * Boxed, unlike the prices above, so these can be null where the prices cannot.
     */
    private Double needHeavy;
    private Double needThin;
    /**
     * The getter hands back the stored Date itself, so changing that object also changes this
     * line's date.
     */
    private Date showDate;
    private String reciveMsg;
    /**
     * Name and id are kept side by side; setting one does not update the other.
     */
    private String companyId;
    private String companyName;

    public String getTuid() {
        return tuid;
    }

    public void setTuid(String tuid) {
        this.tuid = tuid;
    }

    public String getStartName() {
        return startName;
    }

    public void setStartName(String startName) {
        this.startName = startName;
    }

    public String getEndName() {
        return endName;
    }

    public void setEndName(String endName) {
        this.endName = endName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public double getHeavyICargo() {
        return heavyICargo;
    }

    public void setHeavyICargo(double heavyICargo) {
        this.heavyICargo = heavyICargo;
    }

    public double getThinCargo() {
        return thinCargo;
    }

    public void setThinCargo(double thinCargo) {
        this.thinCargo = thinCargo;
    }

    public double getMinMoney() {
        return minMoney;
    }

    public void setMinMoney(double minMoney) {
        this.minMoney = minMoney;
    }

    public String getIsSpecial() {
        return isSpecial;
    }

    public void setIsSpecial(String isSpecial) {
        this.isSpecial = isSpecial;
    }

    public Double getNeedHeavy() {
        return needHeavy;
    }

    public void setNeedHeavy(Double needHeavy) {
        this.needHeavy = needHeavy;
    }

    public Double getNeedThin() {
        return needThin;
    }

    public void setNeedThin(Double needThin) {
        this.needThin = needThin;
    }

    public Date getShowDate() {
        return showDate;
    }

    public void setShowDate(Date showDate) {
        this.showDate = showDate;
    }

    public String getReciveMsg() {
        return reciveMsg;
    }

    public void setReciveMsg(String reciveMsg) {
        this.reciveMsg = reciveMsg;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
}
