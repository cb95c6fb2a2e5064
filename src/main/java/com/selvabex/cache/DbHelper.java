/*
 * Opens the app's SQLite database under a fixed name and builds its schema from a shared table
 * registry. The constructor registers the user, class and class-site-menu tables under keys 1 to
 * 3. SQLiteOpenHelper later calls onCreate or onUpgrade, which run each registered table's SQL.
 * DbManager reads the registry back and fetches the user table by key 1.
 */
package com.selvabex.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selvabex.cache.table.ClassInfoTable;
import com.selvabex.cache.table.ClassSiteMenuTable;
import com.selvabex.cache.table.DbTableAarry;
import com.selvabex.cache.table.Table;
import com.selvabex.cache.table.UserInfoTable;

import java.util.List;

/**
 * 用于数据库服务<br>
 * 见{@linkplain DbManager}
 *
 */
public class DbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "yanxiaobenbu";//数据库名
    private DbTableAarry factory;

    public DbHelper(Context context, int version) {
        super(context, DB_NAME, null, version);
        // Must run here, before the database is first opened, because onCreate and onUpgrade read
        // the registry filled here.
        initFactory();
    }

    /**
     * 初始化设置数据库
     */
    private void initFactory() {
        factory = DbTableAarry.getInstance();
        //设置table
        factory.put(1, new UserInfoTable(this));
        factory.put(2, new ClassInfoTable(this));
        factory.put(3, new ClassSiteMenuTable(this));
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        List<Table> tableList = factory.getAllTable();
        for (Table table : tableList) {
            // create table
            db.execSQL(table.getCreateText());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // On upgrade every table is dropped and then created again, so cached rows do not survive
        // a version change.
        List<Table> tableList = factory.getAllTable();
        for (Table table : tableList) {
            // upgrade table
            db.execSQL(table.getDeleteText());
            db.execSQL(table.getCreateText());
        }
    }

    /**
     * 获取table工厂
     */
    public DbTableAarry getTableFactory() {
        return factory;
    }
}
