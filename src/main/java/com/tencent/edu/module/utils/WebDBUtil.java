/*
 * Stores byte-array values under string keys in one table of a private SQLite file,
 * webdata/webdata.db under the app users path, and caps the table's row count on insert. A single
 * instance comes from getInstance and remembers the table chosen by createTable; every insert,
 * select, update and delete then works on that table. Each public call opens its own connection
 * through DbHelper.openDB, does its work and closes it, and the batch writes run inside a
 * transaction. Every inserted row carries a timestamp, which dbInsert uses to evict the oldest
 * keys when the cap would be passed.
 */
package com.tencent.edu.module.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.google.code.http4j.utils.IOUtils;
import com.tencent.edu.common.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebDBUtil {
    private static String DB_NAME = "webdata.db";
    private static String DB_DIR = "/webdata";
    private static String VALUE_COLUMN = "t_value";
    private static String KEY_COLUMN = "t_key";
    private static String TIME_COLUMN = "t_time";
    /**
     * Placeholder used by every per-key delete, select and update, so those keys are bound as
     * arguments rather than spliced into the SQL text.
     */
    private static String KEY_WHERE = KEY_COLUMN + "=?";
    /**
     * Cap on the table's row count that dbInsert checks before inserting.
     */
    public static final int MAX_ROWS = 40000;
    /**
     * Number of oldest rows dbInsert walks in one pass when the cap would be passed; each key
     * delete can remove more than one row if that key repeats.
     */
    public static final int DELETE_BATCH_SIZE = 5000;
    private Context context;
    private DbHelper dbHelper; // 数据库对象
    /**
     * Set only by createTable and read by every data method, so createTable with a non-empty name
     * must run before any of them.
     */
    private String tableName;
    /**
     * Volatile so the double-checked locking in getInstance sees a fully constructed object.
     */
    public static volatile WebDBUtil instance;

    /**
     * Creates the single instance lazily; only the first caller's Context is kept, and later
     * arguments are ignored.
     */
    public static WebDBUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (WebDBUtil.class) {
                if (instance == null) {
                    instance = new WebDBUtil(context);
                }
            }
        }
        return instance;
    }

    private WebDBUtil(Context context) {
        this.context = context;
        this.dbHelper = new DbHelper(this.context);
    }

    // 转义SQL字符串字面量中的单引号
    private static String escapeSql(String text) {
        // String.valueOf turns a null into the text null, so a null key becomes the literal
        // 'null'; doubling each quote keeps the value inside the quoted literal, so it's becomes
        // it''s.
        return String.valueOf(text).replace("'", "''");
    }

    /**
     * Builds the quoted filter for the list form of dbSelect: [] gives an empty string, [a] gives
     * t_key = 'a', and [a, b'c] gives t_key in('a', 'b''c'); the loop writes every key but the
     * last with a trailing comma, and the last key closes the list.
     */
    private String buildWhereClause(List<String> keys) {
        String whereClause = "";
        if (keys.isEmpty()) {
            return whereClause;
        }

        if (keys.size() == 1) {
            return KEY_COLUMN + " = '" + escapeSql(keys.get(0)) + "'";
        }
        whereClause = KEY_COLUMN + " in(";
        for (int i = 0; i < keys.size() - 1; i++) {
            whereClause += "'" + escapeSql(keys.get(i)) + "', ";
        }
        whereClause += "'" + escapeSql(keys.get(keys.size() - 1)) + "')";
        return whereClause;
    }

    /**
     * Counts sqlite_master entries of type table with this name; a database that cannot be opened
     * reads as the table not existing.
     */
    private boolean tableExists(String tableName) {
        SQLiteDatabase db = dbHelper.openDB(dbHelper.getDbDir() + DB_DIR, DB_NAME);
        if (db == null) {
            return false;
        }

        Cursor cursor = null;
        int count;
        try {
            cursor = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type='table' AND name='" + escapeSql(tableName) + "'", null);
            // An empty cursor counts as zero matches.
            count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }

        return count != 0;
    }

    /**
     * Remembers the name for later calls even if the file then fails to open, and creates the
     * table with an autoincrement id, a text key, a blob value and an integer time column; if not
     * exists makes repeat calls harmless, and the key column allows duplicates.
     */
    public void createTable(String tableName) {
        if (TextUtils.isEmpty(tableName)) {
            return;
        }
        this.tableName = tableName;
        SQLiteDatabase db = dbHelper.openDB(dbHelper.getDbDir() + DB_DIR, DB_NAME);
        if (db == null) {
            return;
        }
        String sql = "create table if not exists " + tableName + "("
                + "id integer primary key autoincrement, "
                + KEY_COLUMN + " text, "
                + VALUE_COLUMN + " BLOB, "
                + TIME_COLUMN + " integer"
                + ")";
        db.execSQL(sql);
        db.close();
    }

    public void deleteTable(String tableName) {
        if (TextUtils.isEmpty(tableName)) {
            return;
        }
        SQLiteDatabase db = dbHelper.openDB(dbHelper.getDbDir() + DB_DIR, DB_NAME);
        if (db == null) {
            return;
        }
        // Drops the named table but leaves the remembered tableName unchanged.
        db.execSQL("drop table if exists " + tableName);
        db.close();
    }

    /**
     * 批量插入的方法
     */
    public boolean dbInsert(List<String> keys, List<byte[]> values) {
        // values must have at least as many entries as keys, with index i pairing with key i; an
        // empty key list returns false without opening the database.
        if (keys.isEmpty() || dbHelper == null) {
            return false;
        }

        boolean res = true;
        //1 先打开数据库
        SQLiteDatabase db = dbHelper.openDB(dbHelper.getDbDir() + DB_DIR, DB_NAME);
        if (db == null) {
            return false;
        }
        //2. 开启事务
        db.beginTransaction();
        Cursor allCursor = null;
        Cursor deleteCursor = null;
        try {
            //3. 插入数据.同时优先删除掉在原来表格中存在的同key数据
            allCursor = db.query(tableName, null, null, null, null, null, null);
            // The full-table query is used only for its row count; returning here skips
            // setTransactionSuccessful, so endTransaction in the finally block rolls back.
            if (allCursor == null) {
                return false;
            }
            int currentRows = allCursor.getCount();

            // Existing entries are replaced: the old rows for each non-empty key are deleted
            // first, and currentRows drops by one for each key that removed anything, however many
            // rows it matched.
            for (int i = 0; i < keys.size(); i++) {
                // These deletes run on db, inside its transaction.
                if (!TextUtils.isEmpty(keys.get(i))
                        && db.delete(tableName, KEY_WHERE, new String[]{keys.get(i)}) > 0) {
                    currentRows--;
                }
            }

            //判断当前存储数据行数量,防止数据行数多余最大值
            if (currentRows + keys.size() > MAX_ROWS) {
                // Example: 39,998 rows and 5 new keys give 40,003, which is over the cap, so rows
                // are read oldest t_time first and their keys deleted; the check counts empty keys
                // too, although those are never inserted.
                deleteCursor = db.query(tableName, null, null, null, null, null, "t_time asc");
                int count = 0;
                while (deleteCursor != null && deleteCursor.moveToNext()) {
                    // The pre-increment lets exactly DELETE_BATCH_SIZE rows have their keys
                    // deleted before the break, or fewer if the cursor runs out first.
                    if (++count > DELETE_BATCH_SIZE) {
                        break;
                    }
                    String key = deleteCursor.getString(deleteCursor.getColumnIndex(KEY_COLUMN));
                    db.delete(tableName, KEY_WHERE, new String[]{key});
                }
            }

            for (int i = 0; i < keys.size(); i++) {
                if (!TextUtils.isEmpty(keys.get(i))) {
                    ContentValues values1 = new ContentValues();
                    values1.put(KEY_COLUMN, keys.get(i));
                    values1.put(VALUE_COLUMN, values.get(i));
                    // This timestamp is what the eviction query above sorts on.
                    values1.put(TIME_COLUMN, System.currentTimeMillis());
                    // A failed insert only sets the result to false; the remaining rows are still
                    // inserted and the transaction still commits.
                    if (db.insert(tableName, null, values1) == -1) {
                        res = false;
                    }
                }
            }

            //4. 设置事务为成功状态
            db.setTransactionSuccessful();
        } finally {
            //5. 结束事务
            IOUtils.close(allCursor);
            IOUtils.close(deleteCursor);
            // The cursors are closed before the transaction ends and the connection is closed.
            db.endTransaction();
            db.close();
        }
        return res;
    }

    /**
     * Deletes all keys in one transaction and returns false if any non-empty key matched no row,
     * although the other deletes still commit; empty keys are skipped and do not affect the
     * result.
     */
    public boolean dbDelete(List<String> keys) {
        if (keys.isEmpty() || dbHelper == null) {
            return false;
        }

        SQLiteDatabase db = dbHelper.openDB(dbHelper.getDbDir() + DB_DIR, DB_NAME);
        if (db == null) {
            return false;
        }

        boolean res = true;
        try {
            db.beginTransaction();
            for (String key : keys) {
                if (!TextUtils.isEmpty(key) && db.delete(tableName, KEY_WHERE, new String[]{key}) == 0) {
                    res = false;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
        return res;
    }

    /**
     * A single delete with no transaction; returns true only when at least one row was removed.
     */
    public boolean dbDelete(String key) {
        if (TextUtils.isEmpty(key) || dbHelper == null) {
            return false;
        }

        SQLiteDatabase db = dbHelper.openDB(dbHelper.getDbDir() + DB_DIR, DB_NAME);
        if (db == null) {
            return false;
        }

        boolean res = false;
        if (db.delete(tableName, KEY_WHERE, new String[]{key}) > 0) {
            res = true;
        }

        db.close();
        return res;
    }

    /**
     * Fetches all the given keys in one query built by buildWhereClause; keys with no row are
     * absent from the map, and when a key has several rows the last one the cursor returns wins.
     * Returns null for an empty list or when the database cannot be opened.
     */
    public Map<String, byte[]> dbSelect(List<String> keys) {
        if (keys.isEmpty() || dbHelper == null) {
            return null;
        }
        Map<String, byte[]> res = null;
        SQLiteDatabase db = dbHelper.openDB(dbHelper.getDbDir() + DB_DIR, DB_NAME);
        if (db == null) {
            return null;
        }

        String sql = "select * from " + tableName + " where ";
        String whereClause = buildWhereClause(keys);
        if (TextUtils.isEmpty(whereClause)) {
            return null;
        }
        sql += whereClause;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                res = new HashMap<String, byte[]>(cursor.getCount());
                while (cursor != null && cursor.moveToNext()) {
                    String key = cursor.getString(cursor.getColumnIndex(KEY_COLUMN));
                    byte[] value = cursor.getBlob(cursor.getColumnIndex(VALUE_COLUMN));

                    res.put(key, value);
                }
            }
        } finally {
            IOUtils.close(cursor);
            IOUtils.close(db);
        }

        return res;
    }

    /**
     * Returns the value of the first row that matches, or null when none does; a row stored with a
     * null value also returns null, so the update methods treat it as missing.
     */
    public byte[] dbSelect(String key) {
        if (TextUtils.isEmpty(key) || dbHelper == null) {
            return null;
        }

        SQLiteDatabase db = dbHelper.openDB(dbHelper.getDbDir() + DB_DIR, DB_NAME);
        if (db == null) {
            return null;
        }

        byte[] value = null;
        Cursor cursor = null;
        try {
            cursor = db.query(tableName, null, KEY_WHERE, new String[]{key}, null, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return value;
            }
            value = cursor.getBlob(cursor.getColumnIndex(VALUE_COLUMN));
        } finally {
            IOUtils.close(cursor);
            IOUtils.close(db);
        }

        return value;
    }

    /**
     * Updates only keys that already exist, checking each one through dbSelect, which opens its
     * own connection; t_time is not rewritten, so updated rows keep their place in eviction order.
     * Returns false if any key is missing or its update hits no row, but the other updates still
     * commit; values is indexed like keys.
     */
    public boolean dbUpdate(List<String> keys, List<byte[]> values) {
        if (keys.isEmpty() || dbHelper == null) {
            return false;
        }

        // 1 先打开数据库
        SQLiteDatabase db = dbHelper.openDB(dbHelper.getDbDir() + DB_DIR, DB_NAME);
        if (db == null) {
            return false;
        }

        // 2. 开启事务
        db.beginTransaction();
        boolean res = true;
        try {
            // 3. 更新数据
            for (int i = 0; i < keys.size(); i++) {
                if (dbSelect(keys.get(i)) != null) {
                    ContentValues value = new ContentValues();
                    value.put(KEY_COLUMN, keys.get(i));
                    value.put(VALUE_COLUMN, values.get(i));
                    if (db.update(tableName, value, KEY_WHERE, new String[]{keys.get(i)}) <= 0) {
                        res = false;
                    }
                } else {
                    res = false;
                }
            }

            // 4. 设置事务为成功状态
            db.setTransactionSuccessful();
        } finally {
            // 5. 结束事务
            db.endTransaction();
            db.close();
        }

        return res;
    }

    /**
     * Single-key form of the update; a missing key returns false from inside the try, so the
     * transaction ends without being marked successful.
     */
    public boolean dbUpdate(String key, byte[] value) {
        if (TextUtils.isEmpty(key) || dbHelper == null) {
            return false;
        }

        // 1 先打开数据库
        SQLiteDatabase db = dbHelper.openDB(dbHelper.getDbDir() + DB_DIR, DB_NAME);
        if (db == null) {
            return false;
        }

        // 2. 开启事务
        db.beginTransaction();
        boolean res = false;
        try {
            if (dbSelect(key) == null) {
                return false;
            }
            // 3. 更新数据
            ContentValues values = new ContentValues();
            values.put(KEY_COLUMN, key);
            values.put(VALUE_COLUMN, value);
            if (db.update(tableName, values, KEY_WHERE, new String[]{key}) > 0) {
                res = true;
            }
            // 4. 设置事务为成功状态
            db.setTransactionSuccessful();
        } finally {
            // 5. 结束事务
            db.endTransaction();
            db.close();
        }
        return res;
    }

    /**
     * openDB opens the file itself with openOrCreateDatabase rather than through the helper's
     * getWritableDatabase, so the empty onCreate and onUpgrade callbacks and version 1 play no
     * part in these paths.
     */
    class DbHelper extends SQLiteOpenHelper {
        public DbHelper(Context context) {
            super(context, DB_NAME, null, 1);
        }

        private String getDbDir() {
            return FileUtils.getAppUsersPath();
        }

        //创建数据库文件并返回
        private File createDbFile(String dbPath, String dbName) {
            // Makes the directory if needed and an empty file if none exists; returns null only
            // when creating the file fails or throws, and openDB then returns null too.
            File dirFile = new File(dbPath);
            File dbFile = new File(dbPath + "/" + dbName);
            if (!dirFile.exists())
                dirFile.mkdirs();

            boolean isFileCreateSuccess = false;
            if (!dbFile.exists()) {
                try {
                    isFileCreateSuccess = dbFile.createNewFile();
                } catch (IOException e) {
                    isFileCreateSuccess = false;
                }
            } else
                isFileCreateSuccess = true;
            if (isFileCreateSuccess)
                return dbFile;
            else
                return null;
        }

        /**
         * Synchronized so concurrent callers do not race on creating and opening the file; an
         * empty name, a file that cannot be created or an SQLException all give null, which every
         * caller checks. Write-ahead logging is enabled on each new connection.
         */
        public synchronized SQLiteDatabase openDB(String dbpath, String dbname) {
            if (TextUtils.isEmpty(dbname))
                return null;
            SQLiteDatabase db = null;
            File dbFile = createDbFile(dbpath, dbname);
            if (dbFile != null) {
                try {
                    db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
                    if (db != null) {
                        db.enableWriteAheadLogging();
                    }
                    return db;
                } catch (SQLException e) {
                    return null;
                }
            } else
                return null;
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {

        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

        }
    }
}
