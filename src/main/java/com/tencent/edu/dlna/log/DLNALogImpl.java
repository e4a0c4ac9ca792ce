/*
 * Routes the logging calls of the IARMLogPrinter interface into EduLog: each of the eight
 * overrides hands the tag, the message and, where given, the throwable to the EduLog method of the
 * same level, then returns 0. The int result therefore carries no byte count or status, whatever
 * EduLog does.
 */
package com.tencent.edu.dlna.log;

import com.tencent.edu.arm.common.log.IARMLogPrinter;
import com.tencent.edu.utils.EduLog;

public class DLNALogImpl implements IARMLogPrinter {
    @Override
    public int d(String tag, String msg) {
        EduLog.d(tag, msg);
        return 0;
    }

    @Override
    public int e(String tag, String msg) {
        EduLog.e(tag, msg);
        return 0;
    }

    @Override
    public int i(String tag, String msg) {
        EduLog.i(tag, msg);
        return 0;
    }

    @Override
    public int w(String tag, String msg) {
        EduLog.w(tag, msg);
        return 0;
    }

    @Override
    public int d(String tag, String msg, Throwable tr) {
        EduLog.d(tag, msg, tr);
        return 0;
    }

    @Override
    public int e(String tag, String msg, Throwable tr) {
        EduLog.e(tag, msg, tr);
        return 0;
    }

    @Override
    public int i(String tag, String msg, Throwable tr) {
        EduLog.i(tag, msg, tr);
        return 0;
    }

    @Override
    public int w(String tag, String msg, Throwable tr) {
        EduLog.w(tag, msg, tr);
        return 0;
    }

}
