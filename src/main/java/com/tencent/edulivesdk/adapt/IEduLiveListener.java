/*
 * Reports either an error code and message, or a request code with a typed result.
 */
package com.tencent.edulivesdk.adapt;

public interface IEduLiveListener<T> {
    void onError(int errorCode, String errorMsg);

    void onComplete(int requestCode, T model);
}
