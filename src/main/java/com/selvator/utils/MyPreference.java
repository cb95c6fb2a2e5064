/*
 * Stores app-wide values in one private SharedPreferences file: class ids, the student id and the
 * logged-in user's fields. The file handle is static, so every instance reads and writes the same
 * data, including instances built directly with the public constructor. getInstance also keeps one
 * lazily created instance, without locking. Each setter commits its change before returning.
 */
package com.selvator.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.selvabex.greendao.User;

/**
 * 用于存放程序中的一些常用的参数，如登录的用户的信息等
 *
 */
public class MyPreference {

    private static MyPreference instance;
    /**
     * Because this field is static, the file is opened once per process, by whichever context
     * reaches a constructor first.
     */
    private static SharedPreferences mPreferences;

    public MyPreference(Context context) {
        if (mPreferences == null) {
            // Private to the app; later contexts are ignored once the file is open.
            mPreferences = context.getSharedPreferences("my_sharepreference22222", Context.MODE_PRIVATE);
        }

    }

    public static MyPreference getInstance(Context context) {
        if (instance == null) {
            instance = new MyPreference(context);
        }

        return instance;
    }

    public void setClassid(String classid) {
        Editor editor = mPreferences.edit();
        editor.putString("classid", classid);
        editor.commit();
    }

    public String getClassid() {
        return mPreferences.getString("classid", "");
    }

    public void setMomentClassid(String classid) {
        Editor editor = mPreferences.edit();
        editor.putString("momentclassid", classid);
        editor.commit();
    }

    public String getMomentClassid() {
        return mPreferences.getString("momentclassid", "");
    }

    /**
     * Fields never saved read back as empty strings, and the role id reads back as -1. pwd reads
     * back empty after setUserInfo unless it is written again.
     */
    public User getUserInfo() {
        User user = new User();
        user.setSession_key(mPreferences.getString("session_key", ""));
        user.setIdU(mPreferences.getString("id", ""));
        user.setUsername(mPreferences.getString("username", ""));
        user.setName(mPreferences.getString("name", ""));
        user.setHeadPic(mPreferences.getString("headPic", ""));
        user.setPwd(mPreferences.getString("pwd", ""));
        user.setFxid(mPreferences.getInt("role_id", -1));

        return user;
    }

    public void setUserInfo(User userInfo) {
        Editor editor = mPreferences.edit();
        editor.putString("session_key", userInfo.getSession_key());
        editor.putString("id", userInfo.getIdU());
        editor.putString("username", userInfo.getUsername());
        editor.putString("name", userInfo.getName());
        editor.putString("headPic", userInfo.getHeadPic());
        // The password is not kept; this also clears one saved before.
        editor.remove("pwd");
        editor.putInt("role_id", userInfo.getFxid());
        // commit writes to disk on the calling thread before returning, and its boolean result is
        // not checked.
        editor.commit();
    }

    public String getStuId() {
        return mPreferences.getString("stuid", "");
    }

    public void setStuId(String stuid) {
        Editor editor = mPreferences.edit();
        editor.putString("stuid", stuid);
        editor.commit();
    }
}
