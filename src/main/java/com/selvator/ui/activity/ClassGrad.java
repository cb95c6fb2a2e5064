/*
 * Gson target for the class list. Field names must match the JSON keys, which is why Classinfo
 * keeps its capital C. Gson fills the private fields directly, so there are no setters.
 */
package com.selvator.ui.activity;

import java.util.List;

/**
 * The classes of get_class_web, parsed with Gson: {"Classinfo":[{classid, gradename, classname}]}.
 */
public class ClassGrad {
	private List<ClassinfoBean> Classinfo;

	public List<ClassinfoBean> getClassinfo() {
		return Classinfo;
	}

	public static class ClassinfoBean {
		private String classid;
		private String gradename;
		private String classname;

		public String getClassid() {
			return classid;
		}

		public String getGradename() {
			return gradename;
		}

		public String getClassname() {
			return classname;
		}
	}
}
