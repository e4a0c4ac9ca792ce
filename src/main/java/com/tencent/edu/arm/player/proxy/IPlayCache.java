package com.tencent.edu.arm.player.proxy;

/**
 * Decides which media URLs get cached and which URL is played.
 */
public interface IPlayCache {
    boolean shouldCacheVideo(String url);

    /**
     * 获取缓存的url
     * @param url
     * @return 可播放的url（本地/服务器）
     */
    String getProxyUrl(String url);
}
