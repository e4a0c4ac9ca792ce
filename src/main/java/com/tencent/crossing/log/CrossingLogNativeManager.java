/*
 * Declares the native logging entry points and adds two overloads that convert a LogLevel to its
 * integer code before calling the native setLogLevel and write.
 */
package com.tencent.crossing.log;

import com.tencent.crossing.LogLevel;

class CrossingLogNativeManager {
    private static native void setLogLevel(int logLevel);

    private static native void write(int logLevel, String tag, String msg, String threadName);

    public static native void init(String cacheDir, String logDir, String processName, int keepaliveDays, boolean compress);

    public static native String getWritingFile();

    public static native String getMergeFile(String[] paths);

    public static native boolean decomparessFile(String srcPaths, String destPaths);

    public static native void flush();

    public static native void enableConsoleLog(boolean enable);

    /**
     * The int overload is private, so callers outside this class can set the native level only
     * through this LogLevel version.
     */
    public static void setLogLevel(LogLevel logLevel) {
        setLogLevel(logLevel.getCode());
    }

    /**
     * Like setLogLevel, this is the only way in from outside the class, since the int-based native
     * write is private.
     */
    public static void write(LogLevel logLevel, String tag, String msg, String thread) {
        write(logLevel.getCode(), tag, msg, thread);
    }
}
