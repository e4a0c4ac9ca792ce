/*
 * Holds the settings a Logger reads on each log call: the minimum level, whether to add thread
 * info, a cropped stack trace or a border, a length cap, an on/off switch, the formatters for each
 * kind of payload and the printer that receives finished items. A config is made either through
 * the field-by-field constructor or through Builder, whose build() first gives every formatter and
 * the printer that is still null a default and then copies its fields into a new LogConfig. The
 * fields are public and not final, and Logger reads them through its config on each call, so
 * changing one alters later log calls.
 */
package com.tencent.tinylogsdk.log;

import com.tencent.tinylogsdk.formatter.DefaultBorderFormatter;
import com.tencent.tinylogsdk.formatter.DefaultJsonArrayFormatter;
import com.tencent.tinylogsdk.formatter.DefaultJsonFormatter;
import com.tencent.tinylogsdk.formatter.DefaultStackTraceFormatter;
import com.tencent.tinylogsdk.formatter.DefaultThreadFormatter;
import com.tencent.tinylogsdk.formatter.DefaultThrowableFormatter;
import com.tencent.tinylogsdk.formatter.DefaultXmlFormatter;
import com.tencent.tinylogsdk.formatter.Formatter;
import com.tencent.tinylogsdk.printer.ConsolePrinter;
import com.tencent.tinylogsdk.printer.Printer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Log configurations for a {@link Logger}.
 *
 */
public class LogConfig {
    private static final int DEFAULT_LOG_LEVEL = 0;
    /**
     * Depth used by the no-argument withStackTrace(); Builder's own field also starts at 10.
     */
    private static final int DEFAULT_STACK_TRACE_DEPTH = 10;
    /**
     * Raw Formatter types: the builder's typed formatters lose their type parameter here, and
     * Logger casts each payload before calling format.
     */
    public Formatter jsonFormatter;
    public Formatter throwableFormatter;
    public Formatter threadFormatter;
    public Formatter stackTraceFormatter;
    public Formatter borderFormatter;
    public Formatter jsonArrayFormatter;
    public Formatter xmlFormatter;
    /**
     * Logger drops any call whose level is below this value; with 3 here, a call at level 2 prints
     * nothing and one at level 3 prints.
     */
    public int logLevel;
    public boolean withThread;
    public boolean withStackTrace;
    public boolean withBorder;

    /**
     * Passed as the depth limit when Logger crops the current stack trace.
     */
    public int stackTraceDepth;
    /**
     * May be null when set through the field constructor; Logger.logItem then prints nothing.
     */
    public Printer printer;
    /**
     * Zero or less means no cap; otherwise Logger cuts the message to this many characters before
     * adding thread, stack or border text, so 5 turns "abcdefgh" into "abcde".
     */
    public int maxLogLength;
    /**
     * When false, Logger drops every log call whatever its level.
     */
    public boolean enabled;

    /**
     * Copy constructor for a builder.
     *
     */
    protected LogConfig(Builder<?> builder) {
        // Copies each builder field as it stands; build() runs applyDefaults() first, so a config
        // made that way has every formatter and the printer set.
        this.logLevel = builder.logLevel;
        this.withThread = builder.withThread;
        this.withStackTrace = builder.withStackTrace;
        this.stackTraceDepth = builder.stackTraceDepth;
        this.withBorder = builder.withBorder;

        this.jsonFormatter = builder.jsonFormatter;
        this.xmlFormatter = builder.xmlFormatter;
        this.throwableFormatter = builder.throwableFormatter;
        this.threadFormatter = builder.threadFormatter;
        this.stackTraceFormatter = builder.stackTraceFormatter;
        this.borderFormatter = builder.borderFormatter;
        this.printer = builder.printer;

        this.jsonArrayFormatter = builder.jsonArrayFormatter;
        this.maxLogLength = builder.maxLogLength;
        this.enabled = builder.enabled;
    }

    /**
     * Stores the arguments with no defaults applied, so each formatter Logger will use under these
     * flags must be non-null, for example borderFormatter when withBorder is true.
     */
    public LogConfig(int logLevel, boolean withThread, boolean withStackTrace, int stackTraceDepth,
                     boolean withBorder, Formatter jsonFormatter, Formatter jsonArrayFormatter, Formatter threadFormatter,
                     Formatter stackTraceFormatter, Formatter borderFormatter, Formatter throwableFormatter,
                     Formatter xmlFormatter, Printer printer, int maxLogLength, boolean enabled) {
        this.logLevel = logLevel;
        this.withThread = withThread;
        this.withStackTrace = withStackTrace;
        this.stackTraceDepth = stackTraceDepth;
        this.withBorder = withBorder;
        this.jsonFormatter = jsonFormatter;
        this.jsonArrayFormatter = jsonArrayFormatter;
        this.threadFormatter = threadFormatter;
        this.stackTraceFormatter = stackTraceFormatter;
        this.borderFormatter = borderFormatter;
        this.throwableFormatter = throwableFormatter;
        this.xmlFormatter = xmlFormatter;
        this.printer = printer;
        this.maxLogLength = maxLogLength;
        this.enabled = enabled;
    }

    /**
     * Self-typed builder: T is the concrete subclass, so setters declared here return it through
     * an unchecked cast and a subclass's own setters stay reachable in a chain.
     */
    public static class Builder<T extends Builder> {

        protected Formatter<JSONObject> jsonFormatter;
        protected Formatter<Throwable> throwableFormatter;
        protected Formatter<Thread> threadFormatter;
        protected Formatter<StackTraceElement[]> stackTraceFormatter;
        protected Formatter<String[]> borderFormatter;
        protected Formatter<JSONArray> jsonArrayFormatter;
        protected Formatter<String> xmlFormatter;
        protected Printer printer;

        protected int logLevel = 0;
        protected boolean withThread = false;
        protected boolean withStackTrace = false;
        protected int stackTraceDepth = 10;
        protected boolean withBorder = false;
        protected boolean enabled = true;
        protected int maxLogLength = 0;


        public Builder() {
        }

        /**
         * Copy constructor of a LogConfig
         *
         * @param config config to copy from
         */
        public Builder(LogConfig config) {
            // Copies every field, including the formatter and printer references, so the new
            // builder and the source config share those instances.
            this.logLevel = config.logLevel;
            this.withThread = config.withThread;
            this.withStackTrace = config.withStackTrace;
            this.stackTraceDepth = config.stackTraceDepth;
            this.withBorder = config.withBorder;

            this.jsonFormatter = config.jsonFormatter;
            this.jsonArrayFormatter = config.jsonArrayFormatter;
            this.xmlFormatter = config.xmlFormatter;

            this.borderFormatter = config.borderFormatter;
            this.stackTraceFormatter = config.stackTraceFormatter;
            this.threadFormatter = config.threadFormatter;
            this.printer = config.printer;
            this.throwableFormatter = config.throwableFormatter;
            this.maxLogLength = config.maxLogLength;
            this.enabled = config.enabled;
        }

        /**
         * Creating defaults for some field should the config's not assigned.
         */
        protected void applyDefaults() {
            // Only null slots are filled, so formatters set through the setters or copied from a
            // config are kept.
            if (this.jsonFormatter == null) {
                this.jsonFormatter = new DefaultJsonFormatter();
            }
            if (this.jsonArrayFormatter == null) {
                this.jsonArrayFormatter = new DefaultJsonArrayFormatter();
            }

            if (this.xmlFormatter == null) {
                this.xmlFormatter = new DefaultXmlFormatter();
            }

            if (this.throwableFormatter == null) {
                this.throwableFormatter = new DefaultThrowableFormatter();
            }

            if (this.threadFormatter == null) {
                this.threadFormatter = new DefaultThreadFormatter();
            }
            if (this.stackTraceFormatter == null) {
                this.stackTraceFormatter = new DefaultStackTraceFormatter();
            }

            if (this.borderFormatter == null) {
                this.borderFormatter = new DefaultBorderFormatter();
            }

            // ConsolePrinter becomes the printer only when none was set; Logger.logItem hands each
            // item to this printer.
            if (this.printer == null) {
                this.printer = new ConsolePrinter();
            }

        }

        /**
         * Setters accept a raw Formatter, so the element type is not checked at compile time;
         * passing null leaves the slot for applyDefaults() to fill on build().
         */
        public T jsonFormatter(Formatter formatter) {
            this.jsonFormatter = formatter;
            return (T) this;
        }

        public T xmlFormatter(Formatter formatter) {
            this.xmlFormatter = formatter;
            return (T) this;
       }

        public T throwableFormatter(Formatter formatter) {
            this.throwableFormatter = formatter;
            return (T) this;
        }

        public T threadFormatter(Formatter formatter) {
            this.threadFormatter = formatter;
            return (T) this;
        }

        public T stackTraceFormatter(Formatter formatter) {
            this.stackTraceFormatter = formatter;
            return (T) this;
        }

        public T borderFormatter(Formatter formatter) {
            this.borderFormatter = formatter;
            return (T) this;
        }

        public T jsonArrayFormatter(Formatter formatter) {
            this.jsonArrayFormatter = formatter;
            return (T) this;
        }

        public T printer(Printer printer) {
            this.printer = printer;
            return (T) this;
        }


        /**
         * Sets the logging levels for logger
         *
         * @param level the log level to set
         */
        public T logLevel(int level) {
            this.logLevel = level;
            return (T) this;
        }

        /**
         * Non-positive values are ignored and keep the previous cap, so 0 after 100 leaves 100.
         */
        public T maxlogLength(int maxlogLength) {
            if (maxlogLength > 0) {
                this.maxLogLength = maxlogLength;
            }
            return (T) this;
        }

        /**
         * true to print current thread information for each log message.
         *
         * @param withThread true to print current thread information for each log message
         */
        public T withThread(boolean withThread) {
            this.withThread = withThread;
            return (T) this;
        }

        /**
         * Prints stack trace of log message
         */
        public T withStackTrace() {
            // Resets the depth to 10 even if an earlier withStackTrace(int) chose another value.
            this.withStackTrace = true;
            this.stackTraceDepth = DEFAULT_STACK_TRACE_DEPTH;
            return (T) this;
        }

        /**
         * Enables stack trace of log message.
         *
         * @param stackTraceDepth number of stack trace elements to print
         */
        public T withStackTrace(int stackTraceDepth) {
            this.withStackTrace = true;
            this.stackTraceDepth = stackTraceDepth;
            return (T) this;
        }

        /**
         * Disables printing stack trace.
         */
        public T noStackTrace() {
            // Depth 0 also reaches per-call stack traces requested through Logger's flag overload,
            // which reads this depth regardless of withStackTrace.
            this.withStackTrace = false;
            this.stackTraceDepth = 0;
            return (T) this;
        }

        /**
         * Indicates whether the log message is bordered
         *
         * @param withBoarder true to set border
         */
        public  T withBoarder(boolean withBoarder) {
            // Controls whether Logger passes thread, stack trace and message through
            // borderFormatter instead of joining them with line separators.
            this.withBorder = withBoarder;
            return (T) this;
        }

        /**
         * Enables or disables logging.
         *
         * @param enabled true to enable logging
         */
        public T enable(boolean enabled) {
            this.enabled = enabled;
            return (T) this;
        }

        /**
         * Builds a LogConfig
         *
         * @return LogConfig configed
         */
        public LogConfig build() {
            // Defaults must come before the copy, since the constructor reads the builder's fields
            // as they are.
            applyDefaults();
            return new LogConfig((LogConfig.Builder<?>) this);
        }

    }


}
