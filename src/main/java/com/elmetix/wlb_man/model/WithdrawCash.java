/*
 * Holds one cash withdrawal request as a plain mutable bean. Each getter and setter only reads or
 * assigns its field, with no checks, defaults or derived values, so no rule ties fields together;
 * for example, nothing relates money to serviceMoney. It extends BaseDomain and implements
 * Serializable, so its fields are written out when the object is serialized.
 */
package com.elmetix.wlb_man.model;

import java.io.Serializable;
import java.util.Date;

public class WithdrawCash extends BaseDomain implements Serializable {
	/**
	 * Every field is a wrapper or reference type, so an unset value reads as null rather than
	 * zero, and unboxing money or serviceMoney while it is null throws a NullPointerException.
	 */
	private Integer id;
	private Double money;//金额
	private Double serviceMoney;//服务费
	private String accountUid;
	private String withdrawCashNum;//提现单号
	/**
	 * status and type are free-form strings, and nothing in this class limits which values they
	 * may hold.
	 */
	private String status;
	
	private String type;
	
	private String withdrawCashTo;
	
	private String aliPayPass;//支付宝密码
	private Date createDate;
	private String failReason;//失败原因
	
	
	
	
	public Double getServiceMoney() {
		return serviceMoney;
	}
	public void setServiceMoney(Double serviceMoney) {
		this.serviceMoney = serviceMoney;
	}
	public Date getCreateDate() {
		return createDate;
	}
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
	public String getAliPayPass() {
		return aliPayPass;
	}
	public void setAliPayPass(String aliPayPass) {
		this.aliPayPass = aliPayPass;
	}
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public Double getMoney() {
		return money;
	}
	public void setMoney(Double money) {
		this.money = money;
	}
	public String getAccountUid() {
		return accountUid;
	}
	public void setAccountUid(String accountUid) {
		this.accountUid = accountUid;
	}
	public String getWithdrawCashNum() {
		return withdrawCashNum;
	}
	public void setWithdrawCashNum(String withdrawCashNum) {
		this.withdrawCashNum = withdrawCashNum;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getWithdrawCashTo() {
		return withdrawCashTo;
	}
	public void setWithdrawCashTo(String withdrawCashTo) {
		this.withdrawCashTo = withdrawCashTo;
	}
	public String getFailReason() {
		return failReason;
	}
	public void setFailReason(String failReason) {
		this.failReason = failReason;
	}
	
	
	
}
