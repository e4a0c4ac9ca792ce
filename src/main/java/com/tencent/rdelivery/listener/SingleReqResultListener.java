package com.tencent.rdelivery.listener;

import com.tencent.rdelivery.data.RDeliveryData;

/**
 * Outcome of a pull of one configuration; data is null when the server has none for the key.
 */
public interface SingleReqResultListener {
    void onSuccess(RDeliveryData data);

    void onFail(String reason);
}
