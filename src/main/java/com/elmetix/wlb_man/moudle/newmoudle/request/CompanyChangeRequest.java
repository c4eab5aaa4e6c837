/*
 * A plain bean for the company details sent for verification. Each field is set through its setter
 * and read back through its getter, with no checks or defaults.
 */
package com.elmetix.wlb_man.moudle.newmoudle.request;

/** The company details sent for verification; changeId ties them to the photos uploaded before. */
public class CompanyChangeRequest {
    private String name;
    private String servicePhone;
    private String address;
    private String changeId;
    /**
     * This is a Boolean, not a boolean, so it has three states and null means it was never set.
     * Unboxing a null value, as in if (getLicenseMerged()), throws NullPointerException.
     */
    private Boolean licenseMerged;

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

    public String getChangeId() {
        return changeId;
    }

    public void setChangeId(String changeId) {
        this.changeId = changeId;
    }

    public Boolean getLicenseMerged() {
        return licenseMerged;
    }

    public void setLicenseMerged(Boolean licenseMerged) {
        this.licenseMerged = licenseMerged;
    }
}
