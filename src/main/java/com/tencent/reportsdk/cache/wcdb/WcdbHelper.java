/*
 * Opens the report_sdk.db database through WCDB and creates its single report table on first use.
 * The table has an auto-increment _id plus one column per CacheFieldInfo name. Whether table
 * creation succeeded is recorded in mHasOpened, which DBCacheImpl checks before every operation.
 */
package com.tencent.reportsdk.cache.wcdb;

import android.app.Application;

import androidx.annotation.Nullable;

import com.tencent.reportsdk.log.OEDReportLog;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;

public class WcdbHelper extends SQLiteOpenHelper {

    private static final String TAG = "WcdbHelper";

    private static final String DATABASE_NAME = "report_sdk.db";
    private static final int DATABASE_VERSION = 1;

    private static final String DATABASE_TABLE_NAME = "report";
    private static final String DATABASE_TABLE_ID = "_id";

    private static final String COLUMN_TYPE_VARCHAR100 = " VARCHAR(100)";
    private static final String COLUMN_TYPE_INTEGER = " INTEGER";
    private static final String COLUMN_TYPE_TEXT = " TEXT";

    /**
     * Starts true and changes only inside onCreate, so a database that already existed keeps the
     * value true.
     */
    private boolean mHasOpened = true;

    public WcdbHelper(@Nullable Application application) {
        super(application, DATABASE_NAME, null, DATABASE_VERSION);
    }

    private void createTable(SQLiteDatabase sqLiteDatabase) {
        // IF NOT EXISTS makes the statement harmless when the table is already present.
        // msg_timestamp is declared VARCHAR(100), so SQLite stores the long timestamp as text.
        String createSQL = "CREATE TABLE IF NOT EXISTS "
                +
                DATABASE_TABLE_NAME + "(" +
                DATABASE_TABLE_ID + COLUMN_TYPE_INTEGER + " PRIMARY KEY AUTOINCREMENT" + ","
                + CacheFieldInfo.os + COLUMN_TYPE_VARCHAR100 + ","
                + CacheFieldInfo.ver + COLUMN_TYPE_VARCHAR100 + ","
                + CacheFieldInfo.device_info + COLUMN_TYPE_VARCHAR100 + ","
                + CacheFieldInfo.uin + COLUMN_TYPE_VARCHAR100 + ","
                + CacheFieldInfo.network_type + COLUMN_TYPE_VARCHAR100 + ","
                + CacheFieldInfo.seq_id + COLUMN_TYPE_VARCHAR100 + ","
                + CacheFieldInfo.msg_timestamp + COLUMN_TYPE_VARCHAR100 + ","
                + CacheFieldInfo.report_tag + COLUMN_TYPE_INTEGER + ","
                + CacheFieldInfo.content + COLUMN_TYPE_TEXT + ""
                + ")";
        sqLiteDatabase.execSQL(createSQL);
    }

    public boolean hasOpened(){
        return mHasOpened;
    }
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        try {
            createTable(sqLiteDatabase);
            mHasOpened = true;
        } catch (Exception e) {
            mHasOpened = false;
            OEDReportLog.e(TAG, "onCreate %s", e.getMessage());
        }
        OEDReportLog.i(TAG, "onCreate %s", mHasOpened);

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

        // Walks one step per version. For example, an upgrade from 1 to 3 calls updateVersion for
        // 2 and then for 3.
        for (int version = oldVersion + 1; version <= newVersion; version++) {
            updateVersion(sqLiteDatabase, version);
        }

    }

    private void updateVersion(SQLiteDatabase sqLiteDatabase, int version) {
    }

    public String getTableName() {
        return DATABASE_TABLE_NAME;
    }
}
