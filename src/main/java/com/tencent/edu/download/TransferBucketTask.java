/*
 * Concrete DownloadTask with no added members, so a group can be created from a request id.
 */
package com.tencent.edu.download;

public class TransferBucketTask extends DownloadTask {
    public TransferBucketTask(String reqId) {
        super(reqId);
    }
}
