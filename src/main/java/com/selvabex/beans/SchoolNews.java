/*
 * Holds one news item as the list shows it: id, title, time, image, comment count and page
 * address.
 */
package com.selvabex.beans;

/**
 * 一条新闻（公告、校园资讯）; news_info_detailed 是文章页面的地址。
 */
public class SchoolNews {
    private String news_id;
    private String news_title;
    private String news_time;
    private String news_image;
    /**
     * This is an int, so a missing count reads as 0.
     */
    private int news_comment_count;
    private String news_info_detailed;

    public String getNews_id() {
        return news_id;
    }

    public String getNews_title() {
        return news_title;
    }

    public String getNews_time() {
        return news_time;
    }

    public String getNews_image() {
        return news_image;
    }

    public int getNews_comment_count() {
        return news_comment_count;
    }

    public String getNews_info_detailed() {
        return news_info_detailed;
    }
}
