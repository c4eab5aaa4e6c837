package com.elmetix.wlb_man.model;

/**
 * One photo of a company: the stored image name and the company it belongs to. uuid comes from
 * BaseDomain; a photo not yet registered has an empty one.
 */
public class CompanyImage extends BaseDomain {
    private static final long serialVersionUID = 1L;

    private String images;
    private String companyId;

    public CompanyImage() {
    }

    public CompanyImage(String images, String uuid, String companyId) {
        this.images = images;
        setUuid(uuid);
        this.companyId = companyId;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }
}
