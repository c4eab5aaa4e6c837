package com.elmetix.wlb_man.model;

/**
 * One entity of the track service's entity list: its latest position and when it was reported.
 */
public class Entities {
    private Latest latest_location;
    private String modify_time;

    public Latest getLatest_location() {
        return latest_location;
    }

    public void setLatest_location(Latest latest_location) {
        this.latest_location = latest_location;
    }

    public String getModify_time() {
        return modify_time;
    }

    public void setModify_time(String modify_time) {
        this.modify_time = modify_time;
    }
}
