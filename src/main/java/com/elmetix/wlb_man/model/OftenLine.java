package com.elmetix.wlb_man.model;

/**
 * A line the user follows (start and end city), with the number of matching cargo demands
 * and whether the user gets messages for it (reciveMsg "1"). uuid comes from BaseDomain.
 */
public class OftenLine extends BaseDomain {
    private static final long serialVersionUID = 1L;

    private String startCity;
    private String endCity;
    private String reciveMsg;
    private Integer count;

    public OftenLine() {
    }

    public OftenLine(String startCity, String endCity, String uuid, String reciveMsg) {
        this.startCity = startCity;
        this.endCity = endCity;
        setUuid(uuid);
        this.reciveMsg = reciveMsg;
    }

    public String getStartCity() {
        return startCity;
    }

    public void setStartCity(String startCity) {
        this.startCity = startCity;
    }

    public String getEndCity() {
        return endCity;
    }

    public void setEndCity(String endCity) {
        this.endCity = endCity;
    }

    public String getReciveMsg() {
        return reciveMsg;
    }

    public void setReciveMsg(String reciveMsg) {
        this.reciveMsg = reciveMsg;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }
}
