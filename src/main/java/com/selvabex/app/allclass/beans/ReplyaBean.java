/*
 * Holds one comment of a ShapeBean post, filled from the reply data and only read through getters:
 * the writer's head picture, name, time and text, with the ReplyB replies made under it. It is
 * Serializable, like ShapeBean, so a post can carry its comments whole.
 */
package com.selvabex.app.allclass.beans;

import java.io.Serializable;
import java.util.List;

/**
 * A comment on a post, with the replies made under it (replyb).
 */
public class ReplyaBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String headPic;
    private String name;
    private String time;
    private String reply_content;
    private String replyid;
    private String tearcherid;
    private List<ReplyB> replyb;

    public String getHeadPic() {
        return headPic;
    }

    public String getName() {
        return name;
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

    /**
     * Returns the bean's own list, not a copy, so a caller's changes show here; it is null unless
     * the data set replyb.
     */
    public List<ReplyB> getReplyb() {
        return replyb;
    }
}
