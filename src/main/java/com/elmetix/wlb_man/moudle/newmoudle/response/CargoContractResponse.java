package com.elmetix.wlb_man.moudle.newmoudle.response;

import java.io.Serializable;

/** A transport agreement between the shipper (user) and the carrier (shipper, a driver or a company). */
public class CargoContractResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer initiatorType;
    private Integer status;
    private String gmtCreate;
    private String userAvatar;
    private String userName;
    private String userPhone;
    private String userCompanyAddress;
    private String shipperAvatar;
    private String shipperName;
    private String shipperPhone;
    private String shipperPlateNumber;
    private String shipperCompanyName;
    private String shipperCompanyAddress;

    public Integer getInitiatorType() {
        return initiatorType;
    }

    public void setInitiatorType(Integer initiatorType) {
        this.initiatorType = initiatorType;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserCompanyAddress() {
        return userCompanyAddress;
    }

    public void setUserCompanyAddress(String userCompanyAddress) {
        this.userCompanyAddress = userCompanyAddress;
    }

    public String getShipperAvatar() {
        return shipperAvatar;
    }

    public void setShipperAvatar(String shipperAvatar) {
        this.shipperAvatar = shipperAvatar;
    }

    public String getShipperName() {
        return shipperName;
    }

    public void setShipperName(String shipperName) {
        this.shipperName = shipperName;
    }

    public String getShipperPhone() {
        return shipperPhone;
    }

    public void setShipperPhone(String shipperPhone) {
        this.shipperPhone = shipperPhone;
    }

    public String getShipperPlateNumber() {
        return shipperPlateNumber;
    }

    public void setShipperPlateNumber(String shipperPlateNumber) {
        this.shipperPlateNumber = shipperPlateNumber;
    }

    public String getShipperCompanyName() {
        return shipperCompanyName;
    }

    public void setShipperCompanyName(String shipperCompanyName) {
        this.shipperCompanyName = shipperCompanyName;
    }

    public String getShipperCompanyAddress() {
        return shipperCompanyAddress;
    }

    public void setShipperCompanyAddress(String shipperCompanyAddress) {
        this.shipperCompanyAddress = shipperCompanyAddress;
    }
}
