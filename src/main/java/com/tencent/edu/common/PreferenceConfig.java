/*
 * Implements IConfig over one Android SharedPreferences file picked once in the constructor from
 * getPreferencesName. Reads go straight to that file. Every write opens an editor, changes one key
 * and calls apply, which updates memory at once and writes to disk in the background, so a read
 * right after a set sees the new value.
 */
package com.tencent.edu.common;

import android.content.Context;
import android.content.SharedPreferences;

abstract class PreferenceConfig implements IConfig {

    /**
     * Assigned only in the constructor; every accessor reads through getPreferences.
     */
    private SharedPreferences preferences = null;

    @Override
    public boolean hasKey(String key) {
        return false;
    }

    /**
     * Appended to the file prefix; a subclass returning a different value gets a separate file.
     */
    abstract String getPreferencesName();

    PreferenceConfig(Context context) {
        // getPreferencesName is called during super construction, before subclass fields are set,
        // so overrides may rely only on static state. The prefix is joined with no separator.
        this.preferences = context.getSharedPreferences("com.tencent.edu" + getPreferencesName(), Context.MODE_PRIVATE);
    }

    private SharedPreferences getPreferences() {
        return this.preferences;
    }

    @Override
    public boolean getBooleanValue(String key, boolean defaultValue) {
        return getPreferences().getBoolean(key, defaultValue);
    }

    @Override
    public int getIntValue(String key, int defaultValue) {
        // The SharedPreferences getters throw ClassCastException if the key holds another type,
        // for example a long read as int.
        return getPreferences().getInt(key, defaultValue);
    }

    @Override
    public long getLongValue(String key, long defaultValue) {
        return getPreferences().getLong(key, defaultValue);
    }

    @Override
    public String getStringValue(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    @Override
    public void removeKey(String key) {
        SharedPreferences.Editor edit = getPreferences().edit();
        edit.remove(key);
        edit.apply();
    }

    @Override
    public void setBooleanValue(String key, boolean value) {
        SharedPreferences.Editor edit = getPreferences().edit();
        edit.putBoolean(key, value);
        edit.apply();
    }

    @Override
    public void setIntValue(String key, int value) {
        SharedPreferences.Editor edit = getPreferences().edit();
        edit.putInt(key, value);
        edit.apply();
    }

    @Override
    public void setLongValue(String key, long value) {
        SharedPreferences.Editor edit = getPreferences().edit();
        edit.putLong(key, value);
        edit.apply();
    }

    @Override
    public void setStringValue(String key, String value) {
        SharedPreferences.Editor edit = getPreferences().edit();
        edit.putString(key, value);
        edit.apply();
    }
}
