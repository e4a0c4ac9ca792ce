package com.tencent.rdelivery.listener;

import com.tencent.rdelivery.data.RDeliveryData;

/**
 * Told when the value of a key changes; old or new data is null when the key was added or removed.
 */
public interface DataChangeListener {
    void onDataChange(String key, RDeliveryData oldData, RDeliveryData newData);
}
