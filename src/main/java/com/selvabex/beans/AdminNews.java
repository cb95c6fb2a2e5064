/*
 * Holds one news item as the admin list shows it: id, title, page url, status and date. Status is
 * the only field with a setter, so it is the one field changed after the object is filled.
 */
package com.selvabex.beans;

/**
 * 管理员看到的一条新闻; status "0" 表示未发布。
 */
public class AdminNews {
    private String id;
    private String title;
    private String url;
    private String status;
    private String date;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDate() {
        return date;
    }
}
