/*
 * Adapts the HttpDNS library's log interface to EduLog, so library messages appear in the app's
 * log; ARMHttpDNSWrapper installs it during initialisation. Each level, with or without a
 * Throwable, passes the tag and message through unchanged and returns 0 whatever EduLog does.
 */
package com.tencent.edu.module.httpdns;

import com.tencent.edu.arm.armhttpdnslib.log.IARMLogPrinter;
import com.tencent.edu.utils.EduLog;

public class HttpDNSLogPrinter implements IARMLogPrinter{

    @Override
    public int d(String TAG, String msg) {
        EduLog.d(TAG, msg);
        return 0;
    }

    @Override
    public int e(String TAG, String msg) {
        EduLog.e(TAG, msg);
        return 0;
    }

    @Override
    public int i(String TAG, String msg) {
        EduLog.i(TAG, msg);
        return 0;
    }

    @Override
    public int w(String TAG, String msg) {
        EduLog.w(TAG, msg);
        return 0;
    }

    @Override
    public int d(String TAG, String msg, Throwable thr) {
        EduLog.d(TAG, msg, thr);
        return 0;
    }

    @Override
    public int e(String TAG, String msg, Throwable thr) {
        EduLog.e(TAG, msg, thr);
        return 0;
    }

    @Override
    public int i(String TAG, String msg, Throwable thr) {
        EduLog.i(TAG, msg, thr);
        return 0;
    }

    @Override
    public int w(String TAG, String msg, Throwable thr) {
        EduLog.w(TAG, msg, thr);
        return 0;
    }
}
