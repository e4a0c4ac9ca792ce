package com.tencent.rmonitor.base.db;

import android.database.sqlite.SQLiteDatabase;

import kotlin.jvm.functions.Function0;

/**
 * A table of the monitor's database: how it is made, and how one record goes in.
 */
public abstract class BaseTable {

    public final String tableName;
    public final String createSql;

    protected BaseTable(String tableName, String createSql) {
        this.tableName = tableName;
        this.createSql = createSql;
    }

    /**
     * @param status gives the status the record starts with
     * @return the row id, or -1
     */
    public abstract long insert(SQLiteDatabase db, Function0<Integer> status);
}
