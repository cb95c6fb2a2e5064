/*
 * Holds one class's ids, its grade and class names, and its menu entries.
 */
package com.selvator.beans;

import java.util.List;

public class ClassInfo {
	public List<ClassMenu> menuList;
	public String classid;	
	public String gradename;	
	public String classname;
	public String gradeid;
}
