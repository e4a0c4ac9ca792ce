/*
 * Gathers local log files from several directories for a yyyyMMdd date range, packs most of them
 * into zip archives under the user log path, and uploads the resulting paths either through TDDiag
 * or through CosMgr using one fetched signature. uploadLogFile checks network, login and account
 * id on the caller's thread. It then posts a worker task, where collectLogFiles runs the add*Files
 * steps in a fixed order, each adding paths into one shared set. A push of type "17" triggers
 * autoUploadLog. downloadLog goes the other way, posting a LogDownloadTask. Dates are compared as
 * integers with tokens cut from file or folder names.
 */
package com.tencent.edu.module.log;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.edu.R;
import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.common.utils.DateUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.common.utils.log.TDosLogWrapper;
import com.tencent.edu.common.utils.log.TinyLogWrapper;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.push.CSPush;
import com.tencent.edu.module.report.UploadMonitor;
import com.tencent.edu.module.utils.TimeFormatUtils;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.FileUtil;
import com.tencent.pbnewsignature.PbNewSignature;
import com.tencent.tddiag.TDDiag;
import com.tencent.tddiag.protocol.UploadListener;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.CompressionLevel;
import net.lingala.zip4j.model.enums.CompressionMethod;

/**
 * <B>说明：</B> 日志上传管理器
 */
public class LogMgr extends AppMgrBase {
    private static final String TAG = "LogMgr";
    /**
     * Counts finished uploads of the current batch. It is reset to 0 when uploadFilesWithSignature
     * starts and again when a success brings it to the batch size.
     */
    private volatile int uploadCount;

    /**
     * Created lazily by getInstance. Its constructor reads the log path JSON, builds the CosMgr
     * and registers pushObserver.
     */
    private static LogMgr instance;
    /**
     * Package-visible so SignatureListener can call downloadInternal on it.
     */
    CosMgr cosMgr;
    private ArrayList<String> logPaths;
    /**
     * Registered for push type "17" in the constructor and removed in onTerminate. Each push
     * starts a default-range upload with no TDDiag path and no callback.
     */
    private CSPush.CSPushObserver pushObserver = new CSPush.CSPushObserver(new EventObserverHost()) {
        @Override
        public void onPushCome(String pushMsg, CSPush.PushInfo pushInfo) {
            LogUtils.d(TAG, String.format("push upload log %s is coming...", pushMsg));
            autoUploadLog(null, null);
        }
    };

    private LogMgr(Context context) {
        FileUtils.readFromJsonFile(context);
        logPaths = FileUtils.getLogPathModule().getLogPaths();
        cosMgr = new CosMgr(context);
        CSPush.register("17", pushObserver);
    }

    /**
     * The first call builds the instance from the application context, so the JSON read and push
     * registration happen at that moment.
     */
    public static LogMgr getInstance() {
        if (instance == null) {
            instance = new LogMgr(AppRunTime.getInstance().getApplication());
        }
        return instance;
    }

    /* 增加ANR日志到zip里面 */
    private void addAnrFile(Set<String> set, String accountId, ZipParameters parameters) throws ZipException {
        File anrFile = getAnrTraceFile();
        if (anrFile != null && anrFile.exists()) {
            File f1 = new File(com.tencent.edu.common.utils.FileUtils.getUserLogPath(),
                    String.format("a_%s_anr_%s.zip", accountId, System.currentTimeMillis()));
            set.add(f1.getAbsolutePath());
            ZipFile zipFile = new ZipFile(f1);
            parameters.setFileNameInZip("anr.txt");
            zipFile.addFile(anrFile, parameters);
        }
    }

    /* 增加IMSDK日志到zip里面 */
    private void addImSdkLogFiles(Set<String> set, String startDate, String endDate, long time, String accountId, ZipParameters parameters) throws ZipException {
        File folder = new File(com.tencent.edu.common.utils.FileUtils.getInternalLogPath() + File.separator + "imsdklogs");
        if (!folder.exists()) {
            return;
        }

        File[] listFiles = folder.listFiles();
        for (File listFile : listFiles) {
            if (listFile.getName().contains("QAVSDK_")) {
                // The date is the text between the first "_" and the first "."; a non-numeric
                // token falls to the 0 fallback of parseInt before the range check.
                String date = listFile.getName().substring(listFile.getName().indexOf("_") + 1, listFile.getName().indexOf("."));
                if (StringUtil.parseInt(date, 0) < StringUtil.parseInt(startDate, 0) || StringUtil.parseInt(date, 0) > StringUtil.parseInt(endDate, 0)) {
                    continue;
                }

                File f1 = new File(com.tencent.edu.common.utils.FileUtils.getUserLogPath(), String.format(Locale.getDefault(), "a_%s_%s_%d.zip", accountId, date, time));
                set.add(f1.getAbsolutePath());

                ZipFile zipFile = new ZipFile(f1);
                // The ZipParameters object is shared by every step, so the entry name must be set
                // right before each addFile.
                parameters.setFileNameInZip(listFile.getName());
                zipFile.addFile(listFile, parameters);
            } else if (listFile.getName().contains("com.tencent.edu.")) {
                // Splitting on dots, parts 3 to 5 are joined after a "20" prefix: parts
                // x,x,x,AA,BB,CC,log give 20AABBCC. Names with fewer than six parts are skipped.
                String[] s2 = listFile.getName().split("\\.");
                if (s2.length >= 6) {
                    String time1 = "20" + s2[3] + s2[4] + s2[5];
                    LogUtils.d("testtest", "s is time is %s", time1);
                    if (StringUtil.parseInt(time1, 0) >= StringUtil.parseInt(startDate, 0) &&
                            StringUtil.parseInt(time1, 0) <= StringUtil.parseInt(endDate, 0)) {
                        File f1 = new File(com.tencent.edu.common.utils.FileUtils.getUserLogPath(),
                                String.format(Locale.getDefault(), "a_%s_%s_%d.zip", accountId, time1, time));
                        set.add(f1.getAbsolutePath());

                        ZipFile zipFile1 = new ZipFile(f1);
                        parameters.setFileNameInZip(listFile.getName());
                        zipFile1.addFile(listFile, parameters);
                    }
                }
            }
        }
    }

    /**
     * TDos log files are added as raw paths and are not zipped. A name that cannot be parsed only
     * logs an error and skips that file, so the rest of the folder is still scanned.
     */
    private void addTDosLogFiles(Set<String> set, String startDate, String endDate, long time,
                                        String accountId, ZipParameters parameters) {
        File folder = new File(TDosLogWrapper.LOG_PATH);
        if (!folder.exists()) {
            LogUtils.i(TAG, "addTDosLogFile : is exists");
            return;
        }

        File[] listFiles = folder.listFiles();
        for (File f : listFiles) {
            try {
                // Eight characters after the first underscore, compared as an integer with both
                // bounds inclusive.
                String finalDate = parseDateFromFileName(f.getName());
                if (StringUtil.parseInt(finalDate, 0) >= StringUtil.parseInt(startDate, 0) &&
                        StringUtil.parseInt(finalDate, 0) <= StringUtil.parseInt(endDate, 0)) {
                    set.add(f.getAbsolutePath());
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "addTDosLogFile, add file error:" + f.getName(), e);
            }
        }
    }

    /**
     * Each child of the TinyLog folder is treated as a date directory whose name is range-checked
     * by MiscUtils.isInTimeRange. In TDos mode the directory path itself goes into the set for
     * TDDiag. Otherwise a packed zip from TinyLogWrapper.getPackedFile is used when it exists.
     * Failing that, every file of the directory is zipped into one fallback archive.
     */
    private void addTinyLogFiles(Set<String> set, String startDate, String endDate, long time, String accountId, ZipParameters parameters) throws ZipException {
        File folder = new File(TinyLogWrapper.TINYLOG_PATH);
        if (!folder.exists()) {
            Log.i(TAG, "addTinyLogFile, is exists");
            return;
        }

        File[] listFiles = folder.listFiles();
        if (listFiles == null) {
            Log.i(TAG, "addTinyLogFile, listFiles is null");
            return;
        }
        for (int i = 0; i < listFiles.length; i++) {
            File dateDir = listFiles[i];
            boolean inTimeRange = MiscUtils.isInTimeRange(startDate, endDate, dateDir.getName());
            if (!inTimeRange) {
                Log.i(TAG, "addTinyLogFile, is not InTimeRange");
                continue;
            }
            Log.i(TAG, "addTinyLogFile, dateDir:" + dateDir.getAbsolutePath());
            if (MiscUtils.isTDosMode) {
                Log.i(TAG, "addTinyLogFile, isTDos just add Tinylog folder, and continue looper");
                set.add(dateDir.getAbsolutePath());
                continue;
            }

            File zipDateDir = new File(TinyLogWrapper.TINY_PACKED_PATH + File.separator + dateDir.getName());
            Log.i(TAG, "addTinyLogFile, dateDir:" + zipDateDir.getAbsolutePath());
            if (!zipDateDir.exists()) {
                zipDateDir.mkdirs();
            }
            // The zip sits in a per-date folder under TINY_PACKED_PATH and carries account, date
            // directory name and batch time.
            String zipPath = zipDateDir.getAbsolutePath() + File.separator + String.format("tiny_%s_%s_%s.zip", accountId, dateDir.getName(), time);
            File zipFileFile = new File(zipPath);
            if (zipFileFile.exists()) {
                zipFileFile.delete();
            }
            Log.i(TAG, "addTinyLogFile, zipPath:" + zipPath);

            File tinyLogFile = TinyLogWrapper.getPackedFile(dateDir.getName(), zipPath);
            if (tinyLogFile != null && tinyLogFile.exists()) {
                Log.i(TAG, "addTinyLogFile, tiny log " + tinyLogFile.getAbsolutePath());
                set.add(tinyLogFile.getAbsolutePath());
            } else {
                File[] files = dateDir.listFiles();
                if (files != null) {
                    for (int k = 0; k < files.length; k++) {
                        // All files of one date directory share this archive name, so each pass
                        // appends an entry to the same zip and the set keeps its path once.
                        File f1 = new File(com.tencent.edu.common.utils.FileUtils.getUserLogPath(),
                                String.format("a_%s_%s_%s.zip", accountId, dateDir.getName(), time));
                        set.add(f1.getAbsolutePath());
                        ZipFile zipFile1 = new ZipFile(f1);
                        parameters.setFileNameInZip(files[k].getName());
                        zipFile1.addFile(files[k], parameters);
                    }
                }
            }
        }
    }

    /**
     * Reads LiteAV_ files from files/log/liteav under internal storage. Each date token is
     * converted by TimeFormatUtils.transferDateToString and range-checked, and matching files go
     * into TRTC_<account>_<date>_<batch time>.zip. Exceptions are caught per file, so one odd name
     * does not end the step.
     */
    private void addLiteAvLogFiles(Set<String> set, String startDate, String endDate, long time, String accountId, ZipParameters parameters) throws ZipException {
        File folder = new File(com.tencent.edu.common.utils.FileUtils.getInternalStoragePath() + File.separator + "files"
                + File.separator + "log" + File.separator + "liteav");
        if (!folder.exists()) {
            return;
        }

        File[] listFiles = folder.listFiles();
        for (File file : listFiles) {
            try {
                String fileName = file.getName();
                if (!fileName.contains("LiteAV_")) {
                    continue;
                }
                // For "LiteAV_a_b_c.log", startPos is 9 and endPos 10, giving "b". For
                // "LiteAV_a_b.log" there is no later underscore, so the token runs to the dot and
                // is also "b".
                String date = extractDateToken(fileName);
                String date1 = TimeFormatUtils.transferDateToString(date);
                if (StringUtil.parseInt(date1, 0) >= StringUtil.parseInt(startDate, 0) &&
                        StringUtil.parseInt(date1, 0) <= StringUtil.parseInt(endDate, 0)) {
                    File f1 = new File(com.tencent.edu.common.utils.FileUtils.getUserLogPath(), String.format("TRTC_%s_%s_%s.zip", accountId, date1, time));
                    set.add(f1.getAbsolutePath());
                    ZipFile zipFile = new ZipFile(f1);
                    parameters.setFileNameInZip(file.getName());
                    zipFile.addFile(file, parameters);
                }

            } catch (Exception e) {
                LogUtils.e(TAG, "add file error:" + file.getName(), e);
            }
        }
    }

    /**
     * Only subdirectories of the wns folder are read. The folder name is split on "-" and its
     * first three parts are joined, so a-b-c becomes abc before the inclusive range check.
     */
    private void addWnsLogFiles(Set<String> set, String startDate, String endDate, long time, String accountId, ZipParameters parameters) throws ZipException {
        File wnsDir = new File(com.tencent.edu.common.utils.FileUtils.getInternalLogPath() + File.separator + "wns");
        if (!wnsDir.exists()) {
            return;
        }

        File[] listFiles = wnsDir.listFiles();
        for (File file : listFiles) {
            if (file.isDirectory()) {
                String s = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("/") + 1);
                String[] split = s.split("-");
                String time1 = split[0] + split[1] + split[2];
                if (StringUtil.parseInt(time1, 0) >= StringUtil.parseInt(startDate, 0) &&
                        StringUtil.parseInt(time1, 0) <= StringUtil.parseInt(endDate, 0)) {
                    File[] listFiles1 = file.listFiles();
                    for (File file1 : listFiles1) {
                        String format = new SimpleDateFormat("HHmmss").format(new Date(file1.lastModified()));
                        File f1 = new File(com.tencent.edu.common.utils.FileUtils.getUserLogPath(),
                                String.format(Locale.getDefault(), "a_%s_%s_%d.zip", accountId, time1, time));
                        set.add(f1.getAbsolutePath());
                        ZipFile zipFile = new ZipFile(f1);
                        parameters.setFileNameInZip(format + "_" + file1.getName());
                        zipFile.addFile(file1, parameters);
                    }
                }
            }
        }
    }

    /**
     * Copies the system ANR trace into the user log path as anr_<millis>.txt and returns the copy.
     * Returns null when the copy throws IOException or the copied file does not exist afterwards.
     */
    private static File getAnrTraceFile() {
        File traceFile = new File(Environment.getDataDirectory(), "anr/traces.txt");
        String localCopyPath = com.tencent.edu.common.utils.FileUtils.getUserLogPath() + String.format("/anr_%s.txt", System.currentTimeMillis());
        try {
            FileUtil.copyFile(traceFile.getAbsolutePath(), localCopyPath);
        } catch (IOException e) {
            e.printStackTrace();
            EduLog.e(TAG, e.getMessage());
            return null;
        }
        File file = new File(localCopyPath);
        if (file.exists()) {
            return file;
        }
        return null;
    }

    /**
     * The steps share one try, so an exception in any of them skips the later ones but keeps the
     * paths already added; a partial set is still returned. time is read once so all dated
     * archives of one call share that suffix. Archive names use AccountMgr's asset account id,
     * while the remote path uses the id passed to uploadLogFile. Being synchronized, two queued
     * uploads collect one after the other.
     */
    private synchronized Set<String> collectLogFiles(String startDate, String endDate) {
        Set<String> fileSet = new HashSet<>();
        try {
            String accountId = AccountMgr.getInstance().getCurrentAccountData().getAssetAccountId();
            ZipParameters parameters = new ZipParameters();
            parameters.setCompressionMethod(CompressionMethod.DEFLATE);
            parameters.setCompressionLevel(CompressionLevel.NORMAL);
            long time = System.currentTimeMillis();

            addAnrFile(fileSet, accountId, parameters);
            addWnsLogFiles(fileSet, startDate, endDate, time, accountId, parameters);
            addImSdkLogFiles(fileSet, startDate, endDate, time, accountId, parameters);
            addLiteAvLogFiles(fileSet, startDate, endDate, time, accountId, parameters);
            addTinyLogFiles(fileSet, startDate, endDate, time, accountId, parameters);
            addTDosLogFiles(fileSet, startDate, endDate, time, accountId, parameters);

        } catch (Exception e) {
            e.printStackTrace();
            EduLog.e(TAG, "" + e.getMessage());
        }
        return fileSet;
    }

    /**
     * Picks the external directory if it exists, else the second SD card root, else the app data
     * path when that root is null.
     */
    private String getStorageDirectory() {
        String logRootDir;
        logRootDir = com.tencent.edu.common.utils.FileUtils.getExternalDirectoryPath();
        File file = new File(logRootDir);
        if (file.exists()) {
            LogUtils.w(TAG, "getStorageDirectory use ExternalDirectory");
            return logRootDir;
        }

        logRootDir = com.tencent.edu.common.utils.FileUtils.getSecondSDCardRootPath();
        if (logRootDir == null) {
            LogUtils.w(TAG, "getStorageDirectory use APP Data");
            logRootDir = com.tencent.edu.common.utils.FileUtils.getAppDataPath();
        } else {
            LogUtils.w(TAG, "getStorageDirectory use SecondSDCardRoot");
        }
        return logRootDir;
    }

    /**
     * For "t_12345678.log", startIndex is 1 and endIndex 10, giving "12345678". Without an
     * underscore, startIndex is -1 and the first eight characters are returned; a shorter name
     * throws.
     */
    private String parseDateFromFileName(String fileName) {
        int startIndex = fileName.indexOf("_");
        int endIndex = startIndex + 9;
        return fileName.substring(startIndex + 1, endIndex);
    }

    private String extractDateToken(String fileName) {
        // 取第二个"_"之后的片段，以下一个"_"或"."结尾
        int startPos = fileName.indexOf("_", fileName.indexOf("_") + 1) + 1;
        int endPos = fileName.indexOf("_", startPos);
        return (endPos != -1) ? fileName.substring(startPos, endPos)
                : fileName.substring(startPos, fileName.indexOf(".", startPos));
    }

    private void uploadFilesWithSignature(final Set<String> set, final String accountId, final CosMgr.ICosCallback callback) {
        // One signature is fetched for the whole set and reused for every file. With an empty set
        // nothing is uploaded and the callback gets a failure.
        uploadCount = 0;
        final int totalCount = set.size();
        if (totalCount == 0) {
            if (callback != null) {
                callback.onFailed(-1, "no log file");
            }
            return;
        }
        LogFetcher.getSignature(new ICSRequestListener<PbNewSignature.GetNewCosSignatureRsp>() {
            @Override
            public void onError(int errCode, String errMsg) {
                EduLog.i(TAG, "log signature fail.code:" + errCode + ",msg:" + errMsg);
                if (callback != null) {
                    callback.onFailed(errCode, errMsg);
                }
                // A signature failure is reported with file length 0 because no file was sent.
                UploadMonitor.uploadLogFail(errCode, "getSignature_" + errMsg, 0L);
            }

            @Override
            public void onReceived(int errCode, String errMsg, PbNewSignature.GetNewCosSignatureRsp response) {
                if (errCode != 0) {
                    if (callback != null) {
                        callback.onFailed(errCode, errMsg);
                    }
                    UploadMonitor.uploadLogFail(errCode, "getSignature_" + errMsg, 0L);
                    return;
                }

                for (String filePath : set) {
                    String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
                    String url = "/edu/android/" + accountId + "/" + fileName;
                    uploadFileToCos(filePath, url, response, callback, totalCount);
                }
            }
        });
    }

    /**
     * Uploads one file with the batch signature and wraps the caller's callback. Per-file results
     * are merged through the shared uploadCount, which is compared against totalCount.
     */
    private void uploadFileToCos(final String localPath, final String remoteUrl,
                                 PbNewSignature.GetNewCosSignatureRsp response,
                                 final CosMgr.ICosCallback callback, final int totalCount) {
        cosMgr.uploadInternal(localPath, remoteUrl, response, new CosMgr.ICosCallback() {
            @Override
            public void onSuccess() {
                // Successes and counted failures advance the same counter, and the caller's
                // onSuccess fires when a success brings it to totalCount. For example, with
                // totalCount 2, a counted failure followed by a success reports success once.
                uploadCount++;
                if (uploadCount >= totalCount) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                    uploadCount = 0;
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                // Every failure is forwarded immediately, so one batch can produce several
                // onFailed calls.
                if (callback != null) {
                    callback.onFailed(errCode, errMsg);
                }
                // While the network is down, a failure is not counted. The batch total may then
                // never be reached, and neither the final onSuccess nor the monitor report
                // happens.
                if (!NetworkUtil.isNetworkAvailable()) {
                    return;
                }
                uploadCount++;
                if (uploadCount >= totalCount) {
                    // The monitor gets the length of the file whose failure completed the count,
                    // or 0 if that file is gone.
                    File file = new File(localPath);
                    long errFileLen = (file.exists()) ? file.length() : 0L;
                    UploadMonitor.uploadLogFail(errCode, errMsg, errFileLen);
                }
            }

            @Override
            public void onProgress(long progress, long total) {
                if (callback != null) {
                    callback.onProgress(progress, total);
                }
            }
        });
    }

    /**
     * Hands the whole list to TDDiag under the given log path. TDDiag reports progress as an
     * integer, forwarded with a total of 100. Failures reach the caller with a fixed message.
     */
    private void uploadByTDDiag(final String logPath, final List<String> fileList,
                                final String accountId, final CosMgr.ICosCallback callback) {
        TDDiag.setUserId(accountId);
        TDDiag.uploadPaths(logPath, fileList, "", "", new UploadListener() {
            @Override
            public void onFailure(int errCode) {
                LogUtils.d(TAG, "TDDiag uploadPaths : onFailure = %d", errCode);
                if (callback != null) {
                    callback.onFailed(errCode, "上传日志是失败");
                }
            }

            @Override
            public void onProgress(int progress) {
                LogUtils.d(TAG, "TDDiag uploadPaths : onProgress = %d", progress);
                if (callback != null) {
                    callback.onProgress(progress, 100L);
                }
            }

            @Override
            public void onStart() {
                LogUtils.d(TAG, "TDDiag uploadPaths : onStart ");
            }

            @Override
            public void onSuccess() {
                LogUtils.d(TAG, "TDDiag uploadPaths : onSuccess ");
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        }, false);
    }

    /**
     * The end bound is derived from the start with getDateAfter(start, 3), not read from now. Both
     * bounds are formatted as yyyyMMdd to match the integer comparisons in the collectors.
     */
    public void autoUploadLog(String tdosPath, CosMgr.ICosCallback callback) {
        Date now = new Date();
        Date startDateTime = DateUtil.getDateBefore(now, 3);
        long startMillis = startDateTime.getTime();
        Date endDateTime = DateUtil.getDateAfter(startDateTime, 3);
        long endMillis = endDateTime.getTime();
        String startDateStr = DateUtil.parseMilSecond2String(startMillis, "yyyyMMdd");
        String endDateStr = DateUtil.parseMilSecond2String(endMillis, "yyyyMMdd");
        uploadLogFile(tdosPath, startDateStr, endDateStr, callback);
    }

    /**
     * Passes null dates and no callback; SignatureListener forwards the nulls unchanged to
     * downloadInternal.
     */
    public void download() {
        downloadLog(null, null, null);
    }

    /**
     * LogDownloadTask requests a signature on a worker thread, and SignatureListener then calls
     * CosMgr.downloadInternal with these arguments.
     */
    public void downloadLog(String startDate, String endDate, CosMgr.ICosCallback callback) {
        ThreadMgr.postToSubThread(new LogDownloadTask(this, callback, startDate, endDate));
    }

    @Override
    protected void onTerminate() {
        // Pairs with the registration in the constructor, so pushes stop triggering uploads.
        CSPush.unregister("17", pushObserver);
    }

    /**
     * Three checks fail fast through the callback with code -1: no network (which also shows a
     * toast), isLoginWithGuest false, or an empty log account id. Only after they pass is the
     * monitor started and the collection posted. The lock covers just these checks and the
     * posting.
     */
    public synchronized void uploadLogFile(final String tdosPath, final String startDate, final String endDate, final CosMgr.ICosCallback callback) {
        if (!NetworkUtil.isNetworkAvailable()) {
            Tips.showShortToast(R.string.net_work_error);
            if (callback != null) {
                callback.onFailed(-1, "without net");
            }
            return;
        }

        boolean existLogin = LoginMgr.getInstance().isLoginWithGuest();
        if (!existLogin) {
            EduLog.i(TAG, "without login");
            if (callback != null) {
                callback.onFailed(-1, "without login");
            }
            return;
        }

        final String accountId = KernelUtil.getLogAccountId();
        if (TextUtils.isEmpty(accountId)) {
            if (callback != null) {
                callback.onFailed(-1, "log AccountId null");
            }
            return;
        }
        UploadMonitor.startUploadLog();
        ThreadMgr.postToSubThread(new Runnable() {
            @Override
            public void run() {
                // collectLogFiles and the zipping run here, off the caller's thread, at minimum
                // thread priority.
                Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
                Set<String> fileSet = collectLogFiles(startDate, endDate);
                // In TDos mode the whole set, including raw TinyLog date directories, goes to
                // TDDiag under tdosPath, or under "TDOS" when none is given. Otherwise each path
                // is uploaded through CosMgr with one signature.
                if (MiscUtils.isTDosMode) {
                    if (TextUtils.isEmpty(tdosPath)) {
                        uploadByTDDiag("TDOS", new ArrayList<>(fileSet), accountId, callback);
                    } else {
                        uploadByTDDiag(tdosPath, new ArrayList<>(fileSet), accountId, callback);
                    }
                } else {
                    uploadFilesWithSignature(fileSet, accountId, callback);
                }
            }
        });
    }

    /**
     * 上传当天日志
     */
    public void uploadTodayLogFile(CosMgr.ICosCallback callback) {
        // Start and end are the same day, so only files whose date token equals today pass the
        // inclusive range checks.
        String currentTime = DateUtil.parseMilSecond2String(System.currentTimeMillis(), "yyyyMMdd");
        uploadLogFile(null, currentTime, currentTime, callback);
    }
}
