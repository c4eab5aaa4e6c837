/*
 * A smaller line record than the model one. It extends no base class and is not Serializable, so
 * it has no id and cannot be put into an Intent as a Serializable extra.
 */
package com.elmetix.wlb_man.moudle;

import java.util.Date;

/**
 * A carrier line of the newer API: route, prices and today's special offer.
 */
public class Line {
    private String startName;
    private String endName;
    /**
     * The prices and the needed amounts are boxed here, so each may be null, and unboxing a null
     * one throws NullPointerException.
     */
    private Double heavyICargo;
    private Double thinCargo;
    /**
     * Text flag with no allowed set defined here.
     */
    private String isSpecial;
    /**
     * The getter returns the stored Date itself, so a caller that changes it changes this line.
     */
    private Date showDate;
    private Double needHeavy;
    private Double needThin;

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

    public Double getHeavyICargo() {
        return heavyICargo;
    }

    public void setHeavyICargo(Double heavyICargo) {
        this.heavyICargo = heavyICargo;
    }

    public Double getThinCargo() {
        return thinCargo;
    }

    public void setThinCargo(Double thinCargo) {
        this.thinCargo = thinCargo;
    }

    public String getIsSpecial() {
        return isSpecial;
    }

    public void setIsSpecial(String isSpecial) {
        this.isSpecial = isSpecial;
    }

    public Date getShowDate() {
        return showDate;
    }

    public void setShowDate(Date showDate) {
        this.showDate = showDate;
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
}
