/*
 * Static entry points to the StorageMgr instance: opening, deleting, reading and writing all
 * forward to it, swapping dbPath and fileName into the manager's (fileName, path) order. Reads and
 * writes work on the manager's fixed key-value table inside the database handle they are given,
 * which openKVDB creates. tableExist is the only method answered here, by counting matching
 * sqlite_master rows.
 */
package com.tencent.edu.common.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class Storage {
    /**
     * 删除DB文件
     */
    public static boolean deleteDB(String dbPath, String fileName) {
        return StorageMgr.getInstance().deleteDB(fileName, dbPath);
    }

    public static SQLiteDatabase openKVDB(String dbPath, String fileName) {
        return StorageMgr.getInstance().openKVDB(fileName, dbPath);
    }

    public static SQLiteDatabase openDB(String dbPath, String fileName) {
        return StorageMgr.getInstance().openDB(fileName, dbPath);
    }

    public static SQLiteDatabase openDB(String dbFullFileName) {
        return StorageMgr.getInstance().openDB(dbFullFileName);
    }

    /**
     * 读取key值
     */
    public static String readValue(SQLiteDatabase db, String key) {
        return StorageMgr.getInstance().getKVValue(db, key);
    }

    public static boolean writeValue(SQLiteDatabase db, String key, String value) {
        return StorageMgr.getInstance().setKVValue(db, key, value);
    }

    public static boolean writeValue(SQLiteDatabase db, ContentValues values) {
        return StorageMgr.getInstance().setKVValue(db, values);
    }

    /**
     * 判断表是否存在
     */
    public static boolean tableExist(SQLiteDatabase db, String tableName) {
        boolean result = false;
        String sql = "SELECT count(*) FROM sqlite_master where type='table' AND name=?";
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, new String[]{tableName});
            // count(*) yields exactly one row, so the loop reads it once and breaks.
            while (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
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

    ///////////////////////////binary interface//////////////////////
    public static byte[] readBinaryValue(SQLiteDatabase db, String key) {
        return StorageMgr.getInstance().getBinaryKVValue(db, key);
    }

    /**
     * Selected by a byte[] value; a null array deletes the key instead of storing anything.
     */
    public static boolean writeValue(SQLiteDatabase db, String key, byte[] value) {
        return StorageMgr.getInstance().setKVValue(db, key, value);
    }
}
