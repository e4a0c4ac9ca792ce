/*
 * Deprecated base for course downloads. It builds the id passed to BaseDownloadTask by joining
 * category, fid and, in one constructor, definition with dots, then records the bare category
 * through setTaskId.
 */
package com.tencent.edu.download.task;

import com.tencent.edu.download.DownloadTaskType;
import com.tencent.edu.download.transfer.TransferTask;

@Deprecated
public abstract class CourseDownloadTask extends BaseDownloadTask {

    private static String buildTaskId(String categoryId, String fid) {
        return categoryId + "." + fid;
    }

    private static String buildLongTaskId(String categoryId, String fid, String definition) {
        return categoryId + "." + fid + "." + definition;
    }


    public CourseDownloadTask(DownloadTaskType type, String categoryId, String fid,
                               String definition) {
        // With "c1", "f2" and "hd" this passes "c1.f2.hd", whereas the five-argument form passes
        // "c1.f2", so only this form separates definitions of one file.
        super(type, buildLongTaskId(categoryId, fid, definition), fid, definition);
        setTaskId(categoryId);
    }

    public CourseDownloadTask(DownloadTaskType type, String categoryId, String fid,
                               String definition, String qcloudFileId) {
        super(type, buildTaskId(categoryId, fid), fid, definition, qcloudFileId);
        setTaskId(categoryId);
    }

    public CourseDownloadTask(String fid, TransferTask transferTask) {
        super(fid, transferTask);
    }
}
