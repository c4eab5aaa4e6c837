/*
 * Holds one balance record as plain fields. It is Serializable on its own rather than through the
 * shared record class, so it has no id or creator.
 */
package com.elmetix.wlb_man.model;

import java.io.Serializable;
import java.util.Date;

/**
 * One balance record (spending or income): type 1 spending, 2 income; the amount, the balance
 * after it, what it was for, how it was paid and when.
 */
public class XiaofeiBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Primitive, so a record that was never set reads 0, which is neither of the two type codes;
     * payWay below defaults to 0 in the same way.
     */
    private int type;
    private String useType;
    /**
     * Boxed amounts are null when missing, and because they are stored as floating point, sums of
     * them can carry rounding error.
     */
    private Double useMoney;
    private Double remainingMoney;
    private int payWay;
    private Date createDate;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUseType() {
        return useType;
    }

    public void setUseType(String useType) {
        this.useType = useType;
    }

    public Double getUseMoney() {
        return useMoney;
    }

    public void setUseMoney(Double useMoney) {
        this.useMoney = useMoney;
    }

    public Double getRemainingMoney() {
        return remainingMoney;
    }

    public void setRemainingMoney(Double remainingMoney) {
        this.remainingMoney = remainingMoney;
    }

    public int getPayWay() {
        return payWay;
    }

    public void setPayWay(int payWay) {
        this.payWay = payWay;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
}
