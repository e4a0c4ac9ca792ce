package com.tencent.httpproxy.utils;

import android.util.Log;

/**
 * Log of the download proxy. Levels: 2 verbose, 3 debug, 4 info, 5 warning, 6 error.
 */
public class DebugLog {

    private static volatile com.tencent.httpproxy.api.IUtils sUtils;

    /** Sends the log lines to the host's utilities from now on; null sends them to the Android log again. */
    public static void setUtils(com.tencent.httpproxy.api.IUtils utils) {
        sUtils = utils;
    }

    public static void log(String fileName, int line, int level, String tag, String msg) {
        com.tencent.httpproxy.api.IUtils utils = sUtils;
        if (utils != null) {
            utils.printLog(fileName, line, level, tag, msg);
            return;
        }
        Log.println(Math.max(Log.VERBOSE, Math.min(Log.ASSERT, level)), tag,
                "[" + fileName + (line > 0 ? ":" + line : "") + "] " + msg);
    }

    /**
     * UTF-8 text of the bytes, e.g. a name the native side handed over; "" for null.
     */
    public static String bytesToString(byte[] data) {
        if (data == null) {
            return "";
        }
        try {
            return new String(data, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return new String(data);
        }
    }
}
