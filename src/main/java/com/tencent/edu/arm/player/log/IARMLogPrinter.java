/*
 * Sink that ARMLog forwards to when one is set. It has four levels, each with and without a
 * Throwable, and receives messages already formatted; the returned int goes back to ARMLog's
 * caller.
 */
package com.tencent.edu.arm.player.log;

public interface IARMLogPrinter {
    int d(String tag, String message);

    int e(String tag, String message);

    int i(String tag, String message);

    int w(String tag, String message);

    int d(String tag, String message, Throwable cause);

    int e(String tag, String message, Throwable cause);

    int i(String tag, String message, Throwable cause);

    int w(String tag, String message, Throwable cause);
}
