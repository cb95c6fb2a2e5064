/*
 * Creates a second local SQLite database with five tables: user, class info, menu entries, dynamic
 * messages and comments. Every table and column name is a public constant, so code that reads and
 * writes uses the same strings as the create statements. onCreate builds all five tables in one
 * pass by string concatenation, every column varchar with no keys, and onUpgrade does nothing, so
 * a schema change here only reaches new installs.
 */
package com.selvabex.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库操作
 */
public class DbHelper extends SQLiteOpenHelper {
    /**
     * Not read by the constructor; a caller must pass it, together with dbVersion, for the helper
     * to open this file.
     */
    public static final String dbName = "smile.db";// 数据库名
    public static final String USER_SESSION_KEY = "user_session_key";
    public static final String USER_USERNAME = "user_username";
    public static final String USER_ROLEID = "user_role_id";
    public static final String USER_ID = "user_id";
    public static final String USER_HEADPIC = "user_headPic";
    public static final String USER_ERRORCODE = "user_errorCode";
    public static final String USER_RESULT = "user_result";
    public static final String USER_NAME = "user_name";
    public static final String USER_PWD = "user_pwd";
    public static final String USER_CLASSLIST = "user_classlist";
    public static final String USER = "user";

    // 班级信息
    public static final String CLASSINFO = "class_info";
    /**
     * Class rows carry their menu list in a single varchar column; menu_info is a separate table
     * with no key linking it to class_info.
     */
    public static final String CLASSINFO_CLASSID = "class_classid";
    public static final String CLASSINFO_CLASSNAME = "class_classname";
    public static final String CLASSINFO_GRADEID = "class_gradeid";
    public static final String CLASSINFO_GRADENAME = "class_gradename";
    public static final String CLASSINFO_MENULIST = "class_menulist";
    // 限制权限菜单
    public static final String MENUINFO = "menu_info";
    public static final String MENUINFO_MENUID = "menu_menuid";
    public static final String MENUINFO_MENUNAME = "menu_nmenuname";
    // 动态消息
    public static final String DYNAMIC = "dynamic_info";
    public static final String DYNAMIC_ID = "dynamic_id";
    public static final String DYNAMIC_CLASSID = "dynamic_classid";
    public static final String DYNAMIC_NAME = "dynamic_name";
    public static final String DYNAMIC_TIME = "dynamic_time";
    public static final String DYNAMIC_CONTENT = "dynamic_content";
    public static final String DYNAMIC_HEAD = "dynamic_headpic";
    public static final String DYNAMIC_BIGPIC = "dynamic_bigPic";
    public static final String DYNAMIC_SMALLPIC = "dynamic_smallPic";
    /**
     * Praise and comment data for a dynamic entry sit in single text columns, while the comments
     * table below has no column naming the dynamic entry a comment belongs to.
     */
    public static final String DYNAMIC_PRAISES = "dynamic_praises";
    public static final String DYNAMIC_COMMENTS = "dynamic_comments";
    public static final String DYNAMIC_STUID = "dynamic_stuid";
    public static final String DYNAMIC_TEAID = "dynamic_teaid";
    public static final String DYNAMIC_SHAREURL = "dynamic_shareurl";
    // 评论信息
    public static final String COMMETNS = "comments_info";
    public static final String COMMETNS_NAME = "comments_name";
    public static final String COMMETNS_HEAD = "comments_head";
    public static final String COMMETNS_REPLYID = "comments_replyid";
    public static final String COMMETNS_CONTENT = "comments_content";
    public static final String COMMETNS_AUTH = "comments_auth";
    public static final String COMMETNS_AUTHID = "comments_authid";
    public static final String COMMETNS_TEAID = "comments_teaid";
    public static final String COMMETNS_STUID = "comments_stuid";
    public static final String COMMETNS_TIME = "comments_time";
    public static final int dbVersion = 1; // 数据库版本



    /**
     * Name, factory and version come from the caller; SQLiteOpenHelper opens the file lazily on
     * the first getReadableDatabase or getWritableDatabase call and only then runs onCreate or
     * onUpgrade.
     */
    public DbHelper(Context context, String name,
                    SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Called once, inside the transaction SQLiteOpenHelper opens for a new file; if any statement
     * throws, creation is not committed and is tried again on the next open.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        /**
         * 创建用户表
         */
        String userSql = "create table " + USER + "(" + USER_ID + " varchar"
                + "," + USER_NAME + " varchar" + "," + USER_USERNAME
                + " varchar" + "," + USER_HEADPIC + " varchar" + "," + USER_PWD
                + " varchar" + "," + USER_ERRORCODE + " varchar" + ","
                + USER_RESULT + " varchar" + "," + USER_ROLEID + " varchar"
                + "," + USER_SESSION_KEY + " varchar" + "," + USER_CLASSLIST+" )";
        // The last column, user_classlist, has no type name in the statement; SQLite accepts this
        // and gives the column no type affinity, so values are kept exactly as bound.
        db.execSQL(userSql);

        /**
         * 创建班级信息表
         */
        String classInfoSql = "create table " + CLASSINFO + "(" + CLASSINFO_CLASSID + " varchar"
                + "," + CLASSINFO_CLASSNAME + " varchar" + "," + CLASSINFO_GRADEID + " varchar"
                + "," + CLASSINFO_GRADENAME + " varchar" + "," + CLASSINFO_MENULIST + " varchar )";
        db.execSQL(classInfoSql);
        /**
         * 创建菜单信息表
         */
        String menuInfoSql = "create table " + MENUINFO + "(" + MENUINFO_MENUID + " varchar"
                + "," + MENUINFO_MENUNAME + " varchar )";
        db.execSQL(menuInfoSql);

        // Thirteen columns, all varchar; ids and times are kept as text, so ordering by them
        // compares strings, e.g. "10" sorts before "9".
        String dynamicInfoSql = "create table " + DYNAMIC + "("
                + DYNAMIC_ID + " varchar"
                + "," + DYNAMIC_CLASSID + " varchar"
                + "," + DYNAMIC_NAME + " varchar "
                + "," + DYNAMIC_TIME + " varchar"
                + "," + DYNAMIC_CONTENT + " varchar"
                + "," + DYNAMIC_HEAD + " varchar"
                + "," + DYNAMIC_BIGPIC + " varchar"
                + "," + DYNAMIC_SMALLPIC + " varchar"
                + "," + DYNAMIC_PRAISES + " varchar"
                + "," + DYNAMIC_COMMENTS + " varchar"
                + "," + DYNAMIC_STUID + " varchar"
                + "," + DYNAMIC_TEAID + " varchar"
                + "," + DYNAMIC_SHAREURL + " varchar" + ")";
        db.execSQL(dynamicInfoSql);

        // SQLite ignores the extra spaces around some commas, so the table gets nine plain varchar
        // columns.
        String commentsInfoSql = "create table " + COMMETNS + "("
                + COMMETNS_NAME + " varchar"
                + "," + COMMETNS_HEAD + " varchar" +
                "," + COMMETNS_REPLYID + " varchar " +
                ", " + COMMETNS_CONTENT + " varchar, "
                + COMMETNS_AUTH + " varchar," + COMMETNS_AUTHID + " varchar,"
                + COMMETNS_TEAID + " varchar,"
                + COMMETNS_STUID + " varchar,"
                + COMMETNS_TIME + " varchar)";
        db.execSQL(commentsInfoSql);
    }

    /**
     * Left empty, so a database created at an earlier version keeps its tables as they are even
     * when a higher version is passed in.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
