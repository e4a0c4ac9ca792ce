package com.tencent.httpproxy.api;

/**
 * What the host gives the proxy at init: where the proxy's log lines go.
 */
public interface IUtils {

    void printLog(String fileName, int line, int level, String tag, String msg);
}
