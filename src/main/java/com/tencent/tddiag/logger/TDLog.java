package com.tencent.tddiag.logger;

import android.app.Application;

import com.tencent.tddiag.logger.impl.XLogImpl;

/**
 * Static facade. Every call does nothing until initialize succeeds. Levels passed are v=1, d=2,
 * i=3, w=4, e=5.
 */
public class TDLog {
    private static final String TAG = "TDLog";
    /**
     * Each method copies this into a local, so the null check and the call use the same instance
     * even if initialize runs at the same time.
     */
    private static volatile ITDLog impl;

    public static void closeLog() {
        ITDLog tdLog = impl;
        if (tdLog != null) {
            tdLog.closeLog();
        }
    }

    public static void d(String str, String str2) {
        ITDLog tdLog = impl;
        if (tdLog != null) {
            tdLog.log(str, 2, str2, null);
        }
    }

    public static void e(String str, String str2) {
        ITDLog tdLog = impl;
        if (tdLog != null) {
            tdLog.log(str, 5, str2, null);
        }
    }

    public static void flushLog() {
        ITDLog tdLog = impl;
        if (tdLog != null) {
            tdLog.flushLog();
        }
    }

    public static ITDLog getLogImpl() {
        return impl;
    }

    public static void i(String str, String str2) {
        ITDLog tdLog = impl;
        if (tdLog != null) {
            tdLog.log(str, 3, str2, null);
        }
    }

    /**
     * impl is assigned only after the backend's initialize returns. A backend that fails there
     * never becomes visible, and the previous impl, or null, stays in place.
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
                if ((application.getApplicationInfo().flags & 2) != 0) {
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

    public static void v(String str, String str2) {
        ITDLog tdLog = impl;
        if (tdLog != null) {
            tdLog.log(str, 1, str2, null);
        }
    }

    public static void w(String str, String str2) {
        ITDLog tdLog = impl;
        if (tdLog != null) {
            tdLog.log(str, 4, str2, null);
        }
    }

    public static void d(String str, String str2, Throwable th) {
        ITDLog tdLog = impl;
        if (tdLog != null) {
            tdLog.log(str, 2, str2, th);
        }
    }

    public static void e(String str, String str2, Throwable th) {
        ITDLog tdLog = impl;
        if (tdLog != null) {
            tdLog.log(str, 5, str2, th);
        }
    }

    public static void i(String str, String str2, Throwable th) {
        ITDLog tdLog = impl;
        if (tdLog != null) {
            tdLog.log(str, 3, str2, th);
        }
    }

    public static void v(String str, String str2, Throwable th) {
        ITDLog tdLog = impl;
        if (tdLog != null) {
            tdLog.log(str, 1, str2, th);
        }
    }

    public static void w(String str, String str2, Throwable th) {
        ITDLog tdLog = impl;
        if (tdLog != null) {
            tdLog.log(str, 4, str2, th);
        }
    }
}
