package com.tencent.rdelivery.listener;

/**
 * Outcome of a pull of all configurations.
 */
public interface FullReqResultListener {
    void onSuccess();

    void onFail(String reason);
}
