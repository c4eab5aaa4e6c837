/*
 * Extends Demand with quote fields (offerName, offerMoney, offerTime, offerMoneyTime), account and
 * address strings, and order and orderBy strings. Several names that Demand already declares are
 * redeclared here as private fields with overriding getters and setters. On a DemandReqVo those
 * accessors read and write the subclass copies and leave Demand's same-named fields untouched. No
 * constructor is declared, so the implicit one calls Demand's no-argument constructor and
 * carWithDemandList starts as an empty list.
 */
package com.elmetix.wlb_man.model;

import java.util.Date;

public class DemandReqVo extends Demand {
    /**
     * Each serializable class carries its own serialVersionUID, so this one governs the
     * DemandReqVo part of a serialized stream independently of Demand's.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 扩展属性
     */
    private String type;
    private String assAccountId;//报价人accountId
    private Date offerTime;
    /**
     * The quote amount is text, so comparing or summing quotes needs parsing first.
     */
    private String offerMoney;//报价
    private String accType;
    private String offerName;
    private String companyAddr;
    private String myWaybillNo;//运单编号
    private String callUuid;//电话拨通的呼叫Id
    private Integer countCall;
    private String offerUuid;
    private Integer countDemands;//完成
    /**
     * This String is separate from the Date offerTime; nothing here converts one to the other or
     * keeps them in step.
     */
    private String offerMoneyTime;

    private Integer couDemandSucc;//完成成功的点次数
    private Integer countOffer;
    /**
     * This starts null, unlike Demand's image, which starts as an empty string, and getImage on
     * this class returns this field.
     */
    private String image;//用户头像
    /**
     * This field is declared only in this subclass, so a plain Demand has nowhere to keep this
     * count.
     */
    private Integer countWayBillNO;
    /**
     * The order and orderBy fields are free text with no allowed values enforced here.
     */
    private String order;
    private String orderBy;
    private String px;//排序
    public String getOfferMoneyTime() {
        return offerMoneyTime;
    }
    public void setOfferMoneyTime(String offerMoneyTime) {
        this.offerMoneyTime = offerMoneyTime;
    }

    public String getCompanyAddr() {
        return companyAddr;
    }

    public void setCompanyAddr(String companyAddr) {
        this.companyAddr = companyAddr;
    }

    public String getAccType() {
        return accType;
    }

    public void setAccType(String accType) {
        this.accType = accType;
    }

    public String getAssAccountId() {
        return assAccountId;
    }

    public void setAssAccountId(String assAccountId) {
        this.assAccountId = assAccountId;
    }

    public String getOfferName() {
        return offerName;
    }

    public void setOfferName(String offerName) {
        this.offerName = offerName;
    }

    public String getOfferMoney() {
        return offerMoney;
    }

    public void setOfferMoney(String offerMoney) {
        this.offerMoney = offerMoney;
    }

    public Date getOfferTime() {
        return offerTime;
    }

    public void setOfferTime(Date offerTime) {
        this.offerTime = offerTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
    public String getMyWaybillNo() {
        return myWaybillNo;
    }

    public String getCallUuid() {
        return callUuid;
    }

    public void setCallUuid(String callUuid) {
        this.callUuid = callUuid;
    }

    public Integer getCountCall() {
        return countCall;
    }

    public void setCountCall(Integer countCall) {
        this.countCall = countCall;
    }

    public void setMyWaybillNo(String myWaybillNo) {
        this.myWaybillNo = myWaybillNo;
    }
    public Integer getCountDemands() {
        return countDemands;
    }

    public void setCountDemands(Integer countDemands) {
        this.countDemands = countDemands;
    }
    public Integer getCouDemandSucc() {
        return couDemandSucc;
    }

    public void setCouDemandSucc(Integer couDemandSucc) {
        this.couDemandSucc = couDemandSucc;
    }

    public Integer getCountOffer() {
        return countOffer;
    }

    public void setCountOffer(Integer countOffer) {
        this.countOffer = countOffer;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Integer getCountWayBillNO() {
        return countWayBillNO;
    }

    public void setCountWayBillNO(Integer countWayBillNO) {
        this.countWayBillNO = countWayBillNO;
    }

    public String getOfferUuid() {
        return offerUuid;
    }

    public void setOfferUuid(String offerUuid) {
        this.offerUuid = offerUuid;
    }

    /**
     * This method is static, so it is not an instance property; it always returns 1L.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getPx() {
        return px;
    }

    public void setPx(String px) {
        this.px = px;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }
}
