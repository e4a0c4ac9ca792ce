/*
 * Callback pair that reports whether a QCloudApi network request failed, with a reason and request
 * id, or succeeded.
 */
package com.tencent.edu.eduvodsdk.qcloud.qcloud;

public interface QCloudApiListener {
    void onNetFailed(QCloudApi api, String reason, int reqId);

    void onNetSuccess(QCloudApi api);
}
