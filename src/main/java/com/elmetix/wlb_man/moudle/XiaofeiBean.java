package com.elmetix.wlb_man.moudle;

/** One consumption or income record of the wallet; createBy is the account that paid. */
public class XiaofeiBean extends com.elmetix.wlb_man.model.XiaofeiBean {
    private static final long serialVersionUID = 1L;

    private String createBy;

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }
}
