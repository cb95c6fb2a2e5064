/*
 * Serializable holder for a list of Subject entries kept under approve_user, with one getter and
 * one setter.
 */
package com.selvabex.app.atten.bean;

import java.io.Serializable;
import java.util.List;

public class JsonRootBean implements Serializable {
	private List<Subject> approve_user;

	public List<Subject> getApprove_user() {
		return approve_user;
	}

	public void setApprove_user(List<Subject> approve_user) {
		this.approve_user = approve_user;
	}
}
