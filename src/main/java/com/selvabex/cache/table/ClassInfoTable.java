/*
 * Stores class records in a ClassInfo SQLite table and tags each row with a type string that the
 * caller supplies. Each class's menu list goes to a companion ClassSiteMenuTable, keyed by class
 * id. The companion is fetched lazily before each save, read and clear. Saving writes the class
 * rows in one transaction and then saves the menus class by class. Reading rebuilds each ClassInfo
 * by querying the menus for its id. Clearing empties both tables.
 */
package com.selvabex.cache.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.selvabex.beans.ClassInfo;
import com.selvabex.cache.DbHelper;

import java.util.ArrayList;
import java.util.List;

public class ClassInfoTable extends AbstractTable{

    private static final String TABLE_NAME = "ClassInfo";

    private static final String CLASS_ID = "classid";
    private static final String CLASS_NAME = "classname";
    private static final String GRADE_ID = "gradeid";
    private static final String GRADE_NAME = "gradename";
    private static final String CLASS_SITE_MENU_IDS = "classSiteMenuIds";
    private static final String TYPE = "type";

    private ClassSiteMenuTable mClassSiteMenuTable;

    public ClassInfoTable(DbHelper dbHelper) {
        super(dbHelper);
    }

    /**
     * Builds six varchar columns in the order classid, classname, gradeid, gradename,
     * classSiteMenuIds, type, which matches the column order the insert below names and binds.
     */
    @Override
    public String getCreateText() {
        StringBuilder buffer = new StringBuilder();
        buffer.append(START).
                append(TABLE_NAME)
                .append(" ( ")
                .append(CLASS_ID)
                .append(VARCHAR)
                .append(CLASS_NAME)
                .append(VARCHAR)
                .append(GRADE_ID)
                .append(VARCHAR)
                .append(GRADE_NAME)
                .append(VARCHAR)
                .append(CLASS_SITE_MENU_IDS)
                .append(VARCHAR)
                .append(TYPE)
                .append(END_VARCHAR);
        return buffer.toString();
    }

    /**
     * 保存列表
     */
    public boolean saveClassInfoList(List<ClassInfo> classInfoList, String type) {
        // A null or empty list counts as nothing to save, so the method returns true without
        // resolving the menu table or opening the database.
        if(classInfoList == null||classInfoList.size()<=0){
            return true;
        }
        initClassSiteMenuTableIfNeed();
        SQLiteDatabase mWriter = null;
        try {
            mWriter = dbHelper.getWritableDatabase();

            StringBuilder insertStatementBuffer = new StringBuilder();
            insertStatementBuffer.append("insert into ").append(TABLE_NAME).append("(")
                    .append(CLASS_ID)
                    .append(",")
                    .append(CLASS_NAME)
                    .append(",")
                    .append(GRADE_ID)
                    .append(",")
                    .append(GRADE_NAME)
                    .append(",")
                    .append(CLASS_SITE_MENU_IDS)
                    .append(",")
                    .append(TYPE)
                    .append(" ) values(?,?,?,?,?,?)");

            // The statement is compiled once and rebound for each item, with bindString
            // overwriting the previous row's values at all six positions; a null field makes
            // bindString throw, and the catch turns that into false.
            SQLiteStatement mWriterStat = mWriter
                    .compileStatement(insertStatementBuffer.toString());
            // All row inserts share one transaction; returning false inside the loop skips
            // setTransactionSuccessful, so the endTransaction in the finally block rolls back the
            // rows already inserted.
            mWriter.beginTransaction();
            for (ClassInfo classInfo : classInfoList) {
                mWriterStat.bindString(1, classInfo.getClassid());
                mWriterStat.bindString(2, classInfo.getClassname());
                mWriterStat.bindString(3, classInfo.getGradeid());
                mWriterStat.bindString(4, classInfo.getGradename());
                mWriterStat.bindString(5, classInfo.getClassSiteMenuIds());
                mWriterStat.bindString(6,type);

                if (mWriterStat.executeInsert() < 0) {
                    return false;
                }
            }
            mWriter.setTransactionSuccessful();
            mWriter.endTransaction();

            // Menus are saved only after the class rows are committed, each list under its own
            // class id, and the boolean results of these saves are not checked.
            for (ClassInfo classInfo : classInfoList) {
                mClassSiteMenuTable.saveClassSiteMenuList(classInfo.getClassSiteMenuList(),
                        classInfo.getClassid());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (mWriter != null) {
                try {
                    mWriter.endTransaction();
                    mWriter.close();
                } catch (Exception e) {

                }
            }
        }
        return true;
    }


    /**
     * Returns the classes stored under the given type in cursor order, each with its menus fetched
     * by classid; the classSiteMenuIds and type columns are not read back, and an unmatched type
     * gives an empty list.
     */
    public List<ClassInfo> getClassInfoList(String type) {
        initClassSiteMenuTableIfNeed();
        List<ClassInfo> classInfoList = new ArrayList<>();
        SQLiteDatabase mReader = dbHelper.getReadableDatabase();
        Cursor mCursor = mReader.rawQuery("select * from  " + TABLE_NAME + " where "+TYPE +" = ?",
                new String[]{type});

        while (mCursor.moveToNext()) {
            String classid = mCursor.getString(mCursor.getColumnIndex(CLASS_ID));
            String classname = mCursor.getString(mCursor.getColumnIndex(CLASS_NAME));
            String gradeid = mCursor.getString(mCursor.getColumnIndex(GRADE_ID));
            String gradename = mCursor.getString(mCursor.getColumnIndex(GRADE_NAME));
            List<ClassInfo.ClassSiteMenu> classSiteMenuList = mClassSiteMenuTable
                    .getClassSiteMenuList(classid);

            ClassInfo classInfo = new ClassInfo(classid, classname, gradeid, gradename,
                    classSiteMenuList);
            classInfoList.add(classInfo);
        }
        mCursor.close();

        return classInfoList;
    }


    /**
     * Deletes every class row whatever its type, then every menu row through the companion table.
     */
    @Override
    public void clearTable() {
        initClassSiteMenuTableIfNeed();

        SQLiteDatabase mWriter = dbHelper.getWritableDatabase();
        StringBuilder deleteClassInfoBuffer = new StringBuilder();
        deleteClassInfoBuffer.append("delete from ").append(TABLE_NAME);
        mWriter.execSQL(deleteClassInfoBuffer.toString());

        mClassSiteMenuTable.clearTable();
    }


    /**
     * On first use, fetches the table registered under key 3 from the helper's table factory and
     * caches it in the field for later calls.
     */
    private void initClassSiteMenuTableIfNeed() {
        if (mClassSiteMenuTable == null) {
            mClassSiteMenuTable = dbHelper.getTableFactory()
                    .get(3, ClassSiteMenuTable.class);
        }
    }

    /**
     * Drops only this table; the menu table has its own drop text.
     */
    @Override
    public String getDeleteText() {
        return "drop table " + TABLE_NAME;
    }
}
