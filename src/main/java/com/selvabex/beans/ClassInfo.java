/*
 * Holds one class's id and name, its grade id and name, and a list of site menus, each an id with
 * a name, as a plain data holder. Callers fill it through the constructor or setters and read it
 * back through getters. getClassSiteMenuIds folds the menu list into one comma-separated id
 * string, and UserInfo keeps lists of these objects.
 */
package com.selvabex.beans;

import java.util.List;

public class ClassInfo {
	private String classid;//班级ID
	private String classname;//班级名称
	private String gradeid;
	private String gradename;
	/**
	 * May be null or empty; getClassSiteMenuIds treats both as having no menus.
	 */
	private List<ClassSiteMenu> classSiteMenuList;

	public ClassInfo(String classid, String classname, String gradeid,
			String gradename, List<ClassSiteMenu> classSiteMenuList) {
		this.classid = classid;
		this.classname = classname;
		this.gradeid = gradeid;
		this.gradename = gradename;
		this.classSiteMenuList = classSiteMenuList;
	}

	/**
	 * Static nested, so a menu can be built without an enclosing ClassInfo.
	 */
	public static class ClassSiteMenu {
		private String menuid;
		private String nmenuname;

		public ClassSiteMenu(String menuid, String nmenuname) {
			this.menuid = menuid;
			this.nmenuname = nmenuname;
		}

		public String getMenuid() {
			return menuid;
		}

		public void setMenuid(String menuid) {
			this.menuid = menuid;
		}

		public String getNmenuname() {
			return nmenuname;
		}

		public void setNmenuname(String nmenuname) {
			this.nmenuname = nmenuname;
		}

		@Override
		public String toString() {
			return "ClassSiteMenu [menuid=" + menuid + ", nmenuname="
					+ nmenuname + "]";
		}
	}

	public String getClassid() {
		return classid;
	}

	public void setClassid(String classid) {
		this.classid = classid;
	}

	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

	public String getGradeid() {
		return gradeid;
	}

	public void setGradeid(String gradeid) {
		this.gradeid = gradeid;
	}

	public String getGradename() {
		return gradename;
	}

	public void setGradename(String gradename) {
		this.gradename = gradename;
	}

	public List<ClassSiteMenu> getClassSiteMenuList() {
		return classSiteMenuList;
	}

	public void setClassSiteMenuList(List<ClassSiteMenu> classSiteMenuList) {
		this.classSiteMenuList = classSiteMenuList;
	}
	
	/**
	 * Joins every menu's menuid in list order, each followed by a comma, then cuts the final
	 * comma: menus with ids 3 and 7 give 3,7. A null or empty list returns an empty string before
	 * the builder is made, so the cut never runs on an empty builder. A null menuid is written as
	 * the text null.
	 */
	public String getClassSiteMenuIds() {
		if (classSiteMenuList == null || classSiteMenuList.size() == 0) {
			return "";
		}
		StringBuilder builder = new StringBuilder();
		for (ClassSiteMenu classSiteMenu : classSiteMenuList) {
			builder.append(classSiteMenu.menuid).append(",");
		}
		return builder.substring(0, builder.length() - 1);
	}

	@Override
	public String toString() {
		return "NewClassInfo [classid=" + classid + ", classname=" + classname
				+ ", gradeid=" + gradeid + ", gradename=" + gradename
				+ ", classSiteMenuList=" + classSiteMenuList + "]";
	}
}
