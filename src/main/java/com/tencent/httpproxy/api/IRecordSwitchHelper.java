package com.tencent.httpproxy.api;

/**
 * Collects the records that a storage switch moves.
 */
public interface IRecordSwitchHelper {

    void addRecord(String storageId, String recordId, boolean moveData);
}
