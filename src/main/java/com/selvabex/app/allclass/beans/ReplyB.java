package com.selvabex.app.allclass.beans;

import java.io.Serializable;

/**
 * A reply under a comment: who wrote it (name) to whom (auth), when and what.
 */
public class ReplyB implements Serializable {
    /**
     * A fixed serialVersionUID lets serialized replies still read back after fields are added.
     * Changing it breaks that.
     */
    private static final long serialVersionUID = 1L;
    private String name;
    /**
     * The person replied to, while name is the writer.
     */
    private String auth;
    private String time;
    private String reply_content;
    private String replyid;
    private String tearcherid;

    public String getName() {
        return name;
    }

    public String getAuth() {
        return auth;
    }

    public String getTime() {
        return time;
    }

    public String getReply_content() {
        return reply_content;
    }

    public String getReplyid() {
        return replyid;
    }

    public String getTearcherid() {
        return tearcherid;
    }
}
