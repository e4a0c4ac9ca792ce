package com.tencent.upgrade.util;

import android.content.Context;

import com.tencent.upgrade.bean.ApkBasicInfo;
import com.tencent.upgrade.core.UpgradeManager;

import java.io.File;

/**
 * Where the upgrade files go: a folder "upgrade" in the app's external (else internal) files
 * folder, one name per apk MD5.
 */
public class StringUtil {

    private static String folder() {
        Context context = UpgradeManager.getInstance().getContext();
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        return new File(base, "upgrade").getAbsolutePath();
    }

    private static String name(ApkBasicInfo info) {
        String md5 = info != null ? info.getApkMd5() : null;
        return md5 != null && md5.length() > 0 ? md5 : "latest";
    }

    public static String getDefaultApkPath(ApkBasicInfo info) {
        return folder() + File.separator + name(info) + ".apk";
    }

    public static String getPatchFilePath(ApkBasicInfo info) {
        return folder() + File.separator + name(info) + ".patch";
    }

    public static String getMergedApkPath(ApkBasicInfo info) {
        return folder() + File.separator + name(info) + "_merged.apk";
    }
}
