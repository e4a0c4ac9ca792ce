/*
 * Persists WrapperField records in the WCDB table that WcdbHelper creates, so events survive until
 * they are sent. Update and delete match rows by seq_id, fetches select rows by report_tag, and
 * update rewrites only the tag column. Every public method first checks that the helper's table
 * creation and this class's opening of the read and write handles both succeeded. If either
 * failed, the method does nothing or returns zero or an empty result. Database exceptions are
 * logged and not rethrown, so callers get no failure signal.
 */
package com.tencent.reportsdk.cache.wcdb;

import android.app.Application;
import android.content.ContentValues;

import com.tencent.reportsdk.cache.FieldCache;
import com.tencent.reportsdk.field.WrapperField;
import com.tencent.reportsdk.log.OEDReportLog;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DBCacheImpl implements FieldCache {

    private static final String TAG = "DBCacheImpl";

    private WcdbHelper mDBHelper;
    private SQLiteDatabase mWriteDB;
    private SQLiteDatabase mReadDB;

    private String mTableName;

    /**
     * Set only when both handles open without an exception. hasOpened combines it with the
     * helper's flag.
     */
    private boolean mHasReadWriteOpened = false;

    public DBCacheImpl(Application application) {
        mDBHelper = new WcdbHelper(application);
        mTableName = mDBHelper.getTableName();
        if (!mDBHelper.hasOpened()) {
            return;
        }
        try {
            // The first call to open the writable handle is what makes the helper create the table
            // through onCreate. That step may clear the helper's flag, which hasOpened checks
            // again later.
            mWriteDB = mDBHelper.getWritableDatabase();
            mReadDB = mDBHelper.getReadableDatabase();
            mHasReadWriteOpened = true;
        } catch (Exception e) {
            OEDReportLog.e(TAG, e.getMessage());
            mHasReadWriteOpened = false;
        }
    }

    /**
     * Re-reads the helper's flag on each call, because onCreate may have failed even though the
     * handles still opened.
     */
    private boolean hasOpened() {
        return mDBHelper.hasOpened() && mHasReadWriteOpened;
    }

    @Override
    public void update(WrapperField wrapperField) {
        if (wrapperField == null) {
            return;
        }
        if (!hasOpened()) {
            return;
        }
        ContentValues contentValues = new ContentValues();
        // Only report_tag is written; all other columns keep their saved values. For example, a
        // row saved with tag 0 and then updated to tag 1 is no longer returned by get or by
        // batchGet(0).
        contentValues.put(CacheFieldInfo.report_tag, wrapperField.getTag());
        try {
            mWriteDB.update(mTableName, contentValues, CacheFieldInfo.seq_id + " = ?"
                    , new String[]{wrapperField.getSeqID()});
            OEDReportLog.i(TAG, "update field seq id %s tag %s", wrapperField.getSeqID(), wrapperField.getTag());
        } catch (Exception e) {
            OEDReportLog.e(TAG, e.getMessage());
        }
    }

    @Override
    public void delete(WrapperField wrapperField) {
        if (wrapperField == null) {
            return;
        }
        if (!hasOpened()) {
            return;
        }
        try {
            // Removes every row with this seq_id, so duplicates saved under one seq_id are all
            // deleted.
            mWriteDB.delete(mTableName, CacheFieldInfo.seq_id + " = ?", new String[]{wrapperField.getSeqID()});
            OEDReportLog.i(TAG, "delete field seq id %s", wrapperField.getSeqID());
        } catch (Exception e) {
            OEDReportLog.e(TAG, e.getMessage());
        }
    }

    @Override
    public void save(WrapperField wrapperField) {
        if (wrapperField == null) {
            return;
        }
        if (!hasOpened()) {
            return;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put(CacheFieldInfo.os, wrapperField.getOS());
        contentValues.put(CacheFieldInfo.ver, wrapperField.getVer());
        contentValues.put(CacheFieldInfo.device_info, wrapperField.getDeviceInfo());
        contentValues.put(CacheFieldInfo.uin, wrapperField.getUin());
        contentValues.put(CacheFieldInfo.network_type, wrapperField.getNetworkType());
        contentValues.put(CacheFieldInfo.seq_id, wrapperField.getSeqID());
        contentValues.put(CacheFieldInfo.msg_timestamp, wrapperField.getMsgTimestamp());
        contentValues.put(CacheFieldInfo.report_tag, wrapperField.getTag());
        contentValues.put(CacheFieldInfo.content, wrapperField.getContent());
        try {
            // Passing null for nullColumnHack works here because contentValues always holds nine
            // columns.
            mWriteDB.insert(mTableName, null, contentValues);
            OEDReportLog.i(TAG, "save field seq id %s", wrapperField.getSeqID());
        } catch (Exception e) {
            OEDReportLog.e(TAG, e.getMessage());
        }
    }

    @Override
    public void delete(List<WrapperField> wrapperFieldList) {
        if (wrapperFieldList == null || wrapperFieldList.isEmpty()) {
            return;
        }
        if (!hasOpened()) {
            return;
        }
        OEDReportLog.i(TAG, "delete size %s", wrapperFieldList.size());
        try {
            mWriteDB.beginTransaction();
            for (WrapperField wrapperField : wrapperFieldList) {
                delete(wrapperField);
            }
            mWriteDB.setTransactionSuccessful();
            mWriteDB.endTransaction();
        } catch (Exception e) {
            OEDReportLog.e(TAG, e.getMessage());
        }

    }

    @Override
    public WrapperField get() {
        if (!hasOpened()) {
            return new WrapperField();
        }
        Cursor cursor = null;
        try {
            cursor = mReadDB.query(mTableName, new String[]{"*"}, CacheFieldInfo.report_tag + " = ?"
                    , new String[]{String.valueOf(0)}, null
                    , null, null);
        } catch (Exception e) {
            OEDReportLog.e(TAG, e.getMessage());
        }
        if (cursor == null) {
            return new WrapperField();
        }
        WrapperField wrapperField = null;
        if (cursor.moveToNext()) {
            wrapperField = new WrapperField();
            wrapperField.setOS(cursor.getString(cursor.getColumnIndex(CacheFieldInfo.os)));
            wrapperField.setVer(cursor.getString(cursor.getColumnIndex(CacheFieldInfo.ver)));
            wrapperField.setDeviceInfo(cursor.getString(cursor.getColumnIndex(CacheFieldInfo.device_info)));
            wrapperField.setUin(cursor.getString(cursor.getColumnIndex(CacheFieldInfo.uin)));
            wrapperField.setNetworkType(cursor.getString(cursor.getColumnIndex(CacheFieldInfo.network_type)));
            wrapperField.setMsgTimestamp(cursor.getLong(cursor.getColumnIndex(CacheFieldInfo.msg_timestamp)));
            wrapperField.setSeqID(cursor.getString(cursor.getColumnIndex(CacheFieldInfo.seq_id)));
            wrapperField.setContent(cursor.getString(cursor.getColumnIndex(CacheFieldInfo.content)));
            wrapperField.setTag(cursor.getInt(cursor.getColumnIndex(CacheFieldInfo.report_tag)));
        }
        cursor.close();
        return wrapperField;
    }

    @Override
    public int getCacheCount() {
        if (!hasOpened()) {
            return 0;
        }
        String sqlQuery = "select count(*) from " + mTableName;
        Cursor cursor = null;
        try {
            cursor = mReadDB.rawQuery(sqlQuery, null);
        } catch (Exception e) {
            OEDReportLog.e(TAG, e.getMessage());
        }
        if (cursor == null) {
            return 0;
        }
        // A count query always yields exactly one row, so the result of moveToFirst is not
        // checked.
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    @Override
    public List<WrapperField> batchGet(int reportTag) {
        if (!hasOpened()) {
            return new ArrayList<>();
        }
        Cursor cursor = null;
        try {
            cursor = mReadDB.query(mTableName, new String[]{"*"}, CacheFieldInfo.report_tag + " = ?"
                    , new String[]{String.valueOf(reportTag)}
                    , null, null, null);
        } catch (Exception e) {
            OEDReportLog.e(TAG, e.getMessage());
        }
        if (cursor == null) {
            return new ArrayList<>();
        }
        return batchGet(cursor);
    }

    @Override
    public List<WrapperField> batchGet(int reportTag, int num) {
        if (!hasOpened()) {
            return new ArrayList<>();
        }
        Cursor cursor = null;
        try {
            // The last argument becomes SQL LIMIT offset,count. For example, num = 50 yields
            // "0,50", which returns the first 50 matching rows; a negative num leaves SQLite with
            // no upper bound.
            cursor = mReadDB.query(mTableName, new String[]{"*"}, CacheFieldInfo.report_tag + " = ?"
                    , new String[]{String.valueOf(reportTag)}
                    , null, null, null, String.format("0,%s", num));
        } catch (Exception e) {
            OEDReportLog.e(TAG, e.getMessage());
        }
        if (cursor == null) {
            return new ArrayList<>();
        }
        return batchGet(cursor);
    }

    /**
     * Row-to-object mapper shared by both batchGet overloads. It reads columns by name, and if an
     * exception occurs mid-scan it returns the rows collected so far. The cursor is closed in
     * every case.
     */
    private List<WrapperField> batchGet(Cursor cursor) {
        List<WrapperField> wrapperFieldList = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                WrapperField wrapperField = new WrapperField();
                wrapperField.setOS(cursor.getString(cursor.getColumnIndex(CacheFieldInfo.os)));
                wrapperField.setVer(cursor.getString(cursor.getColumnIndex(CacheFieldInfo.ver)));
                wrapperField.setDeviceInfo(cursor.getString(cursor.getColumnIndex(CacheFieldInfo.device_info)));
                wrapperField.setUin(cursor.getString(cursor.getColumnIndex(CacheFieldInfo.uin)));
                wrapperField.setNetworkType(cursor.getString(cursor.getColumnIndex(CacheFieldInfo.network_type)));
                // msg_timestamp was saved into a VARCHAR column, so getLong relies on SQLite
                // converting the stored text back into a number.
                wrapperField.setMsgTimestamp(cursor.getLong(cursor.getColumnIndex(CacheFieldInfo.msg_timestamp)));
                wrapperField.setSeqID(cursor.getString(cursor.getColumnIndex(CacheFieldInfo.seq_id)));
                wrapperField.setContent(cursor.getString(cursor.getColumnIndex(CacheFieldInfo.content)));
                wrapperField.setTag(cursor.getInt(cursor.getColumnIndex(CacheFieldInfo.report_tag)));
                wrapperFieldList.add(wrapperField);
            }
        } catch (Exception e) {
            OEDReportLog.e(TAG, "%s", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return wrapperFieldList;

    }

    @Override
    public void update(List<WrapperField> wrapperFieldList) {
        if (wrapperFieldList == null || wrapperFieldList.isEmpty()) {
            return;
        }
        if (!hasOpened()) {
            return;
        }
        try {
            mWriteDB.beginTransaction();
            for (WrapperField wrapperField : wrapperFieldList) {
                update(wrapperField);
            }
            mWriteDB.setTransactionSuccessful();
            mWriteDB.endTransaction();
        } catch (Exception e) {
            OEDReportLog.e(TAG, e.getMessage());
        }
    }

    @Override
    public void save(List<WrapperField> wrapperFieldList) {
        if (wrapperFieldList == null || wrapperFieldList.isEmpty()) {
            return;
        }
        if (!hasOpened()) {
            return;
        }
        try {
            mWriteDB.beginTransaction();
            for (WrapperField wrapperField : wrapperFieldList) {
                save(wrapperField);
            }
            mWriteDB.setTransactionSuccessful();
            mWriteDB.endTransaction();
        } catch (Exception e) {
            OEDReportLog.e(TAG, e.getMessage());
        }

    }
}
