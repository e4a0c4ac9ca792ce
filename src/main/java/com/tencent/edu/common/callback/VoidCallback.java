/*
 * Callback for an operation with no result data: success, or an error code and message.
 */
package com.tencent.edu.common.callback;

/**
 * 不带返回值的回调
 */
public interface VoidCallback {
    void onSucc();
    void onError(int errCode, String errMsg);
}
