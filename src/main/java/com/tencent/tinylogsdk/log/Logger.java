package com.tencent.tinylogsdk.log;

import android.text.TextUtils;

import com.tencent.tinylogsdk.config.TinyConfig;
import com.tencent.tinylogsdk.printer.Printer;
import com.tencent.tinylogsdk.util.StackTraceUtil;
import com.tencent.tinylogsdk.util.Tools;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class Logger implements LogInterface {

    /**
     * Read afresh on every call, so setConfig affects the next log.
     */
    protected LogConfig config;

    protected String key;

    /**
     * Whether to stop logging. After quitting, the logger will do nothing.
     */
    protected boolean quitted = false;

    /**
     * Initializes a default logger with default configs.
     */
    public Logger() {
        // A fresh builder gives all default formatters and ConsolePrinter.
        this.config = new LogConfig.Builder().build();
    }

    /**
     * <p>Initializes a default logger with default configs.</p>
     *
     * @param key  The name of the logger. Loggers can be looked up by their keys
     *             via {@link com.tencent.tinylogsdk.TinyLog#getLogger(String)}.
     */
    public Logger(String key) {
        this();
        this.key = key;
    }

    /**
     * Initialize a logger with specific configs.
     *
     * @param config the configs for this logger.
     */
    public Logger(LogConfig config) {
        // Used as given, with no defaults applied.
        this.config = config;
    }


    /**
     * Initializes a logger with specific configs.
     *
     * @param key    the registered name of this logger.
     * @param config the configs for this logger.
     */
    public Logger(String key, LogConfig config) {
        this(config);
        this.key = key;
    }

    /**
     * The helper method to format message.
     *
     * @param msgFormat the format string (i.e., the first argument)
     * @param args      the list of arguments passed to the formatter. If there
     *                  are more arguments than required by the format
     *                  specifier, the extra arguments are ignored. Without a
     *                  format string the arguments are joined with ", ".
     *
     * @return The formatted string.
     */
    private String formatArgs(String msgFormat, Object... args) {
        // String.format throws on a specifier the arguments cannot satisfy, and that exception is
        // not caught here. Without a format string, formatArgs(null, 1, "a") returns "1, a".
        if (msgFormat != null) {
            return String.format(msgFormat, args);
        } else {
            StringBuilder builder = new StringBuilder();
            for (int i = 0, len = args.length; i < len; i++) {
                if (i != 0){
                    builder.append(", ");
                }
                builder.append(args[i]);
            }
            return builder.toString();
        }
    }

    /**
     * Printing the given message.
     *
     * @param logLevel log level to log
     * @param tag tag to log
     * @param msg	message to be logged
     */
    private void printMessage(int logLevel, String tag, String msg) {
        // A null tag or message becomes empty.
        String realTag = tag != null ? tag : "";
        String realMsg = msg != null ? msg : "";
        // Only the message is truncated, before thread, stack and border are added, so the final
        // text can exceed the limit. With a limit of 5, "abcdefg" becomes "abcde".
        if (this.config.maxLogLength > 0 && realMsg.length() > this.config.maxLogLength) {
            realMsg = realMsg.substring(0, this.config.maxLogLength);
        }
        final String thread = this.config.withThread ? this.config.threadFormatter.format(
                Thread.currentThread()) : null;
        String stacktrace = null;
        if (this.config.withStackTrace) {
            // The stack is captured here, so it includes Logger's own frames. Cropping to
            // stackTraceDepth is left to StackTraceUtil.
            final StackTraceElement[] stackTraceElements = StackTraceUtil
                    .getCroppedRealStackTrack(new Throwable().getStackTrace(),
                            this.config.stackTraceDepth);
            stacktrace = this.config.stackTraceFormatter.format(stackTraceElements);
        }
        // The prefix is added after truncation, so it never counts against maxLogLength.
        realTag = TinyConfig.mainTag + realTag;
        if (this.config.withBorder) {
            // Thread and stack trace entries may be null when disabled or empty.
            final String borderedMsg =
                    this.config.borderFormatter.format(new String[]{thread, stacktrace, realMsg});
            realMsg = borderedMsg;
        } else {
            // Without a border, the order is thread line, stack lines, then message, joined by
            // line separators.
            String segmentString = "";
            if (thread != null) {
                segmentString += thread + System.lineSeparator();
            }
            if (stacktrace != null) {
                segmentString += stacktrace + System.lineSeparator();
            }
            segmentString += realMsg;
            realMsg = segmentString;
        }
        logItem(new LogItem(logLevel, realTag, realMsg));

    }

    /**
     * Printing the given message.
     *
     * @param logLevel       log level to log
     * @param tag            tag to log
     * @param msg            message to be logged
     * @param withThread     某条Log是否显示线程信息
     * @param withStackTrace 某条Log是否显示栈信息
     * @param withBoarder    某条log是否显示边框
     */
    private void printMessageWithFlags(int logLevel, String tag, String msg, boolean withThread, boolean withStackTrace, boolean withBoarder) {
        String realTag = tag != null ? tag : "";
        String realMsg = msg != null ? msg : "";
        if (this.config.maxLogLength > 0 && realMsg.length() > this.config.maxLogLength) {
            realMsg = realMsg.substring(0, this.config.maxLogLength);
        }
        final String thread = withThread ? this.config.threadFormatter.format(
                Thread.currentThread()) : null;
        String stacktrace = null;
        if (withStackTrace) {
            final StackTraceElement[] stackTraceElements = StackTraceUtil
                    .getCroppedRealStackTrack(new Throwable().getStackTrace(),
                            this.config.stackTraceDepth);
            stacktrace = this.config.stackTraceFormatter.format(stackTraceElements);
        }
        realTag = TinyConfig.mainTag + realTag;
        if (withBoarder) {
            final String borderedMsg =
                    this.config.borderFormatter.format(new String[]{thread, stacktrace, realMsg});
            realMsg = borderedMsg;
        } else {
            String segmentString = "";
            if (thread != null) {
                segmentString += thread + System.lineSeparator();
            }
            if (stacktrace != null) {
                segmentString += stacktrace + System.lineSeparator();
            }
            segmentString += realMsg;
            realMsg = segmentString;
        }
        logItem(new LogItem(logLevel, realTag, realMsg));

    }

    public LogConfig getConfig() {
        return config;
    }

    @Override
    public String getKey() {
        // A missing or empty key is replaced once with a random UUID and kept.
        if (TextUtils.isEmpty(this.key)) {
            this.key = Tools.usingUUID();
        }
        return this.key;
    }

    @Override
    public void log(int logLevel, String tag, String msg, boolean withThread, boolean withStackTrace, boolean withBorder) {
        // Entries below the configured level are dropped before any formatting work.
        if (logLevel >= this.config.logLevel) {
            if (!this.quitted && this.config.enabled) {
                printMessageWithFlags(logLevel, tag, msg == null ? "" : msg, withThread, withStackTrace, withBorder);
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> void log(final int logLevel, final String tag, T object) {
        if (logLevel >= this.config.logLevel) {
            if (!this.quitted && this.config.enabled) {
                if (object == null) {
                    this.printMessage(logLevel, tag, "");
                    return;
                }
                // JSON and Throwable are tested before the generic array case, and anything else
                // falls back to toString.
                if (object instanceof JSONObject) {
                    final String message = this.config.jsonFormatter
                            .format((JSONObject) object);
                    this.printMessage(logLevel, tag, message);
                } else if (object instanceof JSONArray) {
                    final String message = this.config.jsonArrayFormatter
                            .format((JSONArray) object);
                    this.printMessage(logLevel, tag, message);
                } else if (object instanceof Throwable) {
                    final String message = this.config.throwableFormatter
                            .format((Throwable) object);
                    this.printMessage(logLevel, tag, message);
                } else if (object.getClass().isArray()) {
                    final String wrapped = Arrays.deepToString(new Object[]{object});
                    final String message = wrapped.substring(1, wrapped.length() - 1);
                    this.printMessage(logLevel, tag, message);
                } else {
                    this.printMessage(logLevel, tag, object.toString());
                }
            }
        }
    }

    @Override
    public void logItem(LogItem item) {
        // A null printer silently drops the item. No level, enabled or quit check applies here.
        Printer printer = this.config.printer;
        if (printer != null) {
            printer.println(item);
        }
    }

    @Override
    public void quit() {
        // Permanent, since nothing resets it.
        this.quitted = true;
    }

    public void setConfig(LogConfig config) {
        this.config = config;
    }


    @Override
    public void log(int logLevel, String tag, String msg, Object... args) {
        if (logLevel >= this.config.logLevel) {
            if (!this.quitted && this.config.enabled) {
                final String message = this.formatArgs(msg, args);
                this.printMessage(logLevel, tag, message);
            }
        }
    }

    @Override
    public void log(int logLevel, String tag, String msg, Throwable throwable) {
        if (logLevel >= this.config.logLevel) {
            if (!this.quitted && this.config.enabled) {
                final String exceptionString = this.config.throwableFormatter.format(throwable);
                // A non-empty message is put on its own line above the formatted throwable.
                final String message = (msg != null && msg.length() != 0 ?
                        msg + System.lineSeparator() : "") + exceptionString;
                this.printMessage(logLevel, tag, message);
            }
        }
    }

}
