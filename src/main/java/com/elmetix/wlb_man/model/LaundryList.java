/*
 * Holds one payment order as a mutable bean, with amounts, pay method, links to a waybill and a
 * demand, red-envelope and balance usage, trade number and status. Every field is private behind a
 * plain getter and setter with no checks. All fields are boxed or reference types, so every value
 * starts null.
 */
package com.elmetix.wlb_man.model;

import java.io.Serializable;
import java.util.Date;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class structure, and
 * any field change alters it.
 */
public class LaundryList extends BaseDomain implements Serializable {

    private Integer id;
    /**
     * The fields orderSerialNumber, orderPayNum, tradeNo, waybillNo and waybillOrderNo are
     * independent strings; this class never derives one from another or checks that they agree.
     */
    private String orderSerialNumber;
    private String orderPayNum;
    private String waybillNo;
    private Double orderSum;    //订单金额
    private String orderName;   //订单名
    private String orderType;
    private String orderPayWay;
    /**
     * This is a String, whereas AccountCenter keeps accountId as an Integer, so matching the two
     * needs conversion.
     */
    private String accountId;
    private String uid;//用户ID
    /**
     * The fields redEnvelopeMoney and useBalanceMoney are Doubles like orderSum; nothing here
     * checks that they add up to it or stay under it.
     */
    private Double redEnvelopeMoney;
    private Date createDate;//创建时间
    private String redEnvelopeUid;
    private String alipayPwd;//支付密码
    private Integer isUseRedEnvelope;//是否使用红包
    /**
     * The fields isUseRedEnvelope and isUseBalance are Integer flags rather than booleans, with no
     * range enforced; either may be null until set.
     */
    private Integer isUseBalance;
    private Double useBalanceMoney;
    private String tradeNo;
    /**
     * This is text, while Demand's id is an Integer, so linking the two needs conversion.
     */
    private String demandId;
    /**
     * This is an Integer code with no allowed values enforced here.
     */
    private Integer orderStatus;

    public String getDemandId() {
        return demandId;
    }

    public void setDemandId(String demandId) {
        this.demandId = demandId;
    }

    public String getRedEnvelopeUid() {
        return redEnvelopeUid;
    }

    public void setRedEnvelopeUid(String redEnvelopeUid) {
        this.redEnvelopeUid = redEnvelopeUid;
    }

    public Integer getIsUseRedEnvelope() {
        return isUseRedEnvelope;
    }

    public void setIsUseRedEnvelope(Integer isUseRedEnvelope) {
        this.isUseRedEnvelope = isUseRedEnvelope;
    }

    public Double getRedEnvelopeMoney() {
        return redEnvelopeMoney;
    }

    public void setRedEnvelopeMoney(Double redEnvelopeMoney) {
        this.redEnvelopeMoney = redEnvelopeMoney;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getAlipayPwd() {
        return alipayPwd;
    }

    public void setAlipayPwd(String alipayPwd) {
        this.alipayPwd = alipayPwd;
    }

    public Integer getIsUseBalance() {
        return isUseBalance;
    }

    public void setIsUseBalance(Integer isUseBalance) {
        this.isUseBalance = isUseBalance;
    }

    /**
     * Returns null rather than zero when no balance use was recorded; unboxing that result throws.
     */
    public Double getUseBalanceMoney() {
        return useBalanceMoney;
    }

    public void setUseBalanceMoney(Double useBalanceMoney) {
        this.useBalanceMoney = useBalanceMoney;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getOrderPayNum() {
        return orderPayNum;
    }

    public void setOrderPayNum(String orderPayNum) {
        this.orderPayNum = orderPayNum;
    }

    public Double getOrderSum() {
        return orderSum;
    }

    public void setOrderSum(Double orderSum) {
        this.orderSum = orderSum;
    }

    public String getOrderSerialNumber() {
        return orderSerialNumber;
    }

    public void setOrderSerialNumber(String orderSerialNumber) {
        this.orderSerialNumber = orderSerialNumber;
    }

    public String getWaybillNo() {
        return waybillNo;
    }

    public void setWaybillNo(String waybillNo) {
        this.waybillNo = waybillNo;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderPayWay() {
        return orderPayWay;
    }

    public void setOrderPayWay(String orderPayWay) {
        this.orderPayWay = orderPayWay;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getWaybillOrderNo() {
        return waybillOrderNo;
    }

    public void setWaybillOrderNo(String waybillOrderNo) {
        this.waybillOrderNo = waybillOrderNo;
    }

    /**
     * The field is declared after its accessors; Java lets methods use a field declared later in
     * the class body, so its position has no effect.
     */
    private String waybillOrderNo;

    public Integer getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(Integer orderStatus) {
        this.orderStatus = orderStatus;
    }
}
