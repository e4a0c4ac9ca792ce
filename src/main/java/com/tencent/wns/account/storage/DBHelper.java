/*
 * Defines and maintains the SQLite schema for stored account data: the LoginInfo, UserInfo,
 * A2Tickets, IpInfo and push_data tables. Callers get the handle through getDB, which lazily opens
 * a writable database. Opening it runs onCreate or onUpgrade as the stored version requires, then
 * onOpen; both onCreate and onOpen call initDB, which issues CREATE TABLE IF NOT EXISTS for every
 * table on each open. onUpgrade adds columns step by step according to the old version, and falls
 * back to dropping the tables and rebuilding them when the old version is below 6, when a
 * migration step throws SQLException, or on a downgrade.
 */
package com.tencent.wns.account.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.wns.debug.WnsTracer;

public class DBHelper extends SQLiteOpenHelper {
	/**
	 * Raising this value makes the framework call onUpgrade with the stored version; the migration
	 * thresholds in onUpgrade are written against it.
	 */
	public static final int DATABASE_VERSION = 19;
	public static String DATABASE_NAME = "WnsDBHelper";
	/**
	 * Shared handle, assigned by initDB while the database is being opened and again by getDB once
	 * getWritableDatabase returns.
	 */
	private SQLiteDatabase mDatabase;

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * LIMIT 0 returns no rows but still exposes the column names, so the check reads only schema
	 * metadata. Any error, including a missing table, is logged and reported as false, and the
	 * cursor is closed in every case.
	 */
	private boolean checkColumnExist(SQLiteDatabase db, String tableName,
			String columnName) {
		boolean result = false;
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT * FROM " + tableName
					+ " LIMIT 0", null);
			result = cursor != null && cursor.getColumnIndex(columnName) != -1;
		} catch (Throwable e) {
			WnsTracer.autoTrace(WnsTracer.INFO, "db", "", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;

	}

	/**
	 * All four drops run in one transaction: if any DROP throws, setTransactionSuccessful is
	 * skipped and endTransaction rolls every drop back. IpInfo is not in the list, so its rows
	 * survive a reset.
	 */
	private void deleteAllTable(SQLiteDatabase db) {
		if (db == null) {
			WnsTracer.autoTrace(WnsTracer.ERROR, "Ticket/Account",
					"Database Object is NULL", null);
			return;
		}
		try {
			db.beginTransaction();

			String sql = "DROP TABLE IF EXISTS UserInfo";
			db.execSQL(sql);

			sql = "DROP TABLE IF EXISTS LoginInfo";
			db.execSQL(sql);

			sql = "DROP TABLE IF EXISTS A2Tickets";
			db.execSQL(sql);

			sql = "DROP TABLE IF EXISTS push_data";
			db.execSQL(sql);

			db.setTransactionSuccessful();
		} catch (SQLException e) {
			WnsTracer.autoTrace(WnsTracer.ERROR, "Ticket/Account",
					"Database deleteAllTable exception", e);
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * A read-only handle is skipped because CREATE would fail on it. Because onOpen also calls
	 * this, a table dropped or never created is recreated the next time the database opens.
	 */
	private void initDB(SQLiteDatabase db) {
		if (db == null) {
			return;
		}

		if (db.isReadOnly()) {
			return;
		}

		mDatabase = db;
		createB2TicketListTable(mDatabase);

		createUserInfoTable(mDatabase);
		createA2InfoTable(mDatabase);
		createIpInfoTable(mDatabase);
		createPushDataTable(mDatabase);
	}

	/**
	 * Each create method logs and swallows its own SQLException, so one failing table does not
	 * stop initDB from creating the rest.
	 */
	protected void createA2InfoTable(SQLiteDatabase db) {
		if (db == null) {
			WnsTracer.autoTrace(WnsTracer.ERROR, "Ticket/Account",
					"Database Object is NULL", null);
			return;
		}

		try {
			String create_table_a2tickets = "CREATE TABLE IF NOT EXISTS A2Tickets("
					+ "_id INTEGER PRIMARY KEY autoincrement,"
					+ "account TEXT,"
					+ "a2 BLOB,"
					+ "skey BLOB,"
					+ "vkey BLOB,"
					+ "openid BLOB,"
					+ "version TEXT,"
					+ "openkey BLOB" + ");";

			db.execSQL(create_table_a2tickets);
		} catch (SQLException e) {
			WnsTracer.autoTrace(WnsTracer.ERROR, "Ticket/Account",
					"Database createA2InfoTable exception", e);
		}
	}

	/**
	 * Creates LoginInfo. Older databases receive VERSION, A2Hash and LOGIN_TYPE through onUpgrade
	 * instead, so a column added here also needs a matching migration step.
	 */
	protected void createB2TicketListTable(SQLiteDatabase db) {
		if (db == null) {
			WnsTracer.autoTrace(WnsTracer.ERROR, "Ticket/Account",
					"Database Object is NULL", null);
			return;
		}

		try {
			String create_table_b2ticketlist = "CREATE TABLE IF NOT EXISTS LoginInfo("
					+ "_id INTEGER PRIMARY KEY autoincrement,"
					+ "account TEXT , "
					+ "UID BLOB , "
					+ "B2_KEY BLOB , "
					+ "GTKEY_B2 BLOB , "
					+ "VERSION INTEGER , "
					+ "A2Hash INTEGER , "
					+ "LOGIN_TYPE INTEGER " + ");";
			db.execSQL(create_table_b2ticketlist);
		} catch (SQLException e) {
			WnsTracer.autoTrace(WnsTracer.ERROR, "Ticket/Account",
					"Database createB2TicketListTable exception", e);
		}
	}

	protected void createIpInfoTable(SQLiteDatabase db) {
		if (db == null) {
			WnsTracer.autoTrace(WnsTracer.ERROR, "Ticket/Account",
					"Database Object is NULL", null);
			return;
		}

		try {

			String create_table_IpInfo = "CREATE TABLE IF NOT EXISTS IpInfo("
					+ "_id INTEGER PRIMARY KEY autoincrement," + "ip BLOB,"
					+ "port INTEGER," + "type INTEGER,"
					+ "mccmnc INTEGER " + ");";

			db.execSQL(create_table_IpInfo);
		} catch (SQLException e) {
			WnsTracer.autoTrace(WnsTracer.ERROR, "Ticket/Account",
					"Database createIpInfoTable exception", e);
		}
	}

	protected void createPushDataTable(SQLiteDatabase db) {
		if (db == null) {
			WnsTracer.autoTrace(WnsTracer.ERROR, "Ticket/Account",
					"Database Object is NULL", null);
			return;
		}

		try {

			String create_table_push_data = "CREATE TABLE IF NOT EXISTS push_data("
					+ "_id INTEGER PRIMARY KEY autoincrement,"
					+ "time INTEGER," + "data BLOB, " + "uin INTEGER, "
					+ "add_time INTEGER, " + "src INTEGER " + ");";

			db.execSQL(create_table_push_data);
		} catch (SQLException e) {
			WnsTracer.autoTrace(WnsTracer.ERROR, "Ticket/Account", "", e);
		}
	}

	/**
	 * The column list must stay in step with the ALTER statements for versions below 15 in
	 * onUpgrade, so fresh and migrated databases end up with the same columns.
	 */
	protected void createUserInfoTable(SQLiteDatabase db) {
		if (db == null) {
			WnsTracer.autoTrace(WnsTracer.ERROR, "Ticket/Account",
					"Database Object is NULL", null);
			return;
		}

		try {

			String create_table_userinfo = "CREATE TABLE IF NOT EXISTS UserInfo("
					+ "_id INTEGER PRIMARY KEY autoincrement,"
					+ "account TEXT,"
					+ "uin TEXT,"
					+ "loginType INTEGER,"
					+ "age INTEGER,"
					+ "faceId INTEGER,"
					+ "gender INTEGER," + "sig BLOB," + "skey BLOB,"
					+ "longinTime INTEGER," + "nickName TEXT," + "uid  TEXT, "
					+ "local_loginType  INTEGER," + "REGISTER INTEGER,"
					+ "CITY TEXT," + "COUNTRY TEXT," + "CLOSED INTEGER,"
					+ "LOGO TEXT," + "PROVINCE TEXT," + "OPEN_ID TEXT " + ");";
			db.execSQL(create_table_userinfo);
		} catch (SQLException e) {
			WnsTracer.autoTrace(WnsTracer.ERROR, "Ticket/Account",
					"Database createUserInfoTable exception", e);
		}
	}

	/**
	 * Double-checked lazy open. getWritableDatabase triggers onOpen, which already stores the
	 * handle through initDB. If opening throws, the error is logged and null is returned, so
	 * callers must handle null.
	 */
	public SQLiteDatabase getDB() {
		if (mDatabase == null) {
			synchronized (this) {
				try {
					if (mDatabase == null) {
						mDatabase = getWritableDatabase();
					}
				} catch (Throwable e) {
					WnsTracer.autoTrace(WnsTracer.ERROR, "Ticket/Account",
							"Database getWritableDatabase exception", e);
				}
			}
		}
		return mDatabase;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		initDB(db);
	}

	/**
	 * No reverse migration exists: a downgrade drops the tables and rebuilds them through onCreate
	 * with the current schema, losing their data.
	 */
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		WnsTracer.autoTrace(WnsTracer.ERROR, "Ticket/Account",
				"Downgrade database from version " + oldVersion + " to "
						+ newVersion, null);

		if (db == null) {
			WnsTracer.autoTrace(WnsTracer.ERROR, "Ticket/Account",
					"Database Object is NULL", null);
			return;
		}
		try {
			deleteAllTable(db);
			onCreate(db);
		} catch (SQLException e) {
			WnsTracer.autoTrace(WnsTracer.ERROR, "Ticket/Account",
					"Database onDowngrade exception", e);
		}
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		initDB(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		WnsTracer.autoTrace(WnsTracer.ERROR, "Ticket/Account",
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion, null);

		if (db == null) {
			WnsTracer.autoTrace(WnsTracer.ERROR, "Ticket/Account",
					"Database Object is NULL", null);
			return;
		}

		// A lower target version is routed to onDowngrade with the two values passed in swapped
		// order.
		if (oldVersion > newVersion) {
			onDowngrade(db, newVersion, oldVersion);
			return;
		}
		try {
			// Schemas older than 6 are rebuilt from the current CREATE statements. The return
			// matters: the ALTER steps below would fail on the fresh tables with duplicate
			// columns.
			if (oldVersion < 6) {
				deleteAllTable(db);
				onCreate(db);

				return;
			}
			// The steps are cumulative. For example, oldVersion 9 skips this one but runs the <10,
			// <15 and <17 steps and the <=18 step, in that order.
			if (oldVersion < 7) {
				String sql = "ALTER TABLE LoginInfo ADD COLUMN VERSION INTEGER(6)";
				db.execSQL(sql);
			}
			if (oldVersion < 10) {
				String sql = "ALTER TABLE LoginInfo ADD COLUMN A2Hash INTEGER";
				db.execSQL(sql);
			}
			// These seven ALTERs are not guarded, so if any of these columns already exists the
			// SQLException reaches the outer catch and the tables are reset. Only uid and
			// local_loginType are checked first.
			if (oldVersion < 15) {
				String sql = "ALTER TABLE UserInfo ADD COLUMN REGISTER INTEGER ";
				db.execSQL(sql);
				sql = "ALTER TABLE UserInfo ADD COLUMN CITY TEXT ";
				db.execSQL(sql);
				sql = "ALTER TABLE UserInfo ADD COLUMN COUNTRY TEXT ";
				db.execSQL(sql);
				sql = "ALTER TABLE UserInfo ADD COLUMN CLOSED INTEGER ";
				db.execSQL(sql);
				sql = "ALTER TABLE UserInfo ADD COLUMN LOGO TEXT ";
				db.execSQL(sql);
				sql = "ALTER TABLE UserInfo ADD COLUMN PROVINCE TEXT ";
				db.execSQL(sql);
				sql = "ALTER TABLE UserInfo ADD COLUMN OPEN_ID TEXT ";
				db.execSQL(sql);

				if (!checkColumnExist(db, "UserInfo", "uid")) {
					sql = "ALTER TABLE UserInfo ADD COLUMN uid  TEXT";
					db.execSQL(sql);
				}

				if (!checkColumnExist(db, "UserInfo", "local_loginType")) {
					sql = "ALTER TABLE UserInfo ADD COLUMN local_loginType  INTEGER";
					db.execSQL(sql);
				}

			}
			if (oldVersion < 17) {
				if (!checkColumnExist(db, "LoginInfo", "LOGIN_TYPE")) {
					String sql = "ALTER TABLE LoginInfo ADD COLUMN LOGIN_TYPE   INTEGER";
					db.execSQL(sql);
				}
			}
			try {
				// Applies only to exactly 17; a database older than 17 creates push_data with
				// add_time through initDB. The inner try logs failures at INFO and carries on
				// instead of triggering a reset.
				if(oldVersion == 17){
					if(!checkColumnExist(db, "push_data", "add_time")){
						String sql = "ALTER TABLE push_data ADD COLUMN add_time   INTEGER";
						db.execSQL(sql);
					}
				}
			} catch (Throwable q) {
				WnsTracer.autoTrace(WnsTracer.INFO, "db", "", q);
			}

			try {

				// Any database at version 18 or below gets src, guarded by the column check, and
				// errors here are also only logged.
				if (oldVersion <= 18) {

					if (!checkColumnExist(db, "push_data", "src")) {

						String sql = "ALTER TABLE push_data ADD COLUMN src   INTEGER";
						db.execSQL(sql);
					}
				}
			} catch (Throwable q) {
				WnsTracer.autoTrace(WnsTracer.INFO, "db", "", q);
			}
		} catch (SQLException e) {
			// Any SQLException from the unguarded steps lands here and wipes and rebuilds the
			// tables. A second failure during that rebuild is only logged.
			WnsTracer.autoTrace(WnsTracer.ERROR, "Ticket/Account",
					"Database Exception : ", e);
			try {
				deleteAllTable(db);
				onCreate(db);
			} catch (SQLException we) {
				WnsTracer.autoTrace(WnsTracer.ERROR, "Ticket/Account", "WTF...", we);
			}


		}


	}

}
