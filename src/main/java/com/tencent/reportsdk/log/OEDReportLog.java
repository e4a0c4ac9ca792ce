/*
 * Routes SDK log calls to an installed ILogPrinter, or to android.util.Log when none is set, and
 * prefixes every tag with "OEDReport-". Each level has a plain overload, a Throwable overload and
 * a format-with-arguments overload; the formatting ones build the message through format first.
 * The detail variants emit only while mIsNeedDetailLog is true. The printer is process-wide static
 * state, so setLogPrinter changes the target for all later calls from any class.
 */
package com.tencent.reportsdk.log;

import android.util.Log;

public class OEDReportLog {

    private static final String TAG = "OEDReport-";
    private static ILogPrinter sLogPrinter;
    /**
     * Gate for detail output; it is false by default, so detail calls return 0 without logging
     * until a caller sets it.
     */
    public static boolean mIsNeedDetailLog = false;

    /**
     * A tag of "Cache" becomes "OEDReport-Cache" on both the printer path and the android.util.Log
     * path.
     */
    private static String appendTAG(String tag) {
        return TAG + tag;
    }

    public static int d(String tag, String msg) {
        if (sLogPrinter != null) {
            return sLogPrinter.d(appendTAG(tag), msg);
        }
        return Log.d(appendTAG(tag), msg);
    }

    /**
     * Detail messages go to the printer at info level, but fall back to android.util.Log at error
     * level.
     */
    public static int detail(String tag, String msg) {
        if (!mIsNeedDetailLog) {
            return 0;
        }
        if (sLogPrinter != null) {
            return sLogPrinter.i(appendTAG(tag), msg);
        }
        return Log.e(appendTAG(tag), msg);
    }

    public static int e(String tag, String msg) {
        if (sLogPrinter != null) {
            return sLogPrinter.e(appendTAG(tag), msg);
        }
        return Log.e(appendTAG(tag), msg);
    }

    /**
     * Any exception from String.format, such as a mismatched specifier, is turned into its message
     * text, so a bad format never propagates out of a log call; String.valueOf writes "null" when
     * that message is null.
     */
    private static String format(String format, Object[] param) {
        String msg;
        try {
            msg = String.format(format, param);
        } catch (Exception e) {
            msg = String.valueOf(e.getMessage());
        }
        return msg;
    }

    public static int i(String tag, String msg) {
        if (sLogPrinter != null) {
            return sLogPrinter.i(appendTAG(tag), msg);
        }
        return Log.i(appendTAG(tag), msg);
    }

    /**
     * Passing null restores the android.util.Log fallback.
     */
    public static void setLogPrinter(ILogPrinter iLogPrinter) {
        sLogPrinter = iLogPrinter;
    }

    public static int w(String tag, String msg) {
        if (sLogPrinter != null) {
            return sLogPrinter.w(appendTAG(tag), msg);
        }
        return Log.w(appendTAG(tag), msg);
    }

    /**
     * With a String and a single Throwable as the trailing arguments, Java resolves to this
     * overload rather than the varargs one, so the throwable is logged, not formatted.
     */
    public static int d(String tag, String msg, Throwable throwable) {
        if (sLogPrinter != null) {
            return sLogPrinter.d(appendTAG(tag), msg, throwable);
        }
        return Log.d(appendTAG(tag), msg, throwable);
    }

    public static int e(String tag, String msg, Throwable throwable) {
        if (sLogPrinter != null) {
            return sLogPrinter.e(appendTAG(tag), msg, throwable);
        }
        return Log.e(appendTAG(tag), msg, throwable);
    }

    public static int i(String tag, String msg, Throwable throwable) {
        if (sLogPrinter != null) {
            return sLogPrinter.i(appendTAG(tag), msg, throwable);
        }
        return Log.i(appendTAG(tag), msg, throwable);
    }

    public static int w(String tag, String msg, Throwable throwable) {
        if (sLogPrinter != null) {
            return sLogPrinter.w(appendTAG(tag), msg, throwable);
        }
        return Log.w(appendTAG(tag), msg, throwable);
    }

    /**
     * Returns before formatting when detail logging is off, so the arguments are never formatted
     * in that case.
     */
    public static int detail(String tag, String format, Object... args) {
        if (!mIsNeedDetailLog) {
            return 0;
        }
        String msg = format(format, args);
        if (null != sLogPrinter) {
            return sLogPrinter.i(appendTAG(tag), msg);
        }
        return Log.e(appendTAG(tag), msg);
    }

    public static int d(String tag, String format, Object... args) {
        String msg = format(format, args);
        if (null != sLogPrinter) {
            return sLogPrinter.d(appendTAG(tag), msg);
        }
        return Log.d(appendTAG(tag), msg);
    }

    public static int e(String tag, String format, Object... args) {
        String msg = format(format, args);
        if (null != sLogPrinter) {
            return sLogPrinter.e(appendTAG(tag), msg);
        }
        return Log.e(appendTAG(tag), msg);
    }

    public static int i(String tag, String format, Object... args) {
        String msg = format(format, args);
        if (null != sLogPrinter) {
            return sLogPrinter.i(appendTAG(tag), msg);
        }
        return Log.i(appendTAG(tag), msg);
    }

    public static int w(String tag, String format, Object... args) {
        String msg = format(format, args);
        if (null != sLogPrinter) {
            return sLogPrinter.w(appendTAG(tag), msg);
        }
        return Log.w(appendTAG(tag), msg);
    }
}
