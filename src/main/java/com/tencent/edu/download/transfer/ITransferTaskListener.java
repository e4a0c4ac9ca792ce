/*
 * Receives a transfer's progress with speeds, and its state changes with an error code and
 * message.
 */
package com.tencent.edu.download.transfer;

public interface ITransferTaskListener {
    void onProgress(long offsetSize, long totalSize, int localSpeed, int p2pSpeed, TransferTask task);

    void onStatus(int status, int errCode, String msg, TransferTask task);
}
