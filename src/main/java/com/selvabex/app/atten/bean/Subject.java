package com.selvabex.app.atten.bean;

import java.io.Serializable;

/**
 * An approver of leave requests; tick marks the chosen one in the list.
 */
public class Subject implements Serializable {

	private static final long serialVersionUID = 1L;
	private String user_id;
	private String user_name;
	/**
	 * False until setTick is called.
	 */
	private boolean tick;

	public String getUser_id() {
		return user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public boolean isTick() {
		return tick;
	}

	/**
	 * The only way tick changes.
	 */
	public void setTick(boolean tick) {
		this.tick = tick;
	}
}
