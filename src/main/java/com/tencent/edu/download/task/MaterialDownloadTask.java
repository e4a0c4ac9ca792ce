/*
 * Deprecated MATERIAL download that passes absoluteUrl as the extra identifier, so its id is
 * category.fid without the definition; the other constructor adopts an existing TransferTask.
 */
package com.tencent.edu.download.task;

import com.tencent.edu.download.DownloadTaskType;
import com.tencent.edu.download.transfer.TransferTask;

@Deprecated
public class MaterialDownloadTask extends CourseDownloadTask {
    public MaterialDownloadTask(String categoryId, String fid, String definition, String absoluteUrl) {
        super(DownloadTaskType.MATERIAL, categoryId, fid, definition, absoluteUrl);
    }

    public MaterialDownloadTask(String fid, TransferTask transferTask) {
        super(fid, transferTask);
    }
}
