/*
 * One leave request as read from the service, with only getters: who asked and when it was added,
 * the leave type, start time and duration, the reason, the approver's name and reply, table_plan
 * and the photo URLs. Every value stays a string, so dates and durations are passed on exactly as
 * sent.
 */
package com.selvabex.app.atten.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One leave request as the service lists it; status is the state as text, images the URLs of its
 * photos.
 */
public class Attendance implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String username;
	private String adddate;
	private String status;
	private String type;
	private String start_time;
	private String duration;
	private String reason;
	private String approvername;
	private String reply;
	private String table_plan;
	private List<String> images;

	public String getId() {
		return id;
	}

	public String getUsername() {
		return username;
	}

	public String getAdddate() {
		return adddate;
	}

	public String getStatus() {
		return status;
	}

	public String getType() {
		return type;
	}

	public String getStart_time() {
		return start_time;
	}

	public String getDuration() {
		return duration;
	}

	public String getReason() {
		return reason;
	}

	public String getApprovername() {
		return approvername;
	}

	public String getReply() {
		return reply;
	}

	public String getTable_plan() {
		return table_plan;
	}

	/**
	 * Returns the bean's own list, null unless the data had images.
	 */
	public List<String> getImages() {
		return images;
	}
}
