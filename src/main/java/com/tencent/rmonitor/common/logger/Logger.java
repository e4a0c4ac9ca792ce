package com.tencent.rmonitor.common.logger;

import android.util.Log;

/**
 * Log of the monitor. Each call takes the tag first, then the parts of the message, which are
 * joined with spaces.
 */
public class Logger {

    public static final Logger INSTANCE = new Logger();

    /**
     * Whether the monitor writes its debug dumps too.
     */
    public static volatile boolean debug = false;

    private static String join(String[] args, int from) {
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < args.length; i++) {
            if (i > from) {
                sb.append(' ');
            }
            sb.append(args[i]);
        }
        return sb.toString();
    }

    private static String tag(String[] args) {
        return args.length > 0 && args[0] != null ? args[0] : "RMonitor";
    }

    public void d(String... args) {
        Log.d(tag(args), join(args, 1));
    }

    public void i(String... args) {
        Log.i(tag(args), join(args, 1));
    }

    public void w(String... args) {
        Log.w(tag(args), join(args, 1));
    }

    public void e(String... args) {
        Log.e(tag(args), join(args, 1));
    }

    public void exception(String tag, Throwable throwable) {
        Log.e(tag, "", throwable);
    }

    public void exception(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }
}
