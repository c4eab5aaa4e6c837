package com.elmetix.wlb_man.moudle.newmoudle.response;

import java.io.Serializable;
import java.util.Date;

/**
 * A user as the newer version keeps it (the logged-in shipper, or a sub-account in a list).
 * status and companyStatus are UserStatusEnum codes: 0 not submitted, 1 in review, 2 approved,
 * 3 rejected.
 */
public class UserResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String mobilePhone;
    private String avatarThumbnail;
    private Integer status;
    private Integer companyStatus;
    private Boolean valid;
    private Date gmtCreate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getAvatarThumbnail() {
        return avatarThumbnail;
    }

    public void setAvatarThumbnail(String avatarThumbnail) {
        this.avatarThumbnail = avatarThumbnail;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getCompanyStatus() {
        return companyStatus;
    }

    public void setCompanyStatus(Integer companyStatus) {
        this.companyStatus = companyStatus;
    }

    public Boolean getValid() {
        return valid;
    }

    public void setValid(Boolean valid) {
        this.valid = valid;
    }

    public Date getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(Date gmtCreate) {
        this.gmtCreate = gmtCreate;
    }
}
