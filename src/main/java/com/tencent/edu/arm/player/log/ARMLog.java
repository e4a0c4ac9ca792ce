/*
 * Sends log calls to a pluggable printer, or to android.util.Log when no printer is set, and
 * returns the int from whichever target handled the call. Each level has three overloads: plain
 * message, message with a Throwable, and printf-style with varargs, which is formatted first.
 * Every message then passes through buildMessage. The printer is static, so setting it redirects
 * all logging in the process.
 */
package com.tencent.edu.arm.player.log;

import android.annotation.SuppressLint;
import android.util.Log;

public class ARMLog {
    public static boolean DEBUG;

    /**
     * When null, every call falls back to android.util.Log.
     */
    private static IARMLogPrinter sLogPrinter = null;

    /**
     * Passing null restores the android.util.Log fallback.
     */
    public static void setLogPrinter(IARMLogPrinter logPrinter) {
        sLogPrinter = logPrinter;
    }

    /**
     * Logs one error line per stack frame under the tag "dumpStack", with only the class and
     * method. For example, a frame in Foo.bar becomes "-------Foo.bar()"; file names and line
     * numbers are dropped.
     */
    public static void dumpStack(Throwable e) {
        StackTraceElement[] stackTrace = e.getStackTrace();
        for (StackTraceElement aStackTrace : stackTrace) {
            String className = aStackTrace.getClassName();
            String methodName = aStackTrace.getMethodName();

            ARMLog.e("dumpStack", "-------" + className + "." + methodName + "()");
        }
    }

    public static int i(String tag, String message) {
        message = buildMessage(message);
        return sLogPrinter != null ? sLogPrinter.i(tag, message) : Log.i(tag, message);
    }

    public static int d(String tag, String message) {
        message = buildMessage(message);
        return sLogPrinter != null ? sLogPrinter.d(tag, message) : Log.d(tag, message);
    }

    public static int w(String tag, String message) {
        message = buildMessage(message);
        return sLogPrinter != null ? sLogPrinter.w(tag, message) : Log.w(tag, message);
    }

    public static int e(String tag, String message) {
        message = buildMessage(message);
        return sLogPrinter != null ? sLogPrinter.e(tag, message) : Log.e(tag, message);
    }

    public static int i(String tag, String message, Throwable cause) {
        message = buildMessage(message);
        return sLogPrinter != null ? sLogPrinter.i(tag, message, cause) : Log.i(tag, message, cause);
    }

    public static int d(String tag, String message, Throwable cause) {
        message = buildMessage(message);
        return sLogPrinter != null ? sLogPrinter.d(tag, message, cause) : Log.d(tag, message, cause);
    }

    public static int w(String tag, String message, Throwable cause) {
        message = buildMessage(message);
        return sLogPrinter != null ? sLogPrinter.w(tag, message, cause) : Log.w(tag, message, cause);
    }

    public static int e(String tag, String message, Throwable cause) {
        message = buildMessage(message);
        return sLogPrinter != null ? sLogPrinter.e(tag, message, cause) : Log.e(tag, message, cause);
    }

    /**
     * Java prefers non-varargs overloads, so a call with a Throwable picks the Throwable overload
     * above. A call with no extra args picks the two-argument form, and a '%' in that message is
     * never parsed.
     */
    public static int i(String tag, String message, Object... args) {
        message = format(message, args);
        message = buildMessage(message);
        return sLogPrinter != null ? sLogPrinter.i(tag, message) : Log.i(tag, message);
    }

    public static int d(String tag, String message, Object... args) {
        message = format(message, args);
        message = buildMessage(message);
        return sLogPrinter != null ? sLogPrinter.d(tag, message) : Log.d(tag, message);
    }

    public static int w(String tag, String message, Object... args) {
        message = format(message, args);
        message = buildMessage(message);
        return sLogPrinter != null ? sLogPrinter.w(tag, message) : Log.w(tag, message);
    }

    public static int e(String tag, String message, Object... args) {
        message = format(message, args);
        message = buildMessage(message);
        return sLogPrinter != null ? sLogPrinter.e(tag, message) : Log.e(tag, message);
    }

    @SuppressLint("DefaultLocale")
    private static String buildMessage(String message) {
        return message;
    }

    /**
     * Any formatting failure is swallowed, and its message is logged in place of the text. For
     * example, "%d" with a String argument gives the IllegalFormatConversionException message, and
     * String.valueOf turns a null message into "null".
     */
    private static String format(String format, Object... args) {
        try {
            return String.format(format, args);
        } catch (Exception e) {
            return String.valueOf(e.getMessage());
        }
    }
}
