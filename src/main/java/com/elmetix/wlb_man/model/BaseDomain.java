package com.elmetix.wlb_man.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Fields that every stored record of the server carries: its key, who created it and when it was
 * created and last changed. Serializable, since records travel in Intents.
 */
public class BaseDomain implements Serializable {
    private static final long serialVersionUID = 1L;

    private String uuid;
    private String createdBy;
    private Date createdDate;
    private Date updateDate;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }
}
