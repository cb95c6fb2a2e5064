/*
 * A serializable pair of a member's id and name.
 */
package com.selvator.beans;

import java.io.Serializable;

public class MemberInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	public String id;
	public String name;
}
