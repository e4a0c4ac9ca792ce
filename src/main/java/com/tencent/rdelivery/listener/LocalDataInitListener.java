package com.tencent.rdelivery.listener;

/**
 * Told once the locally stored configurations are loaded.
 */
public interface LocalDataInitListener {
    void onInitFinish();
}
