/*
 * Adapts the ARM player's log printer interface to EduLog, so the player's log lines go through
 * the app's logger. Each method passes tag, message and throwable, if given, to the EduLog call of
 * the same level.
 */
package com.tencent.edu.eduvodsdk.download.arm;

import com.tencent.edu.arm.player.log.IARMLogPrinter;
import com.tencent.edu.utils.EduLog;

public class EduARMLogPrinter implements IARMLogPrinter {
    @Override
    public int d(String s, String s1) {
        EduLog.d(s, s1);
        // The interface needs an int result; each method returns 0 whatever was logged.
        return 0;
    }

    @Override
    public int e(String s, String s1) {
        EduLog.e(s, s1);
        return 0;
    }

    @Override
    public int i(String s, String s1) {
        EduLog.i(s, s1);
        return 0;
    }

    @Override
    public int w(String s, String s1) {
        EduLog.w(s, s1);
        return 0;
    }

    @Override
    public int d(String s, String s1, Throwable throwable) {
        EduLog.d(s, s1, throwable);
        return 0;
    }

    @Override
    public int e(String s, String s1, Throwable throwable) {
        EduLog.e(s, s1, throwable);
        return 0;

    }

    @Override
    public int i(String s, String s1, Throwable throwable) {
        EduLog.i(s, s1, throwable);
        return 0;
    }

    @Override
    public int w(String s, String s1, Throwable throwable) {
        EduLog.w(s, s1, throwable);
        return 0;
    }
}
