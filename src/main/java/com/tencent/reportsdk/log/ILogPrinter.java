package com.tencent.reportsdk.log;

/**
 * Sink that OEDReportLog forwards to once set; every tag it receives already carries the
 * "OEDReport-" prefix.
 */
public interface ILogPrinter {
    int d(String s, String s2);

    int d(String s, String s2, Throwable throwable);

    int e(String s, String s2);

    int e(String s, String s2, Throwable throwable);

    int i(String s, String s2);

    int i(String s, String s2, Throwable throwable);

    int w(String s, String s2);

    int w(String s, String s2, Throwable throwable);
}
