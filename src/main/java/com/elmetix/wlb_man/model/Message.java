/*
 * Stands alone instead of extending the shared record class, so it declares its own id and keeps
 * the date as text, which is never parsed here.
 */
package com.elmetix.wlb_man.model;

import java.io.Serializable;

/**
 * One message in full (getMessageInfo reply). createdDate is the text the server sends.
 */
public class Message implements Serializable {
    private static final long serialVersionUID = 1L;

    private String uuid;
    private String title;
    private String content;
    /**
     * Plain string, so any date format the server sends is kept unparsed, and nothing here orders
     * or compares messages by it.
     */
    private String createdDate;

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
}
