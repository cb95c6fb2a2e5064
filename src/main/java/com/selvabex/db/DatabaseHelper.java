/*
 * Defines and creates a local SQLite database holding one user table whose nine columns are all
 * varchar. The column-name constants let other code build queries against the same names; the
 * helper only creates the table on first open and leaves upgrades empty.
 */
package com.selvabex.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * The constructor does not read this constant, so it only takes effect where a caller passes
     * it as the name.
     */
    public static final String DB_NAME = "shixiao.db";//数据库名称
    public static final String USER= "user";
    public static final String USER_NAME = "user_name";
    public static final String USER_PROPERTY = "isxcadmin";
    public static final String USER_REPAIRE = "ishqadmin";
    public static final String USER_NOTICE = "isnoticeadmin";
    public static final String USER_LEAVE = "isqjadmin";
    public static final String USER_HEADPIC = "user_headPic";
    public static final String USER_SESSION_KEY = "user_session_key";
    public static final String USER_USERNAME = "user_username";
    public static final String USER_ID = "user_id";
    public static final int DB_VERSION = 1; //数据库版本

    public DatabaseHelper(Context context, String name,
                          SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
    /**
     * Runs only when the database file is first created; the table has no key or constraints, so
     * inserting the same user twice adds duplicate rows.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 创建user表
        String userSql = "create table " + USER + "(" +
                USER_SESSION_KEY + " varchar," +
                USER_ID + " varchar," +
                USER_USERNAME + " varchar," +
                USER_REPAIRE + " varchar," +
                USER_NOTICE + " varchar," +
                USER_LEAVE + " varchar," +
                USER_PROPERTY + " varchar," +
                USER_HEADPIC + " varchar," +
                USER_NAME+" varchar )";
        db.execSQL(userSql);
    }

    /**
     * Empty, so raising the version keeps the existing table unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
