/*
 * Caches one user's profile in a UserInfo SQLite table and stores the user's two class lists
 * through ClassInfoTable, which in turn stores each class's menus. Both lists share the ClassInfo
 * table and are told apart only by the type tags "classaaa" and "master", so save and read must
 * pass these tags identically. The class table is looked up lazily before each save, read and
 * clear. As a result, clearing here empties the user, class and menu tables together.
 */
package com.selvabex.cache.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.selvabex.beans.ClassInfo;
import com.selvabex.beans.UserInfo;
import com.selvabex.cache.DbHelper;

import java.util.List;

public class UserInfoTable extends AbstractTable {
    private static final String TAG = UserInfoTable.class.getSimpleName();
    private static final String TABLE_NAME = "UserInfo";

    private static final String SESSION_KEY = "session_key";
    private static final String ID = "id";
    private static final String HEAD_PIC = "headPic";
    private static final String USER_NAME = "username";
    private static final String NAME = "name";
    private static final String USER_TYPE = "userType";
    private static final String REPAIR_ADMIN = "repair_admin";
    private static final String NOTICE_ADMIN = "notice_admin";
    private static final String LEAVE_ADMIN = "leave_admin";
    private static final String PROPERTY_ADMIN = "property_admin";
    private static final String CLASS_INFO_LIST = "classInfoList";
    private static final String MASTER_INFO_LIST = "masterInfoList";
    private static final String IS_BOSS = "is_boss";
    private static final String FXDID = "fxdid";

    private ClassInfoTable mClassInfoTable;

    public UserInfoTable(DbHelper dbHelper) {
        super(dbHelper);
    }

    /**
     * Six varchar columns, then four boolean admin flags, integer is_boss and fxdid, and finally
     * the class and master id lists as varchars; END_VARCHAR closes the column list after the last
     * one.
     */
    @Override
    public String getCreateText() {
        StringBuilder buffer = new StringBuilder();
        buffer.append(START)
                .append(TABLE_NAME)
                .append(" ( ")
                .append(SESSION_KEY)
                .append(" varchar,")
                .append(ID)
                .append(" varchar,")
                .append(HEAD_PIC)
                .append(" varchar,")
                .append(USER_NAME)
                .append(" varchar,")
                .append(NAME)
                .append(" varchar,")
                .append(USER_TYPE)
                .append(" varchar,")
                .append(REPAIR_ADMIN)
                .append(BOOLEAN)
                .append(NOTICE_ADMIN)
                .append(BOOLEAN)
                .append(LEAVE_ADMIN)
                .append(BOOLEAN)
                .append(PROPERTY_ADMIN)
                .append(BOOLEAN)
                .append(IS_BOSS)
                .append(INTEGER)
                .append(FXDID)
                .append(INTEGER)
                .append(CLASS_INFO_LIST)
                .append(VARCHAR)
                .append(MASTER_INFO_LIST)
                .append(END_VARCHAR);
        return buffer.toString();
    }

    /**
     * 保存用户信息
     */
    public boolean saveUserInfo(UserInfo userInfo) {
        // Runs before the null check, so the class table is resolved even when the call then
        // returns false.
        initClassInfoTableIfNeed();

        if (userInfo == null) {
            return false;
        }

        // ContentValues stores each Java boolean as SQLite 1 or 0, which getUserInfo reads back
        // with getInt.
        ContentValues values = new ContentValues();
        values.put(FXDID, userInfo.getFxid());
        values.put(SESSION_KEY, userInfo.getSession_key());
        values.put(ID, userInfo.getId());
        values.put(HEAD_PIC, userInfo.getHeadPic());
        values.put(USER_NAME, userInfo.getUsername());
        values.put(NAME, userInfo.getName());
        values.put(USER_TYPE, userInfo.getUserType());
        values.put(REPAIR_ADMIN, userInfo.isHasRepairAdmin());
        values.put(NOTICE_ADMIN, userInfo.isHasNoticeAdmin());
        values.put(LEAVE_ADMIN, userInfo.isHasLeaveAdmin());
        values.put(PROPERTY_ADMIN, userInfo.isHasPropertyAdmin());
        values.put(IS_BOSS, userInfo.getIsBoss());
        values.put(CLASS_INFO_LIST, userInfo.getClassInfoIds());
        values.put(MASTER_INFO_LIST, userInfo.getMasterInfoIds());

        // The insert result is ignored and no existing row is removed first, so repeated saves add
        // rows, while getUserInfo reads only the first row.
        dbHelper.getWritableDatabase().insert(TABLE_NAME, null, values);

        // 储存班级信息列表
        mClassInfoTable.saveClassInfoList(userInfo.getClassInfoList(),"classaaa");
        // 保存 masterInfoList
        mClassInfoTable.saveClassInfoList(userInfo.getMasterInfoList(),"master");

        Log.e(TAG, "\ufffd\u6d22\ufffd\u0279\ufffd");
        // True whenever userInfo is non-null; the results of the row insert and of both class-list
        // saves do not affect the return value.
        return true;
    }


    /**
     * 获取用户信息
     *
     * @return 用户信息
     */
    public UserInfo getUserInfo() {
        initClassInfoTableIfNeed();

        // Stays null when the table has no rows; otherwise the user is built from the first row
        // only.
        UserInfo userInfo = null;

        SQLiteDatabase mReader = dbHelper.getReadableDatabase();
        Cursor mCursor = mReader.rawQuery("select * from  " + TABLE_NAME, null);
        if (mCursor.moveToFirst()) {
            String session_key = mCursor.getString(mCursor.getColumnIndex(SESSION_KEY));
            String id = mCursor.getString(mCursor.getColumnIndex(ID));
            String headPic = mCursor.getString(mCursor.getColumnIndex(HEAD_PIC));
            String username = mCursor.getString(mCursor.getColumnIndex(USER_NAME));
            String name = mCursor.getString(mCursor.getColumnIndex(NAME));
            String userType = mCursor.getString(mCursor.getColumnIndex(USER_TYPE));
            // Any non-zero stored value reads as true.
            boolean isHasRepairAdmin = !(mCursor.getInt(mCursor.getColumnIndex(REPAIR_ADMIN)) == 0);
            boolean isHasNoticeAdmin = !(mCursor.getInt(mCursor.getColumnIndex(NOTICE_ADMIN)) == 0);
            boolean isHasLeaveAdmin = !(mCursor.getInt(mCursor.getColumnIndex(LEAVE_ADMIN)) == 0);
            boolean isHasPropertyADmin = !(mCursor.getInt(mCursor.getColumnIndex(
                    PROPERTY_ADMIN)) == 0);
            int isBoss = mCursor.getInt(mCursor.getColumnIndex(IS_BOSS));
            int fxdId = mCursor.getInt(mCursor.getColumnIndex(FXDID));

            // Both lists are read by tag alone, not by this user's id, so each one holds every
            // class row saved under that tag.
            List<ClassInfo> classInfoList = mClassInfoTable.getClassInfoList("classaaa");
            List<ClassInfo> masterInfoList = mClassInfoTable.getClassInfoList("master");

            // The classInfoList and masterInfoList id columns are not read back, and userType and
            // isBoss are not passed to this constructor, so they are set afterwards.
            userInfo = new UserInfo(fxdId, session_key, id, headPic, username, name,
                    isHasRepairAdmin, isHasNoticeAdmin, isHasLeaveAdmin, isHasPropertyADmin,
                    classInfoList,masterInfoList);
            userInfo.setUserType(userType);
            userInfo.setIsBoss(isBoss);
        }
        mCursor.close();

        return userInfo;
    }

    /**
     * On first use, resolves the ClassInfoTable registered under key 2 and keeps it in the field
     * for later calls.
     */
    private void initClassInfoTableIfNeed() {
        if (mClassInfoTable == null) {
            mClassInfoTable = dbHelper.getTableFactory()
                    .get(2, ClassInfoTable.class);
        }
    }

    /**
     * Deletes the user rows, then cascades through ClassInfoTable.clearTable, which also empties
     * the menu table.
     */
    @Override
    public void clearTable() {
        initClassInfoTableIfNeed();
        SQLiteDatabase mWriter = dbHelper.getWritableDatabase();
        StringBuilder deleteUserInfoBuffer = new StringBuilder();
        deleteUserInfoBuffer.append("delete from ").append(TABLE_NAME);
        mWriter.execSQL(deleteUserInfoBuffer.toString());

        mClassInfoTable.clearTable();
    }

    /**
     * Drops only the UserInfo table.
     */
    @Override
    public String getDeleteText() {
        return "drop table " + TABLE_NAME;
    }
}
