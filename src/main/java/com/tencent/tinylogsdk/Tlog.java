/*
 * The single entry point for writing logs. Static d, e, i, v and w methods forward to one private
 * instance, and its log methods hand the same call to every logger registered in TinyLog, but only
 * while TinyConfig.enabled is true. Each level comes in four forms: explicit flags, a format with
 * args, a single object, and a message with a throwable. Tlog implements LogInterface but is never
 * placed in the registry itself; it only fans calls out to the registered loggers.
 */
package com.tencent.tinylogsdk;

import android.util.Log;

import com.tencent.tinylogsdk.config.TinyConfig;
import com.tencent.tinylogsdk.log.LogInterface;
import com.tencent.tinylogsdk.log.LogItem;

import java.util.Iterator;
import java.util.Map.Entry;

/**
 * 打印日志的类
 */
public class Tlog implements LogInterface {

    /**
     * Created eagerly when the class loads and never replaced; the private constructor keeps it
     * the only instance.
     */
    private static volatile Tlog instance = new Tlog();

    private Tlog() {

    }

    /**
     * 调试
     *
     * @param tag     日志标签
     * @param msg     日志内容
     * @param allFlag 日志标识
     * @param isFile  日志输出位置
     * @param isCon   日志输出位置
     */
    public static void d(String tag, String msg, boolean allFlag, boolean isFile, boolean isCon) {
        // The three flags are passed, in order, as the immediately, stdout and asyncFlush
        // parameters of log.
        instance.log(Log.DEBUG, tag, msg, allFlag, isFile, isCon);
    }

    /**
     * 错误
     *
     * @param tag     日志标签
     * @param msg     日志内容
     * @param allFlag 日志标识
     * @param isFile  日志输出位置
     * @param isCon   日志输出位置
     */
    public static void e(String tag, String msg, boolean allFlag, boolean isFile, boolean isCon) {
        instance.log(Log.ERROR, tag, msg, allFlag, isFile, isCon);
    }

    /**
     * 通知
     *
     * @param tag     日志标签
     * @param msg     日志内容
     * @param allFlag 日志标识
     * @param isFile  日志输出位置
     * @param isCon   日志输出位置
     */
    public static void i(String tag, String msg, boolean allFlag, boolean isFile, boolean isCon) {
        instance.log(Log.INFO, tag, msg, allFlag, isFile, isCon);
    }

    /**
     * 详细
     *
     * @param tag     日志标签
     * @param msg     日志内容
     * @param allFlag 日志标识
     * @param isFile  日志输出位置
     * @param isCon   日志输出位置
     */
    public static void v(String tag, String msg, boolean allFlag, boolean isFile, boolean isCon) {
        instance.log(Log.VERBOSE, tag, msg, allFlag, isFile, isCon);
    }

    /**
     * 警告
     *
     * @param tag     日志标签
     * @param msg     日志内容
     * @param allFlag 日志标识
     * @param isFile  日志输出位置
     * @param isCon   日志输出位置
     */
    public static void w(String tag, String msg, boolean allFlag, boolean isFile, boolean isCon) {
        instance.log(Log.WARN, tag, msg, allFlag, isFile, isCon);
    }

    /**
     * A call whose only extra argument is a Throwable resolves to d(String, String, Throwable)
     * instead of this one, because Java tries overloads without varargs first.
     */
    public static void d(String tag, String format, Object... args) {
        instance.log(Log.DEBUG, tag, format, args);
    }

    /**
     * A call with a tag and one value, including a plain String message, lands here rather than in
     * the varargs form.
     */
    public static <T> void d(String tag, T t) {
        instance.log(Log.DEBUG, tag, t);
    }

    public static void d(String tag, String msg, Throwable throwable) {
        instance.log(Log.DEBUG, tag, msg, throwable);
    }

    public static void e(String tag, String format, Object... args) {
        instance.log(Log.ERROR, tag, format, args);
    }

    public static <T> void e(String tag, T t) {
        instance.log(Log.ERROR, tag, t);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        instance.log(Log.ERROR, tag, msg, throwable);
    }

    public static void i(String tag, String format, Object... args) {
        instance.log(Log.INFO, tag, format, args);
    }

    public static <T> void i(String tag, T t) {
        instance.log(Log.INFO, tag, t);
    }

    public static void i(String tag, String msg, Throwable throwable) {
        instance.log(Log.INFO, tag, msg, throwable);
    }

    public static void v(String tag, String format, Object... args) {
        instance.log(Log.VERBOSE, tag, format, args);
    }

    public static <T> void v(String tag, T t) {
        instance.log(Log.VERBOSE, tag, t);
    }

    public static void v(String tag, String msg, Throwable throwable) {
        instance.log(Log.VERBOSE, tag, msg, throwable);
    }

    public static void w(String tag, String format, Object... args) {
        instance.log(Log.WARN, tag, format, args);
    }

    public static <T> void w(String tag, T t) {
        instance.log(Log.WARN, tag, t);
    }

    public static void w(String tag, String msg, Throwable throwable) {
        instance.log(Log.WARN, tag, msg, throwable);
    }

    @Override
    public String getKey() {
        return "";
    }

    @Override
    public void log(int prio, String tag, String msg, Object... args) {
        // Checked on every call, so changing the flag affects the next message. While it is false,
        // no logger receives anything.
        if (!TinyConfig.enabled) {
            return;
        }
        // With no registered loggers, as before init, this loop does nothing. The dispatch order
        // is the map's iteration order, not the order in which loggers were added.
        Iterator<Entry<String, LogInterface>> iterator = TinyLog.getIterator();
        while (iterator.hasNext()) {
            iterator.next().getValue().log(prio, tag, msg, args);
        }
    }

    @Override
    public void log(int prio, String tag, String msg, Throwable tr) {
        if (!TinyConfig.enabled) {
            return;
        }
        Iterator<Entry<String, LogInterface>> iterator = TinyLog.getIterator();
        while (iterator.hasNext()) {
            iterator.next().getValue().log(prio, tag, msg, tr);
        }
    }

    @Override
    public <T> void log(int prio, String tag, T t) {
        if (!TinyConfig.enabled) {
            return;
        }
        Iterator<Entry<String, LogInterface>> iterator = TinyLog.getIterator();
        while (iterator.hasNext()) {
            iterator.next().getValue().log(prio, tag, t);
        }
    }

    /**
     * Empty, so LogItem objects passed to Tlog are discarded rather than forwarded.
     */
    @Override
    public void logItem(LogItem log) {

    }

    @Override
    public void log(int prio, String tag, String msg, boolean immediately, boolean stdout, boolean asyncFlush) {
        if (!TinyConfig.enabled) {
            return;
        }
        Iterator<Entry<String, LogInterface>> iterator = TinyLog.getIterator();
        while (iterator.hasNext()) {
            iterator.next().getValue().log(prio, tag, msg, immediately, stdout, asyncFlush);
        }
    }

    /**
     * Empty; flushing happens through TinyLog.quit, which calls quit on the registered loggers.
     */
    @Override
    public void quit() {

    }
}
