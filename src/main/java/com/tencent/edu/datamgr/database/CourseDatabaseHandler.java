/*
 * Builds and migrates the edu2.db SQLite schema. A fresh database runs onDatabaseCreate, which
 * creates both tables, while one at a lower version goes through onDatabaseUpgrade, which applies
 * one step per version number from oldVersion + 1 up to newVersion, in order. Every CREATE uses IF
 * NOT EXISTS, so running a step against a database that already has the table leaves it unchanged.
 */
package com.tencent.edu.datamgr.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.db.AbsDatabaseManager;

public class CourseDatabaseHandler extends AbsDatabaseManager {
    private static final String TAG = "edu_CourseDatabaseHelper";

    private static final String DATABASE_NAME = "edu2.db";
    /**
     * Raising this number makes installed databases take the upgrade path; a new number without
     * its own case in upgradeStep falls to the default, which only creates tables that are
     * missing.
     */
    private static final int DATABASE_VERSION = 2;

    CourseDatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    private void createMsgQueueTable(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS " + CourseContract.MsgEntity.TABLE_NAME  + "("
                + CourseContract.MsgEntity.ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + CourseContract.MsgEntity.UIN  + " TEXT,"
                + CourseContract.MsgEntity.CMD + " TEXT,"
                + CourseContract.MsgEntity.AUTH + " INTEGER,"
                + CourseContract.MsgEntity.PB_STYLE + " INTEGER,"
                + CourseContract.MsgEntity.VERSION + " INTEGER,"
                + CourseContract.MsgEntity.TRY_LEFT + " INTEGER,"
                + CourseContract.MsgEntity.TOKEN + " TEXT,"
                + CourseContract.MsgEntity.EXTRA + " TEXT,"
                + CourseContract.MsgEntity.DATA + " BLOB)");
    }

    private void createCacheDataTable(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS " + CourseContract.CacheData.TABLE_NAME  + "("
                + CourseContract.CacheData.ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + CourseContract.CacheData.KEY  + " TEXT,"
                + CourseContract.CacheData.TOKEN  + " TEXT,"
                + CourseContract.CacheData.VERSION  + " INTEGER,"
                + CourseContract.CacheData.EXTRA + " TEXT,"
                + CourseContract.CacheData.DATA1 + " BLOB,"
                + CourseContract.CacheData.DATA2 + " BLOB,"
                + CourseContract.CacheData.DATA3 + " BLOB,"
                + CourseContract.CacheData.DATA4 + " BLOB)");
    }

    /**
     * Maps one target version to its migration; any number without its own case, such as 1, runs
     * the full create instead, which only adds tables that do not exist yet.
     */
    private void upgradeStep(SQLiteDatabase database, int upgradeTo) {
        switch(upgradeTo) {
        case 2:
            upgradeToVersionTwo(database);
            break;
        default:
            onDatabaseCreate(database);
            break;
        }
    }

    /**
     * The version-2 step creates cache_data and leaves msg_queue as it is.
     */
    private void upgradeToVersionTwo(SQLiteDatabase database) {
        LogUtils.d(TAG, "upgradeToVerTwo");
        createCacheDataTable(database);
    }

    private void upgradeVersions(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Example: oldVersion 1 and newVersion 2 gives a single pass with upgradeTo 2; equal
        // versions skip the loop entirely.
        int upgradeTo = oldVersion + 1;
        while (upgradeTo <= newVersion) {
            upgradeStep(database, upgradeTo);
            upgradeTo++;
        }
    }

    @Override
    public void onDatabaseCreate(SQLiteDatabase database) {
        try {
            createMsgQueueTable(database);
            createCacheDataTable(database);
        } catch (SQLException e) {
            EduLog.e(TAG, "SQLException:" + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onDatabaseUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        EduLog.d(TAG, "upgrading database from version " + oldVersion + " to " + newVersion);
        upgradeVersions(database, oldVersion, newVersion);
    }

}
