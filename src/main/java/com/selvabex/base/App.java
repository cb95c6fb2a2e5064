package com.selvabex.base;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.selvabex.greendao.DaoMaster;
import com.selvabex.greendao.DaoSession;

/**
 * The application: holds the greenDAO session over the user table and sets up the image loader.
 */
public class App extends Application {

    private static App app;
    private SQLiteDatabase db;
    private DaoSession daoSession;

    public static App getApp() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        db = new DaoMaster.DevOpenHelper(this, "user-db", null).getWritableDatabase();
        daoSession = new DaoMaster(db).newSession();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public SQLiteDatabase getDb() {
        return db;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
