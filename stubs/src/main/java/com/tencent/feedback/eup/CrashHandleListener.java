// Stand-in for the crash report SDK (not served): only the members the app calls.
package com.tencent.feedback.eup;

/** Lets the app add data to a crash record while it is handled. */
public interface CrashHandleListener {
    byte[] getCrashExtraData(boolean isNativeCrash, String crashType, String crashMessage, String crashStack,
                             int memoryUsage, long fdCount);

    String getCrashExtraMessage(boolean isNativeCrash, String crashType, String crashMessage, String crashStack,
                                int memoryUsage, long fdCount);

    boolean onCrashHandleEnd(boolean isNativeCrash);

    void onCrashHandleStart(boolean isNativeCrash);

    boolean onCrashSaving(boolean isNativeCrash, String crashType, String crashMessage, String crashStack,
                          int memoryUsage, long fdCount, String userId, String deviceId, String crashId,
                          String processName);
}
