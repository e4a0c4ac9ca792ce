/*
 * Static key-value settings store with string, int and long accessors, backed by the shared
 * SettingsDatabase userdata table and a 1024-entry in-memory LRU. Reads check memory, then the
 * database, then the "settings" SharedPreferences file, caching whatever is found. Writes go only
 * to the database and memory, so SharedPreferences acts as a read-only fallback. Numbers are
 * stored as decimal strings and parsed back on read. onCreate must run before use, and onDestroy
 * closes the databases held here.
 */
package com.tencent.edu.framework.settings;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;
import androidx.collection.LruCache;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.PersistentAppComponent;
import com.tencent.edu.utils.EduLog;

public class Settings extends PersistentAppComponent {
	private static final String TAG = "edu_Settings";
	private static final int DEFAULT_CACHE_SIZE = 1024;
	private SharedPreferences prefs;
	private SettingsDatabase database;
	@Nullable
	private SettingsDatabase userDatabase;
	private Context context;
	private final LruCache<String, String> cache = new LruCache<String, String>(DEFAULT_CACHE_SIZE);
	private static final String PREFS_NAME = "settings";

	private static Settings getInstance() {
		return EduFramework.getAppComponent(Settings.class);
	}

	/**
	 * A stored value that is not a valid int, such as "12a" or "3000000000", has its stack trace
	 * printed and the default is returned.
	 */
	public static int getInt(String namespace, String key, int defaultValue) {
		String result = getInstance().readValue(namespace, key, null);
		if (result != null) {
			try {
				return Integer.parseInt(result);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return defaultValue;
	}

	public static long getLong(String namespace, String key, long defaultValue) {
		String result = getInstance().readValue(namespace, key, null);
		if (result != null) {
			try {
				return Long.parseLong(result);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return defaultValue;
	}

	public static String getString(String namespace, String key, String defaultValue) {
		return getInstance().readValue(namespace, key, defaultValue);
	}


	/**
	 * Memory entries are keyed by plain concatenation, so namespace "user" and key "Name" become
	 * "userName", the same key used for the SharedPreferences lookup. Misses are not cached, so
	 * every read of an absent key queries the database again.
	 */
	private String readValue(String namespace, String key, String defaultValue) {
		String result = cache.get(namespace + key);
		if (result == null) {
			EduLog.d(TAG, "mCache miss:" + namespace + "." + key);
			result = database.getString(namespace, key, null);
			if (result == null) {
				result = prefs.getString(namespace + key, null);
			}
			if (result == null) {
				return defaultValue;
			}
			this.cache.put(namespace + key, result);
		} else {
			EduLog.d(TAG, "mCache hit:" + namespace + "." + key);
		}
		return result;
	}

	private SettingsDatabase getUserDatabase() {
		String uin = EduFramework.getAccountManager().getUin();
		SettingsDatabase current = this.userDatabase;
		if (current == null || !current.isSameUin(uin)) {
			if (current != null) {
				current.close();
			}
			this.userDatabase = new SettingsDatabase(context, uin);
		}
		return this.userDatabase;
	}

	/**
	 * The memory copy is updated right after the database write, so the next read returns the new
	 * value without a query.
	 */
	private void writeValue(String namespace, String key, String value) {
		database.put(namespace, key, value);
		cache.put(namespace + key, value);
	}

	public static void put(String namespace, String key, String value) {
		getInstance().writeValue(namespace, key, value);
	}

	public static void put(String namespace, String key, long value) {
		getInstance().writeValue(namespace, key, String.valueOf(value));
	}

	public static void put(String namespace, String key, int value) {
		getInstance().writeValue(namespace, key, String.valueOf(value));
	}

	@Override
	protected void onCreate(Context appContext) {
		context = appContext;
		prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		database = new SettingsDatabase(appContext, null);
	}

	@Override
	public void onDestroy() {
		database.close();
		if (userDatabase != null) {
			userDatabase.close();
		}
	}

}
