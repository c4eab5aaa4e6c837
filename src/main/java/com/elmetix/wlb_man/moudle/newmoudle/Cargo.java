/*
 * A plain bean for one cargo posting, holding its id, start and end city, last-change time,
 * weight, volume, length and model. Every field is read and written only through its getter and
 * setter pair, with no checks, so any value may be null.
 */
package com.elmetix.wlb_man.moudle.newmoudle;

import java.math.BigDecimal;
import java.util.Date;

/** A cargo posting as a shipper's profile lists it. */
public class Cargo {
    private Long id;
    private String startCity;
    private String endCity;
    private Date gmtModified;
    /**
     * Weight and volume are BigDecimal. Compare them with compareTo, because equals also weighs
     * the scale: 1.0 and 1.00 differ under equals but compare as 0.
     */
    private BigDecimal weight;
    private BigDecimal volume;
    /**
     * Length and model are kept as text, unlike the numeric weight and volume.
     */
    private String length;
    private String model;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public Date getGmtModified() {
        return gmtModified;
    }

    public void setGmtModified(Date gmtModified) {
        this.gmtModified = gmtModified;
    }

    public BigDecimal getWeight() {
        return weight;
    }

    public void setWeight(BigDecimal weight) {
        this.weight = weight;
    }

    public BigDecimal getVolume() {
        return volume;
    }

    public void setVolume(BigDecimal volume) {
        this.volume = volume;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
