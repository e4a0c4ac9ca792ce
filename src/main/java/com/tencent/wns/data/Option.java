package com.tencent.wns.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.base.Global;

/**
 * The service's persistent options in one SharedPreferences file. The put and remove methods
 * return the shared editor; changes are written by its commit() or by {@link #apply()}.
 */
public final class Option {

	public static final String PREFERENCES_NAME = "wns.option";

	private static SharedPreferences sPreferences;
	private static SharedPreferences.Editor sEditor;

	private Option() {
	}

	private static synchronized SharedPreferences preferences() {
		if (sPreferences == null) {
			sPreferences = Global.getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		}
		return sPreferences;
	}

	private static synchronized SharedPreferences.Editor editor() {
		if (sEditor == null) {
			sEditor = preferences().edit();
		}
		return sEditor;
	}

	public static int getInt(String key, int defValue) {
		return preferences().getInt(key, defValue);
	}

	public static long getLong(String key, long defValue) {
		return preferences().getLong(key, defValue);
	}

	public static String getString(String key, String defValue) {
		return preferences().getString(key, defValue);
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return preferences().getBoolean(key, defValue);
	}

	public static SharedPreferences.Editor putInt(String key, int value) {
		return editor().putInt(key, value);
	}

	public static SharedPreferences.Editor putLong(String key, long value) {
		return editor().putLong(key, value);
	}

	public static SharedPreferences.Editor putString(String key, String value) {
		return editor().putString(key, value);
	}

	public static SharedPreferences.Editor putBoolean(String key, boolean value) {
		return editor().putBoolean(key, value);
	}

	public static SharedPreferences.Editor remove(String key) {
		return editor().remove(key);
	}

	/**
	 * Writes the pending changes in the background.
	 */
	public static void apply() {
		editor().apply();
	}
}
