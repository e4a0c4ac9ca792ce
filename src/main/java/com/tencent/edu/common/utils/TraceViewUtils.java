/*
 * Starts and stops Android method tracing, gated by a debug config switch, and writes the trace
 * into an analyze folder under the app's temp path.
 */
package com.tencent.edu.common.utils;

import android.os.Debug;

import com.tencent.edu.kernel.KernelConfig;

import java.io.File;

public class TraceViewUtils {
    private static final String TAG = "TraceViewUtils";
    /**
     * Cleared when starting a trace throws and never set back, so later stopMethodTracing calls do
     * nothing.
     */
    private static boolean tracingEnabled = true;

    private static String buildTracePath(String traceName) {
        String traceDir = FileUtils.getAppSDCardTempPath() + "/analyze";
        String tracePath = traceDir + "/" + traceName;
        File file = new File(traceDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return tracePath;
    }

    public static void startMethodTracing(String traceName, boolean enabled) {
        if (enabled) {
            try {
                Debug.startMethodTracing(buildTracePath(traceName));
            } catch (Exception unused) {
                tracingEnabled = false;
                LogUtils.e(TAG, "has no trace pemission");
            }
        }
    }

    public static void stopMethodTracing() {
        if (KernelConfig.DebugConfig.traceViewSwitch == 1 && tracingEnabled) {
            stopTracing();
        }
    }

    /**
     * Checks neither the switch nor the flag, unlike stopMethodTracing.
     */
    public static void stopTracing() {
        Debug.stopMethodTracing();
    }

    /**
     * Tracing starts only when traceViewSwitch equals 1.
     */
    public static void startMethodTracing(String traceName) {
        startMethodTracing(traceName, KernelConfig.DebugConfig.traceViewSwitch == 1);
    }
}
