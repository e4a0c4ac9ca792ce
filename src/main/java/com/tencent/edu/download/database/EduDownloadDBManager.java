package com.tencent.edu.download.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.tencent.edu.download.CourseConfigEntity;
import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.download.DownloadTaskType;
import com.tencent.edu.download.TransferBucketTask;
import com.tencent.edu.download.database.DownloadDbSchema.CommonColumns;
import com.tencent.edu.download.database.DownloadDbSchema.CopyrightTable;
import com.tencent.edu.download.database.DownloadDbSchema.DownloadInfoTable;
import com.tencent.edu.download.database.DownloadDbSchema.TaskInfoTable;
import com.tencent.edu.download.task.HttpDownloadTask;
import com.tencent.edu.download.task.LiveDownloadTask;
import com.tencent.edu.download.task.MaterialDownloadTask;
import com.tencent.edu.download.task.VodDownloadTask;
import com.tencent.edu.download.transfer.TransferTask;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.AppComponent;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.IoUtils;
import com.tencent.edu.utils.db.CursorUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Obtained through getInstance from the framework's component registry; its only state is the
 * database helper.
 */
public class EduDownloadDBManager extends AppComponent {
    private static final String TAG = "edu_EduDownloadDBManager";
    /**
     * Assigned in onCreate and closed in onDestroy; every query, insert, update and delete below
     * goes through it.
     */
    private CourseDbHandler dbHelper;

    /**
     * Wraps a single transfer in a download object whose class is chosen by the transfer's type;
     * reqId, date, uin and extra come from the current download_info row. Types without a case
     * here, such as QCLOUD, leave the result null, and loadDownloadTaskList then drops the row.
     */
    private DownloadTask buildDownloadTask(Cursor cursor, TransferTask transferTask) {
        DownloadTask downloadTask = null;
        String reqId = CursorUtil.getString(cursor, DownloadInfoTable.reqIdColumn);
        switch (transferTask.getType()) {
            case MATERIAL:
                downloadTask = new MaterialDownloadTask(reqId, transferTask);
                break;
            case VOD:
                downloadTask = new VodDownloadTask(reqId, transferTask);
                break;
            case LIVE:
                downloadTask = new LiveDownloadTask(reqId, transferTask);
                break;
            case HTTP_TASK:
                downloadTask = new HttpDownloadTask(reqId, transferTask);
                break;
        }
        if (downloadTask != null) {
            downloadTask.setDate(CursorUtil.getLong(cursor, DownloadInfoTable.dateColumn));
            downloadTask.setUin(CursorUtil.getString(cursor, DownloadInfoTable.uinColumn));
            downloadTask.initExtra(CursorUtil.getString(cursor, DownloadInfoTable.extraColumn));
        }
        return downloadTask;
    }

    /**
     * Looks the component up from the framework rather than constructing it here.
     */
    public static EduDownloadDBManager getInstance() {
        return EduFramework.getAppComponent(EduDownloadDBManager.class);
    }

    /**
     * Builds the container for rows whose task_info_id is a JSON array; it starts with no
     * transfers and the caller fills it. It copies the same row fields that buildDownloadTask
     * copies.
     */
    private DownloadTask buildTransferBucketTask(Cursor cursor) {
        String reqId = CursorUtil.getString(cursor, DownloadInfoTable.reqIdColumn);
        DownloadTask downloadTask = new TransferBucketTask(reqId);
        downloadTask.setDate(CursorUtil.getLong(cursor, DownloadInfoTable.dateColumn));
        downloadTask.setUin(CursorUtil.getString(cursor, DownloadInfoTable.uinColumn));
        downloadTask.initExtra(CursorUtil.getString(cursor, DownloadInfoTable.extraColumn));
        return downloadTask;
    }

    /**
     * The type decides which identifier and fields go to the constructor: MATERIAL and HTTP_TASK
     * use fid, source and file name; VOD and LIVE use fid and definition; QCLOUD uses qcloud_fid
     * and definition. Any other type yields null. Every remaining column is then copied with
     * setters, mirroring the columns createTransferTaskInfoRecord writes.
     */
    private TransferTask buildTransferTask(DownloadTaskType downloadTaskType, Cursor cursor) {
        String fid = CursorUtil.getString(cursor, TaskInfoTable.fidColumn);
        String qcloud_fid = CursorUtil.getString(cursor, TaskInfoTable.qcloudFidColumn);
        String definition = CursorUtil.getString(cursor, TaskInfoTable.definitionColumn);
        String source = CursorUtil.getString(cursor, TaskInfoTable.sourceColumn);
        String fileName = CursorUtil.getString(cursor, TaskInfoTable.fileNameColumn);
        TransferTask transferTask = null;
        switch (downloadTaskType) {
            case MATERIAL:
            case HTTP_TASK: {
                transferTask = new TransferTask(downloadTaskType, fid, source, fileName);
                break;
            }
            case VOD:
            case LIVE: {
                transferTask = new TransferTask(downloadTaskType, fid, definition);
                break;
            }
            case QCLOUD:
                transferTask = new TransferTask(downloadTaskType, qcloud_fid, definition);
                break;
        }
        if (transferTask != null) {
            // The file name is set for all types because only MATERIAL and HTTP_TASK receive it
            // through the constructor.
            transferTask.setFileName(fileName);
            transferTask.setRelatePath(CursorUtil.getString(cursor, TaskInfoTable.relatePathColumn));
            transferTask.setStorageId(CursorUtil.getString(cursor, TaskInfoTable.sidColumn));
            transferTask.setTid(CursorUtil.getString(cursor, TaskInfoTable.tidColumn));
            transferTask.setMd5(CursorUtil.getString(cursor, TaskInfoTable.md5Column));
            transferTask.setAuthInfo(CursorUtil.getString(cursor, TaskInfoTable.authInfoColumn));
            transferTask.setTotalSize(CursorUtil.getLong(cursor, TaskInfoTable.totalSizeColumn));
            transferTask.setOffsetSize(CursorUtil.getLong(cursor, TaskInfoTable.offsetSizeColumn));
            transferTask.setState(CursorUtil.getInt(cursor, TaskInfoTable.stateColumn));
            transferTask.initExtra(CursorUtil.getString(cursor, TaskInfoTable.extraColumn));
        }
        return transferTask;
    }

    /**
     * Returns an open cursor over every download_info row with the given sid, with no filter on
     * uin; the caller must close it.
     */
    private Cursor getLoadTaskCursor(String storageId) {
        EduFramework.getAccountManager().getUin();
        String whereClause = String.format(Locale.CHINESE, "%s=?", CommonColumns.sidColumn);
        Cursor cursor = dbHelper.query(DownloadInfoTable.tableName, null, whereClause, new String[] { storageId }, null, null, null);
        EduLog.d(TAG, "getLoadTaskCursor, storageId:" + storageId + " cursor:" + cursor);
        return cursor;
    }

    /**
     * Checks for a download_info row matching both sid and reqId, the same key
     * deleteDownloadInfoRecord uses. Any exception is logged and reported as false, so
     * createDownloadInfoRecord goes on to insert.
     */
    private boolean isDownloadInfoExist(String storageId, String reqId) {
        boolean isExist;
        Cursor cursor = null;
        try {
            EduFramework.getAccountManager().getUin();
            String whereClause = String.format(Locale.CHINESE, "%s=? AND %s=?", CommonColumns.sidColumn, DownloadInfoTable.reqIdColumn);
            cursor = dbHelper.query(DownloadInfoTable.tableName, null, whereClause, new String[] { storageId, reqId }, null, null, null);
            // A null cursor counts as no match.
            isExist = cursor != null && cursor.getCount() > 0;
            EduLog.d(TAG, "isDownloadInfoExist:" + isExist + " reqId:" + reqId + " cursor is null:" + (cursor == null));
            return isExist;
        } catch (Exception e) {
            EduLog.e(TAG, "isDownloadInfoExist Exception" + e.getMessage());
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                IoUtils.close(cursor);
            }
        }
        return false;
    }

    /**
     * Reads the first task_info row whose sid and tid both match and rebuilds it through
     * buildTransferTask; if several rows match, only the first is used. Returns null when nothing
     * matches, when the stored type yields no transfer, or when an exception occurs, and the
     * cursor is closed in every case.
     */
    private TransferTask queryTransferTask(String storageId, String taskInfoId) {
        TransferTask transferTask = null;
        Cursor cursor = null;
        try {
            String whereClause = String.format(Locale.CHINESE, "%s=? AND %s=?", TaskInfoTable.sidColumn, TaskInfoTable.tidColumn);
            cursor = dbHelper.query(TaskInfoTable.tableName, null, whereClause, new String[] { storageId, taskInfoId }, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                // The type column holds the int written from intValue() at insert time, and it is
                // mapped back to the enum here.
                DownloadTaskType downloadTaskType = DownloadTaskType.valueOf(CursorUtil.getInt(cursor, TaskInfoTable.typeColumn));
                transferTask = buildTransferTask(downloadTaskType, cursor);
            } else {
                EduLog.d(TAG, "queryTransferTask cursor is null or count is 0, storageId:" + storageId + "taskInfoId:" + taskInfoId);
            }
        } catch (Exception e) {
            EduLog.e(TAG, "queryTransferTask exception:" + e.getMessage());
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                IoUtils.close(cursor);
            }
        }
        return transferTask;
    }

    /**
     * 创建这门课的配置
     */
    public void createDownloadInfoCopyRight(String courseId, int waterMask, String copyright) {
        try {
            String whereClause = String.format(Locale.CHINESE, "%s=?", CopyrightTable.courseIdColumn);
            Cursor mCursor = dbHelper.query(CopyrightTable.copyrightTableName, null, whereClause, new String[] { courseId }, null, null, null);
            // The delete runs only when the query returned a cursor; with a null cursor the insert
            // still happens.
            if (mCursor != null) {
                dbHelper.delete(CopyrightTable.copyrightTableName, whereClause, new String[] { courseId });
                mCursor.close();
            }

            ContentValues values = new ContentValues();
            values.put(CopyrightTable.courseIdColumn, courseId);
            values.put(CopyrightTable.waterMaskColumn, waterMask);
            values.put(CopyrightTable.copyrightColumn, copyright);
            dbHelper.insert(CopyrightTable.copyrightTableName, null, values);
        } catch (Exception e) {
            EduLog.w(TAG, e.toString());
        }
    }

    /**
     * Inserts one download_info row unless a row with the same sid and reqId already exists, in
     * which case it returns 0 and writes nothing. Before the insert, the task object itself is
     * given the current uin and timestamp, so the object and the row hold the same values. Returns
     * whatever dbHelper.insert returns, or -1 when it throws SQLException.
     */
    public long createDownloadInfoRecord(DownloadTask downloadTask) {
        EduLog.d(TAG, "createDownloadInfoRecord:" + downloadTask);
        if (isDownloadInfoExist(downloadTask.getStorageId(), downloadTask.getReqId())) {
            return 0;
        }
        downloadTask.setUin(EduFramework.getAccountManager().getUin());
        downloadTask.setDate(System.currentTimeMillis());
        ContentValues values = new ContentValues();
        values.put(CommonColumns.uinColumn, EduFramework.getAccountManager().getUin());
        values.put(CommonColumns.sidColumn, downloadTask.getStorageId());
        // This value becomes task_info_id, which loadDownloadTaskList later reads either as one
        // tid or as a JSON array of tids.
        values.put(DownloadInfoTable.taskInfoIdColumn, downloadTask.geTransferTaskIds());
        values.put(DownloadInfoTable.reqIdColumn, downloadTask.getReqId());
        values.put(DownloadInfoTable.dateColumn, downloadTask.getDate());
        values.put(DownloadInfoTable.extraColumn, downloadTask.getExtra());

        long result = -1;
        try {
            result = dbHelper.insert(DownloadInfoTable.tableName, null, values);
        } catch (SQLException e) {
            EduLog.e(TAG, "createDownloadInfoRecord Exception" + e.getMessage());
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Skips the insert and returns 0 when queryTransferTask already finds a row with the same sid
     * and tid; otherwise it stamps the current date and writes every transfer field.
     */
    public long createTransferTaskInfoRecord(TransferTask transferTask) {
        EduLog.d(TAG, "createTransferTaskInfoRecord:" + transferTask);
        TransferTask task = queryTransferTask(transferTask.getStorageId(), transferTask.geTid());
        if (task != null) {
            return 0;
        }
        EduLog.d(TAG, "createTransferTaskInfoRecord:add task to db:" + transferTask.geTid());
        // Only the date is stamped here; no uin value is written to task_info rows.
        transferTask.setDate(System.currentTimeMillis());
        ContentValues values = new ContentValues();
        values.put(CommonColumns.sidColumn, transferTask.getStorageId());
        // The type is stored as its int value, which queryTransferTask turns back into the enum.
        values.put(TaskInfoTable.typeColumn, transferTask.getType().intValue());
        values.put(TaskInfoTable.tidColumn, transferTask.geTid());
        values.put(TaskInfoTable.fidColumn, transferTask.getFid());
        values.put(TaskInfoTable.qcloudFidColumn, transferTask.getQCloudFId());
        values.put(TaskInfoTable.definitionColumn, transferTask.getDefinition());
        // The task URL goes into the source column, which buildTransferTask passes to the MATERIAL
        // and HTTP_TASK constructor.
        values.put(TaskInfoTable.sourceColumn, transferTask.getTaskUrl());
        values.put(TaskInfoTable.fileNameColumn, transferTask.getFileName());
        values.put(TaskInfoTable.relatePathColumn, transferTask.getRelatePath());
        values.put(TaskInfoTable.md5Column, transferTask.getMd5());
        values.put(TaskInfoTable.authInfoColumn, transferTask.getAuthInfo());
        values.put(TaskInfoTable.totalSizeColumn, transferTask.getTotalSize());
        values.put(TaskInfoTable.offsetSizeColumn, transferTask.getOffsetSize());
        values.put(TaskInfoTable.stateColumn, transferTask.getState());
        values.put(TaskInfoTable.dateColumn, transferTask.getDate());
        values.put(TaskInfoTable.extraColumn, transferTask.getExtra());

        long result = -1;
        try {
            result = dbHelper.insert(TaskInfoTable.tableName, null, values);
        } catch (SQLException e) {
            EduLog.e(TAG, "createTransferTaskInfoRecord Exception" + e.getMessage());
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 删除这门课的配置
     */
    public void deleteCourseConfig(String courseId) {
        // Deletes by course id alone, and a missing row deletes nothing. Exceptions from the
        // delete are not caught here.
        String where = String.format(Locale.CHINESE, "%s=?", CopyrightTable.courseIdColumn);
        dbHelper.delete(CopyrightTable.copyrightTableName, where, new String[] { courseId });
    }

    /**
     * Deletes rows matching both sid and reqId and returns the delete count, or -1 on
     * SQLException. The task_info rows the download refers to are left in place.
     */
    public int deleteDownloadInfoRecord(DownloadTask downloadTask) {
        EduLog.d(TAG, "deleteDownloadInfoRecord:" + downloadTask);
        try {
            EduFramework.getAccountManager().getUin();
            String whereClause = String.format(Locale.CHINESE, "%s=? AND %s=?", CommonColumns.sidColumn, DownloadInfoTable.reqIdColumn);
            return dbHelper.delete(DownloadInfoTable.tableName, whereClause, new String[] { downloadTask.getStorageId(), downloadTask.getReqId() });
        } catch (SQLException e) {
            EduLog.e(TAG, "deleteDownloadInfoRecord Exception" + e.getMessage());
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Matches on tid alone, without sid, unlike queryTransferTask. Returns the delete count, or -1
     * on SQLException.
     */
    public int deleteTransferTaskRecord(TransferTask transferTask) {
        EduLog.d(TAG, "deleteTransferTaskRecord:" + transferTask);
        try {
            String whereClause = TaskInfoTable.tidColumn + "=?";
            return dbHelper.delete(TaskInfoTable.tableName, whereClause, new String[] { transferTask.geTid() });
        } catch (SQLException e) {
            EduLog.e(TAG, "deleteTransferTaskRecord Exception" + e.getMessage());
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Groups term ids by uin across all download_info rows: each row's extra JSON is parsed, and
     * its term_id, if non-empty, is added to that uin's set. Rows with null extra or no term_id
     * add nothing, so a uin appears only if it has at least one term id. Example: rows (u1, term
     * 7), (u1, term 7), (u2, no term) give {u1=[7]}. A parse exception ends the scan, and the map
     * gathered so far is returned.
     */
    public HashMap<String, Set<String>> findAllAccounts() {
        HashMap<String, Set<String>> accountsMap = new HashMap<>();
        Cursor cursor = null;
        try {
            String[] columns = { CommonColumns.uinColumn, DownloadInfoTable.extraColumn };
            cursor = dbHelper.query(DownloadInfoTable.tableName, columns, null, null, null, null, null);
            EduLog.d(TAG, "findAllAccounts, cursor:" + cursor);
            if (cursor != null) {
                EduLog.d(TAG, "findAllAccounts, cursor.getCount:" + cursor.getCount());
                while (cursor.moveToNext()) {
                    String uin = CursorUtil.getString(cursor, CommonColumns.uinColumn);
                    String extra = CursorUtil.getString(cursor, DownloadInfoTable.extraColumn);
                    if (extra != null) {
                        JSONObject extraJson = new JSONObject(extra);
                        String term_id = extraJson.optString("term_id");
                        if (!TextUtils.isEmpty(term_id)) {
                            Set<String> termIds = accountsMap.get(uin);
                            // The set is created on the first term id seen for this uin, and the
                            // sets merge duplicate term ids.
                            if (termIds == null) {
                                termIds = new HashSet<>();
                                accountsMap.put(uin, termIds);
                            }
                            termIds.add(term_id);
                        }
                    }
                }
            }
            Set<String> uins = accountsMap.keySet();
            for (String uin : uins) {
                EduLog.d(TAG, "findAccount uin:" + uin + ", downloadCount:" + accountsMap.get(uin));
            }
            return accountsMap;
        } catch (Exception e) {
            EduLog.e(TAG, "findAllAccounts Exception" + e.getMessage());
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                IoUtils.close(cursor);
            }
        }
        return accountsMap;
    }

    /**
     * Counts download_info rows in the same sid whose task_info_id contains the tid as a
     * substring, which covers both single-tid values and JSON arrays that list it. Example: tid
     * "ab" matches both "ab" and ["ab","cd"]. Returns 0 on a null cursor or an exception.
     */
    public long findTransferTaskQuoteCount(TransferTask transferTask) {
        Cursor cursor = null;
        long count = 0;
        try {

            final String sql = String.format(Locale.CHINESE, "%s=? AND %s LIKE ?", CommonColumns.sidColumn, DownloadInfoTable.taskInfoIdColumn);
            cursor = dbHelper.query(DownloadInfoTable.tableName, null, sql,
                    new String[]{ transferTask.getStorageId(), "%" + transferTask.geTid() + "%"}, null, null, null);
            if (cursor != null) {
                count = cursor.getCount();
                EduLog.e(TAG, "findTransferTaskQuoteCount:" + count + " tid:" + transferTask.geTid());
            } else {
                EduLog.e(TAG, "findTransferTaskQuoteCount cursor is null, tid:" + transferTask.geTid());
            }
        } catch (Exception e) {
            EduLog.e(TAG, "findTransferTaskQuoteCount exception:" + e.getMessage() + " tid:" + transferTask.geTid());
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                IoUtils.close(cursor);
            }
        }
        return count;
    }

    /**
     * Collects the non-empty sid values of download_info; the set removes repeats, so many
     * downloads under one sid give one entry. On an exception, the ids gathered so far are
     * returned.
     */
    public Set<String> getAllStorageIds() {
        Cursor cursor = null;
        Set<String> sids = new HashSet<>();
        try {
            String[] columns = { CommonColumns.sidColumn };
            cursor = dbHelper.query(DownloadInfoTable.tableName, columns, null, null, null, null, null);
            EduLog.d(TAG, "getAllStorageIds, cursor:" + cursor);
            if (cursor != null) {
                EduLog.d(TAG, "getAllStorageIds, cursor.getCount:" + cursor.getCount());
                while (cursor.moveToNext()) {
                    String sid = CursorUtil.getString(cursor, CommonColumns.sidColumn);
                    if (!TextUtils.isEmpty(sid)) {
                        sids.add(sid);
                    }
                }
            }
            return sids;
        } catch (Exception e) {
            EduLog.e(TAG, "getAllStorageIds Exception" + e.getMessage());
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                IoUtils.close(cursor);
            }
        }
        return sids;
    }

    /**
     * 查询这门课的配置
     * @param courseId courseId
     */
    public CourseConfigEntity getCourseConfig(String courseId) {
        int waterMark;
        String copyright;
        String mWhere;
        CourseConfigEntity courseConfigEntity = null;
        Cursor cursor = null;
        try {
            mWhere = String.format(Locale.CHINESE, "%s=?", CopyrightTable.courseIdColumn);
            cursor = dbHelper.query(CopyrightTable.copyrightTableName, null, mWhere, new String[]{courseId}, null, null, null, null);
            // If the row count is zero or moveToFirst fails, the result stays null.
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                copyright = cursor.getString(cursor.getColumnIndex(CopyrightTable.copyrightColumn));
                waterMark = cursor.getInt(cursor.getColumnIndex(CopyrightTable.waterMaskColumn));
                courseConfigEntity = new CourseConfigEntity(courseId, waterMark, copyright);
                EduLog.d(TAG, "getCourseConfig from database courseId:" + courseId + "waterMask: " + waterMark + " copyright: " + copyright);
                cursor.close();
            }
        } catch (SQLiteException e) {
            EduLog.e(TAG, e.toString());
        } finally {
            if (cursor != null) {
                IoUtils.close(cursor);
            }
        }
        return courseConfigEntity;
    }

    /**
     * Rebuilds every download stored under a storage id, keeping cursor order through the
     * LinkedHashSet. For each download_info row, the task_info_id value decides the path: a
     * bracketed JSON array becomes a TransferBucketTask filled with each transfer that can be
     * found, and any other value is treated as one tid and wrapped by buildDownloadTask. Rows
     * whose transfers cannot be found are dropped.
     */
    public Set<DownloadTask> loadDownloadTaskList(String storageId) {
        EduLog.d(TAG, "loadDownloadTaskList, storageId:" + storageId);
        Set<String> taskInfoIdSet = new HashSet<>();
        Set<DownloadTask> downloadTaskSet = new LinkedHashSet<>();
        Cursor cursor = null;
        try {
            cursor = getLoadTaskCursor(storageId);
            if (cursor != null) {
                EduLog.d(TAG, "loadDownloadTaskList, storageId:" + storageId + " count:" + cursor.getCount());
                while (cursor.moveToNext()) {
                    String taskInfoIdArray = CursorUtil.getString(cursor, DownloadInfoTable.taskInfoIdColumn);
                    // A value like ["t1","t2"] takes the bucket path, and a plain "t1" takes the
                    // single-transfer path.
                    if (taskInfoIdArray.startsWith("[") && taskInfoIdArray.endsWith("]")) { // multi download task
                        DownloadTask downloadTask = buildTransferBucketTask(cursor);
                        JSONArray jsonArray = null;
                        try {
                            jsonArray = new JSONArray(taskInfoIdArray);
                            for (int index = 0; index < jsonArray.length(); index++) {
                                String taskInfoId = jsonArray.getString(index);
                                TransferTask transferTask = queryTransferTask(storageId, taskInfoId);
                                // A tid that no longer resolves is skipped, so a bucket can end up
                                // with fewer transfers than its stored list.
                                if (transferTask == null) {
                                    continue;
                                }
                                // Transfers are keyed by the bucket's label for them, falling back
                                // to the tid when the label is empty.
                                String key = downloadTask.getTransferTaskLabel(transferTask);
                                if (TextUtils.isEmpty(key)) {
                                    key = transferTask.geTid();
                                }
                                downloadTask.putTransferTask(key, transferTask);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // A bucket is kept only if it holds at least one transfer and its task id
                        // has not been seen earlier in this load. The single-transfer path also
                        // records ids, so a bucket that repeats an earlier single task's id is
                        // dropped; single tasks themselves are added without this check.
                        if (downloadTask.getTransferTaskSize() > 0 && !taskInfoIdSet.contains(downloadTask.getTaskId())) {
                            taskInfoIdSet.add(downloadTask.getTaskId());
                            downloadTaskSet.add(downloadTask);
                        }
                    } else {
                        TransferTask transferTask = queryTransferTask(storageId, taskInfoIdArray);
                        if (transferTask != null) {
                            DownloadTask downloadTask = buildDownloadTask(cursor, transferTask);
                            if (downloadTask != null) {
                                taskInfoIdSet.add(downloadTask.getTaskId());
                                downloadTaskSet.add(downloadTask);
                            }
                        }
                    }
                }
            }
        } catch (SQLiteException e) {
            EduLog.e(TAG, "loadDownloadTaskList exception:" + e.getMessage());
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                IoUtils.close(cursor);
            }
        }
        return downloadTaskSet;
    }

    /**
     * Must run before any data method, since dbHelper is assigned only here.
     */
    @Override
    protected void onCreate(Context context) {
        super.onCreate(context);
        dbHelper = new CourseDbHandler(context);
    }

    /**
     * Releases the helper opened in onCreate.
     */
    @Override
    protected void onDestroy() {
        dbHelper.close();
    }

    /**
     * Counts download_info rows for the sid, one per stored download however many transfers it
     * holds, so a bucket row counts once. Returns 0 on a null cursor or an exception. The count
     * can exceed the size of loadDownloadTaskList, which drops rows that cannot be resolved.
     */
    public int queryTaskCountFromDbWithStorageId(String storageId) {
        Cursor cursor = null;
        int taskCount = 0;
        try {
            cursor = getLoadTaskCursor(storageId);
            if (cursor != null) {
                taskCount = cursor.getCount();
            }
        } catch (Exception e) {
            EduLog.e(TAG, "queryTaskCountFromDbWithStorageId exception:" + e.getMessage());
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                IoUtils.close(cursor);
            }
        }
        return taskCount;
    }

    /**
     * Writes state, offset and total size for every type; it also writes file name and relate path
     * for MATERIAL and HTTP_TASK, and the extra JSON for QCLOUD. All other columns keep their
     * stored values. Matches on tid alone and returns the updated row count, or -1 on any
     * exception.
     */
    public int updateTransferTaskState(TransferTask transferTask) {
        ContentValues values = new ContentValues();
        values.put(TaskInfoTable.stateColumn, transferTask.getState());
        values.put(TaskInfoTable.offsetSizeColumn, transferTask.getOffsetSize());
        values.put(TaskInfoTable.totalSizeColumn, transferTask.getTotalSize());
        if (transferTask.getType() == DownloadTaskType.MATERIAL || transferTask.getType() == DownloadTaskType.HTTP_TASK) {
            values.put(TaskInfoTable.fileNameColumn, transferTask.getFileName());
            values.put(TaskInfoTable.relatePathColumn, transferTask.getRelatePath());
        } else if (transferTask.getType() == DownloadTaskType.QCLOUD) {
            values.put(TaskInfoTable.extraColumn, transferTask.getExtra());
        }
        try {
            return dbHelper.update(TaskInfoTable.tableName, values, "tid=?", new String[] { String.valueOf(transferTask.geTid()) });
        } catch (Exception e) {
            EduLog.e(TAG, "updateTransferTaskState Exception" + e.getMessage());
            e.printStackTrace();
        }
        return -1;
    }
}
