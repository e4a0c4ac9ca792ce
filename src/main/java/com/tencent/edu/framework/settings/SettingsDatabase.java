/*
 * SQLite store behind Settings and CacheManager with two tables: userdata holds string settings as
 * byte blobs, and cachedata holds CacheData payloads. Each instance opens common_data.db in a
 * per-user directory, or in a shared "All Users" directory when no uin is given. Reads first count
 * matching rows with hasRecord and then select data1. Writes use the same check to choose UPDATE
 * or INSERT inside a transaction, which keeps one row per namespace and key. Failures are logged
 * and turned into a default, null or false rather than thrown.
 */
package com.tencent.edu.framework.settings;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.db.AbsDatabaseManager;

import java.io.File;
import java.util.Locale;

class SettingsDatabase extends AbsDatabaseManager {
	private static final String TAG = "edu_DatabaseManager";
	private static final String DATABASE_NAME = "common_data.db";
	private static final int DATABASE_VERSION = 2;
	private final String uin;

	SettingsDatabase(Context context, String uin) {
		super(context, getDatabasePath(uin, DATABASE_NAME), null, DATABASE_VERSION);
		this.uin = uin;
	}

	/**
	 * Null and empty uin both map to "All Users"; uin "12345" gives <users
	 * path>/12345/common_data.db. If mkdirs fails, nothing is logged and the path is returned
	 * anyway.
	 */
	private static String getDatabasePath(String uin, String databaseName) {
		File dir;
		if (TextUtils.isEmpty(uin)) {
			dir = new File(EduFramework.get().getAppUsersPath() + "/" + "All Users");
		} else {
			dir = new File(EduFramework.get().getAppUsersPath() + "/" + uin);
		}
		if (!dir.exists()) {
			if (dir.mkdirs()) {
				EduLog.d(TAG, "mkdirs success:" + dir.getAbsolutePath());
			}
		}
		return dir.getAbsolutePath() + File.separator + databaseName;
	}

	/**
	 * TextUtils.equals is null-safe, so an instance built with a null uin matches a null uin.
	 */
	boolean isSameUin(String uin) {
		return TextUtils.equals(this.uin, uin);
	}

	/**
	 * Only namespace, key and data1 are read or written by this class; the other columns stay
	 * null.
	 */
	private static class UserDataColumns {
		static final String TABLE_NAME = "userdata";
		static final String NAMESPACE = "namespace";
		public static final String KEY = "key";
		static final String LABEL = "label";
		static final String DATA1 = "data1";
		static final String DATA2 = "data2";
	}

	private static class CacheDataColumns {
		static final String ID = "_id";
		static final String TABLE_NAME = "cachedata";
		static final String NAMESPACE = "namespace";
		static final String KEY = "key";
		static final String LABEL = "label";
		static final String VERSION = "version";
		static final String DATE = "date";
		static final String VALUE = "value";
		static final String EXTRA1 = "extra1";
		static final String EXTRA2 = "extra2";
		static final String DATA1 = "data1";
		static final String DATA2 = "data2";
	}

	/**
	 * Both arguments are bound as strings, and a null one makes rawQuery throw; every caller here
	 * runs this inside a try block that catches it.
	 */
	private boolean hasRecord(SQLiteDatabase db, String table, String namespace, String key) {
		String sql = "SELECT count(key) FROM " + table + " WHERE namespace=? AND key=?";
		String[] selectArgs = new String[]{namespace, key};
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, selectArgs);
			if (cursor != null && cursor.moveToNext()) {
				return cursor.getInt(0) > 0;
			}
			return false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	@Override
	protected void onDatabaseCreate(SQLiteDatabase db) {
		createUserTable(db);
		createCacheTable(db);
	}

	/**
	 * userdata has no primary key or unique constraint, so one row per namespace and key holds
	 * only because put checks hasRecord before inserting.
	 */
	private void createUserTable(SQLiteDatabase db) {
		String createSql = "CREATE TABLE IF NOT EXISTS "
			+ UserDataColumns.TABLE_NAME + "("
			+ UserDataColumns.NAMESPACE + " TEXT,"
			+ UserDataColumns.KEY + " TEXT,"
			+ UserDataColumns.LABEL + " TEXT,"
			+ UserDataColumns.DATA1 + " BLOB,"
			+ UserDataColumns.DATA2 + " BLOB)";

		db.execSQL(createSql);
	}

	private void createCacheTable(SQLiteDatabase db) {
		String createSql = "CREATE TABLE IF NOT EXISTS "
			+ CacheDataColumns.TABLE_NAME + "("
			+ CacheDataColumns.ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ CacheDataColumns.NAMESPACE + " TEXT,"
			+ CacheDataColumns.KEY + " TEXT,"
			+ CacheDataColumns.LABEL + " TEXT,"
			+ CacheDataColumns.VERSION + " INTEGER,"
			+ CacheDataColumns.DATE + " INTEGER,"
			+ CacheDataColumns.VALUE + " TEXT,"
			+ CacheDataColumns.EXTRA1 + " TEXT,"
			+ CacheDataColumns.EXTRA2 + " TEXT,"
			+ CacheDataColumns.DATA1 + " BLOB,"
			+ CacheDataColumns.DATA2 + " BLOB)";

		db.execSQL(createSql);
	}

	/**
	 * Runs one step per version crossed: upgrading from 1 to 2 calls upgradeStep(db, 2) once,
	 * while upgrading from 0 to 2 calls it for 1 and then 2.
	 */
	@Override
	protected void onDatabaseUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		EduLog.i(TAG, "upgrading database from version " + oldVersion + " to " + newVersion);
		for (int i = oldVersion + 1; i <= newVersion; ++i) {
			upgradeStep(db, i);
		}
	}

	/**
	 * Any target other than version 2 reruns onDatabaseCreate, which is harmless because both
	 * CREATE statements use IF NOT EXISTS.
	 */
	private void upgradeStep(SQLiteDatabase db, int toVersion) {
		switch (toVersion) {
			case DATABASE_VERSION:
				upgradeToVer2(db);
				break;
			default:
				onDatabaseCreate(db);
				break;
		}
	}

	/**
	 * cachedata is created before the rename, so it remains even if the rename throws; the
	 * exception is only logged and the upgrade loop continues.
	 */
	private void upgradeToVer2(SQLiteDatabase db) {
		EduLog.d(TAG, "upgradeToVer2");
		try {
			createCacheTable(db);
			String sql;

			sql = "ALTER TABLE 'cache_data' RENAME TO 'userdata'";
			db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
			EduLog.e(TAG, "upgradeToVer2 Exception:" + e.getMessage());
		}
	}

	/**
	 * Only data is filled in; the other CacheData fields keep their defaults. If several rows
	 * match, the first row the query returns is used, and any exception yields null.
	 */
	public CacheData getCache(String namespace, String key) {
		String sql;
		SQLiteDatabase db = getDatabase();

		Cursor cursor = null;
		try {
			if (!hasRecord(db, CacheDataColumns.TABLE_NAME, namespace, key)) {
				return null;
			}
			// The pattern uses only %s placeholders, so the locale does not change the resulting
			// SQL.
			sql = String.format(Locale.CHINESE, "SELECT %s FROM %s WHERE %s=? AND %s=?",
				CacheDataColumns.DATA1, CacheDataColumns.TABLE_NAME, CacheDataColumns.NAMESPACE,
				CacheDataColumns.KEY);
			cursor = db.rawQuery(sql, new String[]{namespace, key});
			if (cursor.moveToNext()) {
				CacheData cacheData = new CacheData();
				cacheData.data = cursor.getBlob(0);
				return cacheData;
			}

		} catch (Exception e) {
			e.printStackTrace();
			EduLog.e(TAG, "getString error:%s,namespace:%s key:%s", e.getMessage(), namespace, key);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	public String getString(String namespace, String key, String defValue) {
		String sql;
		SQLiteDatabase db = getDatabase();

		Cursor cursor = null;
		try {
			if (!hasRecord(db, UserDataColumns.TABLE_NAME, namespace, key)) {
				return defValue;
			}
			sql = String.format(Locale.CHINESE, "SELECT %s FROM %s WHERE %s=? AND %s=?",
				UserDataColumns.DATA1, UserDataColumns.TABLE_NAME, UserDataColumns.NAMESPACE, UserDataColumns.KEY);
			cursor = db.rawQuery(sql, new String[]{namespace, key});
			if (cursor.moveToNext()) {
				// Bytes are decoded with the platform default charset, the same one put uses in
				// getBytes.
				return new String(cursor.getBlob(0));
			}

		} catch (Exception e) {
			e.printStackTrace();
			EduLog.e(TAG, "getString error:%s,namespace:%s key:%s", e.getMessage(), namespace, key);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return defValue;
	}

	/**
	 * A null cacheData deletes the matching row and reports true.
	 */
	public boolean put(String namespace, String key, CacheData cacheData) {
		SQLiteDatabase db = getDatabase();
		if (db == null) {
			return false;
		}
		String sql;
		boolean isSuccess = true;
		try {
			if (cacheData == null) { // remove data
				db.delete(CacheDataColumns.TABLE_NAME, CacheDataColumns.NAMESPACE + "=? AND " + CacheDataColumns.KEY + "=?", new String[]{namespace, key});
				return true;
			}

			// Both statements bind data1, key and namespace in that order, so the single argument
			// array below fits whichever one is chosen.
			if (hasRecord(db, CacheDataColumns.TABLE_NAME, namespace, key)) {
				sql = String.format(Locale.CHINESE, "UPDATE %s set %s=? where %s=? AND %s=?",
					CacheDataColumns.TABLE_NAME, CacheDataColumns.DATA1, CacheDataColumns.KEY, CacheDataColumns.NAMESPACE);
			} else {
				sql = String.format("INSERT INTO %s (%s, %s, %s) values(?,?,?)",
					CacheDataColumns.TABLE_NAME, CacheDataColumns.DATA1, CacheDataColumns.KEY, CacheDataColumns.NAMESPACE);
			}
			// setTransactionSuccessful is reached only when execSQL succeeds; otherwise
			// endTransaction in finally rolls back and false is returned.
			db.beginTransaction();
			db.execSQL(sql, new Object[]{cacheData.data, key, namespace});
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			isSuccess = false;
			EduLog.e(TAG, "put data error:%s,namespace:%s key:%s value:%s", e.getMessage(), namespace, key, cacheData);
		} finally {
			try {
				db.endTransaction();
			} catch (Exception e1) {
				EduLog.e(TAG, "database endTransaction error:" + e1.getMessage());
				EduLog.dumpStack(e1);
			}
		}

		return isSuccess;
	}

	/**
	 * A null value deletes the row instead of storing it. Otherwise the string is stored as
	 * default-charset bytes in data1, using the same update-or-insert choice as the CacheData
	 * overload. Errors are only logged and nothing reports them to the caller.
	 */
	public void put(String namespace, String key, String value) {
		if (value == null) {
			remove(namespace, key);
			return;
		}

		SQLiteDatabase db = getDatabase();
		if (db == null) {
			return;
		}
		String sql;
		try {
			if (hasRecord(db, UserDataColumns.TABLE_NAME, namespace, key)) {
				sql = String.format(Locale.CHINESE, "UPDATE %s set %s=? where %s=? AND %s=?",
					UserDataColumns.TABLE_NAME, UserDataColumns.DATA1, UserDataColumns.KEY, UserDataColumns.NAMESPACE);
			} else {
				sql = String.format("INSERT INTO %s (%s, %s, %s) values(?,?,?)",
					UserDataColumns.TABLE_NAME, UserDataColumns.DATA1, UserDataColumns.KEY, UserDataColumns.NAMESPACE);
			}
			db.beginTransaction();
			db.execSQL(sql, new Object[]{value.getBytes(), key, namespace});
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			EduLog.e(TAG, "put data error:%s,namespace:%s key:%s value:%s", e.getMessage(), namespace, key, value);
		} finally {
			try {
				db.endTransaction();
			} catch (Exception e1) {
				EduLog.e(TAG, "database endTransaction error:" + e1.getMessage());
				EduLog.dumpStack(e1);
			}
		}
	}

	/**
	 * A null key deletes every userdata row in the namespace; errors are logged and swallowed.
	 */
	public void remove(String namespace, String key) {
		SQLiteDatabase db = getDatabase();
		if (db == null) {
			return;
		}

		try {
			if (key == null) {
				db.delete(UserDataColumns.TABLE_NAME, UserDataColumns.NAMESPACE + "=?", new String[]{namespace});
			} else {
				db.delete(UserDataColumns.TABLE_NAME, UserDataColumns.NAMESPACE + "=? AND " + UserDataColumns.KEY + "=?", new String[]{namespace, key});
			}
		} catch (Exception e) {
			EduLog.dumpStack(e);
		}
	}

	/**
	 * Works like remove but on cachedata; CacheManager.remove relies on the null-key form to clear
	 * a whole namespace.
	 */
	public void removeCache(String namespace, String key) {
		SQLiteDatabase db = getDatabase();
		if (db == null) {
			return;
		}

		try {
			if (key == null) {
				db.delete(CacheDataColumns.TABLE_NAME, CacheDataColumns.NAMESPACE + "=?", new String[]{namespace});
			} else {
				db.delete(CacheDataColumns.TABLE_NAME, CacheDataColumns.NAMESPACE + "=? AND " + CacheDataColumns.KEY + "=?", new String[]{namespace, key});
			}
		} catch (Exception e) {
			EduLog.dumpStack(e);
		}
	}
}
