/*
 * Holds one sent notice's id, title and send date, with getters only.
 */
package com.selvabex.beans;

/**
 * A notice the user sent.
 */
public class SendNotice {
    private String id;
    private String title;
    private String sendDate;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSendDate() {
        return sendDate;
    }
}
