/*
 * Holds one received notice with its title, text, date, sender and read state. It has only
 * getters, because no constructor or setter sets these fields.
 */
package com.selvabex.beans;

/**
 * A notice in the user's inbox; state "0" is unread.
 */
public class ReceiveNotice {
    private String id;
    private String title;
    private String content;
    private String date;
    private String sender;
    private String state;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public String getSender() {
        return sender;
    }

    public String getState() {
        return state;
    }
}
