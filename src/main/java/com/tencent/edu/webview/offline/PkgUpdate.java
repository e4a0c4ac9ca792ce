/*
 * Downloads, patches, unpacks and prunes offline web packages, each identified by a bid. Archives
 * are kept under zipDir and unpacked folders under rootDir. downUpdatePkg fetches the archive
 * through FileDownloader and retries retryable errors. For a bsdiff update it merges the patch
 * with the b.zip kept from the previous unpack, and falls back to the full package if that fails.
 * It then records the update time in SharedPreferences and calls unzipPkg. unzipPkg unpacks into
 * rootDir/bid, deletes files missing from verify.json, keeps the archive as b.zip and refreshes
 * two static caches shared by all instances: OfflinePkgInfo per bid and OfflineVerify per bid.
 */
package com.tencent.edu.webview.offline;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.FileUtil;
import com.tencent.edu.utils.IoUtils;
import com.tencent.edu.web.WebOfflineManager;
import com.tencent.edu.webview.util.IReport;
import com.tencent.edu.webview.util.MiscUtil;
import com.tencent.edu.webview.util.ZipUtils;
import com.tencent.open.base.BspatchUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PkgUpdate {

    private static final String LOG_TAG = "[ak]PkgUpdate";

    public static final int STATUS_SUCCESS = 0;

    public static final int ERROR_DOWNLOAD = 5;

    public static final int ERROR_UNZIP = 6;
    /**
     * Both directories are joined to a bid by plain string concatenation, so each must already end
     * with a separator: rootDir "/x/" and bid "abc" give "/x/abc".
     */
    private String zipDir;
    private String rootDir;
    private Context context;

    private static final String CONFIG_FILE = "config.json";
    private static final String PREFS_NAME = "local_html";

    /**
     * Static, so every PkgUpdate instance shares these caches.
     */
    private static final Map<String, OfflineVerify> verifyCache = new HashMap<>();
    private static final Map<String, OfflinePkgInfo> configCache = new HashMap<>();

    /**
     * Kept by removeUnlistedFiles whatever verify.json lists, matched by file name at any depth.
     */
    private static final String[] REQUIRED_FILES = {"config.json", "verify.json", "verify.signature"};


    PkgUpdate(Context context, String zipDir, String dirName) {
        this.context = context;
        this.zipDir = zipDir;
        this.rootDir = dirName;
    }

    /**
     * Returns false only when rootDir/webappName/verify.json cannot be read or parsed; otherwise
     * it prunes the folder and returns true. It checks neither signatures nor hashes.
     */
    private boolean checkOfflineFiles(String webappName) {
        String rootDir = this.rootDir + webappName + "/";

        FileInputStream files = null;
        JSONObject sigJson;
        try {
            String verifyFile = rootDir + "verify.json";
            files = new FileInputStream(new File(verifyFile));
            String str = MiscUtil.inputStream2String(files);
            sigJson = new JSONObject(str);
            files.close();
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        } finally {
            IoUtils.close(files);
        }
        // The prefix length is that of the rootDir string, so relative paths come out right only
        // when that string is already canonical; the boolean result is ignored.
        removeUnlistedFiles(rootDir, rootDir.length(), sigJson);
        return true;
    }

    /**
     * Internal overload that carries the remaining retry budget between recursive attempts.
     */
    private void downUpdatePkg(final HtmlCheckUpdate.CheckUpInfo info, final CompleteCallback callback, int maxRetryCount) {
        // A package folder holding bid.lock is never downloaded; the callback is not called on
        // this path.
        if (hasLockFile(info.bid)) {
            EduLog.e(LOG_TAG, "LockFileExists return, url=" + info.url);
            return;
        }
        EduLog.e(LOG_TAG, "downUpdatePkg url=" + info.url);

        final Context appContext = EduFramework.getApplicationContext();
        // A doubly compressed archive gets its own name, and unzipPkg later unpacks it into zipDir
        // to obtain bid.zip.
        final String localSaveZipFile = zipDir + info.bid + (info.compressTwice ? ".compress_twice.zip" : ".zip");

        reportDownloadStart();

        FileDownloader.startDownload(info.url, localSaveZipFile, new FileDownloader.DownloadCallback() {
            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception realCause) {
                if (cause == EndCause.COMPLETED) {// success
                    EduLog.e(LOG_TAG, "downUpdatePkg success:" + info.bid + " url:" + info.url);
                    reportDownloadSuccess(info.fileSize, info.bid, info.url);
                    // If the patch merge fails, the downloaded file is deleted and info is
                    // switched in place to the full package. The restart goes through the public
                    // overload, so the retry budget resets to 3.
                    if (info.bsdiff && !combinePatch(appContext, info.bid)) { // combine
                        EduLog.e(LOG_TAG, "combineZip error:" + info.bid + " url:" + info.url);

                        MiscUtil.deleteFile(localSaveZipFile);
                        info.url = info.fullPackageUrl;
                        info.fileSize = info.baseFileSize;
                        info.bsdiff = false;
                        downUpdatePkg(info, callback);
                        return;
                    }
                    EduLog.e(LOG_TAG, "downUpdatePkg updateLastUpTime:" + info.bid);
                    // lock 文件存在时直接返回
                    if (hasLockFile(info.bid)) {
                        EduLog.e(LOG_TAG, "LockFileExists return##2, url=" + info.url);
                        return;
                    }
                    // 保存下载离线包时间
                    saveLastUpdateTime(appContext, info.bid);

                    EduLog.e(LOG_TAG, "info.compressTwice:" + info.compressTwice);
                    if (unzipPkg(info.bid, info.compressTwice)) {
                        if (callback != null) {
                            callback.onComplete(STATUS_SUCCESS, "");
                        }
                    } else {
                        if (callback != null) {
                            callback.onComplete(ERROR_UNZIP, "unzip or verify error");
                            AkOfflinePkgManager.get().resetPackage(info.bid);
                        }
                    }
                } else if (cause == EndCause.ERROR) {// error
                    // Starting from 3, a retryable error is retried up to three more times, for
                    // four attempts in all. The callback and failure report happen only once,
                    // after the last attempt.
                    if (OkDownloadExceptionHandler.allowRetry(realCause) && maxRetryCount > 0) {
                        downUpdatePkg(info, callback, maxRetryCount - 1);
                        return;
                    }
                    EduLog.e(LOG_TAG, "downUpdatePkg error:" + info.bid + " url:" + info.url + " realCause:" + realCause);
                    if (callback != null) {
                        callback.onComplete(ERROR_DOWNLOAD, "download error");
                    }
                    reportDownloadFail(realCause, info.fileSize, info.bid, info.url);
                }
            }
        });

    }

    /**
     * Returns 0 when no time was ever saved for this bid.
     */
    private static long getLastUpdateTime(Context context, String bid) {
        return getSharedLong(context, "last_up_new_" + bid);
    }

    private static long getSharedLong(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sp.getLong(key, 0);
    }

    /**
     * The lock lives inside the package folder, as rootDir/bid/bid.lock.
     */
    private boolean hasLockFile(String bid) {
        String filePath = rootDir + bid;
        File lockFile = new File(filePath, bid + ".lock");
        return lockFile.exists();
    }

    /**
     * Recurses into subdirectories with the same prefixLen, so every relative path is measured
     * from the package root. Files whose relative path is not a key of verifyJson are deleted.
     * Directories themselves are kept even if emptied, and entries whose canonical path fails are
     * skipped.
     */
    private boolean removeUnlistedFiles(String folderPath, int prefixLen, JSONObject verifyJson) {
        File rootFile = new File(folderPath);
        if (!rootFile.exists() || !rootFile.isDirectory()) {
            return false;
        }
        File[] fileArray = rootFile.listFiles();
        if (fileArray == null) {
            return false;
        }

        List<String> list = Arrays.asList(REQUIRED_FILES);
        int len = fileArray.length;// 只执行 1 次
        for (int i = 0; i < len; i++) {
            if (fileArray[i] == null) {
                continue;
            }
            String fileFullPath = null;
            try {
                fileFullPath = fileArray[i].getCanonicalPath();
            } catch (IOException e) {
                // ignore
                continue;
            }
            if (fileArray[i].isFile()) {
                String fileName = fileArray[i].getName();
                // 必须文件不能删除
                if (!TextUtils.isEmpty(fileName) && list.contains(fileName)) {
                    continue;
                }

                // With prefix "/x/abc/", the file "/x/abc/js/a.js" becomes "js/a.js", the same
                // form as the keys in verify.json.
                String relativePath = fileFullPath.substring(prefixLen);
                try {
                    // get throws JSONException for a missing key, which marks the file as
                    // unlisted.
                    verifyJson.get(relativePath);
                } catch (JSONException e) {
                    fileArray[i].delete();
                    continue;
                }
            } else if (fileArray[i].isDirectory()) {
                removeUnlistedFiles(fileFullPath, prefixLen, verifyJson);
            }
        }
        return true;
    }


    /**
     * 上报下载失败
     *
     * @param e
     * @param fileSize
     * @param bid
     * @param url
     */
    private void reportDownloadFail(Exception e, int fileSize, String bid, String url) {
        IReport iReport = WebOfflineManager.getInstance().getReport();
        // Nothing is reported when the download ended without an exception.
        if (iReport != null && e != null) {
            iReport.downloadOfflineFail(OkDownloadExceptionHandler.getErrorCode(e), e.getMessage(), fileSize, bid, url);
        }
    }

    /**
     * 上报下载成功
     *
     * @param fileSize
     * @param bid
     * @param url
     */
    private void reportDownloadSuccess(int fileSize, String bid, String url) {
        IReport iReport = WebOfflineManager.getInstance().getReport();
        if (iReport != null) {
            iReport.downloadOfflineSuccess(fileSize, bid, url);
        }
    }

    /**
     * 上报开始下载
     */
    private void reportDownloadStart() {
        IReport iReport = WebOfflineManager.getInstance().getReport();
        if (iReport != null) {
            iReport.startDownloadOffline();
        }
    }

    private static void setSharedLong(Context context, String key, long value) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        // commit writes synchronously, so the time is stored before unzipPkg reloads the config
        // that reads it.
        editor.commit();
    }

    private static void saveLastUpdateTime(Context context, String bid) {
        setSharedLong(context, "last_up_new_" + bid, System.currentTimeMillis());
    }

    /**
     * 删除离线包信息
     *
     * @param bid
     */
    public void deleteOfflinePackage(String bid) {
        // Removes the unpacked folder, including its b.zip, and both plain .zip locations, then
        // reloads the config. With config.json gone, the reload yields an uncached object with
        // only bid set.
        if (!TextUtils.isEmpty(bid)) {
            MiscUtil.deleteDirectory(rootDir + bid);
            MiscUtil.deleteFile(zipDir + bid + ".zip");
            MiscUtil.deleteFile(rootDir + bid + ".zip");

            reloadConfig(bid);
        }
    }

    /**
     * 下载更新包
     *
     * @param info
     */
    public void downUpdatePkg(final HtmlCheckUpdate.CheckUpInfo info, final CompleteCallback callback) {
        // Public entry point; allows 3 retries of retryable download errors.
        downUpdatePkg(info, callback, 3);
    }

    /**
     * 用合并zip文件
     *
     * @param context
     * @param bid
     * @return
     */
    protected boolean combinePatch(Context context, String bid) {
        String zipFile = zipDir + bid + ".zip";
        String path = rootDir + bid;
        File patchFile = new File(path + "/b.zip");
        EduLog.i(LOG_TAG, "combine zip:" + bid);
        if (patchFile.exists() && new File(zipFile).exists()) {
            try {
                return BspatchUtil.patch(path + "/b.zip", zipFile, zipFile);
            } catch (Throwable e) {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Returns the cached entry when present, otherwise reads rootDir/bid/config.json. The result
     * is cached only when all five integer keys parse. A missing file, unreadable content or any
     * missing key returns an uncached object, which may be partly filled, and the file is read
     * again on the next call.
     */
    public OfflinePkgInfo getConfig(String bid) {
        if (TextUtils.isEmpty(bid) || rootDir == null) {
            return null;
        }
        OfflinePkgInfo config = configCache.get(bid);
        if (config != null) {
            return config;
        }
        String path = rootDir + bid + "/" + CONFIG_FILE;
        File tmpFile = new File(path);
        config = new OfflinePkgInfo();
        config.bid = bid;
        if (tmpFile.exists()) {
            String strcontent = FileUtil.getFileContent(tmpFile);
            if (strcontent != null) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(strcontent);
                    config.loadType = jsonObject.getInt("loadmode");
                    config.checkFreq = jsonObject.getInt("frequency");
                    config.verifyType = jsonObject.getInt("verifyType");
                    config.version = jsonObject.getInt("version");
                    config.bsdiff = jsonObject.getInt("bsdiff");
                    // Read once at load; a cached entry keeps this value until reloadConfig
                    // replaces it.
                    config.lastUpdateTime = getLastUpdateTime(context, bid);
                    // 放到缓存中
                    configCache.put(bid, config);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return config;
    }

    /**
     * Creates the verifier lazily under the given key. Because OfflineVerify remembers its result,
     * unzipPkg replaces the entry after each new unpack.
     */
    OfflineVerify getVerifier(String path) {
        OfflineVerify verifier = verifyCache.get(path);
        if (verifier == null) {
            verifier = new OfflineVerify(rootDir + path);
            verifyCache.put(path, verifier);
        }
        return verifier;
    }

    public void reloadConfig(String bid) {
        // 删除配置缓存
        configCache.remove(bid);
        getConfig(bid);
    }

    /**
     * On success the package folder exists, unlisted files are removed and bid.zip has moved into
     * it as b.zip. Every failure path deletes the folder and archive, or returns before touching
     * them.
     */
    public synchronized boolean unzipPkg(String bid, boolean compressTwice) {
        EduLog.e(LOG_TAG, "unzipPkg(" + bid + ")");
        if (TextUtils.isEmpty(bid)) {
            return false;
        }

        // 需要解压前进行解压
        if (compressTwice) {
            String path = zipDir + bid + ".compress_twice.zip";
            File zipFile = new File(path);
            if (zipFile.exists()) {
                ZipUtils.unZipFolder(path, zipDir);
                MiscUtil.deleteFile(path);
            }
        }

        String zipPath = zipDir + bid + ".zip";
        File zipFile = new File(zipPath);
        if (!zipFile.exists()) {
            EduLog.e(LOG_TAG, String.format("file %s not exist", zipPath));
            return false;
        }
        String folderPath = rootDir + bid;
        File targetFolder = new File(folderPath);
        if (!targetFolder.exists()) {
            if (!targetFolder.mkdirs()) {
                EduLog.e(LOG_TAG, String.format("folder %s not exist", folderPath));
                return false;
            }
        }
        // A failed unpack removes the partial folder and the archive, so a later call starts from
        // a fresh download.
        if (!ZipUtils.unZipFolder(zipPath, folderPath)) {
            EduLog.e(LOG_TAG, String.format("unzip fail: %s => %s", zipPath, folderPath));
            MiscUtil.deleteDirectory(folderPath);
            MiscUtil.deleteFile(zipPath);
            reloadConfig(bid);
            return false;
        }
        // 这里处理包路径
        if (checkOfflineFiles(bid)) {
            // The kept archive becomes the base that combinePatch merges with the next bsdiff
            // download.
            zipFile.renameTo(new File(folderPath + "/b.zip"));
            EduLog.e(LOG_TAG, "renameTo " + folderPath + "/b.zip");
        } else {
            EduLog.e(LOG_TAG, "checkOfflineFiles error: delete folderPath:" + folderPath + ", zipFile:"
                    + zipPath);
            // 没有校验过，删除
            MiscUtil.deleteDirectory(folderPath);
            MiscUtil.deleteFile(zipPath);
            verifyCache.remove(bid);
            reloadConfig(bid);
            return false;
        }

        reloadConfig(bid);
        OfflinePkgInfo tmpConfig = getConfig(bid);
        EduLog.e(LOG_TAG, "unzip success:%d %s => %s", tmpConfig.version, zipPath, folderPath);
        // A fresh verifier replaces the cached one, so a result stored for the previous files is
        // not reused.
        verifyCache.put(bid, new OfflineVerify(folderPath));
        return true;
    }

    /**
     * code is STATUS_SUCCESS, ERROR_DOWNLOAD or ERROR_UNZIP, and msg is empty on success.
     */
    interface CompleteCallback {
        void onComplete(int code, String msg);
    }

}
