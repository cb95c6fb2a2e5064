/*
 * Keeps one User in a static field, null until something assigns it.
 */
package com.selvator.data;

import com.selvabex.greendao.User;

public class InfosConstant {
	public static User info=null;
}
