package com.selvabex.base;

import com.selvabex.app.atten.bean.Lesson;
import com.selvabex.app.atten.bean.Subject;
import com.selvabex.app.login.UserAdmin;
import com.selvabex.beans.ContactGroup;
import com.selvabex.beans.ContactMember;
import com.selvabex.beans.NewsMenu;
import com.selvabex.beans.SchoolClass;
import com.selvabex.beans.Photo;
import com.selvabex.beans.PhotoAlbum;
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
    /*校园资讯的栏目, null 表示未加载*/
    public static List<NewsMenu> schoolMenuList;
    public static List<SchoolGrade> adminGradeList;
    public static List<SchoolGrade> userSchoolGradeList;
    /*通讯录, null 表示尚未取得*/
    public static List<ContactGroup> teaContactList;
    public static List<ContactGroup> stuContactList;
    /*通知的接收人*/
    public static List<ContactMember> teaSelectedList = new ArrayList<ContactMember>();
    public static List<ContactMember> stuSelectedList = new ArrayList<ContactMember>();
    /*作业: 当前用户是否是班主任(可审核作业)*/
    public static boolean work;
    /*作业: 选中的科目*/
    public static String subject;
    /*选中的班级*/
    public static List<SchoolClass> selectedClassList = new ArrayList<>();

    /*清空选中的班级*/
    public static void clearClassCache() {
        for (SchoolClass schoolClass : selectedClassList) {
            schoolClass.setSelected(false);
        }
        selectedClassList.clear();
    }

    /*是否校长: 1 是, 0 否, 2 尚未向服务器查询*/
    public static int isBoss = 2;
    /*调课安排页面返回的一天的课*/
    public static Lesson lessonchild;
    /*请假选中的审批人*/
    public static Subject userid;
    /*本机相册, 第一次打开相册时读取, null 表示尚未读取*/
    public static ArrayList<PhotoAlbum> allPhotoAlbumList;
    /*已选的图片 (相册勾选或拍照)*/
    public static List<Photo> selectedPhotoList = new ArrayList<Photo>();

    /**
     * 清空已选图片, 相册里的勾也一并去掉.
     */
    public static void clearPhotoList() {
        for (Photo photo : selectedPhotoList) {
            photo.setSelected(false);
        }
        selectedPhotoList.clear();
    }

    /**
     * 清空通知编辑时选的图片和接收人.
     */
    public static void clearAddNotice() {
        clearPhotoList();
        teaSelectedList.clear();
        stuSelectedList.clear();
    }
}
