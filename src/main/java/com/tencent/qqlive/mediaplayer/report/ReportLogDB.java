/*
 * Keeps report records in SQLite until they are sent. table_report_log holds key/value rows
 * grouped by a record id, and table_report_id holds a counter row that hands out those ids.
 * getInstance builds one helper and one shared writable database. addRecord reads and advances the
 * counter, then writes a map's entries under the new id in one transaction. getAllRecord regroups
 * the rows by id, and removeRecord deletes all rows of one id.
 */
package com.tencent.qqlive.mediaplayer.report;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import pi.Log;

public class ReportLogDB extends SQLiteOpenHelper
{
	/**
	 * Column positions follow the table_report_log create statement: recordid, key, value.
	 */
	public static final int COLUMNINDEX_RECORDID = 0;
	public static final int COLUMNINDEX_REPORT_KEY = 1;
	public static final int COLUMNINDEX_REPORT_VALUE = 2;
	public static final String DATABASE_NAME = "report_db";
	private static final int DATABASE_VERSION = 1;
	public static final String FILED_RECORDID = "recordid";
	public static final String FILED_REPORT_KEY = "key";
	public static final String FILED_REPORT_VALUE = "value";
	public static final String TAB_REPORT_ID_NAME = "table_report_id";
	public static final String TAB_REPORT_LOG_NAME = "table_report_log";
	/**
	 * Both the helper and the opened database are static, so every caller shares one connection.
	 */
	private static ReportLogDB Instance = null;
	private static SQLiteDatabase mDb = null;
	private final String TAG = "ReportDB";
	private final boolean debug = false;

	private ReportLogDB(Context context)
	{
		super(context, "report_db", null, 1);
	}

	/**
	 * Walks every counter row and keeps the last value read. It returns -1 when the table is empty
	 * or the query fails, and in that case it inserts a row holding 0. The next call therefore
	 * returns 0, while this call still reports -1.
	 */
	private int getCurrentID()
	{
		Cursor cursor = null;
		int i = -1;
		try
		{
			cursor = mDb.query("table_report_id", null, null, null,
					null, null, null, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast())
			{
				i = cursor.getInt(0);
				Log.printTag("", 83, 40, "ReportDB", "getCurrentID=" + i);
				cursor.moveToNext();
			}
		} catch (SQLiteException e) {
			Log.printTag("", 83, 10, "ReportDB",
					"getCurrentID数据库操作失败！！！！！！！！！！！！");
			Log.printTag("", 83, 10, "ReportDB", e.toString());
		}
		finally {
			if (cursor != null)
				cursor.close();
		}
		// no id row yet: insert the first one
		if (i == -1) {
			try
			{
				ContentValues values = new ContentValues();
				values.put("recordid", Integer.valueOf(0));
				if (values != null) {
					mDb.insert("table_report_id", null, values);
				}
			} catch (SQLiteException e) {
				Log.printTag("", 83, 10, "ReportDB",
						"getCurrentID插入首条数据失败");
				Log.printTag("", 83, 10, "ReportDB", e.toString());
			}
		}
		return i;
	}

	/**
	 * Returns null only when no instance exists yet and no context is given. The writable database
	 * is opened on the first call that has an instance and then reused.
	 */
	public static synchronized ReportLogDB getInstance(Context context) {
		if (Instance == null) {
			if (context == null)
				return null;
			Instance = new ReportLogDB(context);
		}
		if (mDb == null)
			mDb = Instance.getWritableDatabase();

		return Instance;
	}

	/**
	 * Rewrites the counter row from its current value n to n+1; getCurrentID is read once for the
	 * new value and once for the where clause. Returns false only on SQLiteException, and does
	 * nothing but return true when mDb is null.
	 */
	private boolean increaseRecordID() {
		boolean result = true;
		try
		{
			if (mDb != null) {
				ContentValues values = new ContentValues();
				values.put("recordid", Integer.valueOf(1 + getCurrentID()));
				if (values != null) {
					mDb.update("table_report_id",
							values, "recordid=?",
							new String[] { String.valueOf(getCurrentID()) });
				}
			}
		} catch (SQLiteException e) {
			Log.printTag("", 83, 10, "ReportDB",
					"refreshRecordInfo 获取数据库表失败！！！！！！！！！！！！");
			result = false;
		}
		return result;
	}

	public synchronized boolean addRecord(HashMap<String, String> map) {
		boolean result = false;
		if ((map == null) || (map.size() == 0)) {
			Log.printTag("", 83, 10, "ReportDB",
					"addRecord reportLog == null!");

			return result;
		}
		// On an empty id table getCurrentID returns -1 and seeds the counter with 0. This record
		// then gets id 0, and increaseRecordID moves the counter to 1.
		int i = 1 + getCurrentID();
		increaseRecordID();
		try {
			if (mDb == null) {
				return result;
			}
			// The transaction makes all entries of one record land together; endTransaction in
			// finally commits only if setTransactionSuccessful was reached.
			mDb.beginTransaction();
			Iterator<Map.Entry<String, String>> iterator = map.entrySet()
					.iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, String> entry = iterator.next();
				String key = entry.getKey();
				String value = entry.getValue();
				// Entries with a null key or value are skipped, so a map of only such entries
				// still returns true with no rows written.
				if ((key == null) || (value == null)) {
					continue;
				}
				ContentValues values = new ContentValues();
				values.put("recordid", Integer.valueOf(i));
				values.put("key", key);
				values.put("value", value);
				if (values != null) {
					mDb.insert("table_report_log", null, values);
					Log.printTag("", 83, 40, "ReportDB",
							"插入记录成功,id=" + i + ",key = " + key
									+ ",value=" + value);
				}
			}
			mDb.setTransactionSuccessful();
			result = true;
		} catch (SQLiteException e) {
			Log.printTag("", 83, 10, "ReportDB",
					"addRecord insert失败！！！！！！！！！！！！");
		} finally {
			mDb.endTransaction();
		}
		return result;
	}

	/**
	 * Builds id → (key → value) from all log rows. An empty table gives an empty map. A query
	 * error is logged and returns whatever was grouped before it.
	 */
	public synchronized HashMap<Integer, HashMap<String, String>> getAllRecord() {
		HashMap<Integer, HashMap<String, String>> records = null;
		Cursor cursor = null;
		try {
			records = new HashMap<>();
			cursor = mDb.query("table_report_log",
					null, null, null, null, null, null, null);
			cursor.moveToFirst();
			for (; !cursor.isAfterLast(); cursor.moveToNext()) {
				// Column 0 is recordid, as COLUMNINDEX_RECORDID states.
				int i = cursor.getInt(0);
				String key = cursor.getString(COLUMNINDEX_REPORT_KEY);
				String value = cursor.getString(COLUMNINDEX_REPORT_VALUE);
				HashMap<String, String> record = records.get(i);
				if (record == null) {
					record = new HashMap<String, String>();
				}
				record.put(key, value);
				Log.printTag("", 83, 40, "ReportDB",
						"getAllRecord,id=" + i + ",key=" + key + ",value="
								+ value);
				records.put(i, record);
			}
		}
		catch (SQLiteException e) {
			Log.printTag("", 83, 10, "ReportDB",
					"getAllRecord数据库操作失败！！！！！！！！！！！！");
			Log.printTag("", 83, 10, "ReportDB", e.toString());
		}
		finally
		{
			if (cursor != null) {
				cursor.close();
			}
		}
		return records;
	}

	/**
	 * Deletes every key/value row of that id; an id with no rows still yields true.
	 */
	public synchronized boolean removeRecord(int recordId) {
		boolean result = true;
		try
		{
			if (mDb != null) {
				String args[] = { String.valueOf(recordId) };
				mDb.delete("table_report_log",
						"recordid=?", args);
				Log.printTag("", 83, 40, "ReportDB",
						"删除记录成功,id=" + recordId);
			}
		} catch (SQLiteException e) {
			Log.printTag("", 83, 10, "ReportDB",
					"removeRecord 获取数据库表失败！");
			result = false;
		}
		return result;
	}

	@Override
	public void onCreate(SQLiteDatabase database)
	{
		// recordid is an int column and key/value are varchar(255) text columns.
		String sql = "create table table_report_log(recordid int key,key varchar(255),value varchar(255))";
		try {
			database.execSQL(sql);
			sql = "create table table_report_id(recordid int key)";
			database.execSQL(sql);
			Log.printTag("", 83, 40, "ReportDB",
					"创建数据库表成功，sql = create table table_report_id(recordid int key)");
		}
		catch (SQLiteException e) {
			// sql still holds the statement that failed, so the log names which of the two tables
			// could not be created.
			database.close();
			Log.printTag("", 83, 10, "ReportDB",
					"创建数据库表失败！sql=" + sql);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion,
			int newVersion) {
		// Any version change drops both tables and recreates them, discarding stored records.
		if (newVersion != oldVersion) {
			database.execSQL("DROP TABLE IF EXISTS table_report_log;");
			database.execSQL("DROP TABLE IF EXISTS table_report_id;");
			onCreate(database);
		}
	}
}
