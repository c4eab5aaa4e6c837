/*
 * Holds one account's balance record as a mutable bean. Every field is private and is reached only
 * through a plain getter and setter, with no checks, defaults or derived values. All fields use
 * boxed or reference types, so any of them, numeric ones included, reads as null until set.
 * Callers that unbox a value must allow for that null.
 */
package com.elmetix.wlb_man.model;

import java.io.Serializable;
import java.util.Date;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class structure;
 * adding, removing or retyping a field changes it for instances written earlier.
 */
public class AccountCenter extends BaseDomain implements Serializable {
    private Integer id;
    private Integer accountId;
    /**
     * This is a Double, while Demand keeps its money as an Integer, so moving a value between the
     * two classes needs an explicit conversion or rounding.
     */
    private Double money;
    private Date startDate;
    private Date endDate;
    private Double depositMoney;
    private String aliPayAccName;
    private String aliPayAcc;
    private String oldPass;
    /**
     * This is an Integer flag with no value range enforced here; it may be null, or any number a
     * caller stores.
     */
    private Integer isSetPayPass;
    private String memberId;
    private String alipayPass;

    public Double getDepositMoney() {
        return depositMoney;
    }

    public void setDepositMoney(Double depositMoney) {
        this.depositMoney = depositMoney;
    }

    public String getAliPayAccName() {
        return aliPayAccName;
    }

    public void setAliPayAccName(String aliPayAccName) {
        this.aliPayAccName = aliPayAccName;
    }

    public String getAliPayAcc() {
        return aliPayAcc;
    }

    public void setAliPayAcc(String aliPayAcc) {
        this.aliPayAcc = aliPayAcc;
    }

    public String getOldPass() {
        return oldPass;
    }

    public void setOldPass(String oldPass) {
        this.oldPass = oldPass;
    }

    public Integer getIsSetPayPass() {
        return isSetPayPass;
    }

    public void setIsSetPayPass(Integer isSetPayPass) {
        this.isSetPayPass = isSetPayPass;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getAlipayPass() {
        return alipayPass;
    }

    public void setAlipayPass(String alipayPass) {
        this.alipayPass = alipayPass;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }

    public void setAccountId(Integer accountId) {
        this.accountId = accountId;
    }

    public Integer getAccountId() {
        return accountId;
    }

    public void setMoney(Double money) {
        this.money = money;
    }

    public Double getMoney() {
        return money;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public Date getEndDate() {
        return endDate;
    }
}
