/*
 * Holds one reader comment: who wrote what and when, the news id and title it belongs to, and a
 * status.
 */
package com.selvabex.beans;

/**
 * 新闻的一条评论; status "0" 表示被禁止, url 是所评文章的页面。
 */
public class Comment {
    private String id;
    private String newsId;
    private String title;
    private String url;
    private String content;
    private String name;
    private String date;
    private String status;

    public String getId() {
        return id;
    }

    public String getNewsId() {
        return newsId;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getStatus() {
        return status;
    }

    /**
     * This is the only setter, so status is the one field that changes after the object is filled.
     */
    public void setStatus(String status) {
        this.status = status;
    }
}
