package com.tencent.httpproxy.api;

/**
 * Time (ms) each step of a play took: video info, key, m3u8, and per TS segment the DNS, connect
 * and receive times and the error code.
 */
public interface ITimecostReport {
    int getvinfo();

    int getkey();

    int getM3U8();

    int getTS(int tsIndex);

    int getConnectTime(int tsIndex);

    int getDNSTime(int tsIndex);

    int getDataRecvTime(int tsIndex);

    int getErrorCode(int tsIndex);

    String getCDNID();

    String getPlayURL();

    int syncTime();
}
