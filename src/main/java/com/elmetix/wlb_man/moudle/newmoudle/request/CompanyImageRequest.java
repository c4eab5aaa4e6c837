package com.elmetix.wlb_man.moudle.newmoudle.request;

/** What a company photo is: its changeId and category (1 licence, 4 organisation code, 5 tax). */
public class CompanyImageRequest {
    private String changeId;
    private Integer category;

    public String getChangeId() {
        return changeId;
    }

    public void setChangeId(String changeId) {
        this.changeId = changeId;
    }

    public Integer getCategory() {
        return category;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }
}
