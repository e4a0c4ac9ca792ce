/*
 * Keeps string and binary values in one SQLite table, KEY_VALUE_TABLE, with a VARCHAR primary key
 * and a BLOB value column, and opens, creates and deletes the database files that hold it. The
 * instance comes from the app core's manager registry; callers open a database with openKVDB,
 * which also creates the table, then pass that handle to the setKVValue and get methods. Each
 * write first checks whether the key exists to choose UPDATE or INSERT, a null value deletes the
 * row, and the write runs in its own transaction, returning false on an SQL error or a full disk.
 * Strings are stored as bytes in the platform default charset and decoded the same way on read.
 */
package com.tencent.edu.common.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteFullException;
import android.text.TextUtils;

import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.common.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class StorageMgr extends AppMgrBase {
    private final String tag = "StorageMgr";
    /**
     * Every public read and write uses this table; the name is concatenated into SQL text.
     */
    private static String kvTableName = "KEY_VALUE_TABLE";// 用于KV存储的表名

    /**
     * setDatabaseVersion writes it on every open; nothing in this class compares against it.
     */
    private final int version = 1;// 数据库版本号

    private void setDatabaseVersion(SQLiteDatabase db) {
        db.setVersion(version);
    }

    /**
     * 取得StorageMgr实例方法
     *
     * @return StorageMgr instance
     */
    public static StorageMgr getInstance() {
        // Looked up by class in the app core's manager registry rather than held in a static
        // field.
        return AppMgrBase.getAppCore().getAppMgr(StorageMgr.class);
    }

    /**
     * Does nothing, so databases opened here stay open until their callers close them.
     */
    @Override
    public void onTerminate() {

    }

    /**
     * private 集合
     */

    /**
     * 判断字符串是否为空
     *
     * @param value 目标字符串
     * @return true if not empty, false else
     */
    private boolean isNotEmpty(String value) {
        return !TextUtils.isEmpty(value);
    }

    private void closeDatabase(SQLiteDatabase db) {
        if (db != null) {
            db.close();
        }
    }

    /**
     * count(*) always returns one row, read once; unlike keyExists, exceptions reach the caller.
     */
    private boolean tableExists(SQLiteDatabase db, String tableName) {
        boolean result = false;
        String sql = "SELECT count(*) FROM sqlite_master where type='table' AND name=?";
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, new String[]{tableName});
            while (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
                break;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * The table name is concatenated and the key is bound as a parameter; a SQLiteException is
     * logged and reported as false, the same result as an absent key.
     */
    private boolean keyExists(SQLiteDatabase db, String tableName, String key) {
        boolean result = false;
        String query = "SELECT count(key) FROM " + tableName + " WHERE key=?";
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(query, new String[]{key});
            while (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
                break;
            }
        } catch (SQLiteException e) {
            LogUtils.d(tag, "check keyExist failed. Reason: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Batch write: all UPDATE/INSERT/delete choices are made first, then applied in one
     * transaction, so the batch commits fully or rolls back fully.
     */
    private synchronized boolean putValues(SQLiteDatabase db, String tableName, ContentValues values) {
        createTable(db, tableName);

        // Holds the plan for one entry: its key, its value and the statement chosen for it.
        class KeyValueRow {
            public String key;
            public Object value;
            public String sql;
        }

        List<KeyValueRow> updates = new ArrayList<>();
        Iterator<Map.Entry<String, Object>> it = values.valueSet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Object> entry = it.next();
            KeyValueRow row = new KeyValueRow();
            row.key = entry.getKey();
            row.value = entry.getValue();
            // Example: for {a:"1", b:null} with only a stored, a gets UPDATE and b gets INSERT,
            // but b's null value routes it to delete, which removes nothing.
            if (keyExists(db, tableName, entry.getKey())) {
                if (row.value == null) {
                    // Kept so the delete below removes the existing row.
                    row.sql = "";
                } else {
                    row.sql = "UPDATE " + tableName + " set value=? where key=?";
                }
            } else {
                row.sql = "INSERT INTO " + tableName + "(value, key) values(?,?)";
            }
            updates.add(row);
        }

        boolean isSuccess = true;
        db.beginTransaction();
        try {

            for (KeyValueRow row : updates) {
                if (row.value == null) {
                    db.delete(tableName, "key=?", new String[]{ row.key });
                } else {
                    // A byte[] is stored as is; any other value type is stored as the bytes of
                    // toString() in the platform default charset; an Integer 5 is stored as the
                    // single byte of "5".
                    byte[] bytes = row.value instanceof byte[] ? (byte[]) row.value : row.value.toString().getBytes();
                    // Binding value first and key second fits both the UPDATE (value=? … key=?)
                    // and the INSERT (value, key) column order.
                    db.execSQL(row.sql, new Object[]{bytes, row.key});
                }
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            isSuccess = false;
        } finally {
            try {
                db.endTransaction();
            } catch (SQLiteFullException exception) {
                isSuccess = false;
                LogUtils.e(tag, "database or disk is full");
            }
        }
        return isSuccess;
    }

    /**
     * Single-key write; the two wrappers below set isString to match the value's type, so the cast
     * always holds.
     */
    private synchronized boolean putValueInternal(SQLiteDatabase db, String tableName, String key, Object value, boolean isString) {
        String sql;

        createTable(db, tableName);

        // A null value on a missing key still selects INSERT, but the delete branch runs instead
        // and removes nothing.
        if (keyExists(db, tableName, key) == true) {
            if (value == null) {
                sql = "";
            } else {
                sql = "UPDATE " + tableName + " set value=? where key=?";
            }
        } else {
            sql = "INSERT INTO " + tableName + "(value, key) values(?,?)";
        }
        boolean isSuccess = true;
        db.beginTransaction();
        try {
            if (value == null) {
                db.delete(tableName, "key=?", new String[]{key});
            } else {
                if (isString) {
                    // Default-charset bytes, which getStringValue decodes with the same charset.
                    db.execSQL(sql, new Object[]{((String) value).getBytes(), key});
                } else {
                    db.execSQL(sql, new Object[]{(byte[]) value, key});
                }
            }
            db.setTransactionSuccessful(); // 这3步语句必须放在一起，否则不能往数据库里插入数据
        } catch (SQLException e) {
            isSuccess = false;
        } finally {
            try {
                db.endTransaction();
            } catch (SQLiteFullException exception) {
                isSuccess = false;
                LogUtils.e(tag, "database or disk is full");
            }
        }
        return isSuccess;
    }

    private boolean putStringValue(SQLiteDatabase db, String tableName, String key, String value) {
        return putValueInternal(db, tableName, key, value, true);
    }

    private boolean putBinaryValue(SQLiteDatabase db, String tableName, String key, byte[] value) {
        return putValueInternal(db, tableName, key, value, false);
    }

    /**
     * Returns null for a missing table, a missing key or a read failure; exceptions are printed
     * and swallowed.
     */
    private String getStringValue(SQLiteDatabase db, String tableName, String key) {
        Cursor cursor = null;
        String result = null;
        try {
            if (!tableExists(db, tableName)) {
                return null;
            }
            if (!keyExists(db, tableName, key)) {
                return null;
            }
            final String QUERY_VALUE_SQL = "SELECT value FROM " + tableName + " WHERE key=?";
            cursor = db.rawQuery(QUERY_VALUE_SQL, new String[]{key});
            while (cursor.moveToNext()) {
                byte[] bytes = cursor.getBlob(0);
                // Any BLOB is decoded as text, including one written through the binary interface.
                result = new String(bytes);
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Same lookups as getStringValue, but query exceptions propagate to the caller.
     */
    private byte[] getBinaryValue(SQLiteDatabase db, String tableName, String key) {
        if (!tableExists(db, tableName)) {
            return null;
        }
        if (!keyExists(db, tableName, key)) {
            return null;
        }

        byte[] result = null;

        String QUERY_VALUE_SQL = "SELECT value FROM " + tableName + " WHERE key=?";
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(QUERY_VALUE_SQL, new String[]{key});
            while (cursor.moveToNext()) {
                result = cursor.getBlob(0);
                break;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Returns true without doing anything when the table already exists; otherwise runs CREATE in
     * its own transaction.
     */
    private synchronized boolean createTable(SQLiteDatabase db, String tableName) {
        boolean isSuccess = true;
        if (!tableExists(db, tableName)) {
            String sql = "CREATE TABLE " + tableName + " (key VARCHAR PRIMARY KEY, value BLOB)";
            db.beginTransaction();
            try {
                db.execSQL(sql);
                db.setTransactionSuccessful(); // 这3步语句必须放在一起，否则不能往数据库里插入数据
            } catch (SQLException e) {
                isSuccess = false;
            } finally {
                try {
                    db.endTransaction();
                } catch (SQLiteFullException exception) {
                    isSuccess = false;
                    LogUtils.e(tag, "database or disk is full");
                }
            }
        }

        return isSuccess;
    }

    /**
     * Creates the folder and an empty file before SQLite opens it; returns null only when file
     * creation throws or returns false, and the result of mkdirs is not checked.
     */
    private File getOrCreateFile(String path, String fileName) {
        File folder = new File(path);
        File file = new File(path + "/" + fileName);
        boolean is = true;
        if (!folder.exists()) {
            folder.mkdirs();
        }
        if (!file.exists()) {
            try {
                is = file.createNewFile();
            } catch (IOException e) {
                is = false;
            }
        }

        if (is) {
            return file;
        } else {
            return null;
        }
    }

    /**
     * public 集合
     */
    public synchronized boolean deleteDB(String fileName, String path) {
        // Stays false for an empty name or path, or when no file exists at path/fileName.
        boolean result = false;

        if (isNotEmpty(fileName) == false || isNotEmpty(path) == false) {
            return result;
        }

        String fullFileName = path + "/" + fileName;

        File file = new File(fullFileName);
        if (file.exists()) {
            result = file.delete();
        }

        return result;
    }

    /**
     * 取得数据库kv byte[] 值
     */
    public byte[] getBinaryKVValue(SQLiteDatabase db, String key) {
        // A null or closed handle or an empty key gives null, the same result as a missing key.
        if (isDatabaseClosed(db) || isNotEmpty(key) == false) {
            return null;
        }

        return getBinaryValue(db, kvTableName, key);
    }

    public String getKVValue(SQLiteDatabase db, String key) {
        if (isDatabaseClosed(db) || isNotEmpty(key) == false) {
            return null;
        }
        return getStringValue(db, kvTableName, key);
    }

    /**
     * A null handle counts as closed.
     */
    private boolean isDatabaseClosed(SQLiteDatabase db) {
        if (null != db) {
            return !db.isOpen();
        } else {
            return true;
        }
    }


    /**
     * Empty names give null; if the file cannot be prepared, db stays null and null is returned.
     */
    public synchronized SQLiteDatabase openDB(String fileName, String path) {
        SQLiteDatabase db;
        if (isNotEmpty(fileName) == false || isNotEmpty(path) == false) {
            return null;
        }

        File file;

        file = getOrCreateFile(path, fileName);
        db = null;

        if (file != null) {
            try {
                // 打开数据库, 不存在则创建一个
                db = SQLiteDatabase.openOrCreateDatabase(file, null);
                // Writes version 1 to the database on every open.
                setDatabaseVersion(db);
                // Write-ahead logging lets readers run alongside a writer on this handle.
                db.enableWriteAheadLogging();
            } catch (SQLException e) {
                return null;
            }
        }

        return db;
    }

    /**
     * 打开一个存储key-value值的数据库对象
     */
    public SQLiteDatabase openKVDB(String fileName, String path) {
        boolean result = false;
        SQLiteDatabase db;
        // Both a null and a closed handle from openDB end in null here.
        db = openDB(fileName, path);
        if (isDatabaseClosed(db)) {
            if (db != null) {
                closeDatabase(db);
                db = null;
            }
            return null;
        }
        result = createTable(db, kvTableName);

        // If the table cannot be created, the handle is closed so the caller never receives a
        // database without the KV table.
        if (result == false) {
            closeDatabase(db);
            db = null;
        }

        return db;
    }

    ///////////////////////////binary interface/////////////////

    public boolean setKVValue(SQLiteDatabase db, String key, byte[] value) {
        // A null value deletes the key, through putValueInternal.
        boolean result = false;
        if (isDatabaseClosed(db) || isNotEmpty(key) == false) {
            return result;
        }

        result = putBinaryValue(db, kvTableName, key, value);
        return result;
    }

    /**
     * 设置key-value
     *
     * @return true if success, false else
     */
    public boolean setKVValue(SQLiteDatabase db, String key, String value) {
        // An empty key is rejected, but an empty value is stored as a zero-length BLOB, and a null
        // value deletes the key.
        boolean result = false;
        if (isDatabaseClosed(db) || isNotEmpty(key) == false) {
            return result;
        }

        result = putStringValue(db, kvTableName, key, value);
        return result;
    }

    public boolean setKVValue(SQLiteDatabase db, ContentValues values) {
        boolean result = false;
        // An empty ContentValues still creates the table and commits an empty transaction, so the
        // result is true.
        if (isDatabaseClosed(db) || values == null) {
            return result;
        }

        result = putValues(db, kvTableName, values);
        return result;
    }

    /**
     * 打开一个SqliteDB对象
     *
     * @param fullFileName :文件名(全路径)
     * @return SQLiteDatabase 对象
     */
    public synchronized SQLiteDatabase openDB(String fullFileName) {
        // Unlike the (fileName, path) overload, parent folders are not created, and a failed
        // createNewFile is only printed before the open is attempted anyway.
        if (isNotEmpty(fullFileName) == false) {
            return null;
        }
        SQLiteDatabase db;
        File file = new File(fullFileName);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            // 打开数据库, 不存在则创建一个
            db = SQLiteDatabase.openOrCreateDatabase(file, null);
            setDatabaseVersion(db);
            db.enableWriteAheadLogging();
        } catch (SQLException e) {
            return null;
        }

        return db;
    }
}
