/*
 * Installs a downloaded full APK, either at once or when the app next comes to the foreground.
 * tryInstall drops the request silently on a null info, an empty path or a missing file. Otherwise
 * it reports the install and hands the path and MD5 to the installer registered with
 * UpgradeManager.
 */
package com.tencent.upgrade.core;

import android.text.TextUtils;

import com.tencent.upgrade.bean.ApkBasicInfo;
import com.tencent.upgrade.callback.Installer;
import com.tencent.upgrade.monitor.ActivityLifeCycleMonitor;
import com.tencent.upgrade.util.LogUtil;

import java.io.File;

/**
 * @description: 安装升级包
 */
class InstallHandler extends AbsApkInfoHandler {

    private static final String TAG = "InstallHandler";

    @Override
    public void process(final ProcessContext context) {
        final ApkBasicInfo apkBasicInfo = context.getApkBasicInfo();
        final String fullApkPath = context.getFullApkPath();
        tryInstall(apkBasicInfo, fullApkPath);
    }

    /**
     * This method is public, so callers can install a known file without running the handler
     * chain. It never passes control to a next handler, so InstallHandler ends any chain it is in.
     */
    public void tryInstall(final ApkBasicInfo apkBasicInfo, final String fullApkPath) {
        if (apkBasicInfo == null) {
            LogUtil.d(TAG, "tryInstall ApkBasicInfo is null");
            return;
        }
        if (TextUtils.isEmpty(fullApkPath)) {
            LogUtil.d(TAG, "tryInstall fullApkPath is empty");
            return;
        }
        File fullApkFile = new File(fullApkPath);
        if (!fullApkFile.exists()) {
            LogUtil.d(TAG, "tryInstall fullApkPath not exist");
            return;
        }

        if (!ActivityLifeCycleMonitor.getInstance().isAppBackground()) {
            ReportManager.reportInstall();
            installApk(fullApkPath, apkBasicInfo.getApkMd5());
        } else {
            // app不在前台，等进入前台的通知再安装
            LogUtil.d(TAG, "tryInstall process app in background");
            ActivityLifeCycleMonitor.AppStateListener appStateListener = new ActivityLifeCycleMonitor.AppStateListener() {
                @Override
                public void onAppEnter() {
                    LogUtil.d(TAG, "tryInstall process onAppEnter");
                    // The listener unregisters itself first so it fires only once; if it stayed
                    // registered, every return to the foreground would start another install.
                    ActivityLifeCycleMonitor.getInstance().removeListener(this);
                    ReportManager.reportInstall();
                    installApk(fullApkPath, apkBasicInfo.getApkMd5());
                }

                @Override
                public void onAppLeave() {
                }
            };
            ActivityLifeCycleMonitor.getInstance().addListener(appStateListener);
        }
    }

    private void installApk(final String fullApkPath, final String apkMd5) {
        Installer installer = UpgradeManager.getInstance().getApkInstaller();
        LogUtil.d(TAG, "installApk apkPath = " + fullApkPath + ", md5 = " + apkMd5 + ", installer = " + installer);
        // With no installer registered, the install is skipped and no success or failure is
        // reported, although reportInstall has already been sent.
        if (installer == null) return;
        installer.installApk(fullApkPath, apkMd5, success -> ReportManager.reportInstallSuccess(success));
    }
}
