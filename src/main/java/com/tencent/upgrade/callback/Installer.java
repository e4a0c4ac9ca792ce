package com.tencent.upgrade.callback;

/**
 * Installs a downloaded apk.
 */
public interface Installer {

    interface InstallResultCallback {
        void onResult(boolean success);
    }

    void installApk(String apkPath, String apkMd5, InstallResultCallback callback);
}
