/*
 * Static entry points for opening and deleting SQLite databases and for reading and writing
 * key-value entries, each forwarded to the StorageMgr singleton.
 */
package com.tencent.edu.common;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.edu.common.storage.StorageMgr;

/**
 * Thin static facade over StorageMgr. These methods take (dbDir, dbKey) but pass them on as
 * (dbKey, dbDir), so keep the order when calling either layer.
 */
public class Storage
{
    public static boolean deleteDB(String dbDir, String dbKey)
    {
        return StorageMgr.getInstance().deleteDB(dbKey, dbDir);
    }

    public static SQLiteDatabase openDB(String dbDir, String dbKey)
    {
        return StorageMgr.getInstance().openDB(dbKey, dbDir);
    }

    public static SQLiteDatabase openKVDB(String dbDir, String dbKey)
    {
        return StorageMgr.getInstance().openKVDB(dbKey, dbDir);
    }

    public static byte[] readBinaryValue(SQLiteDatabase db, String key)
    {
        return StorageMgr.getInstance().getBinaryKVValue(db, key);
    }

    public static String readValue(SQLiteDatabase db, String key)
    {
        return StorageMgr.getInstance().getKVValue(db, key);
    }

    public static boolean writeValue(SQLiteDatabase db, ContentValues cv)
    {
        return StorageMgr.getInstance().setKVValue(db, cv);
    }

    /**
     * A bare null literal for value would match both the String and the byte[] overloads, so the
     * call would not compile without a cast.
     */
    public static boolean writeValue(SQLiteDatabase db, String key, String value)
    {
        return StorageMgr.getInstance().setKVValue(db, key, value);
    }

    public static boolean writeValue(SQLiteDatabase db, String key, byte[] value)
    {
        return StorageMgr.getInstance().setKVValue(db, key, value);
    }
}
