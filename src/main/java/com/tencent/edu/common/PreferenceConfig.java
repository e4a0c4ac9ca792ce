package com.tencent.edu.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Backs IConfig with one SharedPreferences file, opened once in the constructor.
 */
abstract class PreferenceConfig implements IConfig {

    private SharedPreferences preferences = null;

    @Override
    public boolean hasKey(String str) {
        return false;
    }

    abstract String getPreferencesName();

    PreferenceConfig(Context context) {
        // getPreferencesName is called during super construction, before subclass fields are set,
        // so overrides may rely only on static state. The prefix is joined with no separator, and
        // mode 0 opens a private file.
        this.preferences = context.getSharedPreferences("com.tencent.edu" + getPreferencesName(), 0);
    }

    private SharedPreferences getPreferences() {
        return this.preferences;
    }

    @Override
    public boolean getBooleanValue(String str, boolean z) {
        return getPreferences().getBoolean(str, z);
    }

    @Override
    public int getIntValue(String str, int i) {
        return getPreferences().getInt(str, i);
    }

    @Override
    public long getLongValue(String str, long j) {
        return getPreferences().getLong(str, j);
    }

    @Override
    public String getStringValue(String str, String str2) {
        return getPreferences().getString(str, str2);
    }

    @Override
    public void removeKey(String str) {
        // apply() makes the new value visible to later reads at once, but writes it to disk
        // asynchronously.
        SharedPreferences.Editor edit = getPreferences().edit();
        edit.remove(str);
        edit.apply();
    }

    @Override
    public void setBooleanValue(String str, boolean z) {
        SharedPreferences.Editor edit = getPreferences().edit();
        edit.putBoolean(str, z);
        edit.apply();
    }

    @Override
    public void setIntValue(String str, int i) {
        SharedPreferences.Editor edit = getPreferences().edit();
        edit.putInt(str, i);
        edit.apply();
    }

    @Override
    public void setLongValue(String str, long j) {
        SharedPreferences.Editor edit = getPreferences().edit();
        edit.putLong(str, j);
        edit.apply();
    }

    @Override
    public void setStringValue(String str, String str2) {
        SharedPreferences.Editor edit = getPreferences().edit();
        edit.putString(str, str2);
        edit.apply();
    }
}
