/*
 * Defines the local SQLite schema: table and column names as public constants, plus an open helper
 * whose onCreate builds five tables. DbManager builds every query and ContentValues key from these
 * constants, so renaming a constant changes the real column name. SQLiteOpenHelper calls onCreate
 * only when the database file does not exist yet, so a file that already exists keeps the columns
 * it was created with.
 */
package com.selvator.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {
	public static final String CLASSINFO = "class_info";
	public static final String CLASSINFO_CLASSID = "class_classid";
	public static final String CLASSINFO_CLASSNAME = "class_classname";
	public static final String CLASSINFO_GRADEID = "class_gradeid";
	public static final String CLASSINFO_GRADENAME = "class_gradename";
	/**
	 * Holds a class's menu ids joined with trailing commas, such as "m1,m2,";
	 * DbManager.getClassInfo splits it and looks each id up in menu_info.
	 */
	public static final String CLASSINFO_MENULIST = "class_menulist";
	public static final String COMMETNS = "comments_info";
	public static final String COMMETNS_AUTH = "comments_auth";
	public static final String COMMETNS_AUTHID = "comments_authid";
	public static final String COMMETNS_CONTENT = "comments_content";
	public static final String COMMETNS_HEAD = "comments_head";
	public static final String COMMETNS_NAME = "comments_name";
	/**
	 * The reply id is the key that comments are looked up by: dynamic_comments stores these ids,
	 * and saving a comment first deletes any row with the same id.
	 */
	public static final String COMMETNS_REPLYID = "comments_replyid";
	public static final String COMMETNS_STUID = "comments_stuid";
	public static final String COMMETNS_TEAID = "comments_teaid";
	public static final String COMMETNS_TIME = "comments_time";
	public static final String DYNAMIC = "dynamic_info";
	/**
	 * Both picture columns hold urls joined with trailing commas, for example "a.jpg,b.jpg,",
	 * which are split back into lists on read.
	 */
	public static final String DYNAMIC_BIGPIC = "dynamic_bigPic";
	public static final String DYNAMIC_CLASSID = "dynamic_classid";
	/**
	 * Holds the dynamic's comment reply ids joined with trailing commas; each id matches a
	 * comments_replyid value.
	 */
	public static final String DYNAMIC_COMMENTS = "dynamic_comments";
	public static final String DYNAMIC_CONTENT = "dynamic_content";
	public static final String DYNAMIC_HEAD = "dynamic_headpic";
	public static final String DYNAMIC_ID = "dynamic_id";
	public static final String DYNAMIC_NAME = "dynamic_name";
	public static final String DYNAMIC_PRAISES = "dynamic_praises";
	public static final String DYNAMIC_SHAREURL = "dynamic_shareurl";
	public static final String DYNAMIC_SMALLPIC = "dynamic_smallPic";
	public static final String DYNAMIC_STUID = "dynamic_stuid";
	public static final String DYNAMIC_TEAID = "dynamic_teaid";
	public static final String DYNAMIC_TIME = "dynamic_time";
	public static final String MENUINFO = "menu_info";
	public static final String MENUINFO_MENUID = "menu_menuid";
	public static final String MENUINFO_MENUNAME = "menu_nmenuname";
	public static final String USER = "user";
	/**
	 * Holds the user's class ids joined with trailing commas; getUser resolves each one through
	 * class_info.
	 */
	public static final String USER_CLASSLIST = "user_classlist";
	public static final String USER_ERRORCODE = "user_errorCode";
	public static final String USER_HEADPIC = "user_headPic";
	public static final String USER_ID = "user_id";
	public static final String USER_NAME = "user_name";
	public static final String USER_PWD = "user_pwd";
	public static final String USER_RESULT = "user_result";
	public static final String USER_ROLEID = "user_role_id";
	public static final String USER_SESSION_KEY = "user_session_key";
	public static final String USER_USERNAME = "user_username";
	/**
	 * DbManager opens the database with this file name and this version.
	 */
	public static final String dbName = "smile222.db";
	public static final int dbVersion = 1;

	/**
	 * @param context
	 * @param name
	 *            文件名
	 * @param factory
	 * @param version
	 *            版本
	 */
	public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		// Callers pass the file name and version; DbManager passes dbName and dbVersion, and a
		// null factory gives the default cursors.
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// No table declares a primary key or unique constraint, so repeated inserts add duplicate
		// rows; DbManager avoids duplicates only for dynamics and comments, by checking or
		// deleting before it inserts.
		String userSql = "create table " + USER + "(" + USER_ID + " varchar,"
				+ USER_NAME + " varchar," + USER_USERNAME + " varchar,"
				+ USER_HEADPIC + " varchar," + USER_PWD + " varchar,"
				+ USER_ERRORCODE + " varchar," + USER_RESULT + " varchar,"
				+ USER_ROLEID + " varchar," + USER_SESSION_KEY + " varchar,"
				+ USER_CLASSLIST + " )";
		db.execSQL(userSql);

		String classInfoSql = "create table " + CLASSINFO + "("
				+ CLASSINFO_CLASSID + " varchar," + CLASSINFO_CLASSNAME
				+ " varchar," + CLASSINFO_GRADEID + " varchar,"
				+ CLASSINFO_GRADENAME + " varchar," + CLASSINFO_MENULIST
				+ " varchar )";
		db.execSQL(classInfoSql);

		String menuInfoSql = "create table " + MENUINFO + "(" + MENUINFO_MENUID
				+ " varchar," + MENUINFO_MENUNAME + " varchar )";
		db.execSQL(menuInfoSql);

		String dynamicInfoSql = "create table " + DYNAMIC + "(" + DYNAMIC_ID
				+ " varchar," + DYNAMIC_CLASSID + " varchar," + DYNAMIC_NAME
				+ " varchar ," + DYNAMIC_TIME + " varchar," + DYNAMIC_CONTENT
				+ " varchar," + DYNAMIC_HEAD + " varchar," + DYNAMIC_BIGPIC
				+ " varchar," + DYNAMIC_SMALLPIC + " varchar,"
				+ DYNAMIC_PRAISES + " varchar," + DYNAMIC_COMMENTS
				+ " varchar," + DYNAMIC_STUID + " varchar," + DYNAMIC_TEAID
				+ " varchar," + DYNAMIC_SHAREURL + " varchar)";
		db.execSQL(dynamicInfoSql);

		String commentsInfoSql = "create table " + COMMETNS + "("
				+ COMMETNS_NAME + " varchar," + COMMETNS_HEAD + " varchar,"
				+ COMMETNS_REPLYID + " varchar , " + COMMETNS_CONTENT
				+ " varchar, " + COMMETNS_AUTH + " varchar," + COMMETNS_AUTHID
				+ " varchar," + COMMETNS_TEAID + " varchar," + COMMETNS_STUID
				+ " varchar," + COMMETNS_TIME + " varchar)";
		db.execSQL(commentsInfoSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
