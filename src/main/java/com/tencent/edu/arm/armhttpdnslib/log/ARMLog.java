/*
 * Static logging facade: each d, i, w and e overload sends its message to an installed
 * IARMLogPrinter if one is set, otherwise to android.util.Log, and returns that call's int result.
 * The varargs overloads first build the text with String.format, and all text goes through
 * passThrough before output. dumpStack writes a throwable's frames one per error line.
 */
package com.tencent.edu.arm.armhttpdnslib.log;

import android.annotation.SuppressLint;
import android.util.Log;

/**
 * 日志打印类
 */
public class ARMLog {
    /**
     * Shared by all callers; null means falling back to android.util.Log, and setLogPrinter
     * replaces it for every later call.
     */
    private static IARMLogPrinter logPrinter;

    /**
     * 格式化日志内容
     */
    private static String formatMessage(String format, Object[] args) {
        String msg;
        try {
            // For example "x=%d" with 5 yields "x=5".
            msg = String.format(format, args);
        } catch (Exception e) {
            // A mismatched pattern, such as "x=%d" with "a", throws, and the exception's message
            // (or "null" when it has none) is logged in place of the text.
            msg = String.valueOf(e.getMessage());
        }
        return msg;
    }

    /**
     * A call with just a tag and one string binds here, not to the varargs form, so a literal
     * percent sign in msg is printed as is.
     */
    public static int d(String tag, String msg) {
        if (logPrinter != null) {
            return logPrinter.d(tag, ARMLog.passThrough(msg));
        }
        return Log.d(tag, ARMLog.passThrough(msg));
    }

    /**
     * A Throwable third argument picks this overload over the varargs one, so the throwable goes
     * to the logger rather than into the format arguments.
     */
    public static int d(String tag, String msg, Throwable tr) {
        if (logPrinter != null) {
            return logPrinter.d(tag, ARMLog.passThrough(msg), tr);
        }
        return Log.d(tag, ARMLog.passThrough(msg), tr);
    }

    public static int e(String tag, String msg) {
        if (logPrinter != null) {
            return logPrinter.e(tag, ARMLog.passThrough(msg));
        }
        return Log.e(tag, ARMLog.passThrough(msg));
    }

    public static int e(String tag, String msg, Throwable tr) {
        if (logPrinter != null) {
            return logPrinter.e(tag, ARMLog.passThrough(msg), tr);
        }
        return Log.e(tag, ARMLog.passThrough(msg), tr);
    }

    /**
     * 通过栈打印异常信息
     *
     * @param ta 异常
     */
    public static void dumpStack(Throwable ta) {
        // Only class and method names are written, one error line per frame under the tag
        // dumpStack; the throwable's message and line numbers are not logged.
        for (StackTraceElement stackTraceElement : ta.getStackTrace()) {
            String className = stackTraceElement.getClassName();
            String methodName = stackTraceElement.getMethodName();
            String stackName = className + "." + methodName + "()";
            e("dumpStack", "-------" + stackName);
        }
    }

    public static int i(String tag, String msg) {
        if (logPrinter != null) {
            return logPrinter.i(tag, ARMLog.passThrough(msg));
        }
        return Log.i(tag, ARMLog.passThrough(msg));
    }

    public static int i(String tag, String msg, Throwable tr) {
        if (logPrinter != null) {
            return logPrinter.i(tag, ARMLog.passThrough(msg), tr);
        }
        return Log.i(tag, ARMLog.passThrough(msg), tr);
    }

    /**
     * Passing null restores output through android.util.Log.
     */
    public static void setLogPrinter(IARMLogPrinter logPrinter) {
        ARMLog.logPrinter = logPrinter;
    }

    public static int w(String tag, String msg) {
        if (logPrinter != null) {
            return logPrinter.w(tag, ARMLog.passThrough(msg));
        }
        return Log.w(tag, ARMLog.passThrough(msg));
    }

    public static int w(String tag, String msg, Throwable tr) {
        if (logPrinter != null) {
            return logPrinter.w(tag, ARMLog.passThrough(msg), tr);
        }
        return Log.w(tag, ARMLog.passThrough(msg), tr);
    }

    public static int d(String tag, String format, Object... args) {
        String msg = formatMessage(format, args);
        if (logPrinter != null) {
            return logPrinter.d(tag, ARMLog.passThrough(msg));
        }
        return Log.d(tag, ARMLog.passThrough(msg));
    }

    public static int e(String tag, String format, Object... args) {
        String msg = formatMessage(format, args);
        if (logPrinter != null) {
            return logPrinter.e(tag, ARMLog.passThrough(msg));
        }
        return Log.e(tag, ARMLog.passThrough(msg));
    }

    public static int i(String tag, String format, Object... args) {
        String msg = formatMessage(format, args);
        if (logPrinter != null) {
            return logPrinter.i(tag, ARMLog.passThrough(msg));
        }
        return Log.i(tag, ARMLog.passThrough(msg));
    }

    public static int w(String tag, String format, Object... args) {
        String msg = formatMessage(format, args);
        if (logPrinter != null) {
            return logPrinter.w(tag, ARMLog.passThrough(msg));
        }
        return Log.w(tag, ARMLog.passThrough(msg));
    }

    public static boolean debugEnabled = false;

    @SuppressLint("DefaultLocale")
    private static String passThrough(String msg) {
        // Returns the text unchanged; every output path goes through it, so a change here alters
        // all messages.
        return msg;
    }
}
