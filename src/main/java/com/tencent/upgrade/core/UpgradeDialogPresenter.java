/*
 * Builds the handler chain for a dialog-driven upgrade: an optional diff-package handler from
 * UpgradeManager, then FullPkgHandler, then InstallHandler. The shared ProcessContext carries the
 * package info and results along the chain. startInstall skips the chain and installs a given file
 * directly.
 */
package com.tencent.upgrade.core;

import com.tencent.upgrade.bean.ApkBasicInfo;

/**
 * @description: 弹窗更新时的处理过程
 */
class UpgradeDialogPresenter {

    private static final String TAG = "UpgradeDialogPresenter";

    public UpgradeDialogPresenter() {
    }

    public void startDownload(final ApkBasicInfo apkBasicInfo, final boolean perm) {
        // 开始下载
        ReportManager.reportUpgrade();
        final AbsApkInfoHandler diffPkgHandler = UpgradeManager.getInstance().getDiffPkgHandler();
        final FullPkgHandler fullPkgHandler = new FullPkgHandler();
        // Only this method attaches InstallHandler, so only this path ends in an install.
        fullPkgHandler.setNextHandler(new InstallHandler());
        AbsApkInfoHandler.ProcessContext context = new AbsApkInfoHandler.ProcessContext(apkBasicInfo, perm, null);
        if (diffPkgHandler != null) {
            // The manager's diff handler is rewired to this call's new FullPkgHandler every time,
            // so the most recently started download decides where it forwards.
            diffPkgHandler.setNextHandler(fullPkgHandler);
            // 从差分包请求开始
            diffPkgHandler.process(context);
        } else {
            // 直接从全量包请求开始
            fullPkgHandler.process(context);
        }
    }

    public void startDownloadWithoutInstall(final ApkBasicInfo apkBasicInfo, final AbsApkInfoHandler.HandleResultListener handleResultListener) {
        final AbsApkInfoHandler diffPkgHandler = UpgradeManager.getInstance().getDiffPkgHandler();
        final FullPkgHandler fullPkgHandler = new FullPkgHandler();
        // perm is fixed to false and no InstallHandler is linked, so the chain ends after the full
        // package; the caller learns the path or the failure through handleResultListener.
        AbsApkInfoHandler.ProcessContext context = new AbsApkInfoHandler.ProcessContext(apkBasicInfo, false, handleResultListener);
        if (diffPkgHandler != null) {
            diffPkgHandler.setNextHandler(fullPkgHandler);
            // 从差分包请求开始
            diffPkgHandler.process(context);
        } else {
            // 直接从全量包请求开始
            fullPkgHandler.process(context);
        }
    }

    public void startInstall(final ApkBasicInfo apkBasicInfo, final String apkFilePath) {
        ReportManager.reportUpgrade();
        final InstallHandler installHandler = new InstallHandler();
        installHandler.tryInstall(apkBasicInfo, apkFilePath);
    }
}
