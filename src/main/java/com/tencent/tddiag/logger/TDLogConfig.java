/*
 * Holds the settings an ITDLog reads in initialize: threshold, console echo, cache and log
 * directories, file name prefix, size and age limits, and a public key. Instances come only from
 * Builder, whose constructor fills defaults; its setters override them and build fixes cachePath
 * and namePrefix. build returns the same mutable instance each time it is called.
 */
package com.tencent.tddiag.logger;

import android.app.Application;
import android.text.TextUtils;

import com.tencent.tddiag.logger.utils.TDLogUtils;
import com.tencent.tddiag.protocol.LogLevel;

import java.io.File;

public class TDLogConfig {
    private static final String DEFAULT_NAME_PREFIX = "TDLog";
    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes; the product fits in int before it is widened to long.
     */
    private static final long DEFAULT_MAX_FILE_SIZE = 50 * 1024 * 1024;
    private static final int DEFAULT_MAX_ALIVE_DAY = 7;

    /**
     * When non-null, TDLog.initialize uses this instead of creating an XLogImpl.
     */
    private ITDLog customLogImpl;
    @LogLevel
    private int logLevel;
    private boolean consoleLog;
    private String cachePath;
    private String logPath;
    private String namePrefix;
    private long maxFileSize;
    private int maxAliveDay;
    private long maxAliveFileSize;
    private String pubKey;

    public String getCachePath() {
        return cachePath;
    }

    public ITDLog getCustomLogImpl() {
        return customLogImpl;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public String getLogPath() {
        return logPath;
    }

    public int getMaxAliveDay() {
        return maxAliveDay;
    }

    public long getMaxAliveFileSize() {
        return maxAliveFileSize;
    }

    public long getMaxFileSize() {
        return maxFileSize;
    }

    public String getNamePrefix() {
        return namePrefix;
    }

    public String getPubKey() {
        return pubKey;
    }

    public boolean isConsoleLog() {
        return consoleLog;
    }

    @Override
    public String toString() {
        return "TDLogConfig{customLogImpl=" + this.customLogImpl + ", logLevel=" + this.logLevel + ", consoleLog=" + this.consoleLog + ", cachePath='" + this.cachePath + '\'' + ", logPath='" + this.logPath + '\'' + ", namePrefix='" + this.namePrefix + '\'' + ", maxFileSize=" + this.maxFileSize + ", maxAliveDay=" + this.maxAliveDay + ", pubKey='" + this.pubKey + '\'' + '}';
    }

    /**
     * Private so only Builder can create and fill a config.
     */
    private TDLogConfig() {
    }

    public static class Builder {
        private final Application application;
        private final TDLogConfig config;

        /**
         * Sets logLevel to the raw value 1, turns console output on and applies the size and age
         * defaults; logPath, pubKey and customLogImpl stay null and maxAliveFileSize stays 0
         * unless set.
         */
        public Builder(Application application) {
            this.application = application;
            TDLogConfig config = new TDLogConfig();
            this.config = config;
            config.logLevel = 1;
            config.consoleLog = true;
            config.maxFileSize = TDLogConfig.DEFAULT_MAX_FILE_SIZE;
            config.maxAliveDay = TDLogConfig.DEFAULT_MAX_ALIVE_DAY;
        }

        /**
         * Resolves to the app's internal files directory plus an xlog subfolder, so application
         * must be non-null by the time build runs.
         */
        private String defaultCachePath() {
            StringBuilder sb = new StringBuilder();
            sb.append(this.application.getFilesDir().getAbsolutePath());
            sb.append(File.separator);
            sb.append("xlog");
            return sb.toString();
        }

        /**
         * Falls back to "TDLog" when the process name is null or empty.
         */
        private String processNamePrefix() {
            String processName = TDLogUtils.getProcessName();
            if (TextUtils.isEmpty(processName)) {
                return TDLogConfig.DEFAULT_NAME_PREFIX;
            }
            return TDLogUtils.encodeProcessName(processName);
        }

        /**
         * cachePath and namePrefix have no setters and are recomputed on every call. Setters used
         * after build change the config already returned, because the same object is handed back.
         */
        public TDLogConfig build() {
            this.config.cachePath = defaultCachePath();
            this.config.namePrefix = processNamePrefix();
            return this.config;
        }

        public Builder setConsoleLog(boolean consoleLog) {
            this.config.consoleLog = consoleLog;
            return this;
        }

        public Builder setCustomLogImpl(ITDLog customLogImpl) {
            this.config.customLogImpl = customLogImpl;
            return this;
        }

        /**
         * XLogImpl drops messages whose level is below this value.
         */
        public Builder setLogLevel(@LogLevel int logLevel) {
            this.config.logLevel = logLevel;
            return this;
        }

        public Builder setLogPath(String logPath) {
            this.config.logPath = logPath;
            return this;
        }

        public Builder setMaxAliveDay(int maxAliveDay) {
            this.config.maxAliveDay = maxAliveDay;
            return this;
        }

        public Builder setMaxAliveFileSize(long maxAliveFileSize) {
            this.config.maxAliveFileSize = maxAliveFileSize;
            return this;
        }

        public Builder setMaxFileSize(long maxFileSize) {
            this.config.maxFileSize = maxFileSize;
            return this;
        }

        public Builder setPubKey(String pubKey) {
            this.config.pubKey = pubKey;
            return this;
        }
    }
}
