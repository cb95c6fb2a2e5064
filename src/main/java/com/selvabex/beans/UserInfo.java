/*
 * Carries a logged-in user's identity, session key, permission flags and two lists of ClassInfo,
 * one for ordinary classes and one for the master list. setUserType derives status from the type
 * and the master list. The two id methods turn each list into a comma-separated parameter string
 * whose items carry a fixed prefix. Values are only stored and read back; the lists are kept by
 * reference, not copied.
 */
package com.selvabex.beans;

import java.util.List;

public class UserInfo {
	/**
	 * Prepended to each class id by getClassInfoIds; MASTER plays the same part in
	 * getMasterInfoIds.
	 */
	public static final String CLASS = "classaaa"; // 前缀为classaaa，班级id存储为classaaaXXXXX
	public static final String MASTER = "master";

	private int fxid; // 分校id
	private String session_key;
	private String id; // 用户id
	private String headPic; // 头像地址
	private String username; // 用户名
	private String name; // 真实姓名
	private String userType; // 1-学生
	private boolean hasRepairAdmin; // 是否有报修管理权限
	private boolean hasNoticeAdmin; // 是否有通知管理权限
	private boolean hasLeaveAdmin; // 是否有请假/假条管理权限
	private boolean hasPropertyAdmin; // 是否有财产权限
	/**
	 * Defaults to 2 and only changes through setIsBoss; neither constructor sets it.
	 */
	private int isBoss = 2; // 是否是管理员
	/**
	 * Starts as stu and is recomputed only by setUserType, so it stays stu until that is called.
	 */
	private String status = "stu";

	private List<ClassInfo> classInfoList; // 班级信息列表
	private List<ClassInfo> masterInfoList; // 班级信息列表

	public UserInfo(int fxid, String session_key, String id, String headPic,
			String username, String name, boolean hasRepairAdmin,
			boolean hasNoticeAdmin, boolean hasLeaveAdmin,
			boolean hasPropertyAdmin, List<ClassInfo> classInfoList,
			List<ClassInfo> masterInfoList) {
		this.fxid = fxid;
		this.session_key = session_key;
		this.id = id;
		this.headPic = headPic;
		this.username = username;
		this.name = name;
		this.hasRepairAdmin = hasRepairAdmin;
		this.hasNoticeAdmin = hasNoticeAdmin;
		this.hasLeaveAdmin = hasLeaveAdmin;
		this.hasPropertyAdmin = hasPropertyAdmin;
		this.classInfoList = classInfoList;
		this.masterInfoList = masterInfoList;
	}

	/**
	 * 构造函数(不含分校id)
	 */
	public UserInfo(String session_key, String id, String headPic,
			String username, String name, boolean hasRepairAdmin,
			boolean hasNoticeAdmin, boolean hasLeaveAdmin,
			boolean hasPropertyAdmin, List<ClassInfo> classInfoList
			, List<ClassInfo> masterInfoList) {
		// fxid is not assigned here, so it keeps the int default of 0.
		this.session_key = session_key;
		this.id = id;
		this.headPic = headPic;
		this.username = username;
		this.name = name;
		this.hasRepairAdmin = hasRepairAdmin;
		this.hasNoticeAdmin = hasNoticeAdmin;
		this.hasLeaveAdmin = hasLeaveAdmin;
		this.hasPropertyAdmin = hasPropertyAdmin;
		this.classInfoList = classInfoList;
		this.masterInfoList = masterInfoList;
	}

	public int getFxid() {
		return fxid;
	}

	public void setFxid(int fxid) {
		this.fxid = fxid;
	}

	public String getSession_key() {
		return session_key;
	}

	public void setSession_key(String session_key) {
		this.session_key = session_key;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getHeadPic() {
		return headPic;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isHasRepairAdmin() {
		return hasRepairAdmin;
	}

	public void setHasRepairAdmin(boolean hasRepairAdmin) {
		this.hasRepairAdmin = hasRepairAdmin;
	}

	public boolean isHasNoticeAdmin() {
		return hasNoticeAdmin;
	}

	public void setHasNoticeAdmin(boolean hasNoticeAdmin) {
		this.hasNoticeAdmin = hasNoticeAdmin;
	}

	public boolean isHasLeaveAdmin() {
		return hasLeaveAdmin;
	}

	public void setHasLeaveAdmin(boolean hasLeaveAdmin) {
		this.hasLeaveAdmin = hasLeaveAdmin;
	}

	public boolean isHasPropertyAdmin() {
		return hasPropertyAdmin;
	}

	public void setHasPropertyAdmin(boolean hasPropertyAdmin) {
		this.hasPropertyAdmin = hasPropertyAdmin;
	}

	public List<ClassInfo> getClassInfoList() {
		return classInfoList;
	}

	public void setClassInfoList(List<ClassInfo> classInfoList) {
		this.classInfoList = classInfoList;
	}

	public List<ClassInfo> getMasterInfoList() {
		return masterInfoList;
	}

	public void setMasterInfoList(List<ClassInfo> masterInfoList) {
		this.masterInfoList = masterInfoList;
	}

	public String getUserType() {
		return userType;
	}

	/**
	 * 设置用户类型，并根据userType和masterInfoList更新status
	 */
	public void setUserType(String userType) {
		this.userType = userType;
		// Reads masterInfoList as it is at this moment, so set that list before calling this; a
		// later setMasterInfoList does not change status.
		boolean hasClass = (masterInfoList != null && masterInfoList.size() > 0);
		// userType must be non-null because equals is called on it. Type 1 gives stu whatever the
		// lists hold. Any other type gives admin when the master list has at least one entry, and
		// tea otherwise; for example, type 2 with an empty master list gives tea.
		boolean isStu = this.userType.equals("1");
		if (isStu) {
			status = "stu";
		} else {
			if (hasClass) {
				status = "admin";
			} else {
				status = "tea";
			}
		}
	}

	public int getIsBoss() {
		return isBoss;
	}

	public void setIsBoss(int isBoss) {
		this.isBoss = isBoss;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * 返回班级ID的param
	 */
	public String getClassInfoIds() {
		// A null or empty list returns an empty string, which also keeps the final substring from
		// running on an empty builder.
		if (classInfoList == null || classInfoList.size() == 0) {
			return "";
		}
		StringBuilder builder = new StringBuilder();
		for (ClassInfo classInfo : classInfoList) {
			// Each id gets the CLASS prefix and a trailing comma, and the last comma is cut below:
			// class ids 12 and 15 give classaaa12,classaaa15.
			builder.append(CLASS).append(classInfo.getClassid()).append(",");
		}
		return builder.substring(0, builder.length() - 1);
	}
	/**
	 * Same join as getClassInfoIds but over masterInfoList with the MASTER prefix: class id 12
	 * gives master12, and a null or empty list gives an empty string.
	 */
	public String getMasterInfoIds(){
		if (masterInfoList == null || masterInfoList.size() == 0) {
			return "";
		}
		StringBuilder builder = new StringBuilder();
		for (ClassInfo classInfo : masterInfoList) {
			builder.append(MASTER).append(classInfo.getClassid()).append(",");
		}
		return builder.substring(0, builder.length() - 1);
	}

	@Override
	public String toString() {
		return "UserInfo [session_key=" + session_key + ", id=" + id
				+ ", headPic=" + headPic + ", username=" + username + ", name="
				+ name + ", userType=" + userType + ", hasRepairAdmin="
				+ hasRepairAdmin + ", hasNoticeAdmin=" + hasNoticeAdmin
				+ ", hasLeaveAdmin=" + hasLeaveAdmin + ", hasPropertyAdmin="
				+ hasPropertyAdmin + ", isBoss=" + isBoss + ", status="
				+ status + ", classInfoList=" + classInfoList
				+ ", masterInfoList="+masterInfoList+"]";
	}

}
