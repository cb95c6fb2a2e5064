package com.selvabex.base;

import com.selvabex.app.atten.bean.Lesson;
import com.selvabex.app.atten.bean.Subject;
import com.selvabex.app.login.UserAdmin;
import com.selvabex.beans.NewsMenu;
import com.selvabex.beans.SchoolGrade;
import com.selvabex.greendao.User;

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
    /*调课安排页面返回的一天的课*/
    public static Lesson lessonchild;
    /*请假选中的审批人*/
    public static Subject userid;
}
