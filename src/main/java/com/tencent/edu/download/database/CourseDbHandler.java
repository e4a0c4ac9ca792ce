package com.tencent.edu.download.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.db.AbsDatabaseManager;

class CourseDbHandler extends AbsDatabaseManager {
    private static final String TAG = "EduDownloadDBHandler";
    private static final String DB_NAME = "edu_course.db";
    /**
     * Passed to the base class as the target version. Each new version needs its own case in
     * upgradeVersion; otherwise its step falls to the default, which only creates missing tables.
     */
    private static final int DB_VERSION = 9;

    private static final String TYPE_INTEGER = "INTEGER";
    private static final String TYPE_TEXT = "TEXT";

    CourseDbHandler(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    private void createCopyrightTable(SQLiteDatabase db) {
        EduLog.d(TAG, "crateCopyrightTable");
        String cmd = "CREATE TABLE IF NOT EXISTS " + "copyright_info" + " (" +
                "course_id" + " " + TYPE_TEXT + "," +
                "copyright" + " " + TYPE_TEXT + "," +
                "water_mask" + " " + TYPE_INTEGER + ")";
        db.execSQL(cmd);
    }

    private void createDownloadInfoTable(SQLiteDatabase db) {
        String cmd = "CREATE TABLE IF NOT EXISTS " + "download_info" + "(" +
                "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                "task_info_id" + " " + TYPE_TEXT + "," +
                "uin" + " " + TYPE_TEXT + "," +
                "sid" + " " + TYPE_TEXT + "," +
                "req_id" + " " + TYPE_TEXT + "," +
                "date" + " " + TYPE_INTEGER + "," +
                "extra" + " " + TYPE_TEXT + ")";
        db.execSQL(cmd);
    }

    /**
     * Fresh databases get relate_path and qcloud_fid here directly, the same columns that the
     * version 7 and 8 steps add to older tables.
     */
    private void createTaskInfoTable(SQLiteDatabase db) {
        String cmd = "CREATE TABLE IF NOT EXISTS " + "task_info" + "(" +
                "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                "sid" + " " + TYPE_TEXT + "," +
                "type" + " " + TYPE_INTEGER + "," +
                "tid" + " " + TYPE_TEXT + "," +
                "fid" + " " + TYPE_TEXT + "," +
                "qcloud_fid" + " " + TYPE_TEXT + "," +
                "definition" + " " + TYPE_TEXT + "," +
                "source" + " " + TYPE_TEXT + "," +
                "file_name" + " " + TYPE_TEXT + "," +
                "relate_path" + " " + TYPE_TEXT + "," +
                "md5" + " " + TYPE_TEXT + "," +
                "total_size" + " " + TYPE_INTEGER + "," +
                "offset_size" + " " + TYPE_INTEGER + "," +
                "state" + " " + TYPE_INTEGER + "," +
                "date" + " " + TYPE_INTEGER + "," +
                "auth_info" + " " + TYPE_TEXT + "," +
                "extra" + " " + TYPE_TEXT + ")";
        db.execSQL(cmd);
    }

    /**
     * Maps one target version to its migration step. Versions without a case, such as 2 to 6,
     * rerun onDatabaseCreate, which only creates tables that do not exist yet.
     */
    private void upgradeVersion(SQLiteDatabase db, int version) {
        switch (version) {
            case 7:
                upgradeToVersion7(db);
                break;
            case 8:
                upgradeToVersion8(db);
                break;
            case 9:
                upgradeToVersion9(db);
                break;
            default:
                onDatabaseCreate(db);
                break;
        }
    }

    private void upgradeToVersion7(SQLiteDatabase db) {
        EduLog.d(TAG, "upgradeToVer7");
        try {
            String addTableName = "task_info";
            String addColumnName = "relate_path";
            String addColumnType = "TEXT";

            // Any exception from adding the column is logged and swallowed here, so the upgrade
            // loop still goes on to versions 8 and 9.
            addTableColumn(db, addTableName, addColumnName, addColumnType);
        } catch (Exception e) {
            e.printStackTrace();
            EduLog.e(TAG, "upgradeToVer7 Exception:" + e.getMessage());
        }
    }

    private void upgradeToVersion8(SQLiteDatabase db) {
        EduLog.d(TAG, "upgradeToVer8");
        try {
            String addTableName = "task_info";
            String addColumnName = "qcloud_fid";
            String addColumnType = "TEXT";
            addTableColumn(db, addTableName, addColumnName, addColumnType);
        } catch (Exception e) {
            e.printStackTrace();
            EduLog.e(TAG, "upgradeToVer8 Exception:" + e.getMessage());
        }
    }

    private void upgradeToVersion9(SQLiteDatabase db) {
        EduLog.d(TAG, "upgradeToVer9");
        try {
            createCopyrightTable(db);
        } catch (Exception e) {
            e.printStackTrace();
            EduLog.e(TAG, "upgradeToVer9 Exception:" + e.getMessage());
        }
    }

    @Override
    protected void onDatabaseCreate(SQLiteDatabase db) {
        EduLog.i(TAG, "onCreate " + db.getVersion());
        try {
            createDownloadInfoTable(db);
            createTaskInfoTable(db);
            createCopyrightTable(db);
        } catch (SQLException e) {
            EduLog.e(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    protected void onDatabaseUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        EduLog.i(TAG, "upgrading database from version " + oldVersion + " to " + newVersion);
        // The pre-increment starts at the first version above the stored one, and the bound is
        // inclusive. Upgrading 6 to 9 runs steps 7, 8 and 9 in that order, while 4 to 9 first
        // reruns creation for 5 and 6.
        for (++oldVersion; oldVersion <= newVersion; oldVersion++) {
            upgradeVersion(db, oldVersion);
        }
    }
}
