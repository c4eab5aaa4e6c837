/*
 * A plain bean with one getter and one setter per field and no logic. Every field except
 * createDate is a String, so nothing is parsed or formatted here and a missing value simply stays
 * null.
 */
package com.elmetix.wlb_man.model;

import java.util.Date;

/**
 * A cargo owner as another user sees it (demanderInfo reply, accountInfo). The counts and the
 * deposit are strings: the screen puts them straight into TextViews.
 */
public class AccountVO {
    private String loginName;
    private String mobilePhone;
    private String headImg;
    private String status;
    private String certificat;
    private String companyName;
    private String address;
    /**
     * A string, so no rounding or currency formatting is applied here; the value is shown exactly
     * as received.
     */
    private String depositMoney;
    /**
     * The count of demands, and below it the count of successful ones, both kept as text;
     * comparing or summing them needs parsing first.
     */
    private String demandCount;
    private String demandSuccCount;
    /**
     * The only field that is not a String. Date is mutable and the getter returns the stored
     * instance itself, so a caller that modifies the returned Date changes this object too.
     */
    private Date createDate;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCertificat() {
        return certificat;
    }

    public void setCertificat(String certificat) {
        this.certificat = certificat;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDepositMoney() {
        return depositMoney;
    }

    public void setDepositMoney(String depositMoney) {
        this.depositMoney = depositMoney;
    }

    public String getDemandCount() {
        return demandCount;
    }

    public void setDemandCount(String demandCount) {
        this.demandCount = demandCount;
    }

    public String getDemandSuccCount() {
        return demandSuccCount;
    }

    public void setDemandSuccCount(String demandSuccCount) {
        this.demandSuccCount = demandSuccCount;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
}
