package com.selvabex.cache;

import android.content.Context;

import com.selvabex.beans.UserInfo;
import com.selvabex.cache.table.DbTableAarry;
import com.selvabex.cache.table.UserInfoTable;

/**
 * db的管理类
 */
public class DbManager {
    /**
     * volatile is needed for double-checked locking, so other threads never see a partly built
     * instance.
     */
    private static volatile DbManager instance = null;

    private DbHelper dbHelper;
    private DbTableAarry tableArray;

    /**
     * init database and helper function
     */
    private DbManager(Context context) {
        // The schema version is fixed at 1. Raising it triggers onUpgrade, which wipes every
        // table.
        dbHelper = new DbHelper(context, 1);
        tableArray = dbHelper.getTableFactory();// get table array
    }

    /**
     * 获取实例
     */
    public static DbManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DbManager.class) {
                if (instance == null) {
                    // Only the first caller's context is kept. Later contexts are ignored.
                    instance = new DbManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 保存UserInfo
     */
    public boolean saveUserInfo(final UserInfo userInfo) {
        // The write runs on a background thread and returns true at once, so true does not mean
        // the save succeeded. A getUserInfo call made right away may not see the data yet.
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                UserInfoTable table = tableArray
                        .get(1, UserInfoTable.class);
                if (table != null) {
                    table.saveUserInfo(userInfo);
                }
            }
        });
        thread.start();
        return true;
    }

    public void updateUserInfo(final UserInfo userInfo) {
        // Each call starts its own thread and nothing orders them. Two quick updates, or an update
        // followed by clearUserInfo, can finish in any order; an update's clear and save run
        // together, so two updates leave one user row.
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                UserInfoTable table = tableArray.get(1,
                        UserInfoTable.class);
                if (table != null) {
                    synchronized (table) {
                        table.clearTable();
                        table.saveUserInfo(userInfo);
                    }
                }
            }
        });
        thread.start();
    }

    /**
     * 获取UserInfo
     */
    public UserInfo getUserInfo() {
        // Reads on the calling thread. Returns null only if no table is registered under key 1.
        UserInfoTable table = tableArray.get(1,
                UserInfoTable.class);
        if (table != null) {
            return table.getUserInfo();
        }
        return null;
    }

    /**
     * 清空数据
     */
    public void clearUserInfo() {
        UserInfoTable table = tableArray.get(1,
                UserInfoTable.class);
        if (table != null) {
            table.clearTable();
        }
    }
}
