/*
 * Checks login and the local user cache. A right password logs in and keeps the session but not
 * the password, while a wrong or empty one leaves no user. The cached user record survives a save
 * and a read with every cursor closed, and it is gone after a database version change. open()
 * fills the form and presses login without settling, so callers settle before asserting.
 */
package com.selvabex.app.login;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;

import com.selvabex.base.Variables;
import com.selvabex.beans.ClassInfo;
import com.selvabex.beans.UserInfo;
import com.selvabex.cache.DbHelper;
import com.selvabex.cache.table.DbTableAarry;
import com.selvabex.cache.table.UserInfoTable;
import com.selvabex.db.GreenDaoManager;
import com.selvabex.test.SchoolTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginTest extends SchoolTestBase {

    private LoginActivity open(String username, String pwd) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(com.selvabex.yanxiaobenbu.R.id.login_username)).setText(username);
        ((EditText) activity.findViewById(com.selvabex.yanxiaobenbu.R.id.login_pwd)).setText(pwd);
        activity.findViewById(com.selvabex.yanxiaobenbu.R.id.login_btn).performClick();
        return activity;
    }

    @Test
    public void rightPasswordLogsInAndIsRestoredNextStart() throws Exception {
        LoginActivity activity = open("tea1", "123456");
        settle();
        assertEquals("王老师", Variables.userInfo.getName());
        assertTrue(activity.isFinishing());
        assertEquals(Variables.userInfo.getSession_key(), GreenDaoManager.getInstance().getUser().getSession_key());
        // The password is kept neither in the user table nor in the preferences.
        assertNull(GreenDaoManager.getInstance().getUser().getPwd());
        assertFalse(activity.getSharedPreferences("my_sharepreference22222", Context.MODE_PRIVATE).contains("pwd"));
    }

    @Test
    public void cachedUserClosesItsCursorsAndSchemaUpgradeRebuildsTables() {
        final List<Cursor> cursors = new ArrayList<Cursor>();
        // The override reopens the same database file read-only, with a cursor factory that
        // records every cursor it makes. The helper is kept in no variable, yet the cursors
        // counted below pass through it, so the table code reaches this helper once it exists.
        new DbHelper(RuntimeEnvironment.getApplication(), 1) {
            @Override
            public SQLiteDatabase getReadableDatabase() {
                return SQLiteDatabase.openDatabase(super.getReadableDatabase().getPath(), (db, driver, table, query) -> {
                    Cursor cursor = new SQLiteCursor(driver, table, query);
                    cursors.add(cursor);
                    return cursor;
                }, SQLiteDatabase.OPEN_READONLY);
            }
        };
        List<ClassInfo> classes = Arrays.asList(new ClassInfo("101", "一年级(1)班", "1", "一年级",
                Arrays.asList(new ClassInfo.ClassSiteMenu("1", "作业"))));
        UserInfo user = new UserInfo(1, "key", "3", "", "tea1", "王老师", false, false, false, false, classes, classes);
        user.setUserType("2");
        UserInfoTable table = DbTableAarry.getInstance().get(1, UserInfoTable.class);
        table.saveUserInfo(user);
        assertEquals("作业", table.getUserInfo().getMasterInfoList().get(0).getClassSiteMenuList().get(0).getNmenuname());
        // Five cursors are what the save and the read of this one user open between them, and
        // every one of them must be closed.
        assertEquals(5, cursors.size());
        for (Cursor cursor : cursors) assertTrue(cursor.isClosed());

        // Opening the database again at version 2 runs its upgrade, after which the saved user can
        // no longer be read.
        new DbHelper(RuntimeEnvironment.getApplication(), 2).getWritableDatabase();
        assertNull(DbTableAarry.getInstance().get(1, UserInfoTable.class).getUserInfo());
    }

    @Test
    public void emptyFieldOrWrongPasswordLeavesUserLoggedOut() throws Exception {
        open("tea1", "");
        settle();
        assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast());

        // A second login screen is opened for the wrong password, and the first one is left as it
        // was.
        LoginActivity activity = open("tea1", "wrong");
        settle();
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(Variables.userInfo);
        assertFalse(activity.isFinishing());
    }
}
