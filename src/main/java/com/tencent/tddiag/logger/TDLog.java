/*
 * Static entry point for logging: every call forwards to the single ITDLog held in impl, which
 * initialize chooses and sets up. Until initialize succeeds, impl is null and each forwarding
 * method does nothing, so log calls made before setup are dropped. The level-named methods differ
 * only in the LogLevel they pass and in whether a Throwable goes along.
 */
package com.tencent.tddiag.logger;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.tencent.tddiag.logger.impl.XLogImpl;
import com.tencent.tddiag.protocol.LogLevel;

public class TDLog {
    private static final String TAG = "TDLog";
    /**
     * Volatile so a value set by initialize on one thread is seen by others; each method reads it
     * once into a local so the null check and the call use the same object.
     */
    private static volatile ITDLog impl;

    public static void closeLog() {
        ITDLog tdLog = impl;
        if (tdLog != null) {
            tdLog.closeLog();
        }
    }

    public static void d(String tag, String msg) {
        ITDLog tdLog = impl;
        if (tdLog != null) {
            tdLog.log(tag, LogLevel.DEBUG, msg, null);
        }
    }

    public static void e(String tag, String msg) {
        ITDLog tdLog = impl;
        if (tdLog != null) {
            tdLog.log(tag, LogLevel.ERROR, msg, null);
        }
    }

    public static void flushLog() {
        ITDLog tdLog = impl;
        if (tdLog != null) {
            tdLog.flushLog();
        }
    }

    /**
     * Returns null before a successful initialize.
     */
    public static ITDLog getLogImpl() {
        return impl;
    }

    public static void i(String tag, String msg) {
        ITDLog tdLog = impl;
        if (tdLog != null) {
            tdLog.log(tag, LogLevel.INFO, msg, null);
        }
    }

    /**
     * Uses the config's custom implementation when one is set, else a new XLogImpl, and publishes
     * it to impl only after its initialize returns, so a failed setup leaves the previous impl in
     * place (null on the first call).
     */
    public static void initialize(Application application, TDLogConfig tDLogConfig) {
        try {
            ITDLog customLogImpl = tDLogConfig.getCustomLogImpl();
            if (customLogImpl == null) {
                customLogImpl = new XLogImpl();
            }
            customLogImpl.initialize(tDLogConfig);
            impl = customLogImpl;
        } catch (Throwable th) {
            try {
                if ((application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                    throw th;
                }
            } catch (Throwable unused) {
            }
            th.printStackTrace();
        }
    }

    public static void log(TDLogInfo tDLogInfo) {
        ITDLog tdLog = impl;
        if (tdLog != null) {
            tdLog.log(tDLogInfo);
        }
    }

    public static void v(String tag, String msg) {
        ITDLog tdLog = impl;
        if (tdLog != null) {
            tdLog.log(tag, LogLevel.VERBOSE, msg, null);
        }
    }

    public static void w(String tag, String msg) {
        ITDLog tdLog = impl;
        if (tdLog != null) {
            tdLog.log(tag, LogLevel.WARN, msg, null);
        }
    }

    public static void d(String tag, String msg, Throwable th) {
        ITDLog tdLog = impl;
        if (tdLog != null) {
            tdLog.log(tag, LogLevel.DEBUG, msg, th);
        }
    }

    public static void e(String tag, String msg, Throwable th) {
        ITDLog tdLog = impl;
        if (tdLog != null) {
            tdLog.log(tag, LogLevel.ERROR, msg, th);
        }
    }

    public static void i(String tag, String msg, Throwable th) {
        ITDLog tdLog = impl;
        if (tdLog != null) {
            tdLog.log(tag, LogLevel.INFO, msg, th);
        }
    }

    public static void v(String tag, String msg, Throwable th) {
        ITDLog tdLog = impl;
        if (tdLog != null) {
            tdLog.log(tag, LogLevel.VERBOSE, msg, th);
        }
    }

    public static void w(String tag, String msg, Throwable th) {
        ITDLog tdLog = impl;
        if (tdLog != null) {
            tdLog.log(tag, LogLevel.WARN, msg, th);
        }
    }
}
