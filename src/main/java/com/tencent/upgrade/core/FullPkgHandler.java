/*
 * Obtains the full upgrade APK for one upgrade run and hands the shared ProcessContext to the next
 * handler once the file is ready. process reuses a path already recorded in the context when its
 * file matches the expected MD5; otherwise it deletes that stale file and starts a download. The
 * download callback records the new path in the context, notifies the optional
 * HandleResultListener, and only then continues the chain, so the next handler finds the path
 * already set.
 */
package com.tencent.upgrade.core;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.upgrade.bean.ApkBasicInfo;
import com.tencent.upgrade.callback.DownloadListener;
import com.tencent.upgrade.download.DefaultDownLoader;
import com.tencent.upgrade.download.IDownloader;
import com.tencent.upgrade.util.FileUtils;
import com.tencent.upgrade.util.LogUtil;
import com.tencent.upgrade.util.Md5Utils;
import com.tencent.upgrade.util.StringUtil;

/**
 * @description: 全量包下载Handler
 */
class FullPkgHandler extends AbsApkInfoHandler {

    private static final String TAG = "FullPkgHandler";

    @Override
    public void process(final ProcessContext context) {
        final String fullApkPath = context.getFullApkPath();
        // Both checks are needed: an empty path means nothing has been fetched yet, and a file
        // that fails the MD5 check, such as a partial or outdated download, must not be handed on.
        if (!TextUtils.isEmpty(fullApkPath) && Md5Utils.checkFileMd5(fullApkPath, context.getApkBasicInfo().getApkMd5())) {
            LogUtil.d(TAG, "process fullApkPath exist");
            HandleResultListener handleResultListener = context.getHandleResultListener();
            if (handleResultListener != null) {
                handleResultListener.onGetFullApkPath(context.getApkBasicInfo(), fullApkPath);
            }
            passToNextHandler(context);
        } else {
            if (!TextUtils.isEmpty(fullApkPath)) {
                // Removes the mismatched file before a fresh copy is fetched.
                FileUtils.deleteFileIfExit(fullApkPath);
            }
            downloadFullApk(context);
        }
    }

    private void downloadFullApk(final ProcessContext context) {
        final UpgradeManager upgradeManager = UpgradeManager.getInstance();
        IDownloader downloader = upgradeManager.getDownloader();
        // When this flag is set on the context, a new DefaultDownLoader replaces the manager's
        // downloader for this one download.
        if (context.isUserDefaultDownloader()) {
            downloader = new DefaultDownLoader();
        }
        LogUtil.d(TAG, "downloadFullApk");
        DownloadListener downloadListener = new DownloadListener() {
            @Override
            public void onDownloadFinish(final String apkPath) {
                LogUtil.d(TAG, "onDownloadFinish " + apkPath);
                ReportManager.reportDownload(true);
                context.setFullApkPath(apkPath);
                HandleResultListener handleResultListener = context.getHandleResultListener();
                if (handleResultListener != null) {
                    handleResultListener.onGetFullApkPath(context.getApkBasicInfo(), apkPath);
                }
                passToNextHandler(context);
            }

            // On failure the chain stops here: passToNextHandler is not called, so no later
            // handler runs for this context.
            @Override
            public void onFail(Exception exception) {
                LogUtil.e(TAG, "downloadFullApk onFail " + Log.getStackTraceString(exception));
                HandleResultListener handleResultListener = context.getHandleResultListener();
                if (handleResultListener != null) {
                    handleResultListener.onGetFullApkPathFailed();
                }
                ReportManager.reportDownload(false);
                exception.printStackTrace();
            }

            @Override
            public void onProcessUpdate(float process) {
                Log.e(TAG, "process" + process);
            }
        };
        ApkBasicInfo apkBasicInfo = context.getApkBasicInfo();
        // Size and MD5 go to the downloader along with the target path from StringUtil, and the
        // result comes back through the listener above.
        downloader.download(apkBasicInfo.getDownloadUrl(), apkBasicInfo.getApkSize(), StringUtil.getDefaultApkPath(apkBasicInfo), apkBasicInfo.getApkMd5(), downloadListener);
    }
}
