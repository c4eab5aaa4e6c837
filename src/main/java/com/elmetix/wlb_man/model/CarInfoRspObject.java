/*
 * Carries the truck and driver fields of the truck replies as plain values. Every getter returns
 * its field unchanged and every setter stores its argument with no check or conversion, so null,
 * empty or malformed text passes straight through. The id and dates come from the parent class,
 * and so does serialization.
 */
package com.elmetix.wlb_man.model;

/**
 * A truck and its driver as the truck search, the truck details and the collections list it
 * (queryCarInfo, getCarInfo, queryCollection). cuuid is the collection's id, empty when not
 * collected; status "2" means verified. uuid comes from BaseDomain.
 */
public class CarInfoRspObject extends BaseDomain {
    /**
     * Fixed at 1 so the serialized class version stays the same when members change, instead of
     * being computed by Java from the member list.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    private String phone;
    private String idCard;
    private String headImg;
    private String plateNumber;
    private String carLength;
    /**
     * Boxed, so a reply without a type leaves null, not 0, and unboxing that null into an int
     * throws NullPointerException.
     */
    private Integer carType;
    private Double loads;
    /**
     * Text, not a number, so no unit or format is checked here.
     */
    private String distance;
    private String status;
    private String cuuid;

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

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getCarLength() {
        return carLength;
    }

    public void setCarLength(String carLength) {
        this.carLength = carLength;
    }

    public Integer getCarType() {
        return carType;
    }

    public void setCarType(Integer carType) {
        this.carType = carType;
    }

    public Double getLoads() {
        return loads;
    }

    public void setLoads(Double loads) {
        this.loads = loads;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCuuid() {
        return cuuid;
    }

    public void setCuuid(String cuuid) {
        this.cuuid = cuuid;
    }
}
