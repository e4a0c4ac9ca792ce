/*
 * Static layer over the native log manager. init prepares the cache and log directories and starts
 * native logging with a short process label. The other methods pass straight through, and each
 * level method adds the calling thread's name. The Throwable overloads fold the stack trace into
 * the message text before writing. Writers and flush call native code directly, with no check here
 * that init ran or succeeded.
 */
package com.tencent.crossing.log;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.crossing.LogLevel;

import java.io.File;
import java.util.List;

class CrossingNativeLog {
    /**
     * Labels the process: "main" when its name has no colon, the part after a single colon (so
     * "com.app:push" gives "push"), and otherwise the pid as text. The pid is also kept when no
     * process matches or the lookup fails.
     */
    private static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = String.valueOf(pid);
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo proInfo : runningApps) {
                if (proInfo.pid == pid && !TextUtils.isEmpty(proInfo.processName)) {
                    String[] splits = proInfo.processName.split(":");
                    if (splits.length == 1) {
                        processName = "main";
                    } else if (splits.length == 2) {
                        processName = splits[1];
                    }
                    break;
                }
            }
        } catch (Throwable e) {
            // Any failure, including a null process list, falls through to the pid label.
            e.printStackTrace();
        }
        return processName;
    }

    public static boolean init(Context context, String cacheDir, String logDir, int keepaliveDays, boolean compress) {
        boolean success = true;
        // If the cache directory cannot be created, cacheDir is replaced by an empty string, but
        // init does not fail; only the log directory decides success.
        File dir = new File(cacheDir == null ? "" : cacheDir);
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                cacheDir = "";
            }
        }

        // logDir must be non-null, because new File throws NullPointerException on a null path.
        File logDirFile = new File(logDir);
        if (!logDirFile.exists()) {
            // Success only records whether the log directory already existed or could be created.
            success = logDirFile.mkdirs();
        }
        if (success) {
            // Native init runs only once the log directory is in place.
            CrossingLogNativeManager.init(cacheDir, logDir, getProcessName(context), keepaliveDays, compress);
        }

        return success;
    }

    public static void enableConsoleLog(boolean enable) {
        CrossingLogNativeManager.enableConsoleLog(enable);
    }

    public static void setLogLevel(LogLevel logLevel) {
        CrossingLogNativeManager.setLogLevel(logLevel);
    }

    public static String getWritingFile() {
        return CrossingLogNativeManager.getWritingFile();
    }

    public static String getMergeFile(String[] paths) {
        return CrossingLogNativeManager.getMergeFile(paths);
    }

    public static boolean decompressFile(String srcPaths, String destPath) {
        return CrossingLogNativeManager.decomparessFile(srcPaths, destPath);
    }

    public static void flush() {
        CrossingLogNativeManager.flush();
    }

    public static void d(String tag, String message) {
        // Each writer passes the calling thread's name along with the level, tag and text.
        CrossingLogNativeManager.write(LogLevel.kDebug, tag, message, Thread.currentThread().getName());
    }

    public static void e(String tag, String message) {
        CrossingLogNativeManager.write(LogLevel.kError, tag, message, Thread.currentThread().getName());
    }

    public static void i(String tag, String message) {
        CrossingLogNativeManager.write(LogLevel.kInfo, tag, message, Thread.currentThread().getName());
    }

    public static void w(String tag, String message) {
        CrossingLogNativeManager.write(LogLevel.kWarning, tag, message, Thread.currentThread().getName());
    }

    /**
     * Joins message and trace with a newline; Log.getStackTraceString returns an empty string for
     * a null throwable, so a null tr leaves only a trailing newline.
     */
    private static String appendStackTrace(String message, Throwable tr) {
        String stacktrace = Log.getStackTraceString(tr);
        return message + "\n" + stacktrace;
    }

    public static void d(String tag, String message, Throwable tr) {
        CrossingLogNativeManager.write(LogLevel.kDebug, tag, appendStackTrace(message, tr), Thread.currentThread().getName());
    }

    public static void e(String tag, String message, Throwable tr) {
        CrossingLogNativeManager.write(LogLevel.kError, tag, appendStackTrace(message, tr), Thread.currentThread().getName());
    }

    public static void i(String tag, String message, Throwable tr) {
        CrossingLogNativeManager.write(LogLevel.kInfo, tag, appendStackTrace(message, tr), Thread.currentThread().getName());
    }

    public static void w(String tag, String message, Throwable tr) {
        CrossingLogNativeManager.write(LogLevel.kWarning, tag, appendStackTrace(message, tr), Thread.currentThread().getName());
    }

}
