/*
 * Implements ILogger by sending each message to two places: an optional LogCallback that sees
 * every message whatever its level, and the native file log. The file log is written only when the
 * message's level code is not below the configured threshold and file logging was set up. init
 * applies console output, callback, level and, when requested, file logging, in that order. The
 * level is kept here for the file-write filter and is also pushed to native code.
 */
package com.tencent.crossing.log;

import android.content.Context;
import android.util.Log;

import com.tencent.crossing.ILogger;
import com.tencent.crossing.LogCallback;
import com.tencent.crossing.LogConfig;
import com.tencent.crossing.LogLevel;

public class Logger implements ILogger {
    private static final String TAG = "CrossingLog";
    /**
     * Becomes true only after native init succeeds and is never reset. It gates file writes,
     * flush, getWritingFile and getMergeFile; decompressFile runs regardless.
     */
    private volatile boolean enableFileLog = false;
    private LogCallback logCallback = null;
    /**
     * Threshold for file writes: a message is dropped from the file when its level's code is lower
     * than this level's code.
     */
    private LogLevel level = LogLevel.kInfo;

    /**
     * Skips native init once it has succeeded; after a failure the flag stays false, so a later
     * call tries again.
     */
    private void enableFileLog(Context context, String cacheDir, String logDir, int keepaliveDays, boolean compress) {
        if (!enableFileLog) {
            enableFileLog = CrossingNativeLog.init(context, cacheDir, logDir, keepaliveDays, compress);
            if (!enableFileLog) {
                Log.e(TAG, "init log dir failed, please check your sdcard permission");
            }
        }

    }

    public void enableConsoleLog(boolean enable) {
        CrossingNativeLog.enableConsoleLog(enable);
    }

    @Override
    public void d(String tag, String message) {
        // The callback gets 1 here, 2 from i, 3 from w and 4 from e, with null and 0 as the third
        // and fourth arguments, and it runs before the level filter.
        if (logCallback != null) {
            logCallback.log(1, tag, null, 0, message, null);
        }

        // The callback has already run, so this filter only affects the file log.
        if (LogLevel.kDebug.getCode() < level.getCode()) {
            return;
        }
        // File output needs both a passing level and a successful native init.
        if (enableFileLog) {
            CrossingNativeLog.d(tag, message);
        }
    }

    @Override
    public void i(String tag, String message) {
        if (logCallback != null) {
            logCallback.log(2, tag, null, 0, message, null);
        }
        if (LogLevel.kInfo.getCode() < level.getCode()) {
            return;
        }
        if (enableFileLog) {
            CrossingNativeLog.i(tag, message);
        }
    }

    @Override
    public void w(String tag, String message) {
        if (logCallback != null) {
            logCallback.log(3, tag, null, 0, message, null);
        }
        if (LogLevel.kWarning.getCode() < level.getCode()) {
            return;
        }
        if (enableFileLog) {
            CrossingNativeLog.w(tag, message);
        }
    }

    @Override
    public void e(String tag, String message) {
        if (logCallback != null) {
            logCallback.log(4, tag, null, 0, message, null);
        }
        if (LogLevel.kError.getCode() < level.getCode()) {
            return;
        }
        if (enableFileLog) {
            CrossingNativeLog.e(tag, message);
        }
    }

    @Override
    public void setLogLevel(LogLevel logLevel) {
        // Stored locally for the filter in d, i, w and e, and also pushed to native code.
        level = logLevel;
        CrossingNativeLog.setLogLevel(logLevel);
    }

    @Override
    public void init(Context context, LogConfig logConfig) {
        // logConfig must be non-null; its fields are read directly.
        enableConsoleLog(logConfig.enableLogToConsole);
        setLogCallback(logConfig.logCallback);
        setLogLevel(logConfig.level);
        // A false enableLogToFile does not turn off file logging that an earlier init already
        // enabled.
        if (logConfig.enableLogToFile) {
            enableFileLog(context, logConfig.cacheDir, logConfig.logDir, logConfig.keepDay, logConfig.compress);
        }
    }

    @Override
    public void flushFileLog() {
        if (enableFileLog) {
            CrossingNativeLog.flush();
        }
    }

    @Override
    public String getWritingFile() {
        if (enableFileLog) {
            return CrossingNativeLog.getWritingFile();
        }
        // Returns an empty string rather than null when file logging is off; getMergeFile does the
        // same.
        return "";
    }

    @Override
    public String getMergeFile(String[] paths) {
        if (enableFileLog) {
            return CrossingNativeLog.getMergeFile(paths);
        }
        return "";
    }

    @Override
    public boolean decompressFile(String srcPaths, String destPath) {
        // Not gated by enableFileLog, so it reaches native code even before init.
        return CrossingNativeLog.decompressFile(srcPaths, destPath);
    }

    @Override
    public void d(String tag, String message, Throwable tr) {
        // The Throwable variants pass tr to the callback as-is and send it to the file log with
        // its stack trace folded into the message.
        if (logCallback != null) {
            logCallback.log(1, tag, null, 0, message, tr);
        }
        if (LogLevel.kDebug.getCode() < level.getCode()) {
            return;
        }
        if (enableFileLog) {
            CrossingNativeLog.d(tag, message, tr);
        }
    }

    @Override
    public void e(String tag, String message, Throwable tr) {
        if (logCallback != null) {
            logCallback.log(4, tag, null, 0, message, tr);
        }
        if (LogLevel.kError.getCode() < level.getCode()) {
            return;
        }
        if (enableFileLog) {
            CrossingNativeLog.e(tag, message, tr);
        }
    }

    @Override
    public void i(String tag, String message, Throwable tr) {
        if (logCallback != null) {
            logCallback.log(2, tag, null, 0, message, tr);
        }
        if (LogLevel.kInfo.getCode() < level.getCode()) {
            return;
        }
        if (enableFileLog) {
            CrossingNativeLog.i(tag, message, tr);
        }
    }

    @Override
    public void w(String tag, String message, Throwable tr) {
        if (logCallback != null) {
            logCallback.log(3, tag, null, 0, message, tr);
        }
        if (LogLevel.kWarning.getCode() < level.getCode()) {
            return;
        }
        if (enableFileLog) {
            CrossingNativeLog.w(tag, message, tr);
        }
    }

    @Override
    public void setLogCallback(LogCallback callback) {
        // Passing null stops callback delivery for every level.
        this.logCallback = callback;
    }

}
