/*
 * Declares a transfer engine as a task executor that also receives storage device events, adding
 * an update hook, a single progress and status listener, and a check for a task's already stored
 * local file.
 */
package com.tencent.edu.download.transfer.engine;

import com.tencent.edu.download.storage.IDeviceListener;
import com.tencent.edu.download.transfer.ITaskExecutor;
import com.tencent.edu.download.transfer.ITransferTaskListener;
import com.tencent.edu.download.transfer.TransferTask;
import com.tencent.edu.download.update.IUpdateListener;
import com.tencent.edu.utils.IEduListener;

public interface ITransferEngine extends ITaskExecutor, IDeviceListener {

    void startUpdate(IUpdateListener listener);

    /**
     * 设置传输监听器
     */
    void setTransferListener(ITransferTaskListener listener);

    /**
     * 验证是否存在本地文件已经缓存
     */
    void verifyTask(TransferTask task, IEduListener listener);
}
