/*
 * Routes IBaseLog calls to the TinyLog SDK: each level method forwards tag, message and optional
 * throwable to Tlog and returns 0. init registers a FileLogger under LOGGER_NAME that writes
 * compressed, encrypted files below TINY_LOG_DIR. It also installs a throttled exception reporter
 * and then marks the wrapper initialised. getPackedFile looks that same logger up by name to pack
 * one day of output, and returns null when TinyLog gives back no logger for the name.
 */
package com.tencent.edu.common.utils.log;

import android.util.Log;

import com.tencent.edu.common.utils.FileUtils;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.tinylogsdk.TinyLog;
import com.tencent.tinylogsdk.Tlog;
import com.tencent.tinylogsdk.file.FileLogConfig;
import com.tencent.tinylogsdk.file.FileLogger;
import com.tencent.tinylogsdk.uploader.ExceptionReporter;
import com.tencent.tinylogsdk.util.Tools;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * Description:tinylog sdk 封装类
 */

public class TinyLogWrapper extends IBaseLog {

    private static final String TAG = "TinyLogWrapper";

    /**
     * Name shared by init, which registers the FileLogger, and getPackedFile, which looks it up;
     * both must use the same value.
     */
    private static final String LOGGER_NAME = "logger";

    public static final String TINY_LOG_DIR = FileUtils.getInternalLogPath()
            + File.separator + "tiny";

    /**
     * Fixed subpaths below TINY_LOG_DIR, the root that init gives the FileLogger.
     */
    public static final String TINYLOG_PATH = TINY_LOG_DIR + File.separator
            + "tinylog/com.tencent.edu/TinyLog";

    public static final String TINY_PACKED_PATH = TINY_LOG_DIR + File.separator
            + "tinypackedlog/com.tencent.edu/TinyLog";

    /**
     * Set only at the end of init, after the logger and reporter are installed; volatile so other
     * threads calling hasInit see the write.
     */
    private static volatile boolean sHasInit = false;

    public static File getPackedFile(String now, String fileName) {
        FileLogger logger = TinyLog.getFileLogger(LOGGER_NAME);
        if (logger == null) {
            return null;
        }
        // Packs from Tools.getDateTimeStamp(now) to one day later minus 1 ms, inclusive. If that
        // stamp is T, the range is T to T + 86 399 999 ms, so packs for consecutive days share no
        // millisecond.
        File file = logger.pack(Tools.getDateTimeStamp(now), Tools.getDateTimeStamp(now) + TimeUnit.DAYS
                .toMillis(1) - 1, fileName, null);

        return file;

    }

    @Override
    public int d(String tag, String log) {
        Tlog.d(tag, log);
        return 0;
    }

    @Override
    public int e(String tag, String log) {
        Tlog.e(tag, log);
        return 0;
    }

    @Override
    public boolean hasInit() {
        return sHasInit;
    }

    @Override
    public int i(String tag, String log) {
        Tlog.i(tag, log);
        return 0;
    }

    @Override
    public void init() {
        //初始化
        TinyLog.initWithDefaultLogger(AppRunTime.getInstance().getApplication());

        // Output goes under TINY_LOG_DIR with compression and encryption on; outOfTime(14) is
        // passed to the SDK as is.
        FileLogConfig fileLogConfig = new FileLogConfig.FileBuilder()
                .withThread(false)
                .withBoarder(false)
                .compress(true)
                .crypt(true)
                .rootPath(TINY_LOG_DIR)
                .outOfTime(14)
                .build();

        android.util.Log.i(TAG, "init TinyLogWrapper, file path " + fileLogConfig.rootPath);

        FileLogger logger = new FileLogger(LOGGER_NAME, fileLogConfig);
        TinyLog.addLogger(logger);

        TinyLog.setExceptionReporter(new ExceptionReporter() {
            @Override
            public void reporter(int code, Throwable throwable) {
                reportExceptionThrottled(code, throwable);
            }
        });

        sHasInit = true;
    }

    /**
     * Time of the last logged SDK exception; starting at 0 lets the first report through.
     */
    private static long sLastReportTimeMillis = 0;

    private void reportExceptionThrottled(int code, Throwable throwable) {
        // 每10秒钟最多记录一次，防止过多
        long currentTimeMillis = System.currentTimeMillis();
        // Strictly more than 10 000 ms must pass. After a report logged at 50 000, one at 60 000
        // is dropped and one at 60 001 is logged; dropped reports are neither counted nor queued.
        if (currentTimeMillis - sLastReportTimeMillis > 10 * 1000) {
            sLastReportTimeMillis = currentTimeMillis;
            String message = throwable == null ? "" : throwable.getMessage();
            LogUtils.i(TAG, "code %s throwable %s", code, message);
        }
    }

    @Override
    public void v(String tag, String log) {
        Tlog.v(tag, log);
    }

    @Override
    public int w(String tag, String log) {
        Tlog.w(tag, log);
        return 0;
    }

    @Override
    public int d(String tag, String log, Throwable throwable) {
        Tlog.d(tag, log, throwable);
        return 0;
    }

    @Override
    public int e(String tag, String log, Throwable throwable) {
        Tlog.e(tag, log, throwable);
        return 0;
    }

    @Override
    public int i(String tag, String log, Throwable throwable) {
        Tlog.i(tag, log, throwable);
        return 0;
    }

    @Override
    public void logTestStart() {

    }

    @Override
    public void logTestStop() {

    }

    @Override
    public void uploadLog() {

    }

    @Override
    public void v(String tag, String log, Throwable throwable) {
        Tlog.v(tag, log, throwable);
    }

    @Override
    public int w(String tag, String log, Throwable throwable) {
        Tlog.w(tag, log, throwable);
        return 0;
    }
}
