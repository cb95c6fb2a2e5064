package com.selvator.beans;

import java.util.List;

/**
 * Plain holder for the user row of the local cache; fields are public and filled directly.
 */
public class UserInfo {
	/**
	 * Until set, every field is null, and result is false.
	 */
	public String id;
	public String name;
	public String username;
	public String headPic;
	public String pwd;
	public String errorCode;
	public boolean result;
	public String role_id;
	public String session_key;
	public List<ClassInfo> classList;
}
