/*
 * Keeps base64 dk strings keyed by fileId in memory and hands them to the player as decoded bytes
 * through a cache provider. The singleton's constructor registers that provider with ARMConfig.
 * Entries come in through put, either one at a time or from a list of VideoBean. When the player
 * asks for a url, the provider takes the url's fileId query parameter, looks up the stored string
 * and decodes it. The url-to-fileId results are cached as well, and neither map ever removes an
 * entry.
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

public class ShortVideoHlsDKManager {
    private static final String TAG = "ShortVideoHlsDKManager";
    /**
     * Base64 dk text per fileId. A later put for the same fileId replaces the earlier value.
     */
    private Map<String, String> dkByFileId = new HashMap<>();
    /**
     * Caches parsed url to fileId pairs, so each url is parsed only once. Only non-empty fileIds
     * are stored.
     */
    private Map<String, String> fileIdByUrl = new HashMap<>();

    /**
     * The instance is built when getInstance first loads this holder class. Building it also runs
     * the constructor, which registers the cache provider.
     */
    private static class InstanceHolder {
        private static ShortVideoHlsDKManager instance = new ShortVideoHlsDKManager();
    }

    /**
     * Checks the cache first, then parses the fileId query parameter. It returns "" when the
     * parameter is absent or empty, or when parsing throws; that "" is then passed on to
     * getFromFileId.
     */
    private String extractFileId(String url) {
        try {
            String fileId = fileIdByUrl.get(url);
            if (!TextUtils.isEmpty(fileId)) {
                return fileId;
            }
            Uri uri = Uri.parse(url);
            String temp = uri.getQueryParameter("fileId");
            if(!TextUtils.isEmpty(temp)){
                fileIdByUrl.put(url, temp);
                return temp;
            }
        } catch (Exception e) {
            EduLog.e(TAG, "getFileId error", e);
        }
        return "";
    }

    public static ShortVideoHlsDKManager getInstance() {
        return InstanceHolder.instance;
    }

    public String getFromDKUrl(String url) {
        return getFromFileId(extractFileId(url));
    }

    public String getFromFileId(String fileId) {
        String content = dkByFileId.get(fileId);
        // 不在日志中输出密钥内容
        LogUtils.i(TAG, "dk get, getFromFileId, fileId:%s, dk:%s", fileId, content != null ? "***" : null);
        return content;
    }

    /**
     * A null dk is only logged and nothing is stored, so an earlier entry for that fileId stays in
     * place.
     */
    public void put(String fileId, String dk) {
        if (dk != null) {
            dkByFileId.put(fileId, dk);
            LogUtils.i(TAG, "dk save, fileId:%s content:%s", fileId, "***");
        } else {
            LogUtils.e(TAG, "dk save, but dk is null, fileId:%s", fileId);
        }
    }

    private ShortVideoHlsDKManager() {
        ARMConfig.setCacheProvider(new DkCacheProvider());
    }

    private static class DkCacheProvider implements ICacheProvider {

        @Override
        public byte[] getCache(String url) {
            ShortVideoHlsDKManager manager = ShortVideoHlsDKManager.getInstance();
            String dkBase64 = manager.getFromDKUrl(url);
            // No stored string for the url's fileId makes the provider return null instead of
            // bytes.
            if (TextUtils.isEmpty(dkBase64)) {
                LogUtils.e(TAG, "dk get cache, but dkBase64 is null, url:%s", url);
                return null;
            }
            // Android's Base64.decode throws IllegalArgumentException on malformed input, and this
            // method does not catch it.
            return Base64.decode(dkBase64, Base64.DEFAULT);
        }
    }

    public void put(List<VideoBean> cacheData) {
        // Each bean goes through the single-entry put, so beans whose dk is null are skipped one
        // by one. A null or empty list only logs.
        if (cacheData != null && cacheData.size() > 0) {
            for (VideoBean videoBean : cacheData) {
                put(videoBean.getFileId(), videoBean.getDkContent());
            }
        } else {
            LogUtils.e(TAG, "put cacheData, but null or empty, :%s", cacheData);
        }
    }
}
