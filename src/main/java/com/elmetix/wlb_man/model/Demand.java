/*
 * Holds one shipment request as a mutable, serializable bean. It covers route, cargo weight and
 * volume, pickup and delivery times, contact, fees, deposit, quote and bound-vehicle details. Data
 * enters either through the long constructor, which fills a fixed subset of fields, or one field
 * at a time through setters. Every getter returns the stored reference unchanged. The list of
 * linked CarWithDemand entries is shared by reference rather than copied, so changes made through
 * a list a caller holds show up here. DemandReqVo extends this class and redeclares several of its
 * fields.
 */
package com.elmetix.wlb_man.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Demand extends BaseDomain implements Serializable {
    /**
     * The value is fixed at 1L, so Java serialization treats older and newer shapes of this class
     * as compatible. Fields it cannot match in the stream are left at their defaults.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The id is boxed, so it can be null; only the long constructor and setId assign it.
     */
    private Integer id;
    private String memberId;
    /**
     * Like the other Date fields, this is a mutable java.util.Date passed in and handed out as is,
     * so altering a returned Date alters this record.
     */
    private Date takeTime; //提货时间
    private Double heavyCargo; //货物重量
    /**
     * This String is kept alongside the Date fields; nothing here parses it or keeps it in step
     * with them.
     */
    private String time;
    private Date deiveryTime; //送货时间
    private Double thinCargo;//货物体积
    private String name;//联系人
    /**
     * The phone is free text with no format check, as are showPhone and depositPhone.
     */
    private String phone;
    private Date timeLimit; //发布截止时间
    private String lineId;//线路id
    private String message;//留言
    private String shipperId;
    private String startCity;//始发市
    private String endCity;//到达市
    private String showPhone;
    /**
     * The status is free text; this class enforces no set of allowed values.
     */
    private String status;
    private String goodsType;//货物类型
    /**
     * This is held as text rather than a boolean, so any string, null included, can be stored; the
     * same holds for isNeedTo.
     */
    private String isNeedFrom;//是否需要提货服务
    private String isNeedTo;//是否需要送货服务
    private String quotedPriceType;//报价类型
    private String px;
    /**
     * The list starts as an empty ArrayList, so a Demand built with no arguments never returns
     * null here. The long constructor and the setter replace it with whatever list is passed, null
     * included.
     */
    private List<CarWithDemand> carWithDemandList = new ArrayList<>();

    private String startAddr;//始发地

    private String endAddr;//目的地

    /**
     * The image defaults to an empty string rather than null; the long constructor overwrites it
     * with its argument, which may be null.
     */
    private String image = "";//头像
    /**
     * This is a primitive boolean, so it is false until set and never null; its bean accessors are
     * isIsrecive and setIsrecive.
     */
    private boolean isrecive = false;
    private String companyName;
    private String reFundTxt;//退款描述
    private String identity;//身份
    private String address;
    /**
     * Money is an Integer, while the fee fields below and depositMoney are Strings, so any sum
     * across them needs parsing first.
     */
    private Integer money;
    private String upAndLoad;//缷货费用
    private String saveUsual;//保价费用
    private String reFresh;//刷新费用
    private String headImg;//头像
    /**
     * This is text, unlike the Double of the same name in AccountCenter, so moving a value between
     * the two needs parsing or formatting.
     */
    private String depositMoney;//保证金
    private String depositUid;
    private String depositName;//保证金名称
    private String depositPhone;//保证金手机
    private String depositStatus;//保证金状态
    /**
     * DemandReqVo redeclares callUuid, countCall, offerUuid, countOffer, myWaybillNo,
     * countDemands, couDemandSucc, image and px. On a DemandReqVo the overriding accessors read
     * the subclass copy, so values the Demand constructor stores are not what those getters
     * return.
     */
    private String callUuid;//电话拨通的呼叫Id
    /**
     * This field is kept apart from length; the constructor sets only length, so carLength stays
     * null unless its setter is called.
     */
    private String carLength;
    private String carType;//车辆类型
    /**
     * The counters are boxed Integers that start null rather than zero, so unboxing one before it
     * is set throws a NullPointerException.
     */
    private Integer countCall;
    private String offerUuid;//报价ID
    private Integer countOffer;
    private String myWaybillNo;//运单编号
    private String length;//车长
    private String plateNumber;//车牌号
    private String carStatus;//和车绑定状态
    private Integer countDemands;//完成点次数
    private Integer couDemandSucc;//完成成功的点次数
    /**
     * Payer is an Integer code with no range check here; it is null until set.
     */
    private Integer payer;//付款方
    private String goodsName;

    /**
     * This constructor leaves every field declared here null except carWithDemandList (an empty
     * list), image (an empty string) and isrecive (false).
     */
    public Demand() {
    }

    /**
     * Copies its arguments into the matching fields one by one, and stores the list argument by
     * reference. Some fields are never set here and keep their defaults: companyName, reFundTxt,
     * identity, address, money, upAndLoad, saveUsual, reFresh, headImg, the five deposit fields,
     * callUuid, countCall, carLength, carType and isrecive.
     */
    public Demand(Integer id, String memberId, Date takeTime, Double heavyCargo,
                  String time, Date deiveryTime, Double thinCargo, String name, String phone,
                  Date timeLimit, String lineId, String message, String shipperId,
                  String startCity, String endCity, String showPhone, String status,
                  String goodsType, String isNeedFrom, String isNeedTo, String quotedPriceType,
                  String px, List<CarWithDemand> carWithDemandList, String startAddr, String endAddr, String image,
                  int countWayBillNO, String offerUuid, Integer countOffer, String myWaybillNo,String length,
                  String plateNumber,String carStatus,Integer countDemands,Integer couDemandSucc,Integer payer,String goodsName) {
        this.id = id;
        this.memberId = memberId;
        this.takeTime = takeTime;
        this.heavyCargo = heavyCargo;
        this.time = time;
        this.deiveryTime = deiveryTime;
        this.thinCargo = thinCargo;
        this.name = name;
        this.phone = phone;
        this.timeLimit = timeLimit;
        this.lineId = lineId;
        this.message = message;
        this.shipperId = shipperId;
        this.startCity = startCity;
        this.endCity = endCity;
        this.showPhone = showPhone;
        this.status = status;
        this.goodsType = goodsType;
        this.isNeedFrom = isNeedFrom;
        this.isNeedTo = isNeedTo;
        this.quotedPriceType = quotedPriceType;
        this.px = px;
        this.carWithDemandList = carWithDemandList;
        this.startAddr = startAddr;
        this.endAddr = endAddr;
        this.image = image;
        this.offerUuid = offerUuid;
        this.countOffer = countOffer;
        this.myWaybillNo = myWaybillNo;
        this.length=length;
        this.plateNumber=plateNumber;
        this.carStatus=carStatus;
        this.countDemands=countDemands;
        this.couDemandSucc=couDemandSucc;
        this.payer=payer;
        this.goodsName=goodsName;
    }

    public String getReFundTxt() {
        return reFundTxt;
    }

    public void setReFundTxt(String reFundTxt) {
        this.reFundTxt = reFundTxt;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }


    /**
     * Returns null if money was never set, and the constructor never sets it; unboxing that result
     * to int throws.
     */
    public Integer getMoney() {
        return money;
    }

    public void setMoney(Integer money) {
        this.money = money;
    }

    public String getUpAndLoad() {
        return upAndLoad;
    }

    public void setUpAndLoad(String upAndLoad) {
        this.upAndLoad = upAndLoad;
    }

    public String getSaveUsual() {
        return saveUsual;
    }

    public void setSaveUsual(String saveUsual) {
        this.saveUsual = saveUsual;
    }

    public String getReFresh() {
        return reFresh;
    }

    public void setReFresh(String reFresh) {
        this.reFresh = reFresh;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getDepositMoney() {
        return depositMoney;
    }

    public void setDepositMoney(String depositMoney) {
        this.depositMoney = depositMoney;
    }

    public String getDepositUid() {
        return depositUid;
    }

    public void setDepositUid(String depositUid) {
        this.depositUid = depositUid;
    }

    public String getDepositName() {
        return depositName;
    }

    public void setDepositName(String depositName) {
        this.depositName = depositName;
    }

    public String getDepositPhone() {
        return depositPhone;
    }

    public void setDepositPhone(String depositPhone) {
        this.depositPhone = depositPhone;
    }

    public String getDepositStatus() {
        return depositStatus;
    }

    public void setDepositStatus(String depositStatus) {
        this.depositStatus = depositStatus;
    }

    public boolean isIsrecive() {
        return isrecive;
    }

    public void setIsrecive(boolean isrecive) {
        this.isrecive = isrecive;
    }

    public String getCallUuid() {
        return callUuid;
    }

    public void setCallUuid(String callUuid) {
        this.callUuid = callUuid;
    }

    public String getCarLength() {
        return carLength;
    }

    public void setCarLength(String carLength) {
        this.carLength = carLength;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public Integer getCountCall() {
        return countCall;
    }

    public void setCountCall(Integer countCall) {
        this.countCall = countCall;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public Date getTakeTime() {
        return takeTime;
    }

    public void setTakeTime(Date takeTime) {
        this.takeTime = takeTime;
    }

    public Double getHeavyCargo() {
        return heavyCargo;
    }

    public void setHeavyCargo(Double heavyCargo) {
        this.heavyCargo = heavyCargo;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Date getDeiveryTime() {
        return deiveryTime;
    }

    public void setDeiveryTime(Date deiveryTime) {
        this.deiveryTime = deiveryTime;
    }

    public Double getThinCargo() {
        return thinCargo;
    }

    public void setThinCargo(Double thinCargo) {
        this.thinCargo = thinCargo;
    }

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

    public Date getTimeLimit() {
        return timeLimit;
    }

    public void setTimeLimit(Date timeLimit) {
        this.timeLimit = timeLimit;
    }

    public String getLineId() {
        return lineId;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getShipperId() {
        return shipperId;
    }

    public void setShipperId(String shipperId) {
        this.shipperId = shipperId;
    }

    public String getStartCity() {
        return startCity;
    }

    public void setStartCity(String startCity) {
        this.startCity = startCity;
    }

    public String getEndCity() {
        return endCity;
    }

    public void setEndCity(String endCity) {
        this.endCity = endCity;
    }

    public String getShowPhone() {
        return showPhone;
    }

    public void setShowPhone(String showPhone) {
        this.showPhone = showPhone;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public String getIsNeedFrom() {
        return isNeedFrom;
    }

    public void setIsNeedFrom(String isNeedFrom) {
        this.isNeedFrom = isNeedFrom;
    }

    public String getIsNeedTo() {
        return isNeedTo;
    }

    public void setIsNeedTo(String isNeedTo) {
        this.isNeedTo = isNeedTo;
    }

    public String getQuotedPriceType() {
        return quotedPriceType;
    }

    public void setQuotedPriceType(String quotedPriceType) {
        this.quotedPriceType = quotedPriceType;
    }

    public String getPx() {
        return px;
    }

    public void setPx(String px) {
        this.px = px;
    }

    /**
     * Returns the live list, so a caller that adds or removes entries edits this Demand's list
     * directly; the result is null if null was set.
     */
    public List<CarWithDemand> getCarWithDemandList() {
        return carWithDemandList;
    }

    /**
     * Keeps the given reference, so later changes the caller makes to that list are visible here.
     */
    public void setCarWithDemandList(List<CarWithDemand> carWithDemandList) {
        this.carWithDemandList = carWithDemandList;
    }

    public String getStartAddr() {
        return startAddr;
    }

    public void setStartAddr(String startAddr) {
        this.startAddr = startAddr;
    }

    public String getEndAddr() {
        return endAddr;
    }

    public void setEndAddr(String endAddr) {
        this.endAddr = endAddr;
    }

    /**
     * On a plain Demand this returns the empty-string default until changed; DemandReqVo overrides
     * it to read its own field.
     */
    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getOfferUuid() {
        return offerUuid;
    }

    public void setOfferUuid(String offerUuid) {
        this.offerUuid = offerUuid;
    }

    public Integer getCountOffer() {
        return countOffer;
    }

    public void setCountOffer(Integer countOffer) {
        this.countOffer = countOffer;
    }

    public String getMyWaybillNo() {
        return myWaybillNo;
    }

    public void setMyWaybillNo(String myWaybillNo) {
        this.myWaybillNo = myWaybillNo;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getCarStatus() {
        return carStatus;
    }

    public void setCarStatus(String carStatus) {
        this.carStatus = carStatus;
    }

    public Integer getCountDemands() {
        return countDemands;
    }

    public void setCountDemands(Integer countDemands) {
        this.countDemands = countDemands;
    }

    public Integer getCouDemandSucc() {
        return couDemandSucc;
    }

    public void setCouDemandSucc(Integer couDemandSucc) {
        this.couDemandSucc = couDemandSucc;
    }

    public Integer getPayer() {
        return payer;
    }

    public void setPayer(Integer payer) {
        this.payer = payer;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }
}
