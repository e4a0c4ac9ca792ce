// Stand-in for the player native interface runtime (not served): only the members the app calls.
package pi;

import java.util.IllegalFormatException;

/**
 * The runtime's logger. Without the native log server, initServer and initClient fail; lines go to
 * android.util.Log when their level is within the set level (larger numbers are more verbose).
 */
public class Log {
    private static volatile int level = 60;

    public static boolean initServer(vspi.ITable config) {
        return false;
    }

    public static boolean initClient(int port, long bufferSize) {
        return false;
    }

    public static void setLevel(int newLevel) {
        level = newLevel;
    }

    public static void print(String file, int line, int lvl, String format, Object... args) {
        printTag(file, line, lvl, "pi", format, args);
    }

    public static void printTag(String file, int line, int lvl, String tag, String format, Object... args) {
        if (lvl > level) {
            return;
        }
        String msg = format(format, args);
        String text = "[" + file + ":" + line + "] " + msg;
        String t = tag == null ? "pi" : tag;
        if (lvl <= 10) {
            android.util.Log.e(t, text);
        } else if (lvl <= 20) {
            android.util.Log.w(t, text);
        } else if (lvl <= 40) {
            android.util.Log.i(t, text);
        } else {
            android.util.Log.d(t, text);
        }
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    private static String format(String format, Object[] args) {
        if (format == null || args == null || args.length == 0) {
            return String.valueOf(format);
        }
        try {
            return String.format(format, args);
        } catch (IllegalFormatException e) {
            return format;
        }
    }
}
