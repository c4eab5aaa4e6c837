package com.elmetix.wlb_man.moudle;

/** One points task: its code, the points it gives, how often it was done and may be done. */
public class GetJiFen {
    private int code;
    private int points;
    private Integer times;
    private Integer maxTimes;

    public GetJiFen(int code, int points, Integer times, Integer maxTimes) {
        this.code = code;
        this.points = points;
        this.times = times;
        this.maxTimes = maxTimes;
    }

    public int getCode() {
        return code;
    }

    public int getPoints() {
        return points;
    }

    public Integer getTimes() {
        return times;
    }

    public Integer getMaxTimes() {
        return maxTimes;
    }
}
