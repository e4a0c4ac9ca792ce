/*
 * Sends each log call both to WnsClientLog at the same level and to
 * ReportDcLogController.reportCgiLog with a numeric level: error 0, warn 1, info 2, debug 3. Every
 * method returns 0 whatever the outcome of either call.
 */
package com.tencent.edu.kernel.component;

import com.tencent.edu.kernel.dclog.ReportDcLogController;
import com.tencent.edu.utils.ILogPrinter;
import com.tencent.wns.client.WnsClientLog;

public class CourseLogPrinter implements ILogPrinter {

    @Override
    public int d(String tag, String msg) {
        WnsClientLog.d(tag, msg);
        ReportDcLogController.reportCgiLog(tag, msg, 3);
        return 0;
    }

    @Override
    public int e(String tag, String msg) {
        WnsClientLog.e(tag, msg);
        ReportDcLogController.reportCgiLog(tag, msg, 0);
        return 0;
    }

    @Override
    public int i(String tag, String msg) {
        WnsClientLog.i(tag, msg);
        ReportDcLogController.reportCgiLog(tag, msg, 2);
        return 0;
    }

    @Override
    public int w(String tag, String msg) {
        WnsClientLog.w(tag, msg);
        ReportDcLogController.reportCgiLog(tag, msg, 1);
        return 0;
    }

    /**
     * In the Throwable overloads only WnsClientLog receives the throwable; the reported entry
     * carries just the tag and message.
     */
    @Override
    public int d(String tag, String msg, Throwable tr) {
        WnsClientLog.d(tag, msg, tr);
        ReportDcLogController.reportCgiLog(tag, msg, 3);
        return 0;
    }

    @Override
    public int e(String tag, String msg, Throwable tr) {
        WnsClientLog.e(tag, msg, tr);
        ReportDcLogController.reportCgiLog(tag, msg, 0);
        return 0;
    }

    @Override
    public int i(String tag, String msg, Throwable tr) {
        WnsClientLog.i(tag, msg, tr);
        ReportDcLogController.reportCgiLog(tag, msg, 2);
        return 0;
    }

    @Override
    public int w(String tag, String msg, Throwable tr) {
        WnsClientLog.w(tag, msg, tr);
        ReportDcLogController.reportCgiLog(tag, msg, 1);
        return 0;
    }
}
