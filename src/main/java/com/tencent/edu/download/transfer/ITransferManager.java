/*
 * Contract for the owner of all transfer tasks. It adds, starts, pauses, dequeues, updates,
 * verifies and removes TransferTasks, and routes them to engines registered per URL scheme. It
 * fans progress and status out to ITransferTaskListener objects and follows storage-device changes
 * as an IDeviceListener. getTransferTaskWithFid may return null when nothing matches.
 */
package com.tencent.edu.download.transfer;

import androidx.annotation.Nullable;

import com.tencent.edu.download.DownloadTaskType;
import com.tencent.edu.download.IDownloadEventListener;
import com.tencent.edu.download.storage.IDeviceListener;
import com.tencent.edu.download.transfer.engine.ITransferEngine;
import com.tencent.edu.download.update.IUpdateListener;
import com.tencent.edu.utils.IEduListener;

public interface ITransferManager extends ITaskExecutor, IDeviceListener {

    void onDestroy();

    void registerTransferEngine(String scheme, ITransferEngine engine);

    boolean addTask(TransferTask transferTask);

    void popQueue(TransferTask transferTask);

    void addTransferListener(ITransferTaskListener listener);

    @Nullable
    TransferTask getTransferTaskWithFid(String taskId, DownloadTaskType type);

    void onTaskLoad(TransferTask task);

    void removeTransferListener(ITransferTaskListener listener);

    void resetTaskList();

    void setConfig(String key, String value);

    void setEventListener(IDownloadEventListener listener);

    void setWifiDownloadOnly(boolean enable);

    void startUpdate(IUpdateListener listener);

    void updateTask(TransferTask task);

    void verifyTask(TransferTask task, IEduListener listener);
}
