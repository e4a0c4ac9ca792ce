package com.tencent.rdelivery.listener;

import com.tencent.rdelivery.data.RDeliveryData;

import java.util.List;

/**
 * Outcome of a pull of the configurations of one scene.
 */
public interface BatchReqResultListener {
    void onSuccess(List<RDeliveryData> datas);

    void onFail(String reason);
}
