/*
 * Declares a pluggable log sink with debug, info, warn and error methods, each with and without a
 * Throwable, each returning an int.
 */
package com.tencent.edu.arm.armscreenlib.log;

public interface IARMLogPrinter {
    int d(String tag, String msg);

    int d(String tag, String msg, Throwable tr);

    int i(String tag, String msg);

    int i(String tag, String msg, Throwable tr);

    int w(String tag, String msg);

    int w(String tag, String msg, Throwable tr);

    int e(String tag, String msg);

    int e(String tag, String msg, Throwable tr);
}
