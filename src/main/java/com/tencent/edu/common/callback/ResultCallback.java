package com.tencent.edu.common.callback;

/**
 * 返回一个结果的回调
 *
 * @param <T> 返回结果的数据类型
 */
public interface ResultCallback<T> {
    /**
     * The single path for the result; there is no separate error callback.
     */
    void onResult(T data);
}
