/*
 * Pairs a menu id with its menu name, as held in ClassInfo.menuList.
 */
package com.selvator.beans;

public class ClassMenu {
	public String nmenuname;
	public String menuid;
}
