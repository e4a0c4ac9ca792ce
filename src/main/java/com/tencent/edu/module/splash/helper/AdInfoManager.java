/*
 * Keeps the single current splash ad on disk and in memory. requestInfo fetches it, and
 * downloadPic stores its image under a file named by the MD5 of the image URL. saveAdInfo writes
 * the ad as JSON into shared preferences, keyed by ad id. prepare rebuilds the ad from those
 * preferences plus the file on disk. shouldDisplay allows showing only when that image exists and
 * the current time lies inside the ad's window. One OnAdInfoListener receives results; per-ad show
 * time and show count also live in preferences.
 */
package com.tencent.edu.module.splash.helper;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener2;
import com.tencent.edu.common.AppSharedPreferences;
import com.tencent.edu.common.utils.FileUtils;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.module.splash.model.AdInfo;

import java.io.File;

public class AdInfoManager {
    /**
     * Among the preference keys below, the display-ad id key holds the current ad id, with 0
     * meaning none. The prefixed keys get the ad id appended; for example, id 42 stores its JSON
     * under DISPLAY_AD_INFO_42.
     */
    private static final String TAG = "AdInfoManager";
    /**
     * 广告ID
     */
    private static final String KEY_DISPLAY_AD_ID = "DISPLAY_AD_ID";
    /**
     * 上次展示时间
     */
    private static final String KEY_LAST_TIME_PREFIX = "LAST_TIME_DISPLAY_AD_";
    /**
     * 已经展示的次数
     */
    private static final String KEY_AD_COUNT_PREFIX = "DISPLAY_AD_COUNT_";
    /**
     * 广告信息
     */
    private static final String KEY_AD_INFO_PREFIX = "DISPLAY_AD_INFO_";
    /**
     * 广告信息请求
     */
    private AdInfoRequester requester;
    /**
     * Skips fields whose names start with an underscore, so saveAdInfo never writes them and
     * prepare never reads them back.
     */
    private Gson gson;
    /**
     * The ad in use. It is set by prepare, or by downloadPic once the image is on disk, and
     * cleared when a request fails or returns empty.
     */
    private AdInfo adInfo;
    private OnAdInfoListener listener;
    /**
     * 判断是否正在请求数据，用于UI逻辑
     */
    private boolean requesting;

    private AdInfoManager() {
        // 忽略名称以下划线开头的字段
        gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                return f.getName().startsWith("_");
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        }).create();
    }

    /**
     * The holder class creates the single instance on the first call, under the JVM's
     * class-initialisation lock.
     */
    public static AdInfoManager getInstance() {
        return AdInfoManager.InstanceHolder.INSTANCE;
    }

    /**
     * 清除展示的广告信息
     *
     * @param adId 广告ID
     */
    private void clearDisplayAdInfo(int adId) {
        // Id 0 only resets the display-ad id to 0. Any other id blanks and removes that ad's JSON
        // but keeps the display-ad id, so prepare then finds no data and returns false.
        if (adId == 0) {
            AppSharedPreferences.get().setIntValue(KEY_DISPLAY_AD_ID, adId);
            return;
        }
        AppSharedPreferences.get().setStringValue(KEY_AD_INFO_PREFIX + adId, "");
        AppSharedPreferences.get().removeKey(KEY_AD_INFO_PREFIX + adId);
    }

    /**
     * 删除文件
     *
     * @param localFile 本地文件
     * @return 返回是否删除成功
     */
    private boolean deleteFile(File localFile) {
        boolean isDeleteSuc = false;
        // Returns false for null or a directory; a delete that fails or throws also gives false.
        if (localFile == null || localFile.isDirectory()) {
            return false;
        }
        try {
            isDeleteSuc = localFile.delete();
        } catch (Exception e) {
            LogUtils.i(TAG, "deleteFile error=" + e.toString() + (e.getCause() != null ? (" cause=" + e.getCause().toString()) : ""));
        }
        return isDeleteSuc;
    }

    /**
     * 下载并校验图片
     *
     * @param adInfo 返回的广告信息
     */
    private void downloadPic(final AdInfo adInfo) {
        // Every path below ends in exactly one notifyInfoVerified call, which is what ends the
        // presenter's loading state.
        final String picUrl = adInfo.getImg_url();
        if (TextUtils.isEmpty(picUrl)) {
            LogUtils.i(TAG, "download picUrl is empty");
            notifyInfoVerified(false);
            return;
        }
        File targetDir = new File(FileUtils.getAppCanUseTempPath());
        if (!targetDir.exists()) {
            boolean mkdirs = targetDir.mkdirs();
            if (!mkdirs) {
                LogUtils.i(TAG, "target dir mkdirs false");
                notifyInfoVerified(false);
                return;
            }
        }
        final String fileName = fileNameFor(picUrl);
        if (TextUtils.isEmpty(fileName)) {
            LogUtils.i(TAG, "download fileName is empty");
            notifyInfoVerified(false);
            return;
        }
        final File localFile = new File(targetDir, fileName);
        // 已经存在，直接使用
        if (localFile.exists()) {
            // An existing file is reused only when the previously held ad is also prepared.
            // Otherwise the file is treated as possibly partial, deleted and fetched again.
            if (isAdInfoPrepared()) {
                LogUtils.i(TAG, "pic file exist, load");
                this.adInfo = adInfo;
                adInfo.setLocalFile(localFile);
                saveAdInfo(adInfo.getId(), adInfo);
                notifyInfoVerified(true);
                return;
            }
            // 文件可能下载中断过
            LogUtils.i(TAG, "break pic, deleteFile result=" + deleteFile(localFile));
        }
        DownloadListener2 listener2 = new DownloadListener2() {
            @Override
            public void taskStart(@NonNull DownloadTask task) {
            }

            @Override
            public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause) {
                // Only a completed download adopts and saves the new ad; every other end cause
                // deletes the file and leaves the held ad unchanged.
                if (cause == EndCause.COMPLETED) {
                    LogUtils.i(TAG, "taskEnd COMPLETED url=" + task.getUrl());
                    // 选择广告服务器下发的数据
                    AdInfoManager.this.adInfo = adInfo;
                    AdInfoManager.this.adInfo.setLocalFile(localFile);
                    saveAdInfo(adInfo.getId(), adInfo);
                } else if (cause == EndCause.CANCELED) {
                    LogUtils.i(TAG, "taskEnd CANCELED url=" + task.getUrl());
                    LogUtils.i(TAG, "deleteFile result=" + deleteFile(localFile));
                } else if (cause == EndCause.ERROR) {
                    LogUtils.i(TAG, "taskEnd ERROR url=" + task.getUrl() + " code=" + cause.ordinal() + " msg=" + (realCause != null ? realCause.toString() : ""));
                    LogUtils.i(TAG, "deleteFile result=" + deleteFile(localFile));
                } else {
                    LogUtils.i(TAG, "taskEnd unknown url=" + task.getUrl() + " result=" + cause + " code=" + cause.ordinal() + " msg=" + (realCause != null ? realCause.toString() : ""));
                    LogUtils.i(TAG, "deleteFile result=" + deleteFile(localFile));
                }
            }
        };
        LogUtils.i(TAG, "begin download url=" + picUrl + " file=" + localFile.getAbsolutePath());
        // 去掉原来的广告信息
        clearDisplayAdInfo(adInfo.getId());
        // 开始下载
        new DownloadTask.Builder(picUrl, Uri.fromFile(localFile.getParentFile()))
                .setFilename(localFile.getName())
                .setMinIntervalMillisCallbackProcess(500)
                .setPassIfAlreadyCompleted(false)
                .setConnectionCount(1)
                .build()
                .enqueue(listener2);
        // 返回准备成功
        notifyInfoVerified(true);
    }

    /**
     * 文件名MD5值
     *
     * @param zygUrl 图片地址
     * @return MD5
     */
    private String fileNameFor(String zygUrl) {
        // Hex MD5 of the URL's bytes in the platform charset, so the same URL always maps to the
        // same file name; empty when getMD5 returns null.
        byte[] data = StringUtil.getMD5(zygUrl.getBytes());
        return data != null ? StringUtil.toHexString(data) : "";
    }

    /**
     * 获取上次广告展示时间
     *
     * @param adId 广告ID
     * @return 返回时间戳，未展示默认为0
     */
    private long getLastTimeDisplay(int adId) {
        return AppSharedPreferences.get().getLongValue(KEY_LAST_TIME_PREFIX + adId, 0L);
    }

    /**
     * 返回已经展示次数
     *
     * @param adId 广告ID
     * @return 返回已经展示次数，未展示默认为0
     */
    private int getShowedCount(int adId) {
        return AppSharedPreferences.get().getIntValue(KEY_AD_COUNT_PREFIX + adId, 0);
    }

    /**
     * 校验广告是否有效
     *
     * @param adInfo 广告信息
     * @return 返回是否有效
     */
    private boolean isAdValid(AdInfo adInfo) {
        // Ids of 0 or below fail. Start and end are in seconds and scaled to milliseconds: start
        // 100 and end 200 accept times from 100000 to 200000 ms inclusive.
        if (adInfo.getId() <= 0) {
            return false;
        }
        long currentTime = System.currentTimeMillis();
        if (currentTime < adInfo.getStart_time() * 1000L || currentTime > adInfo.getEnd_time() * 1000L) {
            LogUtils.d(TAG, "startTime:" + adInfo.getStart_time() + ",endTime:" + adInfo.getEnd_time());
            LogUtils.d(TAG, "ad is not valid");
            return false;
        }
        return true;
    }

    /**
     * 通知请求数据为空
     */
    private void notifyInfoEmpty() {
        if (listener != null) {
            listener.onInfoEmpty();
        }
    }

    /**
     * 通知请求数据错误
     */
    private void notifyInfoError() {
        if (listener != null) {
            listener.onInfoError();
        }
    }

    /**
     * 通知请求数据收到
     */
    private void notifyInfoReceived(AdInfo adInfo) {
        if (listener != null) {
            listener.onInfoReceived(adInfo);
        }
    }

    /**
     * 通知数据校验结果
     */
    private void notifyInfoVerified(boolean verified) {
        if (listener != null) {
            listener.onInfoVerified(verified);
        }
    }

    private void saveAdInfo(int adId, AdInfo adInfo) {
        // Id 0 means clear: it writes 0 as the display-ad id and leaves any per-ad JSON in place.
        // A null ad with a nonzero id writes nothing.
        if (adId == 0) {
            AppSharedPreferences.get().setIntValue(KEY_DISPLAY_AD_ID, adId);
            return;
        }
        if (adInfo == null) {
            return;
        }
        try {
            String data = gson.toJson(adInfo);
            if (TextUtils.isEmpty(data)) {
                LogUtils.i(TAG, "ad info change to json, result is null");
                return;
            }
            // prepare needs both the id and the JSON to restore the ad.
            AppSharedPreferences.get().setIntValue(KEY_DISPLAY_AD_ID, adId);
            AppSharedPreferences.get().setStringValue(KEY_AD_INFO_PREFIX + adId, data);
        } catch (Exception e) {
            LogUtils.i(TAG, "save error=" + e.toString() + (e.getCause() != null ? (" cause=" + e.getCause().toString()) : ""));
        }
    }

    /**
     * 检查资源
     */
    public void checkAdInfoResource() {
        // Shares the requester with requestInfo but sets no requesting flag and notifies no
        // listener; it can only drop the cached ad and its image.
        if (requester == null) {
            requester = new AdInfoRequester();
        }
        requester.requestZyg(new AdInfoRequester.OnResponseListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtils.i(TAG, "request failed, code=" + code + " msg=" + msg);
                //命中疲劳度，当天不再显示
                if (adInfo != null && adInfo.getLocalFile() != null && adInfo.getLocalFile().exists()) {
                    LogUtils.d(TAG, "命中疲劳度，当天不再显示，清除缓存");
                    clearDisplayAdInfo(adInfo.getId());
                    deleteFile(adInfo.getLocalFile());
                }
            }

            @Override
            public void onSuccess(AdInfo adInfo) {
                LogUtils.i(TAG, "requestInfo: " + adInfo);
                // A reply without an ad also clears the held ad's JSON and image; a reply with an
                // ad changes nothing here.
                if (adInfo == null && AdInfoManager.this.adInfo != null) {
                    clearDisplayAdInfo(AdInfoManager.this.adInfo.getId());
                    deleteFile(AdInfoManager.this.adInfo.getLocalFile());
                }
            }
        });
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    /**
     * 增加展示次数
     *
     * @param adId 广告ID
     */
    public void increaseShowedCount(int adId) {
        // Reads and then writes: a stored count of 2 becomes 3, and an unseen id starts from 0.
        AppSharedPreferences.get().setIntValue(KEY_AD_COUNT_PREFIX + adId, getShowedCount(adId) + 1);
    }

    /**
     * 检查广告信息及本地图片是否就绪
     *
     * @return 返回是否有效
     */
    public boolean isAdInfoPrepared() {
        return adInfo != null &&
                adInfo.getLocalFile() != null &&
                adInfo.getLocalFile().exists();
    }

    /**
     * 是否正在请求数据
     *
     * @return 返回是否正在请求
     */
    public boolean isInfoRequesting() {
        return requesting;
    }

    /**
     * 从本地缓存中加载广告信息
     * 简单校验本地是否正确
     *
     * @return true 广告可以展示
     */
    public boolean prepare() {
        // Only the two checks below clear adInfo; later failures return false and keep whatever ad
        // was held.
        int adId = AppSharedPreferences.get().getIntValue(KEY_DISPLAY_AD_ID, 0);
        if (adId == 0) {
            adInfo = null;
            return false;
        }
        String data = AppSharedPreferences.get().getStringValue(KEY_AD_INFO_PREFIX + adId, "");
        if (TextUtils.isEmpty(data)) {
            adInfo = null;
            return false;
        }
        try {
            JsonParser jsonParser = new JsonParser();
            // Parse errors fall through to the catch block and return false.
            AdInfo adInfo = gson.fromJson(jsonParser.parse(data), AdInfo.class);
            if (adInfo == null) {
                LogUtils.i(TAG, "prepare adInfo, result is null");
                return false;
            }
            final String picUrl = adInfo.getImg_url();
            if (TextUtils.isEmpty(picUrl)) {
                LogUtils.i(TAG, "prepare adInfo picUrl is empty");
                return false;
            }
            File targetDir = new File(FileUtils.getAppCanUseTempPath());
            if (!targetDir.exists()) {
                boolean mkdirs = targetDir.mkdirs();
                if (!mkdirs) {
                    LogUtils.i(TAG, "prepare adInfo target dir mkdirs false");
                    return false;
                }
            }
            final String fileName = fileNameFor(picUrl);
            if (TextUtils.isEmpty(fileName)) {
                LogUtils.i(TAG, "prepare adInfo download fileName is empty");
                return false;
            }
            // An empty landing url is only logged; the ad can still be prepared.
            if (TextUtils.isEmpty(adInfo.getAd_url())) {
                LogUtils.i(TAG, "prepare adInfo url is empty");
            }
            // The image path is rebuilt from the URL, not read from the saved JSON.
            File localFile = new File(targetDir, fileName);
            if (!localFile.exists()) {
                LogUtils.i(TAG, "prepare adInfo imageFile not exist");
                return false;
            }
            this.adInfo = adInfo;
            adInfo.setLocalFile(localFile);
            LogUtils.i(TAG, "prepare adInfo is " + this.adInfo);
            return true;
        } catch (Exception e) {
            LogUtils.i(TAG, "prepare error=" + e.toString() + (e.getCause() != null ? (" cause=" + e.getCause().toString()) : ""));
        }
        return false;
    }

    /**
     * 开始请求数据，并且会进行资源预加载
     * 失败和成功是通过 listener 接口来处理
     */
    public void requestInfo() {
        if (requester == null) {
            requester = new AdInfoRequester();
        }
        requesting = true;
        requester.requestZyg(new AdInfoRequester.OnResponseListener() {
            @Override
            public void onError(int code, String msg) {
                requesting = false;

                // On error, forgets the held ad and resets the display-ad id to 0, so the next
                // prepare finds nothing.
                adInfo = null;
                saveAdInfo(0, null);
                LogUtils.i(TAG, "request failed, code=" + code + " msg=" + msg);
                notifyInfoError();
            }

            @Override
            public void onSuccess(AdInfo adInfo) {
                LogUtils.i(TAG, "requestInfo: " + adInfo);
                requesting = false;
                if (adInfo == null) {
                    AdInfoManager.this.adInfo = null;
                    saveAdInfo(0, null);
                    notifyInfoEmpty();
                } else {
                    // The listener sees the raw reply first; downloadPic then raises
                    // onInfoVerified.
                    notifyInfoReceived(adInfo);
                    downloadPic(adInfo);
                }
            }
        });
    }

    /**
     * 设置广告信息上次展示时间
     *
     * @param adId     广告ID
     * @param lastTime 上次展示时间戳
     */
    public void setLastTimeDisplay(int adId, long lastTime) {
        AppSharedPreferences.get().setLongValue(KEY_LAST_TIME_PREFIX + adId, lastTime);
    }

    public void setListener(OnAdInfoListener listener) {
        this.listener = listener;
    }

    /**
     * 是否应该展示广告
     *
     * @return true 广告信息已就绪且在有效期内
     */
    public boolean shouldDisplay() {
        return isAdInfoPrepared() &&
                isAdValid(adInfo);
    }

    private static class InstanceHolder {
        private static AdInfoManager INSTANCE = new AdInfoManager();
    }

    /**
     * For requestInfo, an error or an empty reply fires a single callback; a reply with an ad
     * fires onInfoReceived and then onInfoVerified.
     */
    public interface OnAdInfoListener {
        /**
         * 回包收到，但是数据为空
         */
        void onInfoEmpty();

        /**
         * 回包收到，但是请求数据时发生错误
         */
        void onInfoError();

        /**
         * 数据收到
         */
        void onInfoReceived(AdInfo adInfo);

        /**
         * 校验之后的回调，校验包含：参数校验，资源校验等
         *
         * @param requestVerified 请求是否有效
         */
        void onInfoVerified(boolean requestVerified);
    }
}
