/*
 * Holds one letter with its text, its reply and a status; only the reply and the status have
 * setters, so they are the two fields changed once the object is filled.
 */
package com.selvabex.beans;

/**
 * 校长信箱的一封留言和校长的回复; status "0" 未发布, "1" 已发布.
 */
public class BoxLetter {
    private String id;
    private String words_content;
    private String reply_content;
    private String status;

    public String getId() {
        return id;
    }

    public String getWords_content() {
        return words_content;
    }

    public String getReply_content() {
        return reply_content;
    }

    public void setReply_content(String reply_content) {
        this.reply_content = reply_content;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
