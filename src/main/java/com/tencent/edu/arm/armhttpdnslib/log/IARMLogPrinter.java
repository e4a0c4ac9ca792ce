/*
 * Replaceable output for ARMLog: once installed, every ARMLog call forwards its finished text here
 * and returns this int result.
 */
package com.tencent.edu.arm.armhttpdnslib.log;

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
