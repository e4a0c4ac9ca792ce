/*
 * Custom log target for ARMLog.setLogPrinter; it receives already formatted text, and each int
 * result is returned to ARMLog's caller.
 */
package com.tencent.edu.arm.common.log;

public interface IARMLogPrinter {
    int d(String tag, String msg);

    int d(String tag, String msg, Throwable tr);

    int e(String tag, String msg);

    int e(String tag, String msg, Throwable tr);

    int i(String tag, String msg);

    int i(String tag, String msg, Throwable tr);

    int w(String tag, String msg);

    int w(String tag, String msg, Throwable tr);
}
