// Stand-in for the crash report SDK (not served): only the members the app calls.
package com.tencent.feedback.eup;

import android.content.Context;
import android.util.Log;

import com.tencent.feedback.upload.UploadHandleListener;

/**
 * The crash report SDK. No crash server is reached from here: settings are dropped, and a caught
 * exception handed in is only logged.
 */
public class CrashReport {
    private static final String TAG = "CrashReport";

    public static void setUserId(Context context, String id) {
    }

    public static void setDeviceId(Context context, String id) {
    }

    public static void setDeviceModel(Context context, String model) {
    }

    public static void setAllThreadStackEnable(Context context, boolean crash, boolean anr) {
    }

    public static void setNativeCrashReportAble(boolean able) {
    }

    public static void initCrashReport(Context context, String appId, boolean debug, CrashStrategyBean bean) {
    }

    public static void initCrashReport(Context context, CrashHandleListener crashHandler,
                                       UploadHandleListener uploadHandler, boolean debug, CrashStrategyBean bean) {
    }

    public static boolean handleCatchException(Thread thread, Throwable t, String extraMsg, byte[] extraData) {
        Log.e(TAG, "caught exception on " + (thread == null ? "?" : thread.getName()) + ": " + extraMsg, t);
        return false;
    }
}
