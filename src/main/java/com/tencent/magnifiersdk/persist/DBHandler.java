package com.tencent.magnifiersdk.persist;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SDK's database: the results of the plugins (by plugin id, as JSON), kept until sent.
 */
public class DBHandler extends SQLiteOpenHelper {

    private static final String DB_NAME = "magnifier_sdk.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE_RESULT = "result_objects";

    private static volatile DBHandler instance;

    private SQLiteDatabase database;

    private DBHandler(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static DBHandler getInstance(Context context) {
        if (instance == null) {
            synchronized (DBHandler.class) {
                if (instance == null) {
                    instance = new DBHandler(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_RESULT
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, plugin INTEGER, content TEXT, occur_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void open() {
        if (database == null || !database.isOpen()) {
            database = getWritableDatabase();
        }
    }

    @Override
    public synchronized void close() {
        database = null;
        super.close();
    }

    /**
     * @return the row id, or -1 when the database is not open or the write failed
     */
    public synchronized long insertResult(int plugin, String content) {
        if (database == null) {
            return -1;
        }
        ContentValues values = new ContentValues();
        values.put("plugin", plugin);
        values.put("content", content);
        values.put("occur_time", System.currentTimeMillis());
        return database.insert(TABLE_RESULT, null, values);
    }
}
