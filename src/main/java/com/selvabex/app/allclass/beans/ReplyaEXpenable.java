/*
 * Groups a list of ReplyaBean replies under a num label and exposes them through ChildCount, so an
 * expandable list can treat each reply as a child.
 */
package com.selvabex.app.allclass.beans;

import com.selvabex.base.ChildCount;

import java.util.List;

public class ReplyaEXpenable implements ChildCount{

	private List<ReplyaBean> replyaBeen;
	private String num;

	public List<ReplyaBean> getReplyaBeen() {
		return replyaBeen;
	}
	public void setReplyaBeen(List<ReplyaBean> replyaBeen) {
		this.replyaBeen = replyaBeen;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}

	@Override
	public int getChildCount() {
		// A null list counts as zero children.
		return replyaBeen == null ? 0 : replyaBeen.size();
	}

	@Override
	public Object getChild(int childPosition) {
		// Returns null when the list is null; otherwise an index outside the list throws from
		// List.get.
		return replyaBeen == null ? null : replyaBeen.get(childPosition);
	}

}
