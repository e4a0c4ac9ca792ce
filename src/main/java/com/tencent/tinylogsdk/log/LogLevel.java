package com.tencent.tinylogsdk.log;

import android.util.Log;

/**
 * Log levels, the same values as android.util.Log's priorities.
 */
public class LogLevel {

    public static final int VERBOSE = Log.VERBOSE;
    public static final int DEBUG = Log.DEBUG;
    public static final int INFO = Log.INFO;
    public static final int WARN = Log.WARN;
    public static final int ERROR = Log.ERROR;
    public static final int ASSERT = Log.ASSERT;

    /**
     * One letter per level, e.g. "E" for ERROR; "?" for an unknown level.
     */
    public static String getShortLevelName(int logLevel) {
        switch (logLevel) {
            case VERBOSE:
                return "V";
            case DEBUG:
                return "D";
            case INFO:
                return "I";
            case WARN:
                return "W";
            case ERROR:
                return "E";
            case ASSERT:
                return "A";
            default:
                return "?";
        }
    }
}
