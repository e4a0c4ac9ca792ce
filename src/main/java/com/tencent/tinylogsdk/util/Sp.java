/*
 * Wraps one private SharedPreferences file and a single shared editor behind static getters and
 * setters. init must run with a Context before any other method, since until then both fields are
 * null. Each put applies its change at once through editor.apply().
 */
package com.tencent.tinylogsdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class Sp {
	private static final String PREF_NAME = "TinyLog_sharedPreference";
	private static volatile SharedPreferences preferences;
	private static volatile SharedPreferences.Editor editor;

	public static void init(Context ctx) {
		// Double-checked creation keeps concurrent first calls from building two editors; later
		// init calls return at the outer check and ignore their Context.
		if (editor == null) {
			synchronized (Sp.class) {
				if (preferences == null) {
					preferences = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
					editor = preferences.edit();
				}
			}
		}
	}


	public static void apply() {
		// apply writes to disk asynchronously and exists from Gingerbread on; older releases fall
		// back to the blocking commit.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			editor.apply();
		} else {
			editor.commit();
		}
	}

	public static int getInt(String key, int defaultValue) {
		return preferences.getInt(key, defaultValue);
	}

	public static long getLong(String key, long defaultValue) {
		return preferences.getLong(key, defaultValue);
	}

	public static float getFloat(String key, float defaultValue) {
		return preferences.getFloat(key, defaultValue);
	}

	public static String getString(String key, String defaultValue) {
		return preferences.getString(key, defaultValue);
	}

	public static boolean getBoolean(String key, boolean defaultValue) {
		return preferences.getBoolean(key, defaultValue);
	}

	public static void putInt(String key, int value) {
		editor.putInt(key, value).apply();
	}

	public static void putLong(String key, long value) {
		editor.putLong(key, value).apply();
	}

	public static void putFloat(String key, float value) {
		editor.putFloat(key, value).apply();
	}

	public static void putString(String key, String value) {
		editor.putString(key, value).apply();
	}

	public static void putBoolean(String key, boolean value) {
		editor.putBoolean(key, value).apply();
	}

}
