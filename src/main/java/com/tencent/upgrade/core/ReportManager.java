package com.tencent.upgrade.core;

import com.tencent.upgrade.util.LogUtil;

/**
 * Stand-in for the upgrade SDK's event reporting (its event server is not here). Records the steps
 * of an upgrade (shown, downloaded, merged, installed, cancelled). The events are logged; no event
 * server is set.
 */
public class ReportManager {

    private static final String TAG = "UpgradeReport";

    private static void event(String name, String detail) {
        LogUtil.i(TAG, "event " + name + (detail != null ? " " + detail : ""));
    }

    public static void reportUpgrade() {
        event("upgrade", null);
    }

    public static void reportCancel() {
        event("cancel", null);
    }

    public static void reportDownload(boolean success) {
        event("download", "success=" + success);
    }

    public static void reportDownloadDiffPkg(boolean success) {
        event("download_diff", "success=" + success);
    }

    public static void reportMergeDiffPkg(boolean success) {
        event("merge_diff", "success=" + success);
    }

    public static void reportInstall() {
        event("install", null);
    }

    public static void reportInstallSuccess(boolean success) {
        event("install_result", "success=" + success);
    }
}
