/*
 * Implements ITDLog on top of the Xlog appender. initialize must run first: it stores the config
 * and creates the Xlog that closeLog, flushLog, getPubKey, setColorLevel and getLogFiles
 * dereference. Each log call is checked against a volatile threshold, gets any Throwable appended
 * to its text, and is passed to Xlog.logWrite with process and thread ids. getLogFiles scans the
 * log directory for hourly files that overlap a time window and, when a public key is configured,
 * adds a file holding the key's MD5 hash.
 */
package com.tencent.tddiag.logger.impl;

import android.os.Looper;
import android.text.TextUtils;

import com.tencent.mars.xlog.Xlog;
import com.tencent.tddiag.logger.ITDLog;
import com.tencent.tddiag.logger.TDLog;
import com.tencent.tddiag.logger.TDLogConfig;
import com.tencent.tddiag.logger.TDLogInfo;
import com.tencent.tddiag.logger.utils.TDLogUtils;
import com.tencent.tddiag.protocol.LogLevel;
import com.tencent.tddiag.util.AlgorithmUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class XLogImpl implements ITDLog {
    private static final String TAG = "TDLog.XLogImpl";
    /**
     * Captured once when the class loads and stamped on every record.
     */
    private static final int pid = android.os.Process.myPid();
    private static final long mainThreadId = Looper.getMainLooper().getThread().getId();
    private static final long SECONDS_PER_DAY = 86400;
    private TDLogConfig config;
    /**
     * Minimum level written. initialize sets it and setColorLevel can lower it; both log methods
     * read it from any thread.
     */
    private volatile int logLevel = 0;
    private Xlog xlog;

    /**
     * Writes the hex MD5 of the public key to a file in the cache directory, replacing any earlier
     * copy, and appends that file to the list only if the write succeeds; an IOException is logged
     * and leaves the list unchanged.
     */
    private void addPubKeyHashFile(List<File> list) {
        File file = new File(config.getCachePath(), "tdoslog_pubkey_hash.txt");

        try (FileWriter fileWriter = new FileWriter(file)) {
            fileWriter.write(AlgorithmUtil.toHexString(AlgorithmUtil.getMd5(config.getPubKey())));
            list.add(file);
        } catch (IOException e) {
            TDLog.i(TAG, "add pub key fail", e);
        }
    }

    /**
     * seconds is formatted in the default time zone.
     */
    private String formatTime(long seconds) {
        Calendar instance = Calendar.getInstance();
        // The input is in seconds, so it is scaled to milliseconds; the result appears only in the
        // getLogFiles log line.
        instance.setTimeInMillis(seconds * 1000L);
        return new SimpleDateFormat("yyyyMMdd HH:mm:ss").format(instance.getTime());
    }

    /**
     * Expects names like "<prefix>_<yyyyMMddHH>...xlog", where each file covers one hour. A file
     * starting at second S matches when startTs < S + 3600 and endTs > S. When encodedProcessName is
     * non-empty it must equal the prefix.
     */
    private boolean isFileNameMatch(String fileName, long startTs, long endTs, @Nullable String encodedProcessName) {
        // A result of 0 rejects a bare .xlog name, and -1 rejects names without the suffix.
        int lastIndexOf = fileName.lastIndexOf(".xlog");
        if (lastIndexOf <= 0) {
            return false;
        }
        String[] split = fileName.substring(0, lastIndexOf).split("_");
        if (split.length < 2) {
            return false;
        }
        // split[1] is read as the hour; fields after a second underscore are ignored.
        if (!TextUtils.isEmpty(encodedProcessName) && !TextUtils.equals(split[0], encodedProcessName)) {
            return false;
        }
        Date parseDate = parseDate(split[1]);
        if (parseDate == null) {
            return false;
        }
        Calendar instance = Calendar.getInstance();
        instance.setTime(parseDate);
        // This is the end of the file's hour.
        instance.add(Calendar.HOUR, 1);
        Date hourEnd = instance.getTime();
        long hourStartSeconds = parseDate.getTime() / 1000;
        // Overlap test: for a file that starts at second S, a window ending exactly at S, or
        // starting at S + 3600 or later, is rejected.
        if (startTs >= hourEnd.getTime() / 1000 || endTs <= hourStartSeconds) {
            return false;
        }
        return true;
    }

    /**
     * A new formatter is made on each call, so concurrent callers share no parser state; a failed
     * parse is logged and returns null, which the caller treats as no match.
     */
    private Date parseDate(String hour) {
        try {
            return new SimpleDateFormat("yyyyMMddHH").parse(hour);
        } catch (Exception e) {
            TDLog.e(TAG, "string2Date fail.", e);
            return null;
        }
    }

    /**
     * Maps DEBUG, INFO, WARN, ERROR, FATAL and NONE to Xlog levels 1 through 6 in that order; any
     * other value gives 0.
     */
    private int toXlogLevel(@LogLevel int level) {
        if (level == LogLevel.DEBUG) {
            return 1;
        }
        if (level == LogLevel.INFO) {
            return 2;
        }
        if (level == LogLevel.WARN) {
            return 3;
        }
        if (level != LogLevel.ERROR) {
            return level != LogLevel.FATAL ? level != LogLevel.NONE ? 0 : 6 : 5;
        }
        return 4;
    }

    @Override
    public void closeLog() {
        this.xlog.appenderClose();
    }

    @Override
    public void flushLog() {
        this.xlog.appenderFlush(0, true);
    }

    @Override
    @Nullable
    public List<File> getLogFiles(long startTs, long endTs) {
        return getLogFiles(startTs, endTs, null);
    }

    @Override
    @Nullable
    public String getPubKey() {
        return this.config.getPubKey();
    }

    @Override
    public void initialize(TDLogConfig tDLogConfig) {
        this.config = tDLogConfig;
        this.logLevel = tDLogConfig.getLogLevel();
        this.xlog = new Xlog();
        // The appender is opened with the cache directory, log directory, name prefix and public
        // key before the console, size and age limits are applied to it.
        this.xlog.appenderOpen(0, 0, tDLogConfig.getCachePath(), tDLogConfig.getLogPath(), tDLogConfig.getNamePrefix(), 0, tDLogConfig.getPubKey());
        this.xlog.setConsoleLogOpen(0, tDLogConfig.isConsoleLog());
        this.xlog.setMaxFileSize(0, tDLogConfig.getMaxFileSize());
        this.xlog.setMaxAliveTime(0, ((long) tDLogConfig.getMaxAliveDay()) * SECONDS_PER_DAY);
        this.xlog.setMaxAliveFileSize(0, tDLogConfig.getMaxAliveFileSize());
    }

    @Override
    public void log(String tag, int level, String msg, Throwable throwable) {
        // Messages below the current threshold are dropped before any string work is done.
        if (level >= this.logLevel) {
            int xlogLevel = toXlogLevel(level);
            long id = Thread.currentThread().getId();
            String name = Thread.currentThread().getName();
            // Null text becomes empty, so the newline below is skipped and only the stack trace
            // remains when a Throwable is given.
            if (msg == null) {
                msg = "";
            }
            if (throwable != null) {
                StringBuilder sb = new StringBuilder();
                sb.append(msg);
                sb.append(TextUtils.isEmpty(msg) ? "" : "\n");
                sb.append(TDLogUtils.throwableToString(throwable));
                msg = sb.toString();
            }
            Xlog.XLoggerInfo xLoggerInfo = new Xlog.XLoggerInfo();
            xLoggerInfo.level = xlogLevel;
            xLoggerInfo.tag = tag;
            xLoggerInfo.pid = pid;
            // Here the thread id and name come from the calling thread, unlike the TDLogInfo
            // overload.
            xLoggerInfo.tid = id;
            xLoggerInfo.maintid = mainThreadId;
            xLoggerInfo.t_name = name;
            Xlog.logWrite(xLoggerInfo, msg);
        }
    }

    @Override
    public void printDiagnoseLog(@NotNull String tag, @NotNull String info, @Nullable Throwable throwable) {
        // Without a Throwable the text is logged at INFO; with one it is logged at ERROR and the
        // Throwable is appended.
        if (throwable == null) {
            log(tag, LogLevel.INFO, info, null);
        } else {
            log(tag, LogLevel.ERROR, info, throwable);
        }
    }

    @Override
    public void setColorLevel(int level) {
        // The threshold can only go down from the configured level: with a config level of 1,
        // passing 3 keeps 1 and passing 0 gives 0. If TDLog holds this instance, the confirmation
        // line below is itself filtered by the new threshold.
        this.logLevel = Math.min(this.config.getLogLevel(), level);
        StringBuilder sb = new StringBuilder();
        sb.append("setColorLevel level=");
        sb.append(level);
        sb.append(" curLogLevel=");
        sb.append(this.logLevel);
        TDLog.i(TAG, sb.toString());
    }

    @Nullable
    public List<File> getLogFiles(long startTs, long endTs, @Nullable String processName) {
        File[] listFiles;
        // Needs logPath set in the config. Returns null when that path is missing, is not a
        // directory, cannot be listed or is empty; otherwise returns a list that may be empty.
        File file = new File(this.config.getLogPath());
        if (!file.exists() || !file.isDirectory() || (listFiles = file.listFiles()) == null || listFiles.length == 0) {
            return null;
        }
        TDLog.i(TAG, String.format("getLogFiles time: [%s - %s] process: [%s]", new Object[]{formatTime(startTs), formatTime(endTs), processName}));
        String encodeProcessName = TDLogUtils.encodeProcessName(processName);
        ArrayList<File> arrayList = new ArrayList<>();
        for (File file2 : listFiles) {
            boolean isFileNameMatch = isFileNameMatch(file2.getName(), startTs, endTs, encodeProcessName);
            StringBuilder sb = new StringBuilder();
            sb.append("isFileNameMatch fileName=");
            sb.append(file2.getName());
            sb.append(" match=");
            sb.append(isFileNameMatch);
            TDLog.i(TAG, sb.toString());
            if (isFileNameMatch) {
                arrayList.add(file2);
            }
        }
        // The hash file is added only when at least one log file matched and a public key is set.
        if (!arrayList.isEmpty() && !TextUtils.isEmpty(this.config.getPubKey())) {
            addPubKeyHashFile(arrayList);
        }
        return arrayList;
    }

    @Override
    public void log(TDLogInfo tDLogInfo) {
        // Same threshold check as the other overload, but the thread id and name are taken from
        // the record, so a caller can log on behalf of another thread.
        if (tDLogInfo.level >= this.logLevel) {
            int xlogLevel = toXlogLevel(tDLogInfo.level);
            StringBuilder sb = new StringBuilder();
            String str = tDLogInfo.message;
            if (str != null) {
                sb.append(str);
            }
            if (tDLogInfo.throwable != null) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(TDLogUtils.throwableToString(tDLogInfo.throwable));
            }
            Xlog.XLoggerInfo xLoggerInfo = new Xlog.XLoggerInfo();
            xLoggerInfo.level = xlogLevel;
            xLoggerInfo.tag = tDLogInfo.tag;
            xLoggerInfo.s_tag = tDLogInfo.sTag;
            xLoggerInfo.t_tag = tDLogInfo.tTag;
            xLoggerInfo.pid = pid;
            xLoggerInfo.tid = tDLogInfo.threadId;
            xLoggerInfo.maintid = mainThreadId;
            xLoggerInfo.t_name = tDLogInfo.threadName;
            Xlog.logWrite(xLoggerInfo, sb.toString());
        }
    }
}
