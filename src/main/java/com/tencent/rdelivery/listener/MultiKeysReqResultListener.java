package com.tencent.rdelivery.listener;

import com.tencent.rdelivery.data.RDeliveryData;

import java.util.List;

/**
 * Outcome of a pull of several configurations by key.
 */
public interface MultiKeysReqResultListener {
    void onSuccess(List<RDeliveryData> datas);

    void onFail(String reason);
}
