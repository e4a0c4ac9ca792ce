/*
 * Static wrapper over Android SharedPreferences. Every getter and putter fetches the named
 * preferences file through the application context from AppRunTime in private mode. It then reads
 * one key with a caller-supplied default or writes one value. Writes use commit(), which persists
 * synchronously on the calling thread before it returns.
 */
package com.tencent.edu.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.edu.kernel.AppRunTime;

public class SharedPrefsUtil {

    private static SharedPreferences.Editor getEditor(String spName) {
        return getSharedPreferences(spName).edit();
    }

    /**
     * Returns defValue when the key is absent. If the key was stored with a different type, the
     * platform throws ClassCastException; the other getters behave the same way.
     */
    public static boolean getBoolean(String spName, String key, boolean defValue) {
        SharedPreferences sp = getSharedPreferences(spName);
        return sp.getBoolean(key, defValue);
    }

    public static float getFloat(String spName, String key, float defValue) {
        SharedPreferences sp = getSharedPreferences(spName);
        return sp.getFloat(key, defValue);
    }

    public static int getInt(String spName, String key, int defValue) {
        SharedPreferences sp = getSharedPreferences(spName);
        return sp.getInt(key, defValue);
    }

    public static long getLong(String spName, String key, long defValue) {
        SharedPreferences sp = getSharedPreferences(spName);
        return sp.getLong(key, defValue);
    }

    /**
     * The file is looked up by name on each call; Android returns the same instance per name
     * within a process.
     */
    public static SharedPreferences getSharedPreferences(String spName) {
        return AppRunTime.getApplicationContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static String getString(String spName, String key, String defValue) {
        SharedPreferences sp = getSharedPreferences(spName);
        return sp.getString(key, defValue);
    }

    /**
     * Each put commits its own editor, so several puts mean several separate disk writes.
     */
    public static void putBoolean(String spName, String key, boolean value) {
        getEditor(spName).putBoolean(key, value).commit();
    }

    public static void putFloat(String spName, String key, float value) {
        getEditor(spName).putFloat(key, value).commit();
    }

    public static void putInt(String spName, String key, int value) {
        getEditor(spName).putInt(key, value).commit();
    }

    public static void putLong(String spName, String key, long value) {
        getEditor(spName).putLong(key, value).commit();
    }

    public static void putSting(String spName, String key, String value) {
        getEditor(spName).putString(key, value).commit();
    }
}
