/*
 * Typed callback for a request's outcome; on receipt it is given the decoded result.
 */
package com.tencent.edu.protocol;

public interface ICSRequestListener<T> {
    void onError(int errCode, String errMsg);

    void onReceived(int errCode, String errMsg, T result);
}
