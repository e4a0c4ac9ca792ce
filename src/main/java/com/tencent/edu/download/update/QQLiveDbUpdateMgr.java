/*
 * Rewrites the storage attribute stored in the data column of download rows in an SQLite database
 * kept under the app's files directory. updateRecord opens the database read-write, selects the
 * rows whose id is fileHead + "." + videoFormat, and hands each row's text to updateDataRecord.
 * updateDataRecord finds the current storage value with extractStorageId and writes the row back
 * only when the new value is non-empty and different. Failures are printed and swallowed, and when
 * the database file is absent the call does nothing.
 */
package com.tencent.edu.download.update;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.code.http4j.utils.IOUtils;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.IoUtils;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QQLiveDbUpdateMgr {
    private static final String TAG = "edu_QQLiveDbUpdateMgr";
    public static final String qqLiveDbPath = "/download/qqlive.db";
    private static final String downloadTableName = "offline_new_downloads";
    private static final String idColumnName = "id";
    private static final String dataColumnName = "data";
    private final Context context;

    public QQLiveDbUpdateMgr(Context context) {
        this.context = context;
    }

    /**
     * The greedy ".+" backtracks to the last storage="..." after "<Table" on the same line,
     * because "." does not cross line breaks. For example, <Table id="a" storage="S1"> yields S1.
     * Returns null and logs the data when there is no match.
     */
    private String extractStorageId(String data) {
        String storageId = null;
        Pattern p = Pattern.compile("<Table.+storage=\"{1}([^\"]+)\"{1}");
        Matcher m = p.matcher(data);
        if (m.find()) {
            storageId = m.group(1);
        }

        if (TextUtils.isEmpty(storageId)) {
            EduLog.e(TAG, "提取storageId失败, data:" + data);
        }

        return storageId;
    }

    /**
     * The do/while(false) lets the missing-file branch break out early. Returns null when the file
     * at getFilesDir() + "/download/qqlive.db" does not exist or opening it throws, so callers
     * must check for null.
     */
    private SQLiteDatabase openQQLiveDatabase() {
        SQLiteDatabase database = null;
        do {
            try {
                File databaseFile = new File(context.getFilesDir() + qqLiveDbPath);
                if (databaseFile.exists()) {
                    database = SQLiteDatabase.openDatabase(databaseFile.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
                } else {
                    EduLog.d(TAG, "qqlive.db file not exists:" + databaseFile.getAbsolutePath());
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduLog.d(TAG, "getQQLiveDatabase error:" + e.getMessage());
            }
        } while (false);

        return database;
    }

    /**
     * String.replace changes every occurrence of storage="old" in the text, not just the first.
     * The local try/catch means one bad row does not end the cursor loop in updateRecord.
     */
    private void updateDataRecord(SQLiteDatabase database, String id, String data, String storageId) {
        EduLog.d(TAG, "QQLiveDbUpdateHandler_update id:" + id + " data:" + data);
        try {
            String oldStorageId = extractStorageId(data);
            EduLog.d(TAG, "storageId:" + storageId + " oldStorage:" + oldStorageId);
            // Rows already holding the requested storageId are skipped, and so are calls with an
            // empty storageId.
            if (!TextUtils.isEmpty(storageId) && !TextUtils.equals(storageId, oldStorageId)) {
                String updatedData = data.replace(String.format("storage=\"%s\"", oldStorageId), String.format("storage=\"%s\"", storageId));
                EduLog.d(TAG, "QQLiveDbUpdateHandler_updateRecord id:" + id + " data:" + updatedData);
                ContentValues contentValues = new ContentValues();
                contentValues.put(dataColumnName, updatedData);
                // Only the row with this exact id is rewritten, and only its data column.
                database.update(downloadTableName, contentValues, idColumnName + "=?", new String[]{id});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String unescapeXml(String s) {
        // &amp; is unescaped last so that an entity is not unescaped twice
        if (s != null) {
            s = s.replaceAll("&apos;", "'");
        }
        if (s != null) {
            s = s.replaceAll("&quot;", "\"");
        }
        if (s != null) {
            s = s.replaceAll("&amp;", "&");
        }

        return s;
    }

    /**
     * The id match is exact. For example, fileHead "abc" and videoFormat "mp4" select id
     * "abc.mp4". Every matching row is updated in turn.
     */
    public void updateRecord(String fileHead, String videoFormat, String storageId) {
        SQLiteDatabase database = null;
        database = openQQLiveDatabase();
        if (database != null) {
            String[] columns = {idColumnName, dataColumnName};
            Cursor cursor = null;
            try {
                cursor = database.query(downloadTableName, columns, idColumnName + "=?", new String[]{fileHead + "." + videoFormat}, null, null, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String id = cursor.getString(0);
                        String data = cursor.getString(1);

                        updateDataRecord(database, id, data, storageId);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IoUtils.close(cursor);
                IOUtils.close(database);
            }
        }
    }
}
