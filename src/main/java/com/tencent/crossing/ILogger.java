/*
 * Logging contract used through CrossingManager's shared instance. init applies a LogConfig, and
 * the level and callback can be changed afterwards. File-log helpers flush, merge, decompress and
 * name files. d, i, w and e emit messages by tag, optionally with a Throwable.
 */
package com.tencent.crossing;

import android.content.Context;

public interface ILogger {

    void init(Context context,LogConfig config);

    void setLogLevel(LogLevel level);

    void setLogCallback(LogCallback callback);

    void flushFileLog();

    String getMergeFile(String[] array);

    boolean decompressFile(String from,String to);

    String getWritingFile();


    void d(String tag, String msg);
    void d(String tag, String msg, Throwable tr);

    void i(String tag, String msg);

    void i(String tag, String msg, Throwable tr);

    void w(String tag, String msg);

    void w(String tag, String msg, Throwable tr);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable tr);
}
