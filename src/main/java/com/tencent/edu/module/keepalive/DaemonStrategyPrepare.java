package com.tencent.edu.module.keepalive;

/**
 * Preparation of the keep-alive strategy in a process. KeepAliveManager.needReport holds reports
 * back for 3 s after startTime; it stays 0 until a preparation step sets it.
 */
public class DaemonStrategyPrepare {
    public static long startTime;
}
