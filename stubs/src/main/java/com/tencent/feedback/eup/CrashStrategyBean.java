// Stand-in for the crash report SDK (not served): only the members the app calls.
package com.tencent.feedback.eup;

import com.tencent.feedback.upload.UploadHandleListener;

/** The crash handling settings the app picks; no crash handler runs here, so they are dropped. */
public class CrashStrategyBean {
    public void setEnableNativeCrashMonitor(boolean enable) {
    }

    public void setEnableANRCrashMonitor(boolean enable) {
    }

    public void setEnableCatchAnrTrace(boolean enable) {
    }

    public void setCrashHandler(CrashHandleListener handler) {
    }

    public void setUploadHandler(UploadHandleListener handler) {
    }
}
