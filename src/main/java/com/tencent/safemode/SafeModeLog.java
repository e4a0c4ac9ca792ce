/*
 * Gates safe-mode tracing: initLogger turns output on only in the process that ProcessUtils
 * identifies as main or WNS, logging through that process's logger. Trace then forwards to
 * WnsTracer.autoTrace.
 */
package com.tencent.safemode;

import android.content.Context;

import com.tencent.base.util.ProcessUtils;
import com.tencent.wns.client.WnsClientLog;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.debug.WnsTracer;

public class SafeModeLog {
    private static final String TAG = "SafeMode";
    public static boolean enable = false;

    public SafeModeLog() {
    }

    /**
     * Any other process leaves enable false, so every later trace call there is a no-op.
     */
    public static void initLogger(Context context) {
        if (ProcessUtils.isMainProcess(context)) {
            WnsClientLog.v("SafeMode", "initlog");
            enable = true;
        } else if (ProcessUtils.isWnsProcess(context)) {
            WnsLog.v("SafeMode", "initlog");
            enable = true;
        }

    }

    /**
     * Until initLogger has run in a qualifying process, calls are dropped silently, including the
     * throwable.
     */
    public static void trace(int level, String tag, String message, Throwable throwable) {
        if (enable) {
            WnsTracer.autoTrace(level, tag, message, throwable);
        }

    }
}
