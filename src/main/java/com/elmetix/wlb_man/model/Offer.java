package com.elmetix.wlb_man.model;

/**
 * A quote or a call on a cargo demand: who made it (createdBy, phone, identity, assAccountId),
 * its amount and note, and the waybill number once it became an order. type 1 is a call, 2 a
 * quote. uuid, createdBy and createdDate come from BaseDomain.
 */
public class Offer extends BaseDomain {
    private static final long serialVersionUID = 1L;

    private String demandId;
    private String memberId;
    private String phone;
    private String identity;
    private String assAccountId;
    private String totalMoney;
    private String message;
    private String wayBillNO;
    private Integer type;

    public String getDemandId() {
        return demandId;
    }

    public void setDemandId(String demandId) {
        this.demandId = demandId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getAssAccountId() {
        return assAccountId;
    }

    public void setAssAccountId(String assAccountId) {
        this.assAccountId = assAccountId;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getWayBillNO() {
        return wayBillNO;
    }

    public void setWayBillNO(String wayBillNO) {
        this.wayBillNO = wayBillNO;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
