package com.tencent.qqlive.mediaplayer.utils;

import android.util.Log;

/**
 * Log of the player SDK. Levels: 10 verbose, 20 debug, 30 info, 40 warning... as the callers use
 * them: 10 and 20 are debug output, 40 and above go out as info, 50 warning, 60 error.
 */
public class LogUtil {

    public static final int VERBOSE = 10;
    public static final int DEBUG = 20;
    public static final int INFO = 40;
    public static final int WARN = 50;
    public static final int ERROR = 60;

    private static volatile boolean sDebug;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    /**
     * @param fileName source file of the line, put before the message
     * @param line     source line (0 when unknown)
     */
    public static void log(String fileName, int line, int level, String tag, String msg) {
        String text = "[" + fileName + (line > 0 ? ":" + line : "") + "] " + msg;
        if (level >= ERROR) {
            Log.e(tag, text);
        } else if (level >= WARN) {
            Log.w(tag, text);
        } else if (level >= INFO) {
            Log.i(tag, text);
        } else if (sDebug) {
            Log.d(tag, text);
        }
    }

    /**
     * The same as {@link #log}; used where the tag matters more than the place.
     */
    public static void printTag(String fileName, int line, int level, String tag, String msg) {
        log(fileName, line, level, tag, msg);
    }
}
