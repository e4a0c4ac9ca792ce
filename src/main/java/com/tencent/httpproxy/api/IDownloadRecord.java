package com.tencent.httpproxy.api;


/**
 * One download: its ids, state, progress and file.
 */
public interface IDownloadRecord {

    String getRecordId();

    String getVid();

    String getFormat();

    int getState();

    long getFileSize();

    int getErrorCode();

    int getDuration();

    long getCurrentSize();

    boolean isCharge();

    boolean isDrm();

    long getPlayDuration();

    int getDownloadType();

    int getAccelerateSpeed();
}
