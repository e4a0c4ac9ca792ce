/*
 * Holds app-wide ad settings in one lazily created shared instance: the app writes values through
 * the setters, and ad code reads them back through the getters. Most numeric limits start at -99,
 * equal to UNSET_VALUE, and stay there until the app sets them. The boolean switches start at
 * fixed defaults instead. Most setters only store their argument with no range check, but a few
 * also push it into AdSetting or AdRecordManager at once. setSkipAdText ignores empty input, and
 * setUseFullScreenClick ignores its argument.
 */
package com.tencent.ads.service;

import android.text.TextUtils;

import com.tencent.ads.utility.AdSetting;
import com.tencent.ads.utility.SLog;
import com.tencent.ads.view.AdServiceHandler;

import java.util.List;

/**
 * 提供给App设置的广告控制参数
 * 
 */
public class AppAdConfig {
    /**
     * 未设置时的默认值
     */
    public static final int UNSET_VALUE = -99;
    /**
     * 禁用模式，一般用于禁用某项功能
     */
    public static final int MODE_DISABLED = 0;
    /**
     * 启用模式，一般用于启用某项功能
     */
    public static final int MODE_ENABLED = 1;

    /**
     * 控制整个APP每天的广告曝光频率
     */
    private int maxAdFrequencyPerDay = -99;

    /**
     * 广告间的最小播放间隔
     */
    private int minAdInterval = -99;
    /**
     * 同一广告的最大重复播放的间隔
     */
    private int maxSameAdInterval = -99;
    /**
     * 广告的可跳过的阀值
     */
    private int skipAdThreshold = -99;
    /**
     * 广告跳过按钮的文案
     */
    private String skipAdText = "";
    /**
     * 标识是否显示广告详情按钮，true为显示，false为不显示
     */
    private boolean showAdDetailButton = true;
    /**
     * 显示“了解详情”的时间
     */
    private int adDetailShowTime = -99;
    /**
     * 标识打开可点击广告的落地页的方式，默认为MODE_ENABLED
     */
    private int openLandingPageWay = 1;
    /**
     * 控制一个请求中最大广告个数
     */
    private int maxAdAmount = -99;

    /**
     * 广告的可显示、可点击的最短视频时间
     */
    private int minVideoDurationForAd = -99;

    /**
     * Starts at UNSET_VALUE like the other numeric limits. setAdRequestTimeout stores the value as
     * given, with no unit conversion or range check.
     */
    private int adRequestTimeout = -99;
    
    /**
     * Defaults to true. Only setSupportFullscreenClick changes it, because setUseFullScreenClick
     * ignores its argument.
     */
    private boolean supportFullscreenClick = true;
    
    /**
     * 是否使用Mma，默认为false
     */
    private boolean useMma = false;
    
    /**
     * 是否显示广告log
     */
    private boolean showAdLog = false;
    
    /**
     * Defaults to true; changed only through setEnableAdForCacheVideo.
     */
    private boolean enableAdForCacheVideo = true;
    
    /**
     * Defaults to true. It is read through shouldWarnerHaveAd, not through an is/get getter.
     */
    private boolean enableWarnerHaveAd = true;
    
    /**
     * Defaults to false. It is independent of the isTest flag passed to setInterceptList, which is
     * forwarded and never stored here.
     */
    private boolean testMode = false;
    
    /**
     * 开发者设置的资源包路径
     */
    private String assetsPath = null; 

    /**
     * These six display switches all default to true. setAppUI is the only way to change them, and
     * it always writes all six together.
     */
    private boolean showReturn = true;
    private boolean showCountDown = true;
    private boolean showSkip = true;
    private boolean showVolume = true;
    private boolean showDetail = true;
    private boolean showFullScrn = true;
    
    /**
     * Null until setAdServiceHandler is called; getAdServiceHandler returns it unchanged.
     */
    private AdServiceHandler serviceHandler;

    /**
     * The single shared instance, created on the first getInstance call.
     */
    private static AppAdConfig instance;

    /**
     * Private so that getInstance is the only way to obtain the object.
     */
    private AppAdConfig() {
    }

    /**
     * Synchronized so that two threads calling this for the first time at the same moment still
     * create only one instance; every later call returns that same object.
     */
    public static synchronized AppAdConfig getInstance() {
        if (instance == null) {
            instance = new AppAdConfig();
        }

        return instance;
    }

    /**
     * The chid is not kept in this object. It goes to AdSetting.initAdSetting and is logged, so
     * there is no matching getter here.
     */
    public void setChid(String chid) {
        AdSetting.initAdSetting(chid);
        SLog.d("set chid: " + chid);
    }

    /**
     * Writes the static AdSetting.domain field directly. The value is not stored on this object.
     */
    public void setDomain(String domain) {
        AdSetting.domain = domain;
        SLog.d("set domain: " + domain);
    }

    /**
     * 控制整个APP每天的广告曝光频率
     */
    public void setMaxAdFrequencyPerDay(int maxAdFrequencyPerDay) {
        this.maxAdFrequencyPerDay = maxAdFrequencyPerDay;
    }

    /**
     * Forwards the list and the isTest flag to the AdRecordManager singleton. Nothing is kept
     * here, and neither the list nor the flag is checked.
     */
    public void setInterceptList(List<String> list, boolean isTest) {
        AdRecordManager.getInstance().setInterceptList(list, isTest);
    }

    /**
     * 设置广告的可跳过的阀值
     * 
     * @param skipAdThreshold
     */
    public void setSkipAdThreshold(int skipAdThreshold) {
        this.skipAdThreshold = skipAdThreshold;
    }

    /**
     * 设置广告跳过的文案，为空时不修改
     * 
     * @param skipAdText
     */
    public void setSkipAdText(String skipAdText) {
        // Null or empty text leaves the previous value in place, so once set the text cannot be
        // cleared back to "" through this method.
        if (!TextUtils.isEmpty(skipAdText)) {
            this.skipAdText = skipAdText;
        }
    }

    /**
     * 设置标识是否显示广告详情按钮
     * 
     * @param isShow true为显示，false为不显示
     */
    public void setIsShowAdDetailButton(boolean isShow) {
        this.showAdDetailButton = isShow;
    }

    /**
     * 设置显示“了解详情”的时间
     * 
     * @param adDetailShowTime
     */
    public void setAdDetailShowTime(int adDetailShowTime) {
        this.adDetailShowTime = adDetailShowTime;
    }

    /**
     * 设置标识打开可点击广告的落地页的方式
     * 
     * @param mode 可设置为：AppAdConfig.MODE_ENABLED或者AppAdConfig.MODE_DISABLED
     */
    public void setOpenLandingPageWay(int mode) {
        // Any int is stored as given; nothing limits it to MODE_ENABLED or MODE_DISABLED.
        this.openLandingPageWay = mode;
    }

    /**
     * 设置标识广告间的最小播放间隔
     * 
     * @param time
     */
    public void setMinAdInterval(int time) {
        this.minAdInterval = time;
    }

    /**
     * 是否使用Mma,true为是，false为不是
     * 
     * @param useMma
     */
    public void setUseMma(boolean useMma) {
        this.useMma = useMma;
    }

    /**
     * 是否显示广告log,true为是，false为不是
     * 
     * @param showAdLog
     */
    public void setShowAdLog(boolean showAdLog) {
        // Besides storing the flag, this switches logging in AdSetting right away; isShowAdLog
        // only reports the stored copy.
        this.showAdLog = showAdLog;
        AdSetting.enableAdLog(showAdLog);
    }
    
    public void setSupportFullscreenClick(boolean supportFullscreenClick) {
        this.supportFullscreenClick = supportFullscreenClick;
    }
    
    /**
     * 不再生效，请使用setSupportFullscreenClick(boolean supportFullscreenClick)
     * 
     * @param useFullScreenClick
     */
    public void setUseFullScreenClick(boolean useFullScreenClick) {
    }

    /**
     * 设置同一广告的最大重复播放的间隔
     * 
     * @param interval
     */
    public void setMaxSameAdInterval(int interval) {
        this.maxSameAdInterval = interval;
    }

    /**
     * 广告请求超时设定
     */
    public void setAdRequestTimeout(int timeout) {
        adRequestTimeout = timeout;
    }

    /**
     * 设置最大广告数量
     * 
     * @param adAmount
     */
    public void setMaxAdAmount(int adAmount) {
        this.maxAdAmount = adAmount;
    }

    /**
     * 设置 最少显示广告的视频时长
     * 
     * @param minVideoDuration
     */
    public void setMinVideoDurationForAd(int minVideoDuration) {
        this.minVideoDurationForAd = minVideoDuration;
    }

    /**
     * Returns "" until setSkipAdText receives non-empty text.
     */
    public String getSkipAdText() {
        return skipAdText;
    }

    /**
     * Returns UNSET_VALUE (-99) until setSkipAdThreshold is called; the other int getters below
     * behave the same way for their own fields.
     */
    public int getSkipAdThreshold() {
        return skipAdThreshold;
    }

    public boolean isShowAdDetailButton() {
        return showAdDetailButton;
    }

    public int getAdDetailShowTime() {
        return adDetailShowTime;
    }

    /**
     * Returns MODE_ENABLED (1) until setOpenLandingPageWay is called.
     */
    public int getOpenLandingPageWay() {
        return openLandingPageWay;
    }

    public int getMinAdInterval() {
        return minAdInterval;
    }

    public boolean isUseMma() {
        return useMma;
    }

    public boolean isShowAdLog() {
        return showAdLog;
    }
    
    public boolean isSupportFullscreenClick() {
        return supportFullscreenClick;
    }

    public int getMaxSameAdInterval() {
        return maxSameAdInterval;
    }

    public int getAdRequestTimeout() {
        return adRequestTimeout;
    }

    public int getMaxAdFrequencyPerDay() {
        return maxAdFrequencyPerDay;
    }

    public int getMaxAdAmount() {
        return maxAdAmount;
    }

    public int getMinVideoDurationForAd() {
        return minVideoDurationForAd;
    }

    public boolean isEnableAdForCacheVideo() {
        return enableAdForCacheVideo;
    }

    public void setEnableAdForCacheVideo(boolean enableAdForCacheVideo) {
        this.enableAdForCacheVideo = enableAdForCacheVideo;
    }

    /**
     * Reports enableWarnerHaveAd, which is true unless setEnableWarnerHaveAd(false) was called.
     */
    public boolean shouldWarnerHaveAd() {
        return enableWarnerHaveAd;
    }

    public void setEnableWarnerHaveAd(boolean enableWarnerHaveAd) {
        this.enableWarnerHaveAd = enableWarnerHaveAd;
    }
    
    /**
     * set test mode.
     * @param testMode
     */
    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }
    
    /**
     * check if turn on test mode.
     * @return if turn on test mode.
     */
    public boolean isTestMode() {
        return testMode;
    }
    
    public String getAssetsPath() {
        return assetsPath;
    }

    public void setAssetsPath(String assetsPath) {
        this.assetsPath = assetsPath;
    }
    
    public AdServiceHandler getAdServiceHandler() {
        return serviceHandler;
    }

    /**
     * @param adServiceHandler
     */
    public void setAdServiceHandler(AdServiceHandler adServiceHandler) {
        this.serviceHandler = adServiceHandler;
    }
    
    /**
     * Overwrites all six display switches at once; to change one of them, the caller must pass the
     * current values of the other five.
     */
    public void setAppUI(boolean showReturn, boolean showCountDown, 
            boolean showSkip, boolean showVolume, boolean showDetail, boolean showFullScrn) {
        this.showReturn = showReturn;
        this.showCountDown = showCountDown;
        this.showSkip = showSkip;
        this.showVolume = showVolume;
        this.showDetail = showDetail;
        this.showFullScrn = showFullScrn;
    }
    
    public boolean isShowReturn() {
        return showReturn;
    }

    public boolean isShowCountDown() {
        return showCountDown;
    }

    public boolean isShowSkip() {
        return showSkip;
    }

    public boolean isShowVolume() {
        return showVolume;
    }

    public boolean isShowDetail() {
        return showDetail;
    }

    public boolean isShowFullScrn() {
        return showFullScrn;
    }
}
