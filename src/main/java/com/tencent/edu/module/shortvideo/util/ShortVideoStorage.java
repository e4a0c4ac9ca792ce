package com.tencent.edu.module.shortvideo.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.edu.common.storage.Storage;
import com.tencent.edu.common.utils.FileUtils;

/**
 * Holds one lazily opened database. Every read or write reopens it first if it is absent or
 * closed and a context is set.
 */
class ShortVideoStorage {

    private static String DB_FILE_NAME = "shortvideo.db"; // 内部私有数据库文件名
    private static String USERS_DIR_NAME = "All Users"; // 所有用户信息所存的目录

    private Context appContext;
    private SQLiteDatabase database;

    private void closeDatabase(SQLiteDatabase db) {
        if (db != null) {
            db.close();
        }
    }

    /**
     * The path is resolved only while a context is set, which happens between init and unInit.
     */
    private String getUsersPath() {
        if (appContext != null) {
            return FileUtils.getAppUsersPath();
        }
        return null;
    }

    private SQLiteDatabase openDatabase(String dbName, String dirName) {
        return Storage.openDB(getUsersPath() + "/" + dirName, dbName);
    }

    /**
     * A handle that exists but is no longer open is closed and dropped before reopening, so a
     * closed database is never reused.
     */
    private void ensureDatabaseOpen() {
        boolean bNeedOpen = false;
        if (database != null) {
            if (!database.isOpen()) {
                closeDatabase(database);
                database = null;
                bNeedOpen = true;
            }
        } else {
            bNeedOpen = true;
        }
        if (bNeedOpen && appContext != null) {
            this.database = openDatabase(DB_FILE_NAME, USERS_DIR_NAME);
        }
    }

    public String getValue(String key) {
        ensureDatabaseOpen();
        return database != null ? Storage.readValue(database, key) : null;
    }

    public void init(Context context) {
        appContext = context;
    }

    public boolean setValue(String key, String value) {
        ensureDatabaseOpen();
        return database != null && Storage.writeValue(database, key, value);
    }

    /**
     * Closes the database and clears the context. A later getValue or setValue opens the database
     * again once init has set a context.
     */
    public void unInit() {
        closeDatabase(database);
        database = null;
        appContext = null;
    }
}
