/*
 * Chooses a writable folder for offline downloads, starting with the storage recorded in settings
 * and falling back to the other one. It tests whether a path is writable by creating and deleting
 * a randomly named directory under it. The method rewrites the settings value when it switches
 * storage, so a later call starts from whichever storage this one moved to. When neither location
 * accepts the test directory, a toast reports that download space is full, and a path is still
 * returned.
 */
package com.tencent.edu.module.offlinedownload.compat;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.FileUtils;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.module.offlinedownload.widget.OfflineDevSelector;
import com.tencent.edu.module.setting.SettingUtil;

import java.io.File;

public class DownloadPathCompat {
    public static String getDefaultDownloadSavePath() {
        String targetPath = null;
        int devTypeSet = SettingUtil.getOfflineDev();

        String sdcardPath = FileUtils.getSDCardDownloadDirectory();
        LogUtils.i("getValidOfflineDownloadSavePath", "now set dev is" + devTypeSet);
        int currentDevType = devTypeSet;
        if (sdcardPath == null) {
            LogUtils.i("getValidOfflineDownloadSavePath", "getSDCardDownloadDirectory ret null!");
            // Without an SD download directory, only phone storage can be chosen, and the setting
            // is saved to match.
            currentDevType = OfflineDevSelector.OfflineDevEnum.typeOne;
            SettingUtil.saveOfflineDev(currentDevType);
        }
        boolean canWritePhone = false;

        if (sdcardPath == null || currentDevType == OfflineDevSelector.OfflineDevEnum.typeOne) {
            targetPath = FileUtils.getPhoneStorageDownloadDirectory();
            try {
                // The random suffix makes a clash with an existing entry unlikely. If the
                // directory exists after mkdirs, the path is writable, and any exception counts as
                // not writable.
                File tempDirPhone = new File(targetPath + "edutestwrite.temp" + Math.random());
                tempDirPhone.mkdirs();
                canWritePhone = tempDirPhone.exists();
                tempDirPhone.delete();
            } catch (Exception e) {
                canWritePhone = false;
            }
            if (canWritePhone) {
                return targetPath;
            } else {
                LogUtils.i("getValidOfflineDownloadSavePath", "phone storage can not write!");
                // 不能写到手机存储，却设置了，那么就切换到sdcard
                SettingUtil.saveOfflineDev(OfflineDevSelector.OfflineDevEnum.typeTwo);
            }
        }

        // Reached when phone storage was not selected or failed its probe. The SD directory is
        // looked up again before it is probed.
        sdcardPath = FileUtils.getSDCardDownloadDirectory();
        if (sdcardPath != null) {
            boolean canWriteSdCard = false;
            targetPath = sdcardPath;

            try {
                File tempDirSdcard = new File(sdcardPath + "edutestwrite.temp" + Math.random());
                tempDirSdcard.mkdirs();
                canWriteSdCard = tempDirSdcard.exists();
                tempDirSdcard.delete();
            } catch (Exception e) {
                canWriteSdCard = false;
            }
            if (canWriteSdCard) {
                return targetPath;
            }
            LogUtils.i("getValidOfflineDownloadSavePath", "sdcard can not write!");
        }
        // 如果sdcard不可用，那么直接返回手机存储
        targetPath = FileUtils.getPhoneStorageDownloadDirectory();
        try {
            File tempDirPhone = new File(targetPath + "edutestwrite.temp" + Math.random());
            tempDirPhone.mkdirs();
            canWritePhone = tempDirPhone.exists();
            tempDirPhone.delete();
        } catch (Exception e) {
            canWritePhone = false;
        }
        if (canWritePhone) {
            SettingUtil.saveOfflineDev(OfflineDevSelector.OfflineDevEnum.typeOne);
            return targetPath;
        }
        LogUtils.i("getValidOfflineDownloadSavePath", "phone storage can not write! 2 ");
        SettingUtil.saveOfflineDev(OfflineDevSelector.OfflineDevEnum.typeTwo);
        SettingUtil.saveOfflineDev(devTypeSet);
        // Both storage locations failed their probes, so the user is told that download space is
        // full.
        Tips.showToast(MiscUtils.getString(R.string.download_path_full));
        LogUtils.e("HttpAndVideoDownloadMgr", "手机存储和SD卡都无法创建文件，下载空间已满");
        if (devTypeSet == OfflineDevSelector.OfflineDevEnum.typeTwo) {
            return targetPath;
        } else {
            return FileUtils.getSDCardDownloadDirectory();
        }
    }
}
