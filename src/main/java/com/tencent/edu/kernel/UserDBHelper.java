/*
 * Manages SQLite files under the app's users directory: a global key-value store "kv.db" in "All
 * Users" and one per-account "kv.db" in a subdirectory named by the asset account id. Reads and
 * writes open these lazily through ensureGlobalDb or ensureUserDb. At most one per-account handle
 * is kept, and it is switched when another account id arrives. When no application context exists
 * the root path is null, so every public method returns null or false without touching storage.
 * uninit closes both handles and resets state.
 */
package com.tencent.edu.kernel;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.edu.common.storage.Storage;
import com.tencent.edu.common.utils.FileUtils;

public class UserDBHelper {
    // 数据库名常量
    private final static String allUsersDirName = "All Users";
    /**
     * The public open and delete methods refuse this name, so the key-value stores can only be
     * reached through the get and set methods.
     */
    private static String kvDbFileName = "kv.db"; 

    // 系统最低空间限制常量
    private final long minFreeSpaceBytes = 1024 * 1024; // 最小剩余空间限制为1MB

    // UserDBHelper使用的tag
    final private String tag = "UserDBMgr";

    // 当前用户ID
    private String currentUserId = "";
    // 全局KV数据库参数
    private SQLiteDatabase globalDb;

    // 用户级KV数据库参数
    private SQLiteDatabase userDb;

    public UserDBHelper() {
    }

    public void init() {

    }

    // 关闭数据库
    private void closeDb(SQLiteDatabase db) {
        if (null != db) {
            db.close();
        }
    }

    /**
     * Builds root + "/" + subDir; the public callers check that the root is non-null first.
     */
    private boolean deleteDbFile(String dbName, String subDir) {
        return Storage.deleteDB(getUsersRootPath() + "/" + subDir, dbName);
    }

    // 用户的存储路径 空代表未登录状态的用户
    private String getUserDbPath(String userId) {
        if (isNonEmpty(userId)) {
            return getUsersRootPath() + "/" + userId;
        } else {
            return getUsersRootPath() + "/" + allUsersDirName;
        }
    }

    // 获取数据库根目录路径
    private String getUsersRootPath() {
        // Null when AppRunTime has no application context; every public method treats that as
        // failure.
        String databasePath = null;
        if (AppRunTime.getApplicationContext() != null) {
            databasePath = FileUtils.getAppUsersPath();
        }
        return databasePath;
    }

    // 判断当前存储设备的可用空间
    private boolean isStorageAvailable() {
        return FileUtils.isSDCardMounted() &&
                FileUtils.getSDCardRemainingSize() > minFreeSpaceBytes;
    }

    // 返回结果仅用于阻拦错误调用
    private boolean isKvDbName(String name) {
        return (name.equals(kvDbFileName));
    }

    // 打开数据库
    private SQLiteDatabase openDb(String dbFileName, String subDir) {
        return Storage.openDB(getUsersRootPath() + "/" + subDir, dbFileName);
    }

    /**
     * Reopens when the handle is missing or has been closed since it was cached; otherwise the
     * same handle is reused.
     */
    private void ensureGlobalDb() {
        boolean needOpen = false;

        if (null == globalDb) {
            needOpen = true;
        } else {
            if (!globalDb.isOpen()) {
                closeDb(globalDb);
                globalDb = null;
                needOpen = true;
            }
        }

        if (needOpen) {
            globalDb = openDb(kvDbFileName, allUsersDirName);
        }
    }

    /**
     * Example: userDb is open for "A" and a call comes for "B". "A"'s handle is closed,
     * currentUserId becomes "B", and B/kv.db is opened. The id is updated before opening, so if
     * the open yields null, the next call for "B" finds userDb null and tries again.
     */
    private void ensureUserDb(String assetAccountId) {
        boolean needOpen = false;

        if (null == userDb) {
            needOpen = true;
            currentUserId = assetAccountId;
        } else {
            if (!currentUserId.equals(assetAccountId)) {
                // 用户ID与目前激活用户ID不相同：关闭已打开的数据库、更新目前激活用户ID
                currentUserId = assetAccountId;
                closeDb(userDb);
                userDb = null;
                needOpen = true;
            } else {
                // 用户ID与目前激活用户ID相同，如果数据库已关闭，则需重新打开
                if (!userDb.isOpen()) {
                    closeDb(userDb);
                    userDb = null;
                    needOpen = true;
                }
            }
        }

        if (needOpen) {
            userDb = openDb(kvDbFileName, assetAccountId);
        }
    }

    // Helper functions
    // 辅助类：判断一个字符串是否为空串
    private boolean isNonEmpty(String str) {
        // True only for a non-null, non-"" string; whitespace counts as non-empty.
        boolean result = false;
        if (null != str) {
            if (!str.equals("")) {
                result = true;
            }
        }

        return result;
    }

    public boolean deleteGlobalDB(String dbName) {
        if (isKvDbName(dbName)) {
            return false;
        }

        if (null == getUsersRootPath()) {
            return false;
        }

        return deleteDbFile(dbName, allUsersDirName);
    }

    public boolean deleteUserDB(String dbName, String assetAccountId) {
        if (isKvDbName(dbName)) {
            return false;
        }

        if (null == getUsersRootPath()) {
            return false;
        }

        return deleteDbFile(dbName, assetAccountId);
    }

    public byte[] getBinaryGlobalValue(String key) {
        byte[] result = null;

        // An empty key returns null without opening the database.
        if (isNonEmpty(key) && (null != getUsersRootPath())) {
            ensureGlobalDb();
            result = Storage.readBinaryValue(globalDb, key);
        }

        return result;
    }

    public byte[] getBinaryUserValue(String key, String assetAccountId) {
        byte[] result = null;

        if (isNonEmpty(key) && isNonEmpty(assetAccountId) && (null != getUsersRootPath())) {
            ensureUserDb(assetAccountId);
            result = Storage.readBinaryValue(userDb, key);
        }

        return result;
    }

    public String getGlobalValue(String key) {
        String result = null;

        if (isNonEmpty(key) && (null != getUsersRootPath())) {
            ensureGlobalDb();
            result = Storage.readValue(globalDb, key);
        }

        return result;
    }

    public String getUserValue(String key, String assetAccountId) {
        String result = null;

        // Needs both a non-empty key and a non-empty account id; otherwise the result is null and
        // the cached handle is left alone.
        if (isNonEmpty(key) && isNonEmpty(assetAccountId) && (null != getUsersRootPath())) {
            ensureUserDb(assetAccountId);
            result = Storage.readValue(userDb, key);
        }

        return result;
    }

    public SQLiteDatabase openGlobalDB(String dbName) {
        if (isKvDbName(dbName)) {
            return null;
        }

        if (null == getUsersRootPath()) {
            return null;
        }

        return openDb(dbName, allUsersDirName);
    }

    /**
     * The returned handle is not tracked here, so uninit does not close it.
     */
    public SQLiteDatabase openUserDB(String dbName, String assetAccountId) {
        if (isKvDbName(dbName)) {
            return null;
        }

        if (null == getUsersRootPath()) {
            return null;
        }

        return openDb(dbName, assetAccountId);
    }

    public boolean setBinaryGlobalValue(String key, byte[] value) {
        boolean result = false;

        if (isNonEmpty(key) && (null != getUsersRootPath())) {
            ensureGlobalDb();
            result = Storage.writeValue(globalDb, key, value);
        }

        return result;
    }

    public boolean setBinaryUserValue(String key, byte[] value, String assetAccountId) {
        boolean result = false;

        if (isNonEmpty(key) && isNonEmpty(assetAccountId) && (null != getUsersRootPath())) {
            ensureUserDb(assetAccountId);
            result = Storage.writeValue(userDb, key, value);
        }

        return result;
    }

    public boolean setGlobalValue(String key, String value) {
        boolean result = false;

        if (isNonEmpty(key) && (null != getUsersRootPath())) {
            ensureGlobalDb();
            result = Storage.writeValue(globalDb, key, value);
        }

        return result;
    }

    public boolean setUserValue(String key, String value, String assetAccountId) {
        boolean result = false;

        if (isNonEmpty(key) && isNonEmpty(assetAccountId) && (null != getUsersRootPath())) {
            ensureUserDb(assetAccountId);
            result = Storage.writeValue(userDb, key, value);
        }

        return result;
    }

    /**
     * After this, the next get or set reopens the stores lazily.
     */
    public void uninit() {
        // 释放全局数据库
        closeDb(globalDb);

        // 释放用户级数据库参数
        closeDb(userDb);

        this.globalDb = null;
        this.userDb = null;
        this.currentUserId = "";
    }


    public boolean setGlobalValue(ContentValues contentValues) {
        boolean result = false;

        // Only checks that contentValues is non-null; the keys inside it are passed to Storage
        // unchecked.
        if ((null != contentValues) && (null != getUsersRootPath())) {
            ensureGlobalDb();
            result = Storage.writeValue(globalDb, contentValues);
        }

        return result;
    }

    public boolean setUserValue(ContentValues contentValues, String assetAccountId) {
        boolean result = false;

        // Same account and root checks as the single-key setUserValue.
        if ((null != contentValues) && isNonEmpty(assetAccountId) && (null != getUsersRootPath())) {
            ensureUserDb(assetAccountId);
            result = Storage.writeValue(userDb, contentValues);
        }

        return result;
    }
}
