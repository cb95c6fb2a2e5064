package com.selvabex.base;

import com.selvabex.app.login.UserAdmin;
import com.selvabex.beans.ContactGroup;
import com.selvabex.beans.ContactMember;
import com.selvabex.beans.NewsMenu;
import com.selvabex.beans.SchoolGrade;
import com.selvabex.greendao.User;

import java.util.ArrayList;
import java.util.List;

/**
 * State shared by the screens for the running program.
 */
public class Variables {
    /*登录用户, null 表示未登录*/
    public static User userInfo;
    /*登录用户的权限, 登录后取得*/
    public static UserAdmin admin;
    /*wcf.txt 的内容*/
    public static String wcfInfo;
    public static List<NewsMenu> adminSchoolMenuList;
    public static List<SchoolGrade> adminGradeList;
    public static List<SchoolGrade> userSchoolGradeList;
    /*通讯录, null 表示尚未取得*/
    public static List<ContactGroup> teaContactList;
    public static List<ContactGroup> stuContactList;
    /*通知的接收人*/
    public static List<ContactMember> teaSelectedList = new ArrayList<ContactMember>();
    public static List<ContactMember> stuSelectedList = new ArrayList<ContactMember>();
}
