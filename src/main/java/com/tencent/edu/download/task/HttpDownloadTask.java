/*
 * HTTP_TASK download whose file URL travels as the extra identifier to BaseDownloadTask; the
 * second constructor adopts an existing TransferTask under the given fid.
 */
package com.tencent.edu.download.task;

import com.tencent.edu.download.DownloadTaskType;
import com.tencent.edu.download.transfer.TransferTask;

public class HttpDownloadTask extends BaseDownloadTask {
    public HttpDownloadTask(String taskId, String fid, String definition, String fileUrl) {
        super(DownloadTaskType.HTTP_TASK, taskId, fid, definition, fileUrl);
    }

    public HttpDownloadTask(String fid, TransferTask transferTask) {
        super(fid, transferTask);
    }
}
