package com.tencent.edu.module.keepalive.common;

/**
 * Keeps the wake-job protocol version that the running code speaks; KeepAliveManager sets it when
 * the service process starts.
 */
public class WakeJobManager {
    private static int currentRunProtocolVersion;

    public static void setCurrentRunProtocolVersion(int version) {
        currentRunProtocolVersion = version;
    }
}
