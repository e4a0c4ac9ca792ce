/*
 * Static access layer for user settings kept in UserDB, plus cache cleanup, download-path choice
 * and a few app-info helpers. Most flags are stored as int 1/0 and read back as booleans, each
 * with its own rule for an absent value (some default to 0, some to 1, some treat a null string as
 * "show"). Setters that other modules react to write the value first and then broadcast an
 * EventMgr event with a null payload. Two flags and the screen brightness are held in static
 * fields, and the SD-card and phone download lookups share lastDownloadDirectory.
 */
package com.tencent.edu.module.setting;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.utils.FileUtils;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.SharedPrefsUtil;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.download.storage.StorageUtils;
import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.kernel.listdatacache.ListDataCacheMgr;
import com.tencent.edu.kernel.tde.TdeEnvUtil;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edu.module.offlinedownload.compat.DownloadPathCompat;
import com.tencent.edu.module.offlinedownload.widget.OfflineDevSelector;
import com.tencent.edu.module.vodplayer.player.DefinitionType;
import com.tencent.qmethod.pandoraex.monitor.InstalledAppListMonitor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SettingUtil {
    /**
     * Keys for the Tinker test switches; each is stored as an int and is on only when it reads
     * exactly 1.
     */
    private static final String tinyForbiddenKey = "setting_tiny_forbidden";
    private static final String tinyChannelKey = "setting_tiny_channel";
    private static final String tinyDebugToastKey = "setting_tiny_debug_toast";
    private static final String tinyLabWifiModeKey = "setting_tiny_lab_wifi_mode";
    private static final String tinyDnsErrorTestModeKey = "setting_tiny_dns_error_test_mode";
    private static final String tinyDnsEmptyTestModeKey = "setting_tiny_dns_empty_test_mode";

    /**
     * -1 means UserDB has not been read yet; isShowBackgroundPlayTipsLive fills it on its first
     * call and saveIsShowBackgroundPlayTipsLive overwrites it.
     */
    private static int backgroundSpeedTipsLiveCache = -1;
    /**
     * Same lazy cache as above, for getShowMultiVideo and saveShowMultiVideo.
     */
    private static int multiVideoCache = -1;
    /**
     * Kept only in memory, so it returns to -1 in each new process.
     */
    private static float screenBrightness = -1;

    private static final String showHttpDnsInfoKey = "isShowHttpDNSInfo";
    private static final String allow23GCacheKey = "SystemSetting.Allow23GCache";
    private static final String allow23GDownloadKey = "SystemSetting.Allow23GDownload";
    private static final String enableRecommendedKey = "SystemSetting.EnableRecommended";
    private static final String backgroundPlayKey = "SystemSetting.BackgroundPlay";
    private static final String backgroundSpeedPlayTipsKey = "SystemSetting.BackgroundAndSpeedPlayTips";
    private static final String shortVideoPlayTipsKey = "SystemSetting.ShortVideoPlayTips";
    private static final String shortVideoFollowTipsKey = "SystemSetting.ShortVideoFollowTips";
    private static final String firstOpenBackgroundPlayKey = "SystemSetting.FirstOpenBackgroundPlaySwitch";
    private static final String backgroundSpeedPlayTipsLiveKey = "SystemSetting.BackgroundAndSpeedPlayTipsLive";
    /**
     * Public event names sent by the matching save methods so listeners can reload the setting.
     */
    public static final String event23GCacheSettingChange = "ev_23gcache_setting_change";
    public static final String event23GDownloadSettingChange = "ev_23gdownload_setting_change";
    public static final String eventOfflineDevSettingChange = "ev_offline_dev_setting_change";
    private static final String forbiddenCourseReminderKey = "SystemSetting.ForbiddenCourseReminder";
    private static final String offlineStorageKey = "SystemSetting.Offline_storage";
    private static final String offlineDevKey = "SystemSetting.Offline_dev";
    private static final String offlineSavePathKey = "SystemSetting.Offline_savePath";
    private static final String offlineResolutionKey = "SystemSetting.Offline_resolution";
    private static final String vodResolutionKey = "SystemSetting.VOD_resolution";
    /**
     * Starts as the four-letter string "null", not a Java null, so the first comparison against a
     * real path fails. Both download-directory getters read and update it.
     */
    private static String lastDownloadDirectory = "null";

    private static final String msgCenterReceiveActivityKey = "setting_msgcenter_receiveActivity";
    private static final String msgCenterReceivePaperKey = "setting_msgcenter_receivePaper";
    private static final String msgCenterReceiveSysKey = "setting_msgcenter_receiveSys";

    private static final String avQualityReportKey = "setting_av_quality_report";
    private static final String avMultiVideoKey = "setting_av_multi_video";

    private static final String isDevelopmentDeviceKey = "setting_is_development_device";
    private static final String useLocalPatchKey = "setting_use_local_patch";

    /**
     * Package-private entry that currently clears only the protobuf list cache.
     */
    static void clearListCaches() {
        clearPbCache();
    }

    /**
     * 清除pb缓存
     */
    private static void clearPbCache() {
        ListDataCacheMgr.getInstance().clearPBCache();
    }

    /**
     * Cleans the same directory list that getCacheSizeBytes measures, so the size shown to the
     * user matches what this removes.
     */
    public static void cleanAppCache() {
        for (String needClearDirPath : getCanCleanCacheDirectoryList()) {
            FileUtils.cleanDirectory(needClearDirPath);
        }
    }

    /**
     * Does the file work on the file thread, then posts the callback to the UI thread so it can
     * touch views. A null callback just skips the notice.
     */
    public static void cleanAppCacheInBackground(final Runnable callback) {
        ThreadMgr.getInstance().getFileThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                cleanAppCache();
                clearListCaches();
                if (callback != null) {
                    ThreadMgr.getInstance().getUIThreadHandler().post(callback);
                }
            }
        });
    }

    /**
     * Defaults to 0, so the switch is off until setEnableTinyChannel(true) stores 1; the other
     * enableTiny methods follow the same rule.
     */
    public static boolean enableTinyChannel() {
        return UserDB.readIntValue(tinyChannelKey, 0) == 1;
    }

    public static boolean enableTinyDebugToast() {
        return UserDB.readIntValue(tinyDebugToastKey, 0) == 1;
    }

    public static boolean enableTinyDnsEmptyTestMode() {
        return UserDB.readIntValue(tinyDnsEmptyTestModeKey, 0) == 1;
    }

    public static boolean enableTinyDnsErrorTestMode() {
        return UserDB.readIntValue(tinyDnsErrorTestModeKey, 0) == 1;
    }

    public static boolean enableTinyForbidden() {
        return UserDB.readIntValue(tinyForbiddenKey, 0) == 1;
    }

    public static boolean enableTinyLabWifiMode() {
        return UserDB.readIntValue(tinyLabWifiModeKey, 0) == 1;
    }

    /**
     * Not stored in UserDB; the state lives in TdeEnvUtil, mirrored by setEnableTinyTdeTestMode.
     */
    public static boolean enableTinyTdeTestMode() {
        return TdeEnvUtil.isTdeOpen();
    }

    public static boolean getAVQualityReportFlag() {
        return UserDB.readIntValue(avQualityReportKey) == 1;
    }

    /**
     * Any exception, including a failed package lookup, is printed and turned into a null return.
     */
    public static String getAppVersion(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = InstalledAppListMonitor.getPackageInfo(packageManager, context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The context is not used; the code comes from VersionUtils.
     */
    public static int getAppVersionCode(Context context) {
        return VersionUtils.getVersionCode();
    }

    /**
     * Sums the sizes of every cleanable directory.
     */
    public static long getCacheSizeBytes() {
        long size = 0;
        for (String needClearDirPath : getCanCleanCacheDirectoryList()) {
            size += FileUtils.getDirectorySize(needClearDirPath);
        }
        return size;
    }

    public static String getCacheTextDescription() {
        return StringUtil.getFileSizeString(getCacheSizeBytes());
    }

    /**
     * 获取可以被清理的缓存文件夹路径
     *
     * @return 文件夹路径的列表
     */
    public static List<String> getCanCleanCacheDirectoryList() {
        List<String> list = new ArrayList<>();
        list.add(FileUtils.getAppSDCardTempPath());
        list.add(FileUtils.getAppTempPath());
        return list;
    }

    /**
     * Picks the path in this order: if the offline-storage key is set, its value is used as a key
     * into the "storage_list" preferences, which may return null. Otherwise the saved custom path
     * is used if it is non-empty. Otherwise the compat default is returned. For example, an empty
     * storage key plus a saved path "/a/b" returns "/a/b".
     */
    public static String getDefaultDownloadPath() {
        String storagePath = UserDB.readValue(offlineStorageKey);
        if (TextUtils.isEmpty(storagePath)) {
            storagePath = UserDB.readValue(offlineSavePathKey);
            if (TextUtils.isEmpty(storagePath)) {
                return DownloadPathCompat.getDefaultDownloadSavePath();
            }
        } else {
            storagePath = SharedPrefsUtil.getString("storage_list", storagePath, null);
        }
        return storagePath;
    }

    public static String getDownloadTextDescription() {
        long size = CourseDownloadManager.getInstance().getAllDownloadSize();
        // An empty string, not "0", is shown when nothing is downloaded.
        if (size == 0) {
            return "";
        } else {
            return StorageUtils.fmtSpace(size);
        }
    }

    public static boolean getIsAllow23GCacheSetting() {
        int allow23G = UserDB.readIntValue(allow23GCacheKey);
        // Any non-zero stored value counts as allowed.
        return allow23G != 0;
    }

    public static boolean getIsAllow23GDownloadSetting() {
        int allow23G = UserDB.readIntValue(allow23GDownloadKey);
        return allow23G != 0;
    }

    public static boolean getIsDevelopmentDeviceSetting() {
        return UserDB.readIntValue(isDevelopmentDeviceKey, 0) != 0;
    }

    public static boolean getIsEnableRecommendedSetting() {
        // Defaults to 1, so recommendations are on until saved as off.
        int allow23G = UserDB.readIntValue(enableRecommendedKey, 1);
        return allow23G != 0;
    }

    public static boolean getIsForbiddenCourseReminderSetting() {
        // Stores the inverse of the reminder choice: saveIsForbiddenCourseReminderSetting(true)
        // writes 0, so this then returns false.
        int res = UserDB.readIntValue(forbiddenCourseReminderKey);
        return (res != 0);
    }

    public static boolean getIsReceiveActivityPush() {
        // The three push toggles default to 1, so pushes are received until turned off.
        int receive = UserDB.readIntValue(msgCenterReceiveActivityKey, 1);
        return receive != 0;
    }

    public static boolean getIsReceivePaperPush() {
        int receive = UserDB.readIntValue(msgCenterReceivePaperKey, 1);
        return receive != 0;
    }

    public static boolean getIsReceiveSysPush() {
        int receive = UserDB.readIntValue(msgCenterReceiveSysKey, 1);
        return receive != 0;
    }

    public static int getOfflineDev() {
        return UserDB.readIntValue(offlineDevKey);
    }

    /**
     * An absent value gives FHD; otherwise the stored text is parsed as an int and mapped through
     * DefinitionType.indexOf. Non-numeric text throws NumberFormatException.
     */
    public static DefinitionType getOfflineResolution() {
        String res = UserDB.readValue(offlineResolutionKey);
        if (res == null) {
            return DefinitionType.FHD;
        }
        return DefinitionType.indexOf(Integer.parseInt(res));
    }

    /**
     * Both branches return the current directory; the method also records it in
     * lastDownloadDirectory, which the SD-card lookup compares against.
     */
    public static String getPhoneStorageDownloadDirectory() {
        String directory;
        directory = FileUtils.getPhoneStorageDownloadDirectory();
        if (TextUtils.equals(lastDownloadDirectory, directory)) {
            return directory;
        }

        lastDownloadDirectory = directory;
        return lastDownloadDirectory;
    }

    /**
     * Returns null when there is no SD-card directory or when the write probe fails. A directory
     * equal to the last accepted one is returned without probing again, and a newly probed
     * writable one becomes the remembered directory.
     */
    public static String getSDCardDownloadDirectory() {
        String directory;
        directory = FileUtils.getSDCardDownloadDirectory();
        if (directory == null) {
            return null;
        }

        if (TextUtils.equals(lastDownloadDirectory, directory)) {
            return directory;
        }
        if (isSdCardWritable(directory)) {
            lastDownloadDirectory = directory;
            return lastDownloadDirectory;
        } else {
            LogUtils.i("getValidOfflineDownloadSavePath", "sdcard can not write!");
            return null;
        }
    }

    public static float getScreenBrightness() {
        return screenBrightness;
    }

    public static boolean getShowHttpDNSInfo() {
        return UserDB.readIntValue(showHttpDnsInfoKey) == 1;
    }

    /**
     * Reads UserDB only while the cache is -1; after that, only saveShowMultiVideo changes the
     * answer. True only for a stored 1.
     */
    public static boolean getShowMultiVideo() {
        if (multiVideoCache == -1) { // 没查询过
            multiVideoCache = UserDB.readIntValue(avMultiVideoKey); // 重新查询
        }
        return multiVideoCache == 1;
    }

    public static boolean getUseLocalTinkerPatch() {
        return UserDB.readIntValue(useLocalPatchKey, 0) != 0;
    }

    /**
     * Same null and parsing rules as getOfflineResolution, but returns the definition string of
     * the enum value.
     */
    public static String getVodQualityDef() {
        String res = UserDB.readValue(vodResolutionKey);
        if (res == null) {
            return DefinitionType.FHD.definition;
        }
        return DefinitionType.indexOf(Integer.parseInt(res)).definition;
    }

    public static boolean isAllowBackgroundPlay() {

        int playBackgroundSetting = UserDB.readIntValue(backgroundPlayKey);
        return playBackgroundSetting != 0;

    }

    /**
     * A missing value means the tip has never been dismissed, so it is shown; a stored value shows
     * it only when it is exactly 1. The two short-video tip getters below use the same rule.
     */
    public static boolean isShowBackgroundPlayTips() {
        String tipIsShow = UserDB.readValue(backgroundSpeedPlayTipsKey);
        if (tipIsShow == null) {
            return true;
        } else {
            return Integer.parseInt(tipIsShow) == 1;
        }
    }

    /**
     * Uses the same lazy cache as getShowMultiVideo and returns true for any cached value other
     * than 1.
     */
    public static boolean isShowBackgroundPlayTipsLive() {
        if (backgroundSpeedTipsLiveCache == -1) { // 没查询过
            backgroundSpeedTipsLiveCache = UserDB.readIntValue(backgroundSpeedPlayTipsLiveKey); // 重新查询
        }
        return backgroundSpeedTipsLiveCache != 1;
    }

    public static boolean isShowShortVideoFollowTips() {
        String tipIsShow = UserDB.readValue(shortVideoFollowTipsKey);
        if (tipIsShow == null) {
            return true;
        } else {
            return Integer.parseInt(tipIsShow) == 1;
        }
    }

    public static boolean isShowShortVideoPlayTips() {
        String tipIsShow = UserDB.readValue(shortVideoPlayTipsKey);
        if (tipIsShow == null) {
            return true;
        } else {
            return Integer.parseInt(tipIsShow) == 1;
        }
    }

    /**
     * Opens the app's store page through the market: scheme. FLAG_ACTIVITY_NEW_TASK lets a
     * non-Activity context start the activity.
     */
    public static void rateAppInMarkets(final Context context) {
        Uri goPlay = Uri.parse("market://details?id=" + context.getPackageName());
        Intent it = new Intent(Intent.ACTION_VIEW, goPlay);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    public static void saveAVQualityReportFlag(boolean isAVQualityReportFlag) {
        int res = isAVQualityReportFlag ? 1 : 0;
        UserDB.writeValue(avQualityReportKey, res);
    }

    public static void saveBackgroundPlaySetting(boolean allowBackgroundPlay) {
        int res = allowBackgroundPlay ? 1 : 0;
        UserDB.writeValue(backgroundPlayKey, res);
    }

    public static void saveIsAllow23GCacheSetting(boolean allow23G) {
        int res = allow23G ? 1 : 0;
        UserDB.writeValue(allow23GCacheKey, res);
        // The event is sent after the write, so a listener that reads the setting gets the new
        // value.
        EventMgr.getInstance().notify(event23GCacheSettingChange, null);
    }

    public static void saveIsAllow23GDownloadSetting(boolean allow23G) {
        int res = allow23G ? 1 : 0;
        UserDB.writeValue(allow23GDownloadKey, res);
        EventMgr.getInstance().notify(event23GDownloadSettingChange, null);

    }

    public static void saveIsDevelopmentDeviceSetting(boolean isDevelopmentDevice) {
        int res = isDevelopmentDevice ? 1 : 0;
        UserDB.writeValue(isDevelopmentDeviceKey, res);
    }

    public static void saveIsEnableRecommendedSetting(boolean enableRecommended) {
        int res = enableRecommended ? 1 : 0;
        UserDB.writeValue(enableRecommendedKey, res);
    }

    public static void saveIsForbiddenCourseReminderSetting(boolean isReminder) {
        // Stored inverted: true is written as 0.
        int res = isReminder ? 0 : 1;
        UserDB.writeValue(forbiddenCourseReminderKey, res);
    }

    public static void saveIsReceiveActivityPush(boolean receive) {
        int res = receive ? 1 : 0;
        UserDB.writeValue(msgCenterReceiveActivityKey, res);
    }

    public static void saveIsReceivePaperPush(boolean receive) {
        int res = receive ? 1 : 0;
        UserDB.writeValue(msgCenterReceivePaperKey, res);
    }

    public static void saveIsReceiveSysPush(boolean receive) {
        int res = receive ? 1 : 0;
        UserDB.writeValue(msgCenterReceiveSysKey, res);
    }

    public static void saveIsShowBackgroundPlayTips(boolean tipIsShow) {
        int isShow = tipIsShow ? 1 : 0;
        UserDB.writeValue(backgroundSpeedPlayTipsKey, isShow);
    }

    public static void saveIsShowBackgroundPlayTipsLive(boolean tipIsShow) {
        int isShow = tipIsShow ? 1 : 0;
        // The cache is updated with the write so the next isShowBackgroundPlayTipsLive call
        // doesn't read a stale value.
        backgroundSpeedTipsLiveCache = isShow;
        UserDB.writeValue(backgroundSpeedPlayTipsLiveKey, isShow);
    }

    public static void saveIsShowShortVideoFollowTips(boolean tipIsShow) {
        int isShow = tipIsShow ? 1 : 0;
        UserDB.writeValue(shortVideoFollowTipsKey, isShow);
    }

    public static void saveIsShowShortVideoPlayTips(boolean tipIsShow) {
        int isShow = tipIsShow ? 1 : 0;
        UserDB.writeValue(shortVideoPlayTipsKey, isShow);
    }

    @Deprecated
    public static void saveOfflineDev(int dev) {
        UserDB.writeValue(offlineDevKey, dev);
    }

    public static void saveOfflineDownloadPath(String path) {
        // Saving a custom path also switches the offline device setting to typeThree before the
        // change event is sent.
        UserDB.writeValue(offlineDevKey, OfflineDevSelector.OfflineDevEnum.typeThree);
        UserDB.writeValue(offlineSavePathKey, path);
        EventMgr.getInstance().notify(eventOfflineDevSettingChange, null);
    }

    public static void saveOfflineResolution(int definition) {
        UserDB.writeValue(offlineResolutionKey, definition);
    }

    public static void saveShowHttpDNSInfo(boolean isShowHttpDNSInfo) {
        int res = isShowHttpDNSInfo ? 1 : 0;
        UserDB.writeValue(showHttpDnsInfoKey, res, null);
    }

    public static void saveShowMultiVideo(boolean isShowInfo) {
        // The cache is updated before the write, so getShowMultiVideo reflects the new choice at
        // once.
        multiVideoCache = isShowInfo ? 1 : 0;
        UserDB.writeValue(avMultiVideoKey, multiVideoCache);
    }

    public static void saveUseLocalTinkerPatch(boolean useLocalPatch) {
        UserDB.writeValue(useLocalPatchKey, useLocalPatch ? 1 : 0);
    }

    public static void saveVodResolution(int definition) {
        UserDB.writeValue(vodResolutionKey, definition);
    }

    public static void setEnableTinyChannel(boolean isEnable) {
        UserDB.writeValue(tinyChannelKey, isEnable ? 1 : 0);
    }

    public static void setEnableTinyDebugToast(boolean isEnable) {
        UserDB.writeValue(tinyDebugToastKey, isEnable ? 1 : 0);
    }

    public static void setEnableTinyDnsEmptyTestMode(boolean isEnable) {
        UserDB.writeValue(tinyDnsEmptyTestModeKey, isEnable ? 1 : 0);
    }

    public static void setEnableTinyDnsErrorTestMode(boolean isEnable) {
        UserDB.writeValue(tinyDnsErrorTestModeKey, isEnable ? 1 : 0);
    }

    public static void setEnableTinyForbidden(boolean isEnable) {
        UserDB.writeValue(tinyForbiddenKey, isEnable ? 1 : 0);
    }

    public static void setEnableTinyLabWifiMode(boolean isEnable) {
        UserDB.writeValue(tinyLabWifiModeKey, isEnable ? 1 : 0);
    }

    public static void setEnableTinyTdeTestMode(boolean isEnable) {
        // Delegates to TdeEnvUtil instead of UserDB, matching enableTinyTdeTestMode.
        TdeEnvUtil.setTdeEnv(isEnable);
    }

    public static void setScreenBrightness(float brightness) {
        screenBrightness = brightness;
    }

    /**
     * Tests writability by creating a uniquely named directory (a random suffix avoids clashing
     * with leftovers), checking it exists and deleting it. The name is appended directly, so the
     * probe sits inside dir only when dir ends with a separator. Any exception gives false.
     */
    private static boolean isSdCardWritable(String dir) {
        try {
            File test = new File(dir + "edutestwrite.temp" + Math.random());
            test.mkdirs();
            boolean exists = test.exists();
            test.delete();
            return exists;
        } catch (Exception e) {
        }
        return false;
    }
}
