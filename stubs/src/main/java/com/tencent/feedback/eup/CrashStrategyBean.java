// Stand-in for the crash report SDK (not served): only the members the app calls.
package com.tencent.feedback.eup;

import com.tencent.feedback.upload.UploadHandleListener;

/** The crash handling settings the app picks. */
public class CrashStrategyBean {
    private boolean enableNativeCrashMonitor;
    private boolean enableANRCrashMonitor;
    private boolean enableCatchAnrTrace;
    private CrashHandleListener crashHandler;
    private UploadHandleListener uploadHandler;

    public void setEnableNativeCrashMonitor(boolean enable) {
        enableNativeCrashMonitor = enable;
    }

    public void setEnableANRCrashMonitor(boolean enable) {
        enableANRCrashMonitor = enable;
    }

    public void setEnableCatchAnrTrace(boolean enable) {
        enableCatchAnrTrace = enable;
    }

    public void setCrashHandler(CrashHandleListener handler) {
        crashHandler = handler;
    }

    public void setUploadHandler(UploadHandleListener handler) {
        uploadHandler = handler;
    }
}
