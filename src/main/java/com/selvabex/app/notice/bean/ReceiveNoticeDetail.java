package com.selvabex.app.notice.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The content of one notice: its text and the URLs of its pictures.
 */
public class ReceiveNoticeDetail {
    private String title;
    private String content;
    private String date;
    /**
     * Starts empty, so a notice built without pictures gives an empty list rather than null.
     */
    private List<String> images = new ArrayList<String>();

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public List<String> getImages() {
        return images;
    }
}
