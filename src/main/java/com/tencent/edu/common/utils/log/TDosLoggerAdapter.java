/*
 * Wraps the diagnostic logger returned by TDLog, passing flush, diagnose printing and colour level
 * to it unchanged, and replaces only the collection of log files for a time range. When both
 * bounds are non-zero, getLogFiles gathers two kinds of files into one set. LiteAV logs whose date
 * segment falls in the range are zipped into per-account TRTC archives, and xlog files from
 * TDosLogWrapper.LOG_PATH whose one-hour window overlaps the range are added as they are. The zip
 * settings, call timestamp and account id are built once per call and handed to both collectors.
 * Per-file failures are logged and skipped, so one bad file does not stop the rest.
 */
package com.tencent.edu.common.utils.log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.edu.common.utils.FileUtils;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.module.utils.TimeFormatUtils;
import com.tencent.tddiag.logger.TDLog;
import com.tencent.tddiag.protocol.LoggerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.CompressionLevel;
import net.lingala.zip4j.model.enums.CompressionMethod;

public class TDosLoggerAdapter implements LoggerAdapter {

    private static final String TAG = "TDosLoggerAdapter";

    /**
     * Underlying logger that every non-collection call goes to; it is fetched once at construction
     * and kept for the adapter's life.
     */
    private final LoggerAdapter logImpl;

    public TDosLoggerAdapter() {
        logImpl = TDLog.getLogImpl();
    }

    /**
     * Adds each entry of TDosLogWrapper.LOG_PATH that passes isFileNameMatch to fileList without
     * zipping it. A missing folder adds nothing.
     */
    private void addTDosLogFiles(Set<File> fileList, long startTs, long endTs, long currentTs,
                                 String accountId, ZipParameters zipParameters) {
        File dosLogFile = new File(TDosLogWrapper.LOG_PATH);
        if (!dosLogFile.exists()) {
            LogUtils.i(TAG, "addTDosLogFile : is exists");
            return;
        }
        File[] files = dosLogFile.listFiles();

        for (File logFile : files) {
            try {
                // xlog file name: td_20180523_0_00000_1.xlog
                String logFileName = logFile.getName();
                boolean resultFileMatch = isFileNameMatch(logFileName, startTs, endTs);
                LogUtils.i(TAG, String.format("isFileNameMatch fileName=%s match=%s", logFile.getName(),
                        resultFileMatch));
                if (!resultFileMatch) {
                    continue;
                }

                fileList.add(logFile);


            } catch (Exception ex) {
                LogUtils.e(TAG, "add file error:" + logFile.getName(), ex);
            }
        }
    }

    /**
     * Each LiteAV_ file whose date segment lies in range is zipped into
     * TRTC_<account>_<date>_<currentTs>.zip under the user log path. That archive, not the raw
     * file, goes into fileList, and files sharing a date segment land in the same archive.
     */
    private void addLiteAvLogFiles(Set<File> fileList, String startTs, String endTs,
                                   long currentTs, String accountId, ZipParameters zipParameters) {
        File liteAvFolder = new File(FileUtils.getInternalStoragePath() + File.separator + "files"
                + File.separator + "log" + File.separator + "liteav");
        if (!liteAvFolder.exists()) {
            return;
        }

        File[] listFiles = liteAvFolder.listFiles();

        for (File logFile : listFiles) {
            try {
                String logFileName = logFile.getName();
                if (!logFileName.contains("LiteAV_")) {
                    continue;
                }
                // The date segment is reformatted by TimeFormatUtils so it can be compared as an
                // integer with the range strings below.
                String liteAvFileDate = TimeFormatUtils.transferDateToString(getLiteAvFileDate(logFileName));

                // Each bound is its formatted string parsed as an int and divided by 100, which
                // drops the last two digits; a bound string 123456 becomes 1234, so a file date
                // value of 1234 is kept. Both ends are inclusive.
                if (StringUtil.parseInt(liteAvFileDate, 0) < StringUtil.parseInt(startTs, 0) / 100
                        || StringUtil.parseInt(liteAvFileDate, 0) > StringUtil.parseInt(endTs, 0)
                        / 100) {
                    continue;
                }

                // 命名是：“TRTC_Account_日志文件1的起始时间_时间戳”
                String trtc = String.format("TRTC_%s_%s_%s.zip", accountId, liteAvFileDate, currentTs);
                File trtcFile = new File(FileUtils.getUserLogPath(), trtc);
                LogUtils.i(TAG, "add file trtc: %s, logFileName : %s", trtcFile.getAbsolutePath(),
                        logFileName);
                fileList.add(trtcFile);
                ZipFile zipFile = new ZipFile(trtcFile);
                // The one ZipParameters object is reused for every file, so the entry name is
                // reset to this log file's own name before each addFile.
                zipParameters.setFileNameInZip(logFile.getName());
                zipFile.addFile(logFile, zipParameters);

            } catch (Exception ex) {
                LogUtils.e(TAG, "add file error:" + logFile.getName(), ex);
            }
        }
    }

    /**
     * Returns the 8 characters after the first '_': td_20180523_0_00000_1.xlog gives 20180523.
     * Fewer than 8 characters after it makes substring throw StringIndexOutOfBoundsException.
     */
    private String getDateSegment(String fileName) {
        int start = fileName.indexOf("_");
        int endIndex = start + 8 + 1;

        return fileName.substring(start + 1, endIndex);
    }

    /**
     * Examples: LiteAV_a_b_c.log gives b, and LiteAV_a_b.log also gives b because, with no third
     * '_', the segment stops at '.'. Any substring exception propagates to addLiteAvLogFiles,
     * which logs it and skips the file.
     */
    private String getLiteAvFileDate(String fileName) {
        // 取第二个"_"之后、到下一个"_"或"."为止的片段
        int start = fileName.indexOf("_");
        start = fileName.indexOf("_", start + 1);
        int end = fileName.indexOf("_", start + 1);
        if (end == -1) {
            end = fileName.indexOf(".", start + 1);
        }
        return fileName.substring(start + 1, end);
    }


    /**
     * The second '_'-separated token before the last .xlog is parsed as the file's start, and the
     * file is taken to cover one hour from it. Ends are exclusive: a query ending exactly at the
     * file's start, or starting exactly at its end, does not match.
     */
    private boolean isFileNameMatch(String filename, long startTs, long endTs) {
        int xlogIndex = filename.lastIndexOf(".xlog");
        if (xlogIndex <= 0) {
            return false;
        }
        String subFilename = filename.substring(0, xlogIndex);

        String[] tokens = subFilename.split("_");
        // eg: subFilename = td_20180523_0_00000_1；
        if (tokens.length < 2) {
            return false;
        }
        // tokens = [td,20180523,0,00000,1]
        String timeStr = tokens[1];
        Date date = TimeFormatUtils.string2Date(timeStr);
        if (date == null) {
            return false;
        }
        // 向后偏移一个小时
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // 一次只有一小时文件
        calendar.add(Calendar.HOUR, 1);
        Date afterOneHourDate = calendar.getTime();
        // Converted to seconds, so startTs and endTs must be Unix seconds. A file start of 1000
        // gives the window 1000..4600, and a query 4600..9000 is rejected because 4600 < 4600 is
        // false.
        long dateStartTs = date.getTime() / 1000;
        long dateEndTs = afterOneHourDate.getTime() / 1000;

        return startTs < dateEndTs && endTs > dateStartTs;
    }

    @Override
    public void flushLog() {
        logImpl.flushLog();
    }

    @Nullable
    @Override
    public List<File> getLogFiles(long startTs, long endTs) {
        // A zero bound on either side hands the whole request to the underlying logger, skipping
        // the LiteAV and xlog collection.
        boolean debugLogAnalytics = startTs == 0 || endTs == 0;
        if (debugLogAnalytics) {
            LogUtils.i(TAG, "getLogFiles : startTimestamp = %d, endTimestamp = %d", startTs, endTs);
            return logImpl.getLogFiles(startTs, endTs);
        } else {
            // LiteAV matching uses these formatted strings, while xlog matching uses the raw
            // seconds.
            String startTime = TimeFormatUtils.timeStamp2Date(startTs);
            String endTime = TimeFormatUtils.timeStamp2Date(endTs);
            LogUtils.i(TAG, "getLogFiles : startTime = %s, endTime = %s", startTime, endTime);
            ZipParameters zipParameters = new ZipParameters();
            zipParameters.setCompressionMethod(CompressionMethod.DEFLATE);
            zipParameters.setCompressionLevel(CompressionLevel.NORMAL);


            // A set, so an archive shared by several LiteAV files appears once; the returned list
            // has no defined order.
            Set<File> tdosLogFileList = new HashSet<>();
            // One value per call names every TRTC archive this call creates.
            long currentTimestamp = System.currentTimeMillis();
            String accountId = AccountMgr.getInstance().getCurrentAccountData().getAssetAccountId();
            addLiteAvLogFiles(tdosLogFileList, startTime, endTime, currentTimestamp, accountId,
                    zipParameters);
            addTDosLogFiles(tdosLogFileList, startTs, endTs, currentTimestamp, accountId, zipParameters);
            return new ArrayList<>(tdosLogFileList);
        }
    }

    @Override
    public void printDiagnoseLog(@NonNull String tag, @NonNull String info,
                                 @Nullable Throwable throwable) {
        logImpl.printDiagnoseLog(tag, info, throwable);
    }

    @Override
    public void setColorLevel(int level) {
        logImpl.setColorLevel(level);
    }
}
