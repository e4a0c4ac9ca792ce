/*
 * Static logging front end: each call goes to the printer installed through setLogPrinter, or to
 * android.util.Log when none is set, and returns that target's int. The varargs overloads first
 * build the text with String.format, and every message passes through passThrough before output.
 */
package com.tencent.edu.arm.common.log;

import android.annotation.SuppressLint;
import android.util.Log;

public class ARMLog {
    /**
     * Null selects android.util.Log; setLogPrinter replaces it for all later calls.
     */
    private static IARMLogPrinter logPrinter = null;
    public static boolean enabled;

    /**
     * A bad pattern or mismatched argument never throws: the exception message becomes the logged
     * text. For example, "%d" with the argument "x" logs the conversion error's message, or "null"
     * if it has none.
     */
    private static String format(String format, Object[] args) {
        try {
            return String.format(format, args);
        }catch (Exception e){
            return String.valueOf(e.getMessage());
        }
    }

    /**
     * With exactly two strings, Java picks this overload over the varargs one, so the text is not
     * formatted and a stray % is printed as is.
     */
    public static int d(String tag, String msg) {
        return logPrinter != null ? logPrinter.d(tag, passThrough(msg)) : Log.d(tag, passThrough(msg));
    }

    /**
     * Logs one error line per stack frame as Class.method(), with no line numbers or exception
     * message.
     */
    public static void dumpStack(Throwable throwable) {
        for (StackTraceElement ste : throwable.getStackTrace()) {
            String clsName = ste.getClassName() + "." + ste.getMethodName() + "()";
            e("dumpStack","-------"+clsName);
        }
    }

    public static int e(String tag, String msg) {
        return logPrinter != null ? logPrinter.e(tag, passThrough(msg)) : Log.e(tag, passThrough(msg));
    }

    public static int i(String tag, String msg) {
        return logPrinter != null ? logPrinter.i(tag, passThrough(msg)) : Log.i(tag, passThrough(msg));
    }

    public static void setLogPrinter(IARMLogPrinter logPrinter) {
        ARMLog.logPrinter = logPrinter;
    }

    public static int w(String tag, String msg) {
        return logPrinter != null ? logPrinter.w(tag, passThrough(msg)) : Log.w(tag, passThrough(msg));
    }

    /**
     * A Throwable as the third argument selects this overload rather than the varargs form, so the
     * throwable reaches the target instead of being formatted.
     */
    public static int d(String tag, String msg, Throwable tr) {
        return logPrinter != null ? logPrinter.d(tag, passThrough(msg), tr) : Log.d(tag, passThrough(msg), tr);
    }

    public static int e(String tag, String msg, Throwable tr) {
        return logPrinter != null ? logPrinter.e(tag, passThrough(msg), tr) : Log.e(tag, passThrough(msg), tr);
    }

    public static int i(String tag, String msg, Throwable tr) {
        return logPrinter != null ? logPrinter.i(tag, passThrough(msg), tr) : Log.i(tag, passThrough(msg), tr);
    }

    public static int w(String tag, String msg, Throwable tr) {
        return logPrinter != null ? logPrinter.w(tag, passThrough(msg), tr) : Log.w(tag, passThrough(msg), tr);
    }

    public static int d(String tag, String format, Object... args) {
        String msg = format(format, args);
        return logPrinter != null ? logPrinter.d(tag, passThrough(msg)) : Log.d(tag, passThrough(msg));
    }

    public static int e(String tag, String format, Object... args) {
        String msg = format(format, args);
        return logPrinter != null ? logPrinter.e(tag, passThrough(msg)) : Log.e(tag, passThrough(msg));
    }

    public static int i(String tag, String format, Object... args) {
        String msg = format(format, args);
        return logPrinter != null ? logPrinter.i(tag, passThrough(msg)) : Log.i(tag, passThrough(msg));
    }

    public static int w(String tag, String format, Object... args) {
        String msg = format(format, args);
        return logPrinter != null ? logPrinter.w(tag, passThrough(msg)) : Log.w(tag, passThrough(msg));
    }

    /**
     * Returns the message unchanged; every output path calls it, so an edit here affects all
     * levels.
     */
    @SuppressLint("DefaultLocale")
    private static String passThrough(String msg) {
        return msg;
    }
}
