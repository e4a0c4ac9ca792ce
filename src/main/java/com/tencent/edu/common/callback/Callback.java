package com.tencent.edu.common.callback;

/**
 * 带有成功回调与错误回调的接口
 *
 * @param <T> 成功回调的数据类型
 */
public interface Callback<T> {
    /**
     * Success path; failures go to onError with a code and message instead.
     */
    void onSucc(T data);

    void onError(int errCode, String errMsg);
}
