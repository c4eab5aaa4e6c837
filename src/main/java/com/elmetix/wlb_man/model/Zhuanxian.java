/*
 * Holds route, company, contact, cargo-amount, position and date values for one record as a
 * mutable bean whose getters and setters assign and return fields without checks or conversion.
 * Its only logic is toString, which joins part of the fields into one bracketed name=value line.
 * Some numeric fields are primitives and others are boxed, so an unset value looks different
 * across them: 0 or 0.0 for the primitives, null for the boxed ones. That difference matters when
 * copying, comparing or unboxing records.
 */
package com.elmetix.wlb_man.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 专线货源信息
 */
public class Zhuanxian implements Serializable{


	private String logo;//企业Logo
	private String headImg;//头像
	private String brandLog;// 品牌
	private String uuid;
	private String collector;//收藏id
	/**
	 * certificat is a primitive int, so a record never given a value reports 0 rather than null,
	 * and no range of values is enforced here.
	 */
	private int certificat;// 认证
	private String address;// 详细地址
	private String companyName;//企业名称
	private String companyId;//企业id 
	private String endArea;// 终点区域ID
	private String endName;// 终点名称
	private String parentCode;// 父编码
	private String phone;// 手机号
	private String serPhone;// 客服电话
	private String startArea;// 起点区域ID
	private String startName;// 起点名称
	/**
	 * thinCargo, heavyCargo and heavyICargo are primitive doubles that start at 0.0, so an amount
	 * that was never set cannot be told apart from a real zero.
	 */
	private double thinCargo;
	private double heavyCargo;
	private double heavyICargo;
	/**
	 * isSpecial is a String rather than a boolean, and this class accepts any value, including
	 * null.
	 */
	private String isSpecial;
	private String tuid;// 用户UID
	private String accountId;//用户ID
	private String luid;// 专线uid
	/**
	 * needThin and needHeavy are boxed Doubles, unlike the three cargo fields above, so they stay
	 * null until set. Unboxing either one while it is null, as in double d = getNeedThin(), throws
	 * a NullPointerException.
	 */
	private Double needThin;
	private Double needHeavy;
	private String cuuid;//车辆uuid
	private String times;// 起点到终点的时间
	private String time;// 时间
	/**
	 * longitude, latitude and distance are stored as Strings, so any arithmetic requires the
	 * caller to parse them, and a blank or non-numeric value fails only at that parse.
	 */
	private String longitude;// 经度
	private String latitude;// 纬度
	private String distance;// 距离
	/**
	 * minMoney is primitive, so it reads 0.0 when never set, unlike the boxed needThin and
	 * needHeavy.
	 */
	private double minMoney;// 最低金额
	private Date createDate;
	private Date showDate;//展示时间
	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	

	public Date getCreateDate() {
		return createDate;
	}

	/**
	 * The setter keeps the Date object it is given, and getCreateDate returns that same object, so
	 * changing the Date afterwards also changes this record. setShowDate behaves the same way.
	 */
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public String getTimes() {
		return times;
	}

	public void setTimes(String times) {
		this.times = times;
	}

	
	public Double getNeedThin() {
		return needThin;
	}

	public void setNeedThin(Double needThin) {
		this.needThin = needThin;
	}

	public Double getNeedHeavy() {
		return needHeavy;
	}

	public void setNeedHeavy(Double needHeavy) {
		this.needHeavy = needHeavy;
	}

	public Date getShowDate() {
		return showDate;
	}

	public void setShowDate(Date showDate) {
		this.showDate = showDate;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getCollector() {
		return collector;
	}

	public void setCollector(String collector) {
		this.collector = collector;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getCuuid() {
		return cuuid;
	}

	public void setCuuid(String cuuid) {
		this.cuuid = cuuid;
	}

	public String getSerPhone() {
		return serPhone;
	}

	public void setSerPhone(String serPhone) {
		this.serPhone = serPhone;
	}

	public String getBrandLog() {
		return brandLog;
	}

	public void setBrandLog(String brandLog) {
		this.brandLog = brandLog;
	}

	public int getCertificat() {
		return certificat;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public void setCertificat(int certificat) {
		this.certificat = certificat;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getEndArea() {
		return endArea;
	}

	public void setEndArea(String endArea) {
		this.endArea = endArea;
	}

	public String getEndName() {
		return endName;
	}

	public void setEndName(String endName) {
		this.endName = endName;
	}



	public double getHeavyCargo() {
		return heavyCargo;
	}

	public void setHeavyCargo(double heavyCargo) {
		this.heavyCargo = heavyCargo;
	}

	public double getHeavyICargo() {
		return heavyICargo;
	}

	public void setHeavyICargo(double heavyICargo) {
		this.heavyICargo = heavyICargo;
	}

	public String getIsSpecial() {
		return isSpecial;
	}

	public void setIsSpecial(String isSpecial) {
		this.isSpecial = isSpecial;
	}

	public String getLuid() {
		return luid;
	}

	public void setLuid(String luid) {
		this.luid = luid;
	}

	public String getParentCode() {
		return parentCode;
	}

	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getStartArea() {
		return startArea;
	}

	public void setStartArea(String startArea) {
		this.startArea = startArea;
	}

	public String getStartName() {
		return startName;
	}

	public void setStartName(String startName) {
		this.startName = startName;
	}

	public double getThinCargo() {
		return thinCargo;
	}

	public void setThinCargo(double thinCargo) {
		this.thinCargo = thinCargo;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTuid() {
		return tuid;
	}

	public void setTuid(String tuid) {
		this.tuid = tuid;
	}

	public double getMinMoney() {
		return minMoney;
	}

	public void setMinMoney(double minMoney) {
		this.minMoney = minMoney;
	}

	/**
	 * toString concatenates 24 of the 34 fields in a fixed order and leaves out logo, headImg,
	 * times, needThin, needHeavy, longitude, latitude, distance, createDate and showDate. Two
	 * records that differ only in those fields therefore print identically, and null references
	 * appear as the text null through string concatenation.
	 */
	@Override
	public String toString() {
		return "Zhuanxian [brandLog=" + brandLog + ", certificat=" + certificat + ", companyName=" + companyName
				+ ", endArea=" + endArea + ", endName=" + endName + ", heavyCargo=" + heavyCargo + ", heavyICargo="
				+ heavyICargo + ", isSpecial=" + isSpecial + ", luid=" + luid + ", parentCode=" + parentCode + ", phone="
				+ phone + ", startArea=" + startArea + ", startName=" + startName + ", thinCargo=" + thinCargo
				+ ", time=" + time + ", tuid=" + tuid + ", minMoney=" + minMoney + ", companyId=" + companyId
				+ ", serPhone=" + serPhone + ", address=" + address + ", collector=" + collector + ", accountId=" + accountId
				+ ", cuuid=" + cuuid + ", uuid=" + uuid + "]";
	}
	
	
}
