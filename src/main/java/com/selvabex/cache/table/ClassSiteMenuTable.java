/*
 * Stores class menu entries in a ClassSiteMenu SQLite table, one row per menu item, with the
 * owning class id kept as a plain varchar column. Each list is written in a single transaction and
 * read back filtered by that class id. Clearing removes the rows of every class.
 */
package com.selvabex.cache.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.selvabex.beans.ClassInfo;
import com.selvabex.cache.DbHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级功能菜单表
 */
public class ClassSiteMenuTable extends AbstractTable{

    private static final String TABLE_NAME = "ClassSiteMenu";

    private static final String MENU_ID = "menuid";
    private static final String MENU_NAME = "menuname";
    private static final String CLASS_ID = "classid";

    public ClassSiteMenuTable(DbHelper dbHelper) {
        super(dbHelper);
    }

    /**
     * Three varchar columns, menuid, menuname and classid, in the same order the insert binds
     * them.
     */
    @Override
    public String getCreateText() {
        StringBuilder buffer = new StringBuilder();
        buffer.append(START)
                .append(TABLE_NAME)
                .append(" ( ")
                .append(MENU_ID)
                .append(VARCHAR)
                .append(MENU_NAME)
                .append(VARCHAR)
                .append(CLASS_ID)
                .append(END_VARCHAR);
        return buffer.toString();
    }

    /**
     * 保存列表
     */
    public boolean saveClassSiteMenuList(List<ClassInfo.ClassSiteMenu> classSiteMenuList,
                                         String classId) {
        // Null or empty input returns true without touching the database.
        if(classSiteMenuList == null||classSiteMenuList.size()<=0){
            return true;
        }
        SQLiteDatabase mWriter = null;
        try {
            mWriter = dbHelper.getWritableDatabase();

            StringBuilder insertStatementBuffer = new StringBuilder();
            insertStatementBuffer.append("insert into ").append(TABLE_NAME).append(" ( ")
                    .append(MENU_ID)
                    .append(",")
                    .append(MENU_NAME)
                    .append(",")
                    .append(CLASS_ID)
                    .append(" ) values(?,?,?)");

            // Compiled once; each item rebinds all three positions, and every row written by this
            // call gets the same classId.
            SQLiteStatement mWriterStat = mWriter
                    .compileStatement(insertStatementBuffer.toString());
            // A failed insert or a thrown exception leaves the transaction unmarked, so the
            // endTransaction in the finally block discards every row of this list; only a complete
            // loop commits.
            mWriter.beginTransaction();
            for (ClassInfo.ClassSiteMenu classSiteMenu : classSiteMenuList) {
                mWriterStat.bindString(1, classSiteMenu.getMenuid());
                mWriterStat.bindString(2, classSiteMenu.getNmenuname());
                mWriterStat.bindString(3, classId);
                if (mWriterStat.executeInsert() < 0) {
                    return false;
                }
            }
            mWriter.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (mWriter != null) {
                try {
                    // Runs on each exit path once the database has been opened: it commits or
                    // rolls back, then closes the handle.
                    mWriter.endTransaction();
                    mWriter.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }


    /**
     * 获取指定班级菜单
     */
    public List<ClassInfo.ClassSiteMenu> getClassSiteMenuList(String classId) {
        // Rows come back in cursor order; a class id with no rows, such as one whose list was
        // empty when saved, gives an empty list, not null.
        List<ClassInfo.ClassSiteMenu> classSiteMenuList = new ArrayList<>();
        SQLiteDatabase mReader = dbHelper.getReadableDatabase();
        Cursor mCursor = mReader.rawQuery(
                "select * from  " + TABLE_NAME + " where " + CLASS_ID + " = ?", new String[]{
                        classId
                });

        // Column indexes are looked up by name for each row, so this loop does not depend on the
        // physical column order.
        while (mCursor.moveToNext()) {
            String menuid = mCursor.getString(mCursor.getColumnIndex(MENU_ID));
            String menuname = mCursor.getString(mCursor.getColumnIndex(MENU_NAME));

            ClassInfo.ClassSiteMenu classSiteMenu =
                    new ClassInfo.ClassSiteMenu(menuid, menuname);

            classSiteMenuList.add(classSiteMenu);
        }
        mCursor.close();

        return classSiteMenuList;
    }

    /**
     * Deletes the rows of all classes at once; this method offers no per-class delete.
     */
    @Override
    public void clearTable() {
        SQLiteDatabase mWriter = dbHelper.getWritableDatabase();
        StringBuilder deleteClassSiteMenuBuffer = new StringBuilder();
        deleteClassSiteMenuBuffer.append("delete from ").append(TABLE_NAME);
        mWriter.execSQL(deleteClassSiteMenuBuffer.toString());
    }

    @Override
    public String getDeleteText() {
        return "drop table " + TABLE_NAME;
    }
}
