package com.elmetix.wlb_man.model;

import java.io.Serializable;
import java.util.Date;

/**
 * What the track screens are told to show: whose position (companyId) and, for a waybill, its
 * time window.
 */
public class WaybillInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String companyId;
    private Date startTime;
    private Date endTime;

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }
}
