/*
 * Deprecated LIVE download whose id CourseDownloadTask builds as category.fid.definition; the
 * second constructor adopts an existing TransferTask under the given fid.
 */
package com.tencent.edu.download.task;

import com.tencent.edu.download.DownloadTaskType;
import com.tencent.edu.download.transfer.TransferTask;

@Deprecated
public class LiveDownloadTask extends CourseDownloadTask {
    public LiveDownloadTask(String categoryId, String fid, String definition) {
        super(DownloadTaskType.LIVE, categoryId, fid, definition);
    }

    public LiveDownloadTask(String fid, TransferTask transferTask) {
        super(fid, transferTask);
    }

}
