/*
 * Start, pause and remove commands applied to a single TransferTask.
 */
package com.tencent.edu.download.transfer;

public interface ITaskExecutor {
    void startTask(TransferTask task);

    void pauseTask(TransferTask task);

    void removeTask(TransferTask task);
}
