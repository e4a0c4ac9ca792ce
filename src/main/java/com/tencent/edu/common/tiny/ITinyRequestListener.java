/*
 * Request callback: a typed result on success, or an error code and message on failure.
 */
package com.tencent.edu.common.tiny;

public interface ITinyRequestListener<T> {
    void onSuccess(T t);

    void onFailure(int iErrCode, String strErrMsg);
}
