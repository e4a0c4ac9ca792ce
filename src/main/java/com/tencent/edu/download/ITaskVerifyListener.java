/*
 * Reports a task verification result: success, or an error code with message.
 */
package com.tencent.edu.download;

public interface ITaskVerifyListener {
    void onSuccess();
    void onError(int errorCode, String errorMsg);
}
