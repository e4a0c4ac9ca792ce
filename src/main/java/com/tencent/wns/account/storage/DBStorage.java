/*
 * Stores tickets, user records and push messages in an SQLite database obtained from DBHelper,
 * implementing the AbsStorage operations. Ticket writes go through atomicUpdateOrInsert, which
 * updates matching rows and inserts only when none matched. Ticket reads decrypt blobs with a
 * cryptor chosen by the stored version, and rows with an older version are written straight back
 * at version 19. Updates and deletes hold DB_WRITE_LOCK, and the push methods are also
 * synchronized on the instance. destroy must be the last call, since every other method reads
 * dbHelper.
 */
package com.tencent.wns.account.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.tencent.base.Global;
import com.tencent.wns.data.A2Ticket;
import com.tencent.wns.data.AccountInfo;
import com.tencent.wns.data.B2Ticket;
import com.tencent.wns.data.PushData;
import com.tencent.edu.kernel.login.storage.UserId;
import com.tencent.wns.debug.WnsTracer;
import com.tencent.wns.util.crypt.Cryptor;
import com.tencent.wns.util.crypt.DesCryptor;
import com.tencent.wns.util.crypt.DesCryptorV9;
import com.tencent.wns.util.crypt.EmptyCryptor;
import com.tencent.wns.util.crypt.TeaCryptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DBStorage extends AbsStorage {

	/**
	 * Source of the SQLiteDatabase for every method; destroy sets it to null.
	 */
	private DBHelper dbHelper;
	/**
	 * A lock separate from the instance monitor that the synchronized methods use, so only code
	 * that takes this lock is serialized against the update, delete and update-or-insert steps.
	 */
	protected final Object DB_WRITE_LOCK = new Object();

	public DBStorage(Context mcontext) {
		dbHelper = new DBHelper(mcontext);
	}

	/**
	 * 先尝试进行更新操作，如果更新语句没有执行，说明没有当前的记录，需要再插入
	 * 否则跳过插入
	 */
	private void atomicUpdateOrInsert(String table, String whereClause,
			String[] whereArgs, ContentValues values) {
		SQLiteDatabase db = dbHelper.getDB();
		// Bad arguments end here with only a trace, so no exception reaches the caller.
		if (db == null || TextUtils.isEmpty(table) || values == null) {
			WnsTracer.autoTrace(WnsTracer.ERROR, "Ticket/Account", "atomicUpdateOrInsert args illegal", null);
			return;
		}
		// Holding the lock across both steps keeps another writer that uses this lock from
		// inserting the same row between the update finding nothing and the insert.
		synchronized (DB_WRITE_LOCK) {
			int count = db.update(table, values, whereClause, whereArgs);
			// update returns the number of changed rows, so zero means nothing matched whereClause
			// and the row is inserted; insertOrThrow throws on a constraint failure, and the
			// update methods catch that.
			if (count <= 0) {
				db.insertOrThrow(table, null, values);
			}
		}
	}

	/**
	 * 检查参数是否为null，obj为null或者TextUtils.isEmpty(string)为true时返回true
	 * 
	 * @param string
	 *            要检查的字符串
	 * @param obj
	 *            要检查的对象
	 */
	private boolean checkNullArgs(String string, Object obj) {
		// Callers pass the database as obj, so a null database and an empty account take the same
		// early return.
		if (obj == null || TextUtils.isEmpty(string)) {
			WnsTracer.autoTrace(WnsTracer.ERROR, "Ticket/Account", "args is null", null);
			return true;
		}
		return false;
	}

	@Override
	public void destroy() {
		// Close errors are traced and ignored; dbHelper is cleared either way, so a second destroy
		// does nothing.
		if (dbHelper != null) {
			try {
				dbHelper.close();
			} catch (Exception e) {
				WnsTracer.autoTrace(WnsTracer.ERROR, "Ticket/Account", "dbHelper close exception", e);
			}
			dbHelper = null;
		}
	}

	/**
	 * Accepts null so finally blocks can call it even when the query threw before a cursor
	 * existed.
	 */
	private void closeCursor(Cursor cursor) {
		if (cursor != null) {
			try {
				cursor.close();
			} catch (Exception e) {
				WnsTracer.autoTrace(WnsTracer.ERROR, "Ticket/Account", "cursor close err", e);
			}
		}
	}

    private A2Ticket createA2FromDB(String account, Cursor cursor, int version) {
        A2Ticket a2 = null;
        // The a2 column is decrypted with the same account-keyed cryptor whatever the stored
        // version is.
        Cryptor cryptor = getA2Cryptor(version,account);

        a2 = new A2Ticket();
        a2.setA2(cryptor.decrypt(cursor.getBlob(cursor.getColumnIndex("a2"))));

        // 老版本没有做a2下的其他ticket加密，所以就先直接拿出来，
        // 得到后再调用updateA2Ticket加密存储
        if (version < 17 && version != 11) {
            a2.setSkey(cursor.getBlob(cursor.getColumnIndex("skey")));
            a2.setVkey(cursor.getBlob(cursor.getColumnIndex("vkey")));
            a2.setOpenid(cursor.getBlob(cursor.getColumnIndex("openid")));
            a2.setOpenkey(cursor.getBlob(cursor.getColumnIndex("openkey")));
        } else {
            // For version 11 and for 17 and above, all four fields are read as encrypted, the same
            // way obtainContentValue(String, A2Ticket) writes them.
            a2.setSkey(cryptor.decrypt(cursor.getBlob(cursor.getColumnIndex("skey"))));
            a2.setVkey(cryptor.decrypt(cursor.getBlob(cursor.getColumnIndex("vkey"))));
            a2.setOpenid(cryptor.decrypt(cursor.getBlob(cursor.getColumnIndex("openid"))));
            a2.setOpenkey(cryptor.decrypt(cursor.getBlob(cursor.getColumnIndex("openkey"))));
        }
        a2.setVersion(version);

        // Rewrites the row through updateA2Ticket at version 19 with every field encrypted, so
        // each such row takes the plain branch once. Example: a row at version 12 is read plain
        // here and saved at 19, and the next read decrypts. The returned object still carries the
        // old version.
        if (version < 17 && version != 11) {
        	updateA2Ticket(account, a2);
        }
        return a2;
    }

	/**
	 * 获取加密器
	 * 
	 * @param version
	 *            ticket版本
	 * @param account
	 *            帐号
	 */
	private Cryptor getCryptor(int version, String account) {
		// Version ranges: below 8 uses EmptyCryptor, exactly 8 uses DesCryptor, which takes no
		// account, 9 to 15 and 16 upward follow the notes below. Example: a LoginInfo row at
		// version 12 decrypts with DesCryptorV9, is saved again at 19, and later reads use
		// TeaCryptor.
		Cryptor cryptor = null;
		if (version < 8) {
			cryptor = new EmptyCryptor();
		} else if (version == 8) {
			cryptor = new DesCryptor(Global.getContext());
		} else if (version <= 15) { // 版本9到15用帐号做DES加解密
			cryptor = new DesCryptorV9(Global.getContext(), account);
		} else { // 版本16及以上用Tea加解密
			cryptor = new TeaCryptor();
		}
		return cryptor;
	}

    /**
     * A2 data always uses DesCryptorV9 keyed by the account, unlike B2 data, which goes through
     * getCryptor.
     */
    private Cryptor getA2Cryptor(int version,String account){
        return new DesCryptorV9(Global.getContext(),account);
    }

    /**
     * 组装ContentValues
     */
	private ContentValues getPushContentValues(long uin, PushData push, byte src) {
		// These column names must match the ones getPushDataFromCursor reads back.
		ContentValues values = new ContentValues();
		values.put("time", push.getTime());
		values.put("add_time", push.getAddTime());
		values.put("data", push.getData());
		values.put("uin", uin);
		values.put("src", src);
		return values;
	}

	/**
	 * 从Cursor里读取push数据
	 */
	private PushData getPushDataFromCursor(Cursor cursor) {
		PushData pushData = PushData.create();
		pushData.setTime(cursor.getLong(cursor.getColumnIndex("time")));
		pushData.setData(cursor.getBlob(cursor.getColumnIndex("data")));
		pushData.setAddTime(cursor.getLong(cursor.getColumnIndex("add_time")));
		// src comes back as an int and is narrowed to byte, matching the byte that
		// getPushContentValues stores.
		pushData.setSrc((byte) cursor.getInt(cursor.getColumnIndex("src")));
		return pushData;
	}

	/**
	 * 组装ContentValue
	 */
	private ContentValues obtainContentValue(String account, B2Ticket b2Ticket,
			int loginType) {
		// Returns null for an empty account or a null ticket; atomicUpdateOrInsert then traces and
		// writes nothing.
		if (checkNullArgs(account, b2Ticket)) {
			return null;
		}
		ContentValues cv = new ContentValues();
        // New rows are always written with the version-19 cryptor and record 19 in VERSION, so
        // getB2Ticket picks TeaCryptor for them.
        Cryptor cryptor = getCryptor(19, account);
		cv.put("account", account);
		cv.put("B2_KEY", cryptor.encrypt(b2Ticket.getB2()));
		cv.put("GTKEY_B2", cryptor.encrypt(b2Ticket.getB2Gt()));
		cv.put("UID", cryptor.encrypt(b2Ticket.getUid()));
		cv.put("VERSION", 19);
		// A2Hash is stored unencrypted and read back with getInt.
		cv.put("A2Hash", b2Ticket.getA2Hash());
		cv.put("LOGIN_TYPE", loginType);
		return cv;
	}

	private AccountInfo readAccountFromCursor(Cursor cursor) {
		// Columns are read by name, so UserInfo must use exactly these spellings, including
		// longinTime, which obtainContentValue(AccountInfo) writes under the same name.
		AccountInfo info = new AccountInfo(cursor.getString(cursor.getColumnIndex("account")),
						cursor.getString(cursor.getColumnIndex("uin")),
						cursor.getInt(cursor.getColumnIndex("loginType")),
						cursor.getLong(cursor.getColumnIndex("longinTime")),
						cursor.getInt(cursor.getColumnIndex("age")),
						cursor.getInt(cursor.getColumnIndex("gender")),
						cursor.getInt(cursor.getColumnIndex("faceId")),
						cursor.getString(cursor.getColumnIndex("nickName")),
						cursor.getBlob(cursor.getColumnIndex("sig")),
						cursor.getBlob(cursor.getColumnIndex("skey")));
		String uid =cursor.getString(cursor.getColumnIndex("uid"));
		// UserId pairs the stored uid with the uin that info already holds from the constructor.
		info.setUserId(new UserId(uid,info.getUin()));
		info.setLocalLoginType(cursor.getInt(cursor.getColumnIndex("local_loginType")));
		info.setRegister(cursor.getLong(cursor.getColumnIndex("REGISTER")) == 1); // 1为true
		info.setCity(cursor.getString(cursor.getColumnIndex("CITY")));
		// CLOSED follows the same rule as REGISTER: only a stored 1 reads as true.
		info.setClosed(cursor.getLong(cursor.getColumnIndex("CLOSED")) == 1);
		info.setCountry(cursor.getString(cursor.getColumnIndex("COUNTRY")));
		info.setLogo(cursor.getString(cursor.getColumnIndex("LOGO")));
		info.setProvince(cursor.getString(cursor.getColumnIndex("PROVINCE")));
		info.setOpenId(cursor.getString(cursor.getColumnIndex("OPEN_ID")));

		return info;
	}

	/*
	 * 以下就是外部接口实现
	 */

	@Override
	public synchronized long addPushData(long uin, PushData data, byte src) {
		// insert returns the new row id or -1 on failure, and -1 is also returned when there is no
		// database. This insert takes only the instance lock, not DB_WRITE_LOCK.
		long result = -1;
		SQLiteDatabase db = dbHelper.getDB();
		if (db != null) {
			result = db.insert("push_data", null, getPushContentValues(uin, data, src));
		}
		return result;
	}

	@Override
	public synchronized int delExpiredPush(long uin, long expiredTime) {
		int result = 0;
		SQLiteDatabase db = dbHelper.getDB();
		if (db != null) {
			synchronized (DB_WRITE_LOCK) {
				// Strict less-than, so with expiredTime 100 a push at time 100 is kept, whereas
				// delOldPushDataByTime with 100 removes it.
				result = db.delete("push_data", "uin=? and time< ? ",
						new String[] { String.valueOf(uin), String.valueOf(expiredTime) });
			}
		}
		return result;
	}

	/**
	 * 删除某个时间及其时间以下的数据
	 */
	@Override
	public synchronized int delOldPushDataByTime(long uin, long delTime) {
		// Returns -1 when there is no database, where delExpiredPush returns 0.
		int result = -1;
		SQLiteDatabase db = dbHelper.getDB();
		if (db != null) {
			synchronized (DB_WRITE_LOCK) {
				// Both bounds are long values joined into the SQL text; rows whose time equals
				// delTime are deleted too.
				result = db.delete("push_data", "time<=" + delTime + " and uin=" + uin, null);
			}
		}
		return result;
	}

	@Override
	public boolean deleteA2Ticket(String account) {
		SQLiteDatabase db = dbHelper.getDB();
		if (checkNullArgs(account, db)) {
			return false;
		}
		int affectRow = 0;
		synchronized (DB_WRITE_LOCK) {
			try {
				// True only when at least one row was removed, so an unknown account and a
				// database error both give false.
				affectRow = db.delete("A2Tickets", "account=?", new String[] { account });
			} catch (Exception e) {
				WnsTracer.autoTrace(WnsTracer.ERROR, "Ticket/Account", "db exception", e);
				return false;
			}
		}

		return affectRow > 0;
	}

	/**
	 * 按照给定的帐号删除B2ticket
	 * 
	 * @param account
	 *            帐号
	 * @param loginType
	 *            登录方式
	 */
	@Override
	public boolean deleteB2Ticket(String account, int loginType) {
		SQLiteDatabase db = dbHelper.getDB();
		if (checkNullArgs(account, db)) {
			return false;
		}
		int affectRow = 0;
		synchronized (DB_WRITE_LOCK) {
			try {
				// Only the row for this account and loginType is removed; the account's rows for
				// other login types stay.
				affectRow = db.delete("LoginInfo", "account=?  and  LOGIN_TYPE=?",
						new String[] { account, String.valueOf(loginType) });
			} catch (Exception e) {
				WnsTracer.autoTrace(WnsTracer.ERROR, "Ticket/Account", "db exception", e);
				return false;
			}
		}

		return affectRow > 0;
	}

	@Override
	public boolean deleteUserInfo(String account) {
		SQLiteDatabase db = dbHelper.getDB();
		if (checkNullArgs(account, db)) {
			return false;
		}
		int affectRow = 0;
		synchronized (DB_WRITE_LOCK) {
			try {
				// The one string is matched against uid, uin and account, so every row with any of
				// these equal to it is removed.
				affectRow = db.delete("UserInfo", "uid=? or uin = ? or account=?",
						new String[] { account, account, account });
			} catch (Exception e) {
				WnsTracer.autoTrace(WnsTracer.ERROR, "Ticket/Account", "db exception", e);
				return false;
			}
		}

		return affectRow > 0;
	}

	@Override
	public synchronized boolean dropTable(String table) {
		SQLiteDatabase db = dbHelper.getDB();
		if (checkNullArgs(table, db)) {
			return false;
		}
		synchronized (DB_WRITE_LOCK) {
			try {
				// Removes every row and leaves the table and its schema in place.
				db.delete(table, null, null);
			} catch (Exception e) {
				WnsTracer.autoTrace(WnsTracer.ERROR, "Ticket/Account", "db exception", e);
				return false;
			}
		}
		return true;
	}

	@Override
	public A2Ticket getA2Ticket(String account) {
		SQLiteDatabase db = dbHelper.getDB();
		A2Ticket a2 = null;
		if (checkNullArgs(account, db)) {
			return null;
		}
		Cursor cursor = null;
		try {
			String[] selectionArgs = new String[] { account };
			cursor = db.rawQuery("select a2,skey,vkey,openid,openkey,version from "
					+ "A2Tickets" + " where account=?", selectionArgs);
			if (cursor != null) {
				// Only the first matching row is used; the loop stops after one.
				while (cursor.moveToNext()) {
					int version = cursor.getInt(cursor.getColumnIndex("version"));
                    a2 = this.createA2FromDB(account,cursor,version);
					break;
				}
			}
		} catch (Exception e) {
			// Any failure, including one in decryption, is traced and leaves the result null.
			WnsTracer.autoTrace(WnsTracer.ERROR, "Ticket/Account", "db exception", e);
		} finally {
			closeCursor(cursor);
		}
		return a2;
	}

	@Override
	public synchronized PushData[] getAllPushData(long uin) {
		SQLiteDatabase db = dbHelper.getDB();
		if (db != null) {
			Cursor cursor = null;
			// There is no catch here, so a query exception reaches the caller; finally still
			// closes the cursor.
			try {
				cursor = db.rawQuery("select * from push_data where uin=? " + "order by time asc ",
						new String[] { String.valueOf(uin) });

				// Sized from getCount and filled in ascending time order; when no row was read, a
				// fresh empty array is returned.
				PushData[] pushList = new PushData[cursor.getCount()];
				int i = 0;
				while (cursor.moveToNext()) {
					pushList[i++] = getPushDataFromCursor(cursor);
				}
				if (i <= 0) {
					pushList = new PushData[0];
				}
				return pushList;
			} finally {
				closeCursor(cursor);
			}
		}
		return new PushData[0];
	}

	@Override
	public B2Ticket getB2Ticket(String account, int loginType) {
		SQLiteDatabase db = dbHelper.getDB();
		if (checkNullArgs(account, db)) {
			return null;
		}
		Cursor cursor = null;
		B2Ticket b2 = null;
		try {
			cursor = db.rawQuery("select B2_KEY,GTKEY_B2,UID,VERSION,A2Hash from LoginInfo"
					+ " where account=?  and LOGIN_TYPE  =?",
					new String[] { account, String.valueOf(loginType) });
			if (cursor != null) {
				while (cursor.moveToNext()) {
					// Columns are read by position, so indexes 0 to 4 must follow the select list
					// order: B2_KEY, GTKEY_B2, UID, VERSION, A2Hash.
					int version = cursor.getInt(3);
					Cryptor cryptor = getCryptor(version, account);
					b2 = new B2Ticket();
					b2.setB2(cryptor.decrypt(cursor.getBlob(0)));
					b2.setB2Gt(cryptor.decrypt(cursor.getBlob(1)));
					b2.setUid(cryptor.decrypt(cursor.getBlob(2)));
					b2.setA2Hash(cursor.getInt(4));
					// The account must parse as a long here.
					b2.setUin(Long.valueOf(account));
					b2.setVersion(version);
					// Rows at 16 to 18 already use TeaCryptor, the same cryptor as version 19, so
					// only 15 and below are written back.
					if (version <= 15) { // 旧版本加密的ticket用当前版本重新加密存储
						updateB2Ticket(account, b2, loginType);
					}
					break;
				}
			}
		} catch (Exception e) {
			WnsTracer.autoTrace(WnsTracer.ERROR, "Ticket/Account", "db exception", e);
		} catch (NoSuchMethodError e) {
			WnsTracer.autoTrace(WnsTracer.ERROR, "Ticket/Account", "db exception", e);
		} finally {
			closeCursor(cursor);
		}
		return b2;
	}

	@Override
	public synchronized PushData[] getPushDataByTime(long uin, long time) {
		SQLiteDatabase db = dbHelper.getDB();
		if (db != null) {
			Cursor cursor = null;
			try {
				// Inclusive lower bound, sorted ascending. Example: pushes at times 5, 10 and 15
				// with time 10 return those at 10 and 15. As in getAllPushData, exceptions are not
				// caught.
				cursor = db.rawQuery("select * from push_data where uin=? and time>= ? "
						+ "order by time asc ", new String[] { String.valueOf(uin),
						String.valueOf(time) });

				PushData[] pushList = new PushData[cursor.getCount()];
				int i = 0;
				while (cursor.moveToNext()) {
					pushList[i++] = getPushDataFromCursor(cursor);
				}
				if (i <= 0) {
					pushList = new PushData[0];
				}
				return pushList;
			} finally {
				closeCursor(cursor);
			}
		}
		return new PushData[0];
	}

	@Override
	public AccountInfo getUserInfo(String account) {
		SQLiteDatabase db = dbHelper.getDB();
		AccountInfo info = null;
		if (checkNullArgs(account, db)) {
			return null;
		}
		Cursor cursor = null;
		try {
			// Same three-column match as deleteUserInfo; only the first row the query returns is
			// read.
			cursor = db.query("UserInfo", null,
					"uid=? or uin = ? or account=?",
					new String[] { account, account, account }, null, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					info = readAccountFromCursor(cursor);
					break;
				}
			}
		} catch (Exception e) {
			WnsTracer.autoTrace(WnsTracer.ERROR, "Ticket/Account", "db exception", e);
		} finally {
			closeCursor(cursor);
		}
		return info;
	}

	@Override
	public List<AccountInfo> getUserInfoList() {
		SQLiteDatabase db = dbHelper.getDB();
		List<AccountInfo> infoList = new ArrayList<AccountInfo>();
		if (db == null) {
			WnsTracer.autoTrace(WnsTracer.ERROR, "Ticket/Account", "db is null", null);
			return infoList;
		}
		Cursor cursor = null;
		try {
			// Oldest login first; a failure partway through returns the accounts read so far.
			cursor = db.query("UserInfo", null, null, null, null, null, "longinTime asc");
			while (cursor != null && cursor.moveToNext()) {
				infoList.add(readAccountFromCursor(cursor));
			}
		} catch (Exception e) {
			WnsTracer.autoTrace(WnsTracer.ERROR, "Ticket/Account", "db exception", e);
		} finally {
			closeCursor(cursor);
		}
		return infoList;
	}

	@Override
	public HashMap<String, A2Ticket> getA2TicketList() {
		SQLiteDatabase db = dbHelper.getDB();
		HashMap<String, A2Ticket> a2TicketList = new HashMap<String, A2Ticket>();
		if (db == null) {
			WnsTracer.autoTrace(WnsTracer.ERROR, "Ticket/Account", "db is null", null);
			return a2TicketList;
		}
		Cursor cursor = null;
		try {
			// Keyed by account, so a later row with the same account replaces an earlier one. Each
			// row passes through createA2FromDB, so old-version rows are rewritten during this
			// scan while the cursor is still open.
			cursor = db.query("A2Tickets", null, null, null, null, null, "account DESC");
			while (cursor != null && cursor.moveToNext()) {
				int version = cursor.getInt(cursor.getColumnIndex("version"));
                String account = cursor.getString(cursor.getColumnIndex("account"));
				a2TicketList.put(account,this.createA2FromDB(account,cursor,version));
			}
		} catch (Exception e) {
			WnsTracer.autoTrace(WnsTracer.ERROR, "Ticket/Account", "db exception", e);
		} finally {
			closeCursor(cursor);
		}
		return a2TicketList;
	}

	/**
	 * 更新A2Ticket
	 * 
	 * @param account
	 *            Account，注意，非法帐号本方法不会拦截
	 * @param a2Ticket
	 *            要更新的A2结构
	 * @return true更新成功；否则更新失败
	 */
	@Override
	public boolean updateA2Ticket(String account, A2Ticket a2Ticket) {
		if (TextUtils.isEmpty(account)) {
			WnsTracer.autoTrace(WnsTracer.ERROR, "Ticket/Account", "updateA2Ticket args illegal", null);
			return false;
		}
		try {
			// Catches Throwable, so errors as well as exceptions from encryption or the database
			// give false.
			ContentValues cv = obtainContentValue(account, a2Ticket);
			atomicUpdateOrInsert("A2Tickets", "account=?", new String[] { account }, cv);
		} catch (Throwable e) {
			WnsTracer.autoTrace(WnsTracer.ERROR, "Ticket/Account", "db exception", e);
			return false;
		}

		return true;
	}

	@Override
	public boolean updateB2Ticket(String account, B2Ticket b2Ticket, int loginType) {
		SQLiteDatabase db = dbHelper.getDB();
		if (checkNullArgs(account, db)) {
			return false;
		}
		try {
			ContentValues cv = obtainContentValue(account, b2Ticket, loginType);
			// Matches on account and loginType, so each login type keeps its own LoginInfo row.
			atomicUpdateOrInsert("LoginInfo", "account=?   and  LOGIN_TYPE=? ", new String[] {
					account, String.valueOf(loginType) }, cv);
		} catch (Exception e) {
			WnsTracer.autoTrace(WnsTracer.ERROR, "Ticket/Account", "db exception", e);
			return false;
		}

		return true;
	}

	/**
	 * 更新账户容易变化的信息，通过AccountInfo中的getNameAccount，getUid，getUin这三个字段去查询记录，如果有就更新，否则就插入
	 * AccountInfo的登录类型就是更新的登录类型
	 * 
	 * @param info
	 *            要更新的AccountInfo
	 * @return true表示更新成功，否则表示更新失败
	 */
	@Override
	public boolean updateUserInfo(AccountInfo info) {
		SQLiteDatabase db = dbHelper.getDB();
		if (db == null || info == null) {
			WnsTracer.autoTrace(WnsTracer.ERROR, "Ticket/Account", "db or AccountInfo is null", null);
			return false;
		}
		String name = info.getNameAccount();
		String uid = info.getUid();
		long uin = info.getUin();
		// At least one identifier is needed to build the match, so a record with none is rejected.
		if (TextUtils.isEmpty(name) && TextUtils.isEmpty(uid) && uin <= 0) {
			return false;
		}
		try {
			// Collects up to three identifiers and skips any value equal to one already taken, so
			// each placeholder binds a distinct string.
			String[] wheres = new String[3];
			int count = 0;
			if (!TextUtils.isEmpty(name)) {
				wheres[count++] = name;
			}
			if (!TextUtils.isEmpty(uid) && !uid.equals(name)) {
				wheres[count++] = uid;
			}
			if (uin > 0) {
				String uinStr = String.valueOf(uin);
				if (!uinStr.equals(uid) && !uinStr.equals(name)) {
					wheres[count++] = uinStr;
				}
			}

			String[] realWheres = new String[count];
			System.arraycopy(wheres, 0, realWheres, 0, count);
			// bindArgs repeats the identifier list three times, once per IN clause. Example: name
			// "a", uid "b", uin 7 give count 3, placeholders "?,?,?" and bindArgs
			// a,b,7,a,b,7,a,b,7; with name and uid both "x" and uin 0, count is 1 and bindArgs is
			// x,x,x.
			String[] bindArgs = new String[count * 3];
			for (int i = 0; i < 3; i++) {
				System.arraycopy(realWheres, 0, bindArgs, i * count, count);
			}

			StringBuilder sb = new StringBuilder();
			sb.append("?");
			for (int i = 1; i < realWheres.length; i++) {
				sb.append(",?");
			}

			ContentValues cv = obtainContentValue(info);
			// Every identifier is tested against all three columns, so a row matches when its
			// account, uin or uid equals any collected value, and every matching row gets the same
			// values.
			atomicUpdateOrInsert("UserInfo", "account in (" + sb + ") or uin  in  (" + sb
					+ ")  or uid in  (" + sb + ")  ", bindArgs, cv);
		} catch (Exception e) {
			WnsTracer.autoTrace(WnsTracer.ERROR, "Ticket/Account", "db exception", e);
			return false;
		}

		return true;
	}

	private ContentValues obtainContentValue(String account, A2Ticket a2Ticket) {
		if (checkNullArgs(account, a2Ticket)) {
			return null;
		}
		ContentValues cv = new ContentValues();
        // Always writes version 19 with every field encrypted, so the next createA2FromDB read
        // decrypts all fields and does not rewrite the row.
        Cryptor cryptor = getA2Cryptor(19,account);
		cv.put("account", account);
		cv.put("a2", cryptor.encrypt(a2Ticket.getA2()));
		cv.put("skey", cryptor.encrypt(a2Ticket.getSkey()));
		cv.put("vkey", cryptor.encrypt(a2Ticket.getVkey()));
		cv.put("openid", cryptor.encrypt(a2Ticket.getOpenid()));
		cv.put("openkey", cryptor.encrypt(a2Ticket.getOpenkey()));
		cv.put("version", 19);

		return cv;
	}

	/**
	 * 组装用户信息的ContentValues，info为null时返回null
	 */
	private ContentValues obtainContentValue(AccountInfo info) {
		ContentValues values = null;
		if (info != null) {
			values = new ContentValues();
			values.put("age", info.getAge());
			values.put("faceId", info.getFaceId());
			values.put("gender", info.getGender());
			values.put("longinTime", info.getLoginTime());
			values.put("nickName", info.getNickName());
			values.put("loginType", info.getLoginType());
			// A1 is stored in the sig column, which readAccountFromCursor passes back to the
			// AccountInfo constructor.
			values.put("sig", info.getA1());
			values.put("skey", info.getSkey());
			values.put("account", info.getNameAccount());
			values.put("uin", info.getUinStr());
			values.put("uid", info.getUid());
			values.put("local_loginType", info.getLocalLoginType());
			// Booleans are stored by SQLite as 1 or 0, which readAccountFromCursor compares with
			// 1.
			values.put("REGISTER", info.isRegister());
			values.put("CITY", info.getCity());
			values.put("COUNTRY", info.getCountry());
			values.put("CLOSED", info.isClosed());
			values.put("LOGO", info.getLogo());
			values.put("PROVINCE", info.getProvince());
			values.put("OPEN_ID", info.getOpenId());
		}
		return values;
	}
}
