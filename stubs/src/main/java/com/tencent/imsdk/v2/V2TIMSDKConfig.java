// Stand-in for the IM SDK (not served): only the members the app calls; no IM server is reachable here.
package com.tencent.imsdk.v2;

public class V2TIMSDKConfig {
    public static final int V2TIM_LOG_INFO = 4;

    private int logLevel = V2TIM_LOG_INFO;

    public void setLogLevel(int level) {
        logLevel = level;
    }

    public int getLogLevel() {
        return logLevel;
    }

    /** The stand-in writes no SDK log, so the listener is not kept. */
    public void setLogListener(V2TIMLogListener listener) {
    }
}
