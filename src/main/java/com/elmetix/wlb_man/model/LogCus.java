/*
 * Holds the company profile as strings only, with the id, creator and dates inherited from the
 * parent class and serialization coming through it. Every accessor is a plain read or write, so a
 * field the reply leaves out stays null, and any text, including an empty one, is stored as given.
 */
package com.elmetix.wlb_man.model;

/**
 * The logged-in user's company (logistics customer): kept as JSON in prefs login/logCus and
 * handed to the company screens in an Intent. certificat is the company's verification status
 * ("1" verified). uuid comes from BaseDomain.
 */
public class LogCus extends BaseDomain {
    /**
     * Fixed, so a copy passed between screens through Java serialization keeps matching this class
     * even when members are added.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    private String phone;
    private String serPhone;
    private String address;
    /**
     * Longitude and latitude are text here, unlike the doubles in Latest, so a caller that needs
     * numbers must parse them and handle empty or malformed text.
     */
    private String longitude;
    private String latitude;
    /**
     * The logo and the license fields below store whatever reference the reply gives; this class
     * does not load or check them.
     */
    private String logo;
    /**
     * A string, so verification is checked by comparing text, and null is distinct from every
     * status.
     */
    private String certificat;
    private String licenseType;
    private String busLicense;
    private String orgCode;
    private String regCer;
    private String introduce;
    /**
     * A second id beside the inherited uuid; nothing here ties the two together.
     */
    private String companyId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSerPhone() {
        return serPhone;
    }

    public void setSerPhone(String serPhone) {
        this.serPhone = serPhone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getCertificat() {
        return certificat;
    }

    public void setCertificat(String certificat) {
        this.certificat = certificat;
    }

    public String getLicenseType() {
        return licenseType;
    }

    public void setLicenseType(String licenseType) {
        this.licenseType = licenseType;
    }

    public String getBusLicense() {
        return busLicense;
    }

    public void setBusLicense(String busLicense) {
        this.busLicense = busLicense;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getRegCer() {
        return regCer;
    }

    public void setRegCer(String regCer) {
        this.regCer = regCer;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }
}
