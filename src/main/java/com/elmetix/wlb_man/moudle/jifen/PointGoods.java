/*
 * A plain bean for one points reward, holding its id, name and points cost. Each field has only a
 * getter and a setter, with no checks.
 */
package com.elmetix.wlb_man.moudle.jifen;

/** Something the platform gives for points. */
public class PointGoods {
    private String id;
    private String name;
    /**
     * This is an Integer, so it stays null until set.
     */
    private Integer points;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getPoints() {
        return points;
    }

    public void setPoints(Integer points) {
        this.points = points;
    }
}
