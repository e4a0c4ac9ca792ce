package com.tencent.rmonitor.base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.rmonitor.common.logger.Logger;

import java.util.HashSet;
import java.util.Set;

import kotlin.jvm.functions.Function0;

/**
 * Writes records to the monitor's database; each table is made when its first record comes.
 */
public class DBHandler extends SQLiteOpenHelper {

    private static final String TAG = "RMonitor_db";

    private static final int DB_VERSION = 1;

    private final Set<String> createdTables = new HashSet<>();

    public DBHandler(Context context, String dbName) {
        super(context, dbName, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized long insert(BaseTable table, Function0<Integer> status) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            if (!createdTables.contains(table.tableName)) {
                db.execSQL(table.createSql);
                createdTables.add(table.tableName);
            }
            return table.insert(db, status);
        } catch (Throwable t) {
            Logger.INSTANCE.exception(TAG, "insert into " + table.tableName + " fail", t);
            return -1;
        }
    }
}
