/*
 * Holds per-video dk strings keyed by fileId and hands them to the player's cache layer. Callers
 * fill the store through put, either from a list of VideoBean or one pair at a time. The nested
 * DkCacheProvider is registered with ARMConfig when the singleton is first built. When the player
 * asks for a url, the provider maps it to a fileId through the url query, looks up the Base64 dk
 * and returns its decoded bytes. Both maps live in the single instance and are shared by every
 * caller, so a dk must be put before the player asks for that url.
 */
package com.tencent.edu.module.shortvideo;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.tencent.edu.arm.player.config.ARMConfig;
import com.tencent.edu.arm.player.proxy.ICacheProvider;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.shortvideo.bean.VideoBean;
import com.tencent.edu.utils.EduLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoHlsDKManager {
    private static final String TAG = "VideoHlsDKManager";
    /**
     * Keyed by fileId; a repeated put for the same fileId replaces the earlier dk.
     */
    private Map<String,String> dkByFileId;
    /**
     * Remembers url to fileId, so a url is parsed only until it first yields a non-empty fileId.
     */
    private Map<String, String> fileIdByUrl;

    private VideoHlsDKManager() {
        this.dkByFileId = new HashMap<>();
        this.fileIdByUrl = new HashMap<>();
        // Registering here ties the provider to singleton creation: it is installed on the first
        // getInstance call and not before.
        ARMConfig.setCacheProvider(new DkCacheProvider());
    }

    public static VideoHlsDKManager getInstance() {
        return VideoHlsDKManager.InstanceHolder.instance;
    }

    /**
     * 获取视频对应的dk
     *
     * @param dkUrl 带fileId参数的链接
     */
    public String getFromDKUrl(String dkUrl) {
        // A url without a fileId parameter gives an empty fileId, which finds no dk unless one was
        // stored under that key.
        String fileId = this.getFileIdFromUrl(dkUrl);
        return this.getFromFileId(fileId);
    }

    /**
     * 获取视频对应的dk
     *
     * @param fileId 视频fileId
     */
    public String getFromFileId(String fileId) {
        String dk = this.dkByFileId.get(fileId);
        LogUtils.i(TAG, "dk get, getFromFileId, fileId:%s, hasDk:%s", fileId, dk != null);
        return dk;
    }

    public void put(List<VideoBean> videoList) {
        if (videoList != null && videoList.size() > 0) {
            for (VideoBean cacheData : videoList) {
                put(cacheData.getFileId(), cacheData.getDkContent());
            }
        } else {
            LogUtils.e(TAG, "put cacheData, but null or empty, :%s", videoList);
        }
    }

    public void put(String fileId, String dk) {
        // A null dk is logged and dropped, leaving any earlier value for that fileId in place.
        if (dk != null) {
            this.dkByFileId.put(fileId, dk);
            LogUtils.i(TAG, "dk save, fileId:%s", fileId);
        } else {
            LogUtils.e(TAG, "dk save, but dk is null, fileId:%s", fileId);
        }
    }

    // 从链接的fileId参数解析fileId，并按链接缓存
    private String getFileIdFromUrl(String url) {
        try {
            String fileIdbyStoredUrl = this.fileIdByUrl.get(url);
            if (!TextUtils.isEmpty(fileIdbyStoredUrl)) {
                return fileIdbyStoredUrl;
            } else {
                // For a url whose query holds fileId=123 this yields "123"; a missing or empty
                // parameter is not remembered, so that url is parsed again on its next lookup.
                String fileId = Uri.parse(url).getQueryParameter("fileId");
                if (!TextUtils.isEmpty(fileId)) {
                    this.fileIdByUrl.put(url, fileId);
                    return fileId;
                }
            }
        } catch (Exception exception) {
            EduLog.e(TAG, "getFileId error", exception);
        }
        return "";
    }

    /**
     * Holder idiom: the static initializer runs when getInstance first touches this class, so
     * construction happens once, lazily, under the JVM's class-initialization lock.
     */
    private static class InstanceHolder {
        private static VideoHlsDKManager instance;

        private InstanceHolder() {
        }

        static {
            instance = new VideoHlsDKManager();
        }
    }

    private static class DkCacheProvider implements ICacheProvider {
        @Override
        public byte[] getCache(String url) {
            // Returns null when no dk is known, so the caller gets no cached bytes; otherwise the
            // stored string is decoded as Base64.
            String dkBase64 = VideoHlsDKManager.getInstance().getFromDKUrl(url);
            if (TextUtils.isEmpty(dkBase64)) {
                LogUtils.e(TAG, "dk get cache, but dkBase64 is null, url:%s", url);
                return null;
            }
            return Base64.decode(dkBase64, Base64.DEFAULT);
        }
    }
}
