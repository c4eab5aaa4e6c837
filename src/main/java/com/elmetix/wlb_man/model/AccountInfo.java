/*
 * A plain bean with a getter and a setter for each field and no other logic. No setter checks or
 * converts its value, so nulls and empty strings pass through as given. The uuid and the other
 * shared fields are defined in BaseDomain, not here.
 */
package com.elmetix.wlb_man.model;

/**
 * The logged-in account (shipper): kept as JSON in prefs login/account, read from the login
 * reply's accountInfo, handed between the register steps in an Intent and sent to the register
 * and update calls. uuid comes from BaseDomain.
 */
public class AccountInfo extends BaseDomain {
    /**
     * The version id for Java serialization; it has to change when the fields change in a way that
     * older stored copies can no longer match.
     */
    private static final long serialVersionUID = 1L;

    private String loginName;
    private String loginPass;
    private String mobilePhone;
    private String IDCard;
    private String idCardImg;
    private String idCardGroupPhoto;
    private String headImg;
    private String status;
    /**
     * An Integer rather than an int, so the value can be null when the source gives no type.
     */
    private Integer type;
    private String assAccountId;
    private String equipmentId;
    private String createBy;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getLoginPass() {
        return loginPass;
    }

    public void setLoginPass(String loginPass) {
        this.loginPass = loginPass;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getIDCard() {
        return IDCard;
    }

    public void setIDCard(String IDCard) {
        this.IDCard = IDCard;
    }

    public String getIdCardImg() {
        return idCardImg;
    }

    public void setIdCardImg(String idCardImg) {
        this.idCardImg = idCardImg;
    }

    public String getIdCardGroupPhoto() {
        return idCardGroupPhoto;
    }

    public void setIdCardGroupPhoto(String idCardGroupPhoto) {
        this.idCardGroupPhoto = idCardGroupPhoto;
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

    /**
     * Can return null, and unboxing that into an int throws a NullPointerException.
     */
    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getAssAccountId() {
        return assAccountId;
    }

    public void setAssAccountId(String assAccountId) {
        this.assAccountId = assAccountId;
    }

    public String getEquipmentId() {
        return equipmentId;
    }

    public void setEquipmentId(String equipmentId) {
        this.equipmentId = equipmentId;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }
}
