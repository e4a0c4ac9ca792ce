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

/**
 * ITDLog backend that writes through xlog. Records whose level is below logLevel are dropped.
 */
public class XLogImpl implements ITDLog {
    private static final String TAG = "TDLog.XLogImpl";
    /**
     * Captured once at class load and stamped on every record.
     */
    private static final int pid = android.os.Process.myPid();
    private static final long mainThreadId = Looper.getMainLooper().getThread().getId();
    private static final long SECONDS_PER_DAY = 86400;
    private TDLogConfig config;
    /**
     * Stays 0 until initialize copies the configured level, so nothing is filtered before then.
     */
    private volatile int logLevel = 0;
    private Xlog xlog;

    /**
     * Writes the hex MD5 of pubKey to <cachePath>/tdoslog_pubkey_hash.txt. The file joins the list
     * only if the write succeeds; an IOException leaves the list unchanged.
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
     * j is in seconds and is formatted in the default time zone.
     */
    private String formatTime(long j) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(j * 1000L);
        return new SimpleDateFormat("yyyyMMdd HH:mm:ss").format(instance.getTime());
    }

    /**
     * Expects names like "<prefix>_<yyyyMMddHH>...xlog", where each file covers one hour. A file
     * starting at second S matches when j < S + 3600 and j2 > S. When str2 is non-empty it must
     * equal the prefix.
     */
    private boolean isFileNameMatch(String str, long j, long j2, @Nullable String str2) {
        int lastIndexOf = str.lastIndexOf(".xlog");
        // Rejects names without ".xlog" and names that start with it.
        if (lastIndexOf <= 0) {
            return false;
        }
        String[] split = str.substring(0, lastIndexOf).split("_");
        if (split.length < 2) {
            return false;
        }
        if (!TextUtils.isEmpty(str2) && !TextUtils.equals(split[0], str2)) {
            return false;
        }
        Date parseDate = parseDate(split[1]);
        if (parseDate == null) {
            return false;
        }
        Calendar instance = Calendar.getInstance();
        instance.setTime(parseDate);
        // Field 10 is Calendar.HOUR, so this is the end of the file's hour.
        instance.add(10, 1);
        Date time = instance.getTime();
        long time2 = parseDate.getTime() / 1000;
        if (j >= time.getTime() / 1000 || j2 <= time2) {
            return false;
        }
        return true;
    }

    /**
     * Returns null for a malformed hour string; the error is logged, not thrown.
     */
    private Date parseDate(String str) {
        try {
            return new SimpleDateFormat("yyyyMMddHH").parse(str);
        } catch (Exception e) {
            TDLog.e(TAG, "string2Date fail.", e);
            return null;
        }
    }

    /**
     * Shifts LogLevel down by one: 2→1 up to 7→6. Level 1 and any unknown value map to 0.
     */
    private int toXlogLevel(@LogLevel int i) {
        if (i == 2) {
            return 1;
        }
        if (i == 3) {
            return 2;
        }
        if (i == 4) {
            return 3;
        }
        if (i != 5) {
            return i != 6 ? i != 7 ? 0 : 6 : 5;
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
    public List<File> getLogFiles(long j, long j2) {
        return getLogFiles(j, j2, null);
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
        // getLogFiles later scans logPath for the files written here.
        this.xlog.appenderOpen(0, 0, tDLogConfig.getCachePath(), tDLogConfig.getLogPath(), tDLogConfig.getNamePrefix(), 0, tDLogConfig.getPubKey());
        this.xlog.setConsoleLogOpen(0, tDLogConfig.isConsoleLog());
        this.xlog.setMaxFileSize(0, tDLogConfig.getMaxFileSize());
        // Casting before multiplying keeps large day counts from overflowing int: 7 days → 604,800
        // seconds.
        this.xlog.setMaxAliveTime(0, ((long) tDLogConfig.getMaxAliveDay()) * SECONDS_PER_DAY);
        this.xlog.setMaxAliveFileSize(0, tDLogConfig.getMaxAliveFileSize());
    }

    @Override
    public void log(String str, int i, String str2, Throwable th) {
        String str3 = str;
        int i2 = i;
        String str4 = str2;
        Throwable th2 = th;
        // Messages below the current threshold are dropped before any formatting.
        if (i2 >= this.logLevel) {
            int xlogLevel = toXlogLevel(i2);
            long id = Thread.currentThread().getId();
            String name = Thread.currentThread().getName();
            // A null message is written as empty. A throwable goes on its own line, or stands
            // alone when the message is empty.
            if (str4 == null) {
                str4 = "";
            }
            if (th2 != null) {
                StringBuilder sb = new StringBuilder();
                sb.append(str4);
                sb.append(TextUtils.isEmpty(str4) ? "" : "\n");
                sb.append(TDLogUtils.throwableToString(th2));
                str4 = sb.toString();
            }
            Xlog.XLoggerInfo xLoggerInfo = new Xlog.XLoggerInfo();
            xLoggerInfo.level = xlogLevel;
            xLoggerInfo.tag = str3;
            xLoggerInfo.pid = pid;
            xLoggerInfo.tid = id;
            xLoggerInfo.maintid = mainThreadId;
            xLoggerInfo.t_name = name;
            Xlog.logWrite(xLoggerInfo, str4);
        }
    }

    @Override
    public void printDiagnoseLog(@NotNull String str, @NotNull String str2, @Nullable Throwable th) {
        if (th == null) {
            log(str, 3, str2, null);
        } else {
            log(str, 5, str2, th);
        }
    }

    @Override
    public void setColorLevel(int i) {
        // Can only lower the threshold below the configured level, never raise it. With config
        // level 3, setColorLevel(5) keeps 3 and setColorLevel(1) gives 1.
        this.logLevel = Math.min(this.config.getLogLevel(), i);
        StringBuilder sb = new StringBuilder();
        sb.append("setColorLevel level=");
        sb.append(i);
        sb.append(" curLogLevel=");
        sb.append(this.logLevel);
        TDLog.i(TAG, sb.toString());
    }

    @Nullable
    public List<File> getLogFiles(long j, long j2, @Nullable String str) {
        File[] listFiles;
        File file = new File(this.config.getLogPath());
        if (!file.exists() || !file.isDirectory() || (listFiles = file.listFiles()) == null || listFiles.length == 0) {
            return null;
        }
        TDLog.i(TAG, String.format("getLogFiles time: [%s - %s] process: [%s]", new Object[]{formatTime(j), formatTime(j2), str}));
        String encodeProcessName = TDLogUtils.encodeProcessName(str);
        ArrayList<File> arrayList = new ArrayList<>();
        for (File file2 : listFiles) {
            boolean isFileNameMatch = isFileNameMatch(file2.getName(), j, j2, encodeProcessName);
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
        // The hash file is added only when at least one log matched and a pubKey is configured.
        if (!arrayList.isEmpty() && !TextUtils.isEmpty(this.config.getPubKey())) {
            addPubKeyHashFile(arrayList);
        }
        return arrayList;
    }

    @Override
    public void log(TDLogInfo tDLogInfo) {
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
            xLoggerInfo.pid = (long) pid;
            // Thread id and name come from the record, not the current thread. s_tag and t_tag are
            // passed through unchanged.
            xLoggerInfo.tid = tDLogInfo.threadId;
            xLoggerInfo.maintid = mainThreadId;
            xLoggerInfo.t_name = tDLogInfo.threadName;
            Xlog.logWrite(xLoggerInfo, sb.toString());
        }
    }
}
