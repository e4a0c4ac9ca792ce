/*
 * Static entry point to key-value storage and named SQLite databases, all forwarded to one shared
 * UserDBHelper. Values live either in a global store or in a per-account store picked by asset
 * account id. The overloads route a null account id to the global store. Ints and longs are stored
 * as decimal strings and parsed back on read.
 */
package com.tencent.edu.kernel;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.edu.kernel.login.mgr.AccountMgr;

public class UserDB {
    /**
     * One instance serves every call, so the cached global and per-account handles it holds are
     * shared. Alternating account ids makes it close and reopen the per-account store.
     */
    private static UserDBHelper helper = new UserDBHelper();

    public static boolean deleteGlobalDB(String dbName) {
        return helper.deleteGlobalDB(dbName);
    }

    public static boolean deleteUserDB(String dbName, String assetAccountId) {
        return helper.deleteUserDB(dbName, assetAccountId);
    }

    public static void init() {
        helper.init();
    }

    public static SQLiteDatabase openGlobalDB(String dbName) {
        return helper.openGlobalDB(dbName);
    }

    public static SQLiteDatabase openUserDB(String dbName, String assetAccountId) {
        return helper.openUserDB(dbName, assetAccountId);
    }

    // 全局读取
    public static byte[] readBinaryGlobalValue(String key) {
        return helper.getBinaryGlobalValue(key);
    }


    public static byte[] readBinaryUserValue(String key, String assetAccountId) {
        return helper.getBinaryUserValue(key, assetAccountId);
    }

    public static String readGlobalValue(String key) {
        return helper.getGlobalValue(key);
    }

    /**
     * Returns 0 when the value is missing or the account id is empty (the helper rejects it). A
     * stored string that is not an integer makes Integer.parseInt throw NumberFormatException.
     */
    public static int readIntValue(String key, String assetAccountId) {
        String strValue = readValue(key, assetAccountId);
        if (strValue == null) {
            return 0;
        }

        return Integer.parseInt(strValue);
    }

    public static long readLongValue(String key, String assetAccountId) {
        String strValue = readValue(key, assetAccountId);
        if (strValue == null) {
            return 0L;
        }

        return Long.parseLong(strValue);
    }

    public static String readUserValue(String key, String assetAccountId) {
        return helper.getUserValue(key, assetAccountId);
    }

    /**
     * A null account reads the global store. An empty account id goes to readUserValue, which the
     * helper answers with null.
     */
    public static String readValue(String key, String assetAccountId) {
        if (assetAccountId == null) {
            return readValue(key);
        }
        return readUserValue(key, assetAccountId);
    }

    public static void uninit() {
        helper.uninit();
    }

    public static boolean writeBinaryGlobalValue(String key, byte[] value) {
        return helper.setBinaryGlobalValue(key, value);
    }

    public static boolean writeBinaryUserValue(String key, byte[] value, String assetAccountId) {
        return helper.setBinaryUserValue(key, value, assetAccountId);
    }

    public static boolean writeGlobalValue(String key, String value) {
        return helper.setGlobalValue(key, value);
    }

    public static boolean writeUserValue(String key, String value, String assetAccountId) {
        return helper.setUserValue(key, value, assetAccountId);
    }

    /**
     * A null account writes to the global store. An empty account id is rejected by the helper,
     * which returns false.
     */
    public static boolean writeValue(String key, String value, String assetAccountId) {
        if (assetAccountId == null) {
            return writeValue(key, value);
        }
        return writeUserValue(key, value, assetAccountId);
    }

    // 以空用户ID删除
    public static boolean deleteUserDB(String dbName) {
        return helper.deleteUserDB(dbName, "");
    }

    // 以空用户ID拿数据库
    public static SQLiteDatabase openUserDB(String dbName) {
        return helper.openUserDB(dbName, "");
    }

    // 按当前账户读取
    public static String readUserValue(String key) {
        return helper.getUserValue(key, AccountMgr.getInstance().getCurrentAccountData().getAssetAccountId());
    }

    // 全局写入
    public static boolean writeGlobalValue(ContentValues contentValues) {
        return helper.setGlobalValue(contentValues);
    }

    public static boolean writeUserValue(String key, String value) {
        return helper.setUserValue(key, value, AccountMgr.getInstance().getCurrentAccountData().getAssetAccountId());
    }

    /**
     * The literal 0 picks the (String, int) overload, so it is the default value, not an account
     * id, and the read is global.
     */
    public static int readIntValue(String key) {
        return readIntValue(key, 0);
    }

    /**
     * Global read; 0 when missing, NumberFormatException on non-numeric text.
     */
    public static long readLongValue(String key) {
       String strValue = readValue(key);
       if(strValue == null) return 0;
       return Long.parseLong(strValue);
    }

    public static String readValue(String key) {
        return readGlobalValue(key);
    }

    public static boolean writeValue(String key, String value) {
        return writeGlobalValue(key, value);
    }

    public static int readIntValue(String key, int defVal) {
        String strValue = readValue(key);
        if (strValue == null) {
            return defVal;
        }

        return Integer.parseInt(strValue);
    }

    /**
     * Example: 42 is stored as "42", which readIntValue parses back.
     */
    public static boolean writeValue(String key, int value, String assetAccountId) {
        return writeValue(key, String.valueOf(value), assetAccountId);
    }

    public static boolean writeUserValue(ContentValues contentValues, String assetAccountId) {
        return helper.setUserValue(contentValues, assetAccountId);
    }

    public static boolean writeValue(String key, long value, String assetAccountId) {
        return writeValue(key, String.valueOf(value), assetAccountId);
    }
    /**
     * Global writes of numbers as decimal text, e.g. 7L becomes "7".
     */
    public static boolean writeValue(String key, int value) {
        return writeValue(key, String.valueOf(value));
    }

    public static boolean writeValue(String key, long value) {
        return writeValue(key, String.valueOf(value));
    }
}
