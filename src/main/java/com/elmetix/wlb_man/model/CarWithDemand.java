package com.elmetix.wlb_man.model;

import java.io.Serializable;

/**
 * A car that a cargo demand asks for: its length and its type code. Serializable, since it
 * travels inside a Demand.
 */
public class CarWithDemand implements Serializable {
    private static final long serialVersionUID = 1L;

    private String carLength;
    private String carType;

    public CarWithDemand() {
    }

    public CarWithDemand(String carLength, String carType) {
        this.carLength = carLength;
        this.carType = carType;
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
}
