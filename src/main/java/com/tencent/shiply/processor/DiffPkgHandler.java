/*
 * Downloads a differential package described by the context's ApkBasicInfo, checks its MD5, and
 * merges it with the currently installed APK into a full APK, storing that APK's path on the
 * context when the merge succeeds. Control runs from process into downloadDiffPkg, then
 * asynchronously through the DownloadListener into patchPkg. There are four ending paths: no
 * package, download failure, MD5 mismatch, and a finished merge attempt. Each of them ends with
 * one passToNextHandler call so the handler chain continues. ProcessContext is the only shared
 * state; it supplies the package info and the downloader choice, and it receives the merged path.
 */
package com.tencent.shiply.processor;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.rdelivery.reshub.util.PatchUtil;
import com.tencent.upgrade.bean.ApkBasicInfo;
import com.tencent.upgrade.bean.DiffPkgInfo;
import com.tencent.upgrade.callback.DownloadListener;
import com.tencent.upgrade.core.AbsApkInfoHandler;
import com.tencent.upgrade.core.ReportManager;
import com.tencent.upgrade.core.UpgradeManager;
import com.tencent.upgrade.download.DefaultDownLoader;
import com.tencent.upgrade.download.IDownloader;
import com.tencent.upgrade.util.AppInfoUtil;
import com.tencent.upgrade.util.FileUtils;
import com.tencent.upgrade.util.LogUtil;
import com.tencent.upgrade.util.Md5Utils;
import com.tencent.upgrade.util.StringUtil;

import java.io.IOException;

/**
 * 下载并合成增量包。
 */
public class DiffPkgHandler extends AbsApkInfoHandler {
    private static final String LOG_TAG = "DiffPkgHandler";

    /**
     * Only the download starts here. Patching runs from onDownloadFinish, and passToNextHandler(...) is called
     * from whichever path ends the flow.
     */
    @Override
    public void process(final ProcessContext context) {
        downloadDiffPkg(context);
    }

    /**
     * 下载增量包 如果增量包不存在或者增量包downloadUrl为空，则直接将流程交给下一个handler去处理
     *
     * @param context 这次处理所需要的上下文。
     */
    private void downloadDiffPkg(final ProcessContext context) {
        // getApkBasicInfo() must not return null here, because it is dereferenced before any
        // check.
        DiffPkgInfo diffPkgInfo = context.getApkBasicInfo().getDiffPkg();
        // TextUtils.isEmpty treats null and "" alike. Either one skips the download and goes
        // straight to passToNextHandler(...).
        if (diffPkgInfo == null || TextUtils.isEmpty(diffPkgInfo.getDownloadUrl())) {
            LogUtil.d(LOG_TAG, "downloadDiffPkg empty diffPkgInfo");
            passToNextHandler(context);
            return;
        }
        //获取下载器
        IDownloader downloader = UpgradeManager.getInstance().getDownloader();
        // When the context asks for the default downloader, a new DefaultDownLoader is built for
        // this call and the manager's downloader, though fetched, goes unused.
        IDownloader useDownloader = context.isUserDefaultDownloader() ?
                new DefaultDownLoader() : downloader;
        //构建下载监听
        DownloadListener downloadListener =
                new DownloadListener() {
                    @Override
                    public void onDownloadFinish(String filePath) {
                        LogUtil.e(LOG_TAG, "onDownloadFinish " + filePath);
                        ReportManager.reportDownloadDiffPkg(true);
                        // The path handed back by the downloader, not the path requested below, is
                        // the one that is verified, merged and deleted.
                        patchPkg(context, filePath);
                    }

                    @Override
                    public void onFail(Exception e) {
                        LogUtil.e(LOG_TAG, "downloadDiffPkg onFail " + Log.getStackTraceString(e));
                        ReportManager.reportDownloadDiffPkg(false);
                        // This is the download-failure exit; no patch file is touched on this
                        // path.
                        DiffPkgHandler.this.passToNextHandler(context);
                        e.printStackTrace();
                    }

                    @Override
                    public void onProcessUpdate(float process) {
                        Log.d(LOG_TAG, "onProcessUpdate process" + process);
                    }
                };

        //执行下载
        ApkBasicInfo info = context.getApkBasicInfo();
        // Arguments are URL, expected size, destination path from StringUtil.getPatchFilePath, and
        // expected MD5; getDiffPkg() is read again from the same ApkBasicInfo rather than reusing
        // diffPkgInfo.
        useDownloader.download(info.getDiffPkg().getDownloadUrl(), info.getDiffPkg().getSize(),
                StringUtil.getPatchFilePath(info), info.getDiffPkg().getMd5(), downloadListener);
    }


    /**
     * 将下载好的增量包和当前使用的全量包合成为一个完整的apk包，如果下载好的增量包md5不一致，就把流程直接下发给下一个handler
     */
    private void patchPkg(ProcessContext processContext, String patchFilePath) {
        // The MD5 is checked here on the finished file, independent of whatever the downloader did
        // with the MD5 it was given; on mismatch the file is deleted so a bad patch is not left on
        // disk.
        if (!Md5Utils.checkFileMd5(patchFilePath, processContext.getApkBasicInfo().getDiffPkg().getMd5())) {
            LogUtil.d(LOG_TAG, "patchPkg patchFile md5 error");
            FileUtils.deleteFileIfExit(patchFilePath);
            passToNextHandler(processContext);
            return;
        }
        String localFilePath = AppInfoUtil.getCurrentApkFilePath();
        String targetFilePath = StringUtil.getMergedApkPath(processContext.getApkBasicInfo());
        // A failure to pre-create the target is only logged; tryPatch still runs and its boolean
        // alone decides the outcome.
        try {
            FileUtils.createFile(targetFilePath);
        } catch (IOException e) {
            LogUtil.e(LOG_TAG, "patchPkg create targetFile error, " + Log.getStackTraceString(e));
        }
        // Argument order is base APK, output APK, patch file.
        boolean patchResult = PatchUtil.tryPatch(localFilePath, targetFilePath, patchFilePath);
        LogUtil.d(LOG_TAG, "patchPkg "
                + ",localFilePath = " + localFilePath
                + ",patchFilePath = " + patchFilePath
                + ",targetFilePath = " + targetFilePath
                + ",patchResult = " + patchResult);
        //合成成功后，记录合成后的全量包路径
        if (patchResult) {
            // On failure the full-APK path on the context is left as it was, so later handlers
            // must not assume it points at a merged file.
            processContext.setFullApkPath(targetFilePath);
        }
        ReportManager.reportMergeDiffPkg(patchResult);
        //删除增量包
        FileUtils.deleteFileIfExit(patchFilePath);
        // The patch file is deleted and passToNextHandler(...) is called whether the merge succeeded or failed.
        passToNextHandler(processContext);
    }
}
