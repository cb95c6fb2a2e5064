/*
 * Holds one comment on a moment: who wrote it, the reply target, the content and the time. It is
 * serializable so a MomentsInfo carrying it can be passed in an intent extra.
 */
package com.selvator.beans;

import java.io.Serializable;

public class CommentsInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String name;
	public String student_id;
	public String content;
	public String replyid;
	public String authid;
	public String auth;
	public String headPic;
	public String tearcherid;
	public String time;
}
