/*
 * Builds the configuration for file logging. The builder replaces an out-of-range size or
 * retention with its default and resolves the root path. It then installs a FilePrinter that
 * forwards each item to the native layer through JniInterface. The config object only copies the
 * builder's values once build has finished adjusting them.
 */
package com.tencent.tinylogsdk.file;

import com.tencent.tinylogsdk.TinyLog;
import com.tencent.tinylogsdk.log.LogConfig;
import com.tencent.tinylogsdk.log.LogItem;
import com.tencent.tinylogsdk.printer.Printer;
import com.tencent.tinylogsdk.util.JniInterface;
import com.tencent.tinylogsdk.util.Tools;

public class FileLogConfig extends LogConfig {
    public static final int MIN_LOG_SIZE = 512;
    public static final int DEFAULT_OUT_OF_TIME = 7;
    public static final int MAX_OUT_OF_TIME = 365;
    public static final int MIN_OUT_OF_TIME = 1;
    public static final String DATE_PATTERN = "yyyyMMdd";
    public static final String FILE_PREFIX = "tinylog_";
    public static final String FILE_SUFFIX = ".log";
    /**
     * Fallback for logSize when the builder value is not between 1 and MAX_LOG_SIZE inclusive.
     */
    public static final int DEFAULT_LOG_SIZE = 5;
    public static final int MAX_LOG_SIZE = 50;

    public String rootPath;
    public boolean compress;
    public boolean crypt;
    /**
     * Stored as long; the builder's int value is widened in the constructor.
     */
    public long logSize;
    public int outOfTime;
    public String filePrefix;
    public String fileSuffix;

    protected FileLogConfig(FileBuilder builder) {
        super(builder);
        this.rootPath = builder.rootPath;
        this.logSize = builder.logSize;
        // Prefix and suffix always take the class constants, because the builder has no setter for
        // them.
        this.filePrefix = FILE_PREFIX;
        this.fileSuffix = FILE_SUFFIX;
        this.compress = builder.compress;
        this.crypt = builder.crypt;
        this.outOfTime = builder.outOfTime;
    }

    public static class FileBuilder extends LogConfig.Builder<FileBuilder> {
        protected String rootPath;
        protected boolean compress = true;
        protected boolean crypt = true;
        /**
         * Starts at 0 when never set, which build then replaces with DEFAULT_LOG_SIZE.
         */
        protected int logSize;
        protected int outOfTime = DEFAULT_OUT_OF_TIME;

        /**
         * Sets whether the log file is compressed.
         */
        public FileBuilder compress(boolean compress) {
            this.compress = compress;
            return this;
        }

        /**
         * Sets whether the log file is encrypted.
         */
        public FileBuilder crypt(boolean crypt) {
            this.crypt = crypt;
            return this;
        }

        /**
         * @param logSize how large the log file can be
         */
        public FileBuilder logSize(int logSize) {
            this.logSize = logSize;
            return this;
        }

        /**
         * @param outOfTime how long the log files are kept
         */
        public FileBuilder outOfTime(int outOfTime) {
            this.outOfTime = outOfTime;
            return this;
        }

        /**
         * set root path of the log
         */
        public FileBuilder rootPath(String rootPath) {
            this.rootPath = rootPath;
            return this;
        }

        @Override
        public FileLogConfig build() {
            applyDefaults();
            // For example, 0 or 60 becomes 5, while 50 is kept.
            if (this.logSize <= 0 || this.logSize > MAX_LOG_SIZE) {
                this.logSize = DEFAULT_LOG_SIZE;
            }

            // For example, 0 or 400 becomes 7, while 1 and 365 are kept.
            if (this.outOfTime < MIN_OUT_OF_TIME || this.outOfTime > MAX_OUT_OF_TIME) {
                this.outOfTime = DEFAULT_OUT_OF_TIME;
            }
            // Resolved before the printer is created. The anonymous printer reads the builder's
            // fields when it runs, not copies taken here.
            this.rootPath = Tools.getPath(this.rootPath, TinyLog.appContext);
            this.printer = new FilePrinter(new Printer() {
                // Read and written only from FilePrinter's single worker thread, so the one-time
                // native setup needs no locking.
                boolean started = false;
                @Override
                public void println(LogItem logItem) {
                    // the native logger is initialised lazily on the first item
                    if (!started) {
                        started = true;
                        // The path is set before init, and the same root is passed for both
                        // arguments. Each later item is logged against that root.
                        JniInterface.setLogPath(rootPath, rootPath);
                        JniInterface.init(rootPath, compress, crypt, false, logSize, outOfTime);
                    }
                    JniInterface.log(rootPath, logItem);
                }
            });
            return new FileLogConfig(this);
        }
    }
}
