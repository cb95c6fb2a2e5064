/*
 * Reads and writes the stored user through greenDAO's UserDao, fetched from the App's dao session
 * on each call. A lazily created shared instance opens, on construction, a raw cursor over the
 * user table sorted by name, which addNote refreshes after inserting. addNote replaces every
 * stored user with the given one, and getUser looks the user up by the name held in MyPreference.
 */
package com.selvabex.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.selvator.utils.MyPreference;
import com.selvabex.base.App;
import com.selvabex.greendao.User;
import com.selvabex.greendao.UserDao;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class GreenDaoManager {
    private Cursor cursor;

    public static GreenDaoManager manager;

    public static synchronized GreenDaoManager getInstance() {
        if (manager == null) manager = new GreenDaoManager();
        return manager;
    }

    private UserDao getUserDao() {
        return ((App) App.getApp().getApplicationContext()).getDaoSession().getUserDao();
    }

    private SQLiteDatabase getDb() {
        return ((App) App.getApp().getApplicationContext()).getDb();
    }

    public GreenDaoManager() {
        // COLLATE LOCALIZED is Android's collation that orders names by the device locale rather
        // than by byte value.
        String orderBy = UserDao.Properties.Name.columnName + " COLLATE LOCALIZED ASC";
        cursor = getDb().query(getUserDao().getTablename(), getUserDao().getAllColumns(), null, null, null, null, orderBy);
    }

    public void search(String name) {
        if (name == null || name.equals("")) {
            Log.e("zxx", "db query user : name==null || \"\"");
        } else {
            QueryBuilder<User> qb = getUserDao().queryBuilder();
            qb = qb.where(UserDao.Properties.Name.eq(name));
            Query<User> query = qb.orderAsc(UserDao.Properties.Date).build();
            List<User> users = query.list();
            if (users != null && !users.isEmpty()) Log.e("zxx", "search : " + users.get(0).getUsername());
        }
        // These flags are static, so once set they stay on for every later query builder in the
        // process; the query above has already run.
        QueryBuilder.LOG_SQL = true;
        QueryBuilder.LOG_VALUES = true;
    }

    public void addNote(User user) {
        // Runs before the null check, so passing null still empties the table.
        clearUser();
        if (user == null) {
            Log.e("zxx", "db add user : user==null");
        } else {
            getUserDao().insert(user);
            // Keeps the cursor opened in the constructor in step with the insert.
            cursor.requery();
        }
    }

    public User getUser() {
        User user = null;
        String name = MyPreference.getInstance(App.getApp().getApplicationContext()).getUserInfo().getName();
        if (name == null || name.equals("")) {
            Log.e("zxx", "db query user : name==null || \"\"");
        } else {
            QueryBuilder<User> qb = getUserDao().queryBuilder();
            qb = qb.where(UserDao.Properties.Name.eq(name));
            Query<User> query = qb.orderAsc(UserDao.Properties.Date).build();
            List<User> users = query.list();
            // Returns the row with the earliest Date among those with this name, skipping the flag
            // lines below; with no name or no match, null is returned.
            if (users != null && users.size() != 0) return users.get(0);
        }
        QueryBuilder.LOG_SQL = true;
        QueryBuilder.LOG_VALUES = true;
        return user;
    }

    public void clearUser() {
        getUserDao().deleteAll();
    }
}
