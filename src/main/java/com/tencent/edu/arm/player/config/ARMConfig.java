/*
 * Holds the options used when creating a media player, plus some process-wide settings. Instance
 * fields are per-player flags and values, each read back through a plain getter. The static fields
 * (app context, cache provider, cache key generator, HTTP timeout and HTTP DNS provider) are
 * shared by every instance and by any code that calls the static accessors. No setter checks or
 * changes its argument, so each getter returns exactly what was stored. A new instance starts with
 * all flags false except DNS cache clearing and loop filter, which default to true, and with probe
 * size and analyze duration at -1.
 */
package com.tencent.edu.arm.player.config;

import android.content.Context;

import com.tencent.edu.arm.player.network.IIPOverHttpDNSProvider;
import com.tencent.edu.arm.player.proxy.CacheKeyGenerator;
import com.tencent.edu.arm.player.proxy.ICacheProvider;

/**
 * 播放器参数设置，创建 MediaPlayer 时的参数
 */
public class ARMConfig {
    // 是否使用OpenSL ES
    private boolean usingOpenSLES;
    // 是否使用MediaCodec硬解码
    private boolean usingMediaCodec;
    // 是否使用MediaCodec硬解码自动旋转
    private boolean usingMediaCodecAutoRotate;
    // 是否使用MediaCodec硬解码分辨率自适应
    private boolean mediaCodecHandleResolutionChange;
    // 是否使用MediaDataSource
    private boolean usingMediaDataSource;

    // 视频像素格式
    private String pixelFormat;

    // 是否允许清除DNS缓存
    private boolean enableDnsCacheClear = true;

    // 是否启用环路滤波
    private boolean enableLoopFilter = true;

    /**
     * Stored and returned as given, with no range check; it is 0 until setPlayer is called.
     */
    private int player;

    private boolean enableDetachedSurfaceTextureView;
    // 是否允许播放器预渲染第一帧
    private boolean enablePreRenderFirstFrame;
    // 是否允许精准定位
    private boolean enableAccurateSeek;

    // 探测大小
    private long probeSize = -1;
    // 探测时长
    private long analyzeDuration = -1;

    /**
     * Static, so a context set once is seen by every user of ARMConfig; getAppContext returns null
     * until setAppContext runs.
     */
    private static Context sAppContext;
    private static CacheKeyGenerator sCacheKeyGenerator;

    /**
     * Like the key generator above, this is null until its static setter is called, so callers of
     * the getter must handle null.
     */
    private static ICacheProvider sCacheProviderInterface;

    /**
     * In milliseconds: 10 * 1000 gives a default of 10000 ms, which is 10 seconds.
     */
    private static int sHttpTimeOutMs = 10 * 1000; // ms

    private static IIPOverHttpDNSProvider sIPOverHttpDNSProvider;

    public void setUsingOpenSLES(boolean enable) {
        usingOpenSLES = enable;
    }

    public boolean getUsingOpenSLES() {
        return usingOpenSLES;
    }

    public void setUsingMediaCodec(boolean enable) {
        usingMediaCodec = enable;
    }

    public boolean getUsingMediaCodec() {
        return usingMediaCodec;
    }

    public void setUsingMediaCodecAutoRotate(boolean enable) {
        usingMediaCodecAutoRotate = enable;
    }

    public boolean getUsingMediaCodecAutoRotate() {
        return usingMediaCodecAutoRotate;
    }

    public void setMediaCodecHandleResolutionChange(boolean enable) {
        mediaCodecHandleResolutionChange = enable;
    }

    public boolean getMediaCodecHandleResolutionChange() {
        return mediaCodecHandleResolutionChange;
    }

    public void setUsingMediaDataSource(boolean enable) {
        usingMediaDataSource = enable;
    }

    public boolean getUsingMediaDataSource() {
        return usingMediaDataSource;
    }

    public void setPixelFormat(String pixelFormat) {
        this.pixelFormat = pixelFormat;
    }

    public String getPixelFormat() {
        return pixelFormat;
    }

    /**
     * This setter and its getter are named enableDnsCacheClear and dnsCacheClear rather than
     * set/get; the default is true.
     */
    public void enableDnsCacheClear(boolean enable) {
        enableDnsCacheClear = enable;
    }

    public boolean dnsCacheClear() {
        return enableDnsCacheClear;
    }

    public void enableLoopFilter(boolean enable) {
        enableLoopFilter = enable;
    }

    public boolean loopFilter() {
        return enableLoopFilter;
    }

    public void setPlayer(int player) {
        this.player = player;
    }

    public int getPlayer() {
        return player;
    }

    public void setEnableDetachedSurfaceTextureView(boolean enable) {
        enableDetachedSurfaceTextureView = enable;
    }

    public boolean getEnableDetachedSurfaceTextureView() {
        return enableDetachedSurfaceTextureView;
    }

    /**
     * Any long is accepted, so the value stays -1 until this is called with something else.
     */
    public void setProbeSize(long size) {
        probeSize = size;
    }

    public long getProbeSize() {
        return probeSize;
    }

    public void setAnalyzeDuration(long duration) {
        analyzeDuration = duration;
    }

    public long getAnalyzeDuration() {
        return analyzeDuration;
    }

    public static void setAppContext(Context context) {
        sAppContext = context;
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    public static void setCacheProvider(ICacheProvider provider) {
        sCacheProviderInterface = provider;
    }

    public static ICacheProvider getCacheProvider() {
        return sCacheProviderInterface;
    }

    public static CacheKeyGenerator getCacheKeyGenerator() {
        return sCacheKeyGenerator;
    }

    public static void setCacheKeyGenerator(CacheKeyGenerator cacheKeyGenerator) {
        sCacheKeyGenerator = cacheKeyGenerator;
    }

    public static int getHttpTimeoutMs() {
        return sHttpTimeOutMs;
    }

    /**
     * Changes the timeout for every later caller of getHttpTimeoutMs; zero or negative values are
     * stored as they are.
     */
    public static void setHttpTimeoutMs(int timeoutMs) {
        sHttpTimeOutMs = timeoutMs;
    }

    public void enablePreRenderFirstFrame(boolean enablePreRenderFirstFrame) {
        this.enablePreRenderFirstFrame = enablePreRenderFirstFrame;
    }

    public boolean getEnablePreRenderFirstFrame() {
        return enablePreRenderFirstFrame;
    }

    public void setEnableAccurateSeek(boolean enableAccurateSeek) {
        this.enableAccurateSeek = enableAccurateSeek;
    }

    public boolean getEnableAccurateSeek() {
        return enableAccurateSeek;
    }

    /**
     * Pairs with setIPOverHttpDNSProvider below, even though this getter's name has an extra I; it
     * returns null until set.
     */
    public static IIPOverHttpDNSProvider getIIPOverHttpDNSProvider() {
        return sIPOverHttpDNSProvider;
    }

    public static void setIPOverHttpDNSProvider(
            IIPOverHttpDNSProvider ipOverHttpDNSProvider) {
        sIPOverHttpDNSProvider = ipOverHttpDNSProvider;
    }

}
