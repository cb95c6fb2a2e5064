package com.selvabex.app.atten.bean;

import java.io.Serializable;

/**
 * A leave type (typeid, typename), or one lesson of the timetable (typename) with the teacher
 * who covers it (tea, "" for none).
 */
public class LeaveType implements Serializable {

	private static final long serialVersionUID = 1L;
	private String typeid;
	private String typename;
	/**
	 * Starts as "" so a lesson nobody edited reads as having no cover teacher, not null.
	 */
	private String tea = "";

	public String getTypeid() {
		return typeid;
	}

	public String getTypename() {
		return typename;
	}

	public String getTea() {
		return tea;
	}

	public void setTea(String tea) {
		this.tea = tea;
	}
}
