/*
 * Holds one moment: its author, text, time, small and large picture URLs, likes and comments.
 * DynamicDetailActivity receives it as the serializable "detail" extra. The likes arrive as one
 * praiseList string whose first character is dropped when it is shown.
 */
package com.selvator.beans;

import java.io.Serializable;
import java.util.List;

public class MomentsInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public List<CommentsInfo> commentList;
	public String student_id;
	public String headPic;
	public String classid;
	public String tearcherid;
	public String time;//时间
	public String shareUrl;
	public String name;
	public String dynamic_id;//消息id
	public List<String> picListSmall;//动态小图
	public List<String> picListBig;//动态大图
	public String content;//消息内容
	public String praiseList;//点赞列表
}
