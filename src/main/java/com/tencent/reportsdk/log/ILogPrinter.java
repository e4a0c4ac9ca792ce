/*
 * Contract for a pluggable log sink with debug, error, info and warn levels, each with and without
 * a Throwable, returning an int.
 */
package com.tencent.reportsdk.log;

public interface ILogPrinter {
    int d(String tag, String msg);

    int d(String tag, String msg, Throwable throwable);

    int e(String tag, String msg);

    int e(String tag, String msg, Throwable throwable);

    int i(String tag, String msg);

    int i(String tag, String msg, Throwable throwable);

    int w(String tag, String msg);

    int w(String tag, String msg, Throwable throwable);
}
