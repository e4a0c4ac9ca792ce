/*
 * Keeps request/response byte pairs in an SQLite table stored under the app user path, keyed by
 * hash key, command and exact request body. put and get each hand a CacheRecord to a task posted
 * on the file thread. That task does the database work, then posts a second CacheRecord holding
 * the result code and data to the UI thread, where the caller's ICacheCallback runs. Argument
 * errors and closed-database errors are reported at once on the calling thread instead.
 * clearOldCache and closeDb also run on the file thread, while clearAllCache deletes on the
 * calling thread; all of them share the writeDb and readDb handles opened by the constructor.
 */
package com.tencent.edu.kernel.listdatacache;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.misc.ParamRunnable;
import com.tencent.edu.common.utils.FileUtils;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.KernelUtil;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

public class DiscCache {

    private static final String TAG = "DiscCache";

    /**
     * All three stay null if the constructor had no context, and the handles are nulled again by
     * closeDb; every operation checks them before touching the database.
     */
    private DbHelper dbHelper = null;
    private SQLiteDatabase writeDb = null;
    private SQLiteDatabase readDb = null;

    /**
     * Row count at which clearOldCache starts trimming; it then removes the rows with the 500
     * oldest enter_time values, so a table of 1000 rows drops to about 500.
     */
    private static final int MAX_CACHE_COUNT = 1000;

    /**
     * Carries one request's keys, bodies, result code, freshness window and callback from the
     * caller to the file-thread task; a fresh instance carries the result on to the UI thread.
     * hashKey and cmd are held as default-charset bytes and turned back into Strings where they
     * are used.
     */
    private final class CacheRecord {
        public byte[] hashKey = null;
        public byte[] cmd = null;
        public byte[] reqBody = null;
        public byte[] rspBody = null;
        public ListDataCacheCallBack.ErrorCode code = ListDataCacheCallBack.ErrorCode.FAIL;
        public long validSeconds = 0;
        public ListDataCacheCallBack.ICacheCallback callback = null;

        public CacheRecord(
                ListDataCacheCallBack.ErrorCode pcode,
                byte[] phashKey,
                byte[] pcmd,
                byte[] preqBody,
                byte[] prspBody,
                long pvalidSeconds,
                ListDataCacheCallBack.ICacheCallback pdbCallback) {
            this.hashKey = phashKey;
            this.cmd = pcmd;
            this.reqBody = preqBody;
            this.rspBody = prspBody;
            this.code = pcode;
            this.validSeconds = pvalidSeconds;
            this.callback = pdbCallback;
        }
    }

    /**
     * With a null context no helper is created, so every later call finds the handles null and
     * returns early or reports a failure. If opening throws, closeDb is posted to the file thread,
     * so the handles are released only when that task runs.
     */
    public DiscCache(Context context) {
        if (null != context) {
            LogUtils.v("edudatabase", "create disccache");
            dbHelper = new DbHelper(new DiscCacheContext(context));
            try {
                // Opening the writable database creates the table through DbHelper.onCreate on
                // first use; the readable handle is then requested from the same helper.
                writeDb = dbHelper.getWritableDatabase();
                readDb = dbHelper.getReadableDatabase();
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.v("edudatabase", "exception");
                closeDb();
            }
        }
        LogUtils.v("edudatabase", "no create disccache");
    }

    /**
     * Deletes every row synchronously on the calling thread, unlike the other operations, which go
     * through the file thread; errors are only logged.
     */
    public void clearAllCache() {
        if (writeDb == null || readDb == null || !writeDb.isOpen()) {
            return;
        }
        try {
            writeDb.beginTransaction();
            writeDb.execSQL("delete from disc_cache_info");

            writeDb.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils.e(TAG, "disc data clearAllCache exception");
        } finally {
            try {
                // Ending without setTransactionSuccessful rolls the delete back; exceptions from
                // ending the transaction are swallowed.
                writeDb.endTransaction();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Trimming is posted to the file thread so it is ordered with the put and get work queued
     * there; nothing is reported back to the caller.
     */
    public void clearOldCache() {
        Runnable run = new Runnable() {
            public void run() {
                // 查询数据库, 判断数据条数是否大于某个数, 如果大于, 则删除最早的若干条
                Cursor cursor = null;
                int count = -1;
                // Both handles must still be open, since a closeDb task posted earlier on this
                // thread may already have run.
                if (writeDb == null || readDb == null || !writeDb.isOpen() || (!readDb.isOpen())) {
                    LogUtils.v(TAG, "db has close!");
                    return;
                }
                try {
                    // Only the row count is needed; a failed query skips trimming altogether.
                    cursor = readDb.rawQuery("select * from disc_cache_info", null);
                    count = cursor.getCount();
                } catch (Exception e) {
                    return;
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

                // Example: with 999 rows the table is left alone; with 1000 or more the delete
                // below runs.
                if (count < MAX_CACHE_COUNT) {
                    LogUtils.v(TAG, "disc data count :" + count);
                    return;
                }

                LogUtils.v(TAG, "disc data count > " + MAX_CACHE_COUNT+ ", start clearOldCache");
                writeDb.beginTransaction();

                // The subquery picks the 500 smallest enter_time values, and every row sharing one
                // of those values is removed, so equal timestamps can make the delete take more
                // than 500 rows.
                try {
                    // 如果大于, 则事务删除最早的500条
                    writeDb.execSQL("delete from disc_cache_info where enter_time in (select enter_time from disc_cache_info order by enter_time asc limit 500)");

                    writeDb.setTransactionSuccessful();
                } catch (Exception e) {
                    LogUtils.e(TAG, "disc data clearOldCache exception");
                } finally {
                    try {
                        writeDb.endTransaction();
                    } catch (SQLiteException ex) { }
                }
            }

        };

        ThreadMgr.getInstance().getFileThreadHandler().post(run);
    }

    /**
     * Closing is posted to the file thread, so it is queued behind tasks posted earlier to the
     * same handler. Each field is nulled once closed, after which the get and put guards report
     * the closed-database codes.
     */
    public void closeDb() {
        Runnable run = new Runnable() {
            public void run() {
                if (writeDb != null && writeDb.isOpen()) {
                    writeDb.close();
                    writeDb = null;
                }
                if (readDb != null && readDb.isOpen()) {
                    readDb.close();
                    readDb = null;
                }
                if (dbHelper != null) {
                    dbHelper.close();
                    dbHelper = null;
                }
                LogUtils.v("edudatabase", "close database");
            }
        };

        ThreadMgr.getInstance().getFileThreadHandler().post(run);
    }

    /**
     * Looks up the cached response on the file thread and reports the result to the
     * callback on the UI thread; rspBody is only passed on when the entry is still valid.
     */
    public void get(
            String hashKey,
            String cmd,
            byte[] reqBody,
            long validSeconds,
            final ListDataCacheCallBack.ICacheCallback callback) {

        // Without a callback there is nowhere to report the result, so the lookup is dropped
        // silently.
        if (callback == null) {
            LogUtils.d(TAG, "callback is null");
            return;
        }

        // These early failures call the callback directly on the calling thread, not on the UI
        // thread.
        if (null == hashKey || null == cmd || null == reqBody) {
            callback.OnCompleted(ListDataCacheCallBack.ErrorCode.FAIL_NULL_POINTER, hashKey, cmd, reqBody, null);
            LogUtils.d(TAG, "param is null");
            return;
        }

        // This check runs on the calling thread; if a closeDb task runs before the posted lookup,
        // the query throws and FAIL_EXCEPTION is reported instead.
        if (readDb == null || !readDb.isOpen()) {
            callback.OnCompleted(ListDataCacheCallBack.ErrorCode.FAIL_NO_READ_PERMISSION, hashKey, cmd, reqBody, null);
            LogUtils.e(TAG, "db has close!");
            return;
        }

        ParamRunnable<CacheRecord> run = new ParamRunnable<CacheRecord>() {

            @Override
            public void runWithParam(CacheRecord param) {

                // get always pushes a record before posting, so this branch is not reached from
                // there.
                if (param == null) {
                    LogUtils.e(TAG, "param == null, can not happened");
                    return;
                }

                Cursor cursor = null;
                byte[] cmdValue = null;
                // Starts from FAIL; only a row whose request body is byte-equal sets SUCCESS, and
                // the age check below may then override it.
                param.code = ListDataCacheCallBack.ErrorCode.FAIL;
                long validSeconds = param.validSeconds;
                String strHashKey = new String(param.hashKey);
                String strCmd = new String(param.cmd);

                try {
                    long enterTime = 0;
                    // Rows are narrowed by hash key and command in SQL; request bodies are then
                    // compared in the loop below.
                    cursor = readDb.rawQuery("select * from disc_cache_info where hashkey = ? and cmd = ?",
                            new String[] {strHashKey, strCmd});

                    if ( cursor == null ) {
                        param.code = ListDataCacheCallBack.ErrorCode.FAIL_NO_VALUE;
                        return;
                    }

                    int count = cursor.getCount();
                    cursor.moveToFirst();
                    while ( !cursor.isAfterLast() ) {
                        // A row is used only when its reqbody matches byte for byte, whatever
                        // the number of rows.
                        if ( !Arrays.equals(param.reqBody, cursor.getBlob(DbSchema.COL_REQBODY)) ) {
                            cursor.moveToNext();
                            continue;
                        }
                        enterTime     = cursor.getLong(DbSchema.COL_ENTER_TIME);
                        cmdValue  = cursor.getBlob(DbSchema.COL_RSPBODY);
                        param.code = ListDataCacheCallBack.ErrorCode.SUCCESS;
                        break;
                    }
                    // Age is the absolute gap between now and enter_time, compared with
                    // validSeconds in milliseconds. With validSeconds 60, a row 30000 ms old
                    // passes (30000 <= 60000) and one 90000 ms old gives FAIL_DISC_EXPIRED. When
                    // no row matched, enterTime is still 0, so the gap is the whole current epoch
                    // time and the result is FAIL_DISC_EXPIRED unless validSeconds is that large.
                    if ( Math.abs(System.currentTimeMillis() - enterTime) <= (validSeconds * 1000)) {
                        return;
                    } else {
                        param.code = ListDataCacheCallBack.ErrorCode.FAIL_DISC_EXPIRED;
                        cmdValue = null;
                        return;
                    }
                } catch (Exception e) {
                    // Any query or cursor error drops the data and reports FAIL_EXCEPTION.
                    param.code = ListDataCacheCallBack.ErrorCode.FAIL_EXCEPTION;
                    cmdValue = null;
                    return;
                } finally {
                    // The finally block closes the cursor and posts the outcome, so every return
                    // inside the try still reaches the callback.
                    if (cursor != null) {
                        cursor.close();
                    }
                    ParamRunnable<CacheRecord> callbackRun = new ParamRunnable<CacheRecord>() {

                        @Override
                        public void runWithParam(CacheRecord result) {
                            if (result != null && result.callback != null) {
                                result.callback.OnCompleted(result.code, new String(result.hashKey), new String(result.cmd), result.reqBody, result.rspBody);
                            }
                        }
                    };

                    // The result record carries the final code and the response bytes, which are
                    // null unless a matching entry was found and still fresh.
                    callbackRun.pushParam(new CacheRecord(
                            param.code,
                            strHashKey.getBytes(),
                            strCmd.getBytes(),
                            param.reqBody,
                            cmdValue,
                            validSeconds,
                            param.callback));
                    // The result is posted rather than called here, so a completed lookup is
                    // always reported on the UI thread.
                    ThreadMgr.getInstance().getUIThreadHandler().post(callbackRun);
                }
            }

        };

        // The request record starts at FAIL with no response; rspBody is filled only on the result
        // record.
        run.pushParam(new CacheRecord(
                ListDataCacheCallBack.ErrorCode.FAIL,
                hashKey.getBytes(),
                cmd.getBytes(),
                reqBody, 
                null, 
                validSeconds, 
                callback));
        ThreadMgr.getInstance().getFileThreadHandler().post(run);
    }

    /**
     * Stores or replaces the response for this hash key, command and request body on the file
     * thread, then reports SUCCESS or FAIL_WRITE_DISC to the callback on the UI thread.
     */
    public void put(
            String hashKey,
            String cmd,
            byte[] reqBody,
            byte[] rspBody,
            ListDataCacheCallBack.ICacheCallback callback) {

        if (callback == null) {
            LogUtils.d(TAG, "callback is null");
            return;
        }

        // Argument errors and closed-database errors call the callback at once on the calling
        // thread.
        if (null == hashKey || null == reqBody || null == rspBody) {
            callback.OnCompleted(ListDataCacheCallBack.ErrorCode.FAIL_NULL_POINTER, hashKey, cmd, reqBody, rspBody);
            return;
        }

        if (writeDb == null || !writeDb.isOpen()) {
            callback.OnCompleted(ListDataCacheCallBack.ErrorCode.FAIL_NO_WRITE_PERMISSION, hashKey, cmd, reqBody, rspBody);
            LogUtils.e(TAG, "db has close!");
            return;
        }

        // Writes have no freshness window; validity is only checked when reading, so 0 is passed
        // here.
        CacheRecord recordIn = new CacheRecord(
                ListDataCacheCallBack.ErrorCode.FAIL, 
                hashKey.getBytes(), 
                cmd.getBytes(),
                reqBody, 
                rspBody, 
                0, 
                callback);

        ParamRunnable<CacheRecord> run = new ParamRunnable<CacheRecord>() {
            @Override
            public void runWithParam(CacheRecord param) {
                if (param == null) {
                    LogUtils.e(TAG, "param == null, can not happened");
                    return;
                }
                try {
                    // The delete and the insert share one transaction, so they commit or roll back
                    // together; this keeps at most one row per hash key, command and request body
                    // written through this method.
                    writeDb.beginTransaction();

                    // 删除老记录
                    writeDb.execSQL("delete from disc_cache_info where hashkey = ? and cmd = ? and reqbody = ?",
                            new Object[] {new String(param.hashKey), new String(param.cmd), param.reqBody});

                    // 插入
                    writeDb.execSQL("insert into disc_cache_info(enter_time, hashkey, cmd, reqbody, rspbody) values(?, ?, ?, ?, ?)",
                            new Object[] {
                                    KernelUtil.currentTimeMillis(),
                                    new String(param.hashKey),
                                    new String(param.cmd),
                                    param.reqBody,
                                    param.rspBody});

                    // The transaction is marked successful only after both statements succeed, so
                    // an exception from either leaves FAIL_WRITE_DISC as the code.
                    writeDb.setTransactionSuccessful();
                    param.code = ListDataCacheCallBack.ErrorCode.SUCCESS;
                    return;
                } catch (Exception e) {
                    param.code = ListDataCacheCallBack.ErrorCode.FAIL_WRITE_DISC;
                    return;
                } finally {
                    try {
                        // Commits if the transaction was marked successful and rolls back
                        // otherwise; an exception here is ignored, and the callback is still
                        // posted.
                        writeDb.endTransaction();
                    } catch (Exception e) {
                    }

                    ParamRunnable<CacheRecord> callbackRun = new ParamRunnable<CacheRecord>() {

                        @Override
                        public void runWithParam(CacheRecord result) {
                            if (result != null && result.callback != null) {
                                result.callback.OnCompleted(result.code, new String(result.hashKey), new String(result.cmd), result.reqBody, result.rspBody);
                            }
                        }
                    };

                    // The result record reuses the stored bytes, so the callback gets back exactly
                    // the bodies that were written.
                    callbackRun.pushParam(new CacheRecord(
                            param.code,
                            param.hashKey,
                            param.cmd,
                            param.reqBody,
                            param.rspBody,
                            0,
                            param.callback));
                    ThreadMgr.getInstance().getUIThreadHandler().post(callbackRun);
                }
            }

        };

        run.pushParam(recordIn);
        ThreadMgr.getInstance().getFileThreadHandler().post(run);
    }

    /**
     * These column positions match the order of the create table statement in DbHelper.onCreate,
     * which is the order select * returns; get uses them as cursor indexes.
     */
    static final class DbSchema {

        public static final String DB_NAME = "edu_disc_cache.db";
        /**
         * onUpgrade is empty, so raising this version would not change the table.
         */
        public static final int DB_VERSION = 1;

        public static final int COL_ID            = 0;
        public static final int COL_ENTER_TIME    = 1;
        public static final int COL_HASHKEY       = 2;
        public static final int COL_CMD           = 3;
        public static final int COL_REQBODY       = 4;
        public static final int COL_RSPBODY       = 5;

    }

    /**
     * Creates the disc_cache_info table inside a transaction the first time the database is
     * opened.
     */
    static final class DbHelper extends SQLiteOpenHelper {
        public DbHelper(Context context) {
            super(context, DbSchema.DB_NAME, null, DbSchema.DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.beginTransaction();
            try {
                db.execSQL("create table disc_cache_info"
                                + "(_id integer primary key autoincrement, "
                                + "enter_time integer, "
                                + "hashkey text, "
                                + "cmd text, "
                                + "reqbody blob, "
                                + "rspbody blob)");

                db.setTransactionSuccessful();
            } finally {
                try {
                    // Commits only if the create succeeded; an exception from the create itself
                    // still propagates after the rollback.
                    db.endTransaction();
                } catch (SQLiteException ex) { }
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
        }
    }

    /**
     * Wraps the given context so the helper's database is opened at a file under
     * FileUtils.getAppUserPath() in a disccache folder.
     */
    static final class DiscCacheContext extends ContextWrapper {

        private static final String TAG = "DiscCacheContext";

        public DiscCacheContext(Context base) {
            super(base);
        }

        /**
         * Builds <user path>/disccache/<dbName>, creating the folder and an empty file when they
         * are absent; it returns null only when creating the file fails.
         */
        public static File getDBPath(String dbName) {
            String cacheDb = FileUtils.getAppUserPath() + "/disccache";
            String key = cacheDb + "/" + dbName;

            File fCacheDb = new File(cacheDb);
            if (!fCacheDb.exists()) {
                fCacheDb.mkdirs();
            }

            // create file
            boolean result = false;
            File dbFile = new File(key);
            if (!dbFile.exists()) {
                try {
                    result = dbFile.createNewFile();
                } catch (IOException e) {
                    LogUtils.e(TAG, "create file error! path: " + key);
                    e.printStackTrace();
                }
            } else {
                result = true;
            }

            // null when the file could not be created
            return result ? dbFile : null;
        }

        /**
         * Opens or creates the database file under the app's user path.
         * The mode and factory are ignored.
         *
         * @return the opened database, or null if the file could not be created.
         */
        @Override
        public SQLiteDatabase openOrCreateDatabase(String dbName, int mode,
                SQLiteDatabase.CursorFactory factory) {

            SQLiteDatabase scDB = null;
            // getDBPath is called twice; the second call finds the file already present and
            // returns it again.
            if (getDBPath(dbName) != null) {
                scDB = SQLiteDatabase.openOrCreateDatabase(
                        getDBPath(dbName),
                        null //factory
                );
            }

            return scDB;
        }

        /**
         * Opens or creates the database file under the app's user path.
         * The mode, factory and error handler are ignored.
         *
         * @return the opened database, or null if the file could not be created.
         */
        @Override
        public SQLiteDatabase openOrCreateDatabase(String dbName, int mode,
                SQLiteDatabase.CursorFactory factory,
                DatabaseErrorHandler errorHandler) {

            SQLiteDatabase scDB = null;
            if (getDBPath(dbName) != null) {
                scDB = SQLiteDatabase.openOrCreateDatabase(
                        getDBPath(dbName),
                        null //factory
                );
            }

            return scDB;
        }
    }
}
