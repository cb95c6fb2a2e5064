/*
 * Wraps the SharedPreferences that a subclass returns with typed save and read calls for strings,
 * longs and booleans; every call asks getPreference again.
 */
package com.selvabex.db;

import android.content.SharedPreferences;

/**
 * Base of the preference stores: typed reads and writes over the SharedPreferences a subclass
 * names.
 */
public abstract class Preferences {

    public abstract SharedPreferences getPreference();

    public void saveString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // this sees the new value.
        getPreference().edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        // defValue comes back when the key was never saved.
        return getPreference().getString(key, defValue);
    }

    public void saveLong(String key, long value) {
        getPreference().edit().putLong(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return getPreference().getLong(key, defValue);
    }

    public void saveBooolean(String key, boolean value) {
        getPreference().edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return getPreference().getBoolean(key, defValue);
    }
}
