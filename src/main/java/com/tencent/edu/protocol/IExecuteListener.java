/*
 * Executor-side callback that carries raw response bytes before decoding.
 */
package com.tencent.edu.protocol;

public interface IExecuteListener {
    void onError(int errCode, String errMsg);

    void onReceived(int errCode, String errMsg, byte[] bytes);
}
