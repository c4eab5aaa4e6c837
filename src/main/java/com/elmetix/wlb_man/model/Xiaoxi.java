/*
 * A list row with the same id, title, content and date as Message plus a status. Unlike Message it
 * is not Serializable and extends nothing, and all its values are strings kept as received.
 */
package com.elmetix.wlb_man.model;

/**
 * One row of the message list: status "0" unread, "1" read. createdDate is the text the server
 * sends.
 */
public class Xiaoxi {
    private String uuid;
    private String title;
    private String content;
    private String createdDate;
    /**
     * Text, so a status other than the two listed values, or null, is stored without complaint.
     */
    private String status;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
