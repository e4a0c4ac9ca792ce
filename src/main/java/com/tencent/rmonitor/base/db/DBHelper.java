package com.tencent.rmonitor.base.db;

import android.content.Context;

/**
 * The monitor's database.
 */
public class DBHelper {

    private final DBHandler dbHandler;

    public DBHelper(Context context, BaseDBParam param) {
        dbHandler = new DBHandler(context, param.dbName);
    }

    public DBHandler getDbHandler() {
        return dbHandler;
    }
}
