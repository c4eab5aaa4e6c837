package com.elmetix.wlb_man.moudle.newmoudle.response;

import java.io.Serializable;

/**
 * The company details as last submitted, with the review status (0: a draft kept on the phone);
 * licenseMerged is false when not known.
 */
public class CompanyChangeResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer status;
    private String name;
    private String servicePhone;
    private String address;
    private boolean licenseMerged;
    private String businessLicenseImage;
    private String organizationCodeImage;
    private String taxRegistrationImage;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean getLicenseMerged() {
        return licenseMerged;
    }

    public void setLicenseMerged(boolean licenseMerged) {
        this.licenseMerged = licenseMerged;
    }

    public String getBusinessLicenseImage() {
        return businessLicenseImage;
    }

    public void setBusinessLicenseImage(String businessLicenseImage) {
        this.businessLicenseImage = businessLicenseImage;
    }

    public String getOrganizationCodeImage() {
        return organizationCodeImage;
    }

    public void setOrganizationCodeImage(String organizationCodeImage) {
        this.organizationCodeImage = organizationCodeImage;
    }

    public String getTaxRegistrationImage() {
        return taxRegistrationImage;
    }

    public void setTaxRegistrationImage(String taxRegistrationImage) {
        this.taxRegistrationImage = taxRegistrationImage;
    }
}
