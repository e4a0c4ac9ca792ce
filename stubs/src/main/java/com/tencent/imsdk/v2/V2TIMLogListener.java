// Stand-in for the IM SDK (not served): only the members the app calls; no IM server is reachable here.
package com.tencent.imsdk.v2;

public abstract class V2TIMLogListener {
    public void onLog(int logLevel, String logContent) {
    }
}
