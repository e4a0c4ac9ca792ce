package com.tencent.qqlive.mediaplayer.report;

/**
 * 广告类
 */
public final class EventId$AD {
    /**
     * 广而告之广告曝光事件
     */
    public static final String BANNER_AD_EXPLOSURE = "banner_ad_explosure";
}
