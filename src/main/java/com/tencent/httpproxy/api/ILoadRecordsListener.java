package com.tencent.httpproxy.api;

/**
 * Told when the stored download records are loaded.
 */
public interface ILoadRecordsListener {
    void onRecordsLoaded();
}
