/*
 * Stores the user's id, a first-run marker, a password slot and the selected class in the private
 * SharedPreferences file USER_INFO, through the save and get helpers of the Preferences base
 * class. A single instance is created lazily and reused.
 */
package com.selvabex.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.selvabex.app.allclass.beans.GradeClass;
import com.selvabex.base.App;

public class UserPreferences extends Preferences {
    private static UserPreferences userPreferences;
    private static final String TAG_USER_ID = "TAG_USER_ID";
    private static final String PREFERENCE_NAME = "USER_INFO";
    private static final String TAG_USER_PASSWORD = "TAG_USER_PASSWORD";
    private static final String TAG_USER_IMAGE = "UserImage";
    private static final String TAG_USER_CODE="UserCODE";
    /**
     * Stored key strings must stay as written; changing one leaves earlier saved values under the
     * old key, unread.
     */
    private static final String TAG_FIRST="frist";
    private static final String TAG_USER_SELF="UserMY";

    private UserPreferences() {

    }

    public static UserPreferences getInstance() {
        if (userPreferences == null) {
            userPreferences = new UserPreferences();
        }
        return userPreferences;
    }

    @Override
    public SharedPreferences getPreference() {
        return App.getApp().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public void saveUserId(long userId) {
        saveLong(TAG_USER_ID, userId);
    }

    public long getUserId() {
        // -1 means no id has been saved yet.
        return getLong(TAG_USER_ID, -1L);
    }
    public void saveFIRST(String first) {
        saveString(TAG_FIRST, first);
    }

    public String getFIRST() {
        return getString(TAG_FIRST, "");
    }
    /**
     * The password is not kept on the phone; this clears one saved before, so getUserPassword
     * gives "".
     */
    public void saveUserPassword(String password) {
        getPreference().edit().remove(TAG_USER_PASSWORD).apply();
    }

    public String getUserPassword() {
        return getString(TAG_USER_PASSWORD, "");
    }


    /**
     * gradeClass must be non-null; its name, id and selected flag go under three fixed keys that
     * getClassId reads back.
     */
    public void saveClassId(GradeClass gradeClass) {
        saveString("GradeClass_name", gradeClass.getName());
        saveString("GradeClass_id", gradeClass.getId());
        saveBooolean("GradeClass_is", gradeClass.is_seletet());
    }
    public GradeClass getClassId() {
        // Builds a new GradeClass on every call, with id and name "" and flag false when nothing
        // was saved.
        GradeClass gradeClass=new GradeClass();
        // Reads through the static instance, which is the same object as this, since the private
        // constructor is only called from getInstance.
        gradeClass.setId(userPreferences.getString("GradeClass_id", ""));
        gradeClass.setName(userPreferences.getString("GradeClass_name", ""));
        gradeClass.setIs_seletet(userPreferences.getBoolean("GradeClass_is", false));
        return gradeClass;
    }
}
