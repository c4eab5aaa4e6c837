/*
 * Holds one review as plain fields on top of the shared record class; the accessors store and
 * return values without checks.
 */
package com.elmetix.wlb_man.model;

import java.util.Date;

/**
 * One review: its text, rating, date and route. The reviewer is createdBy, from BaseDomain.
 */
public class PingjiaEntity extends BaseDomain {
    private static final long serialVersionUID = 1L;

    private String content;
    /**
     * Boxed, so an unrated review gives null, and unboxing that null throws NullPointerException;
     * no range is enforced.
     */
    private Double avgNum;
    /**
     * A date field of its own, separate from the inherited createdDate; setting one leaves the
     * other unchanged.
     */
    private Date createDate;
    private String startProvince;
    private String endProvince;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Double getAvgNum() {
        return avgNum;
    }

    public void setAvgNum(Double avgNum) {
        this.avgNum = avgNum;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public String getStartProvince() {
        return startProvince;
    }

    public void setStartProvince(String startProvince) {
        this.startProvince = startProvince;
    }

    public String getEndProvince() {
        return endProvince;
    }

    public void setEndProvince(String endProvince) {
        this.endProvince = endProvince;
    }
}
