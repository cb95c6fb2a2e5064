/*
 * Groups the LeaveType lessons of one day under its time string. The list given to the constructor
 * is kept and returned as is, so cover teachers set on its items show through getItems.
 */
package com.selvabex.app.atten.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The lessons of one day with their cover teachers.
 */
public class Lesson implements Serializable {

	private static final long serialVersionUID = 1L;
	private String time;
	private List<LeaveType> items;

	public Lesson(String time, List<LeaveType> items) {
		this.time = time;
		this.items = items;
	}

	public String getTime() {
		return time;
	}

	public List<LeaveType> getItems() {
		return items;
	}
}
