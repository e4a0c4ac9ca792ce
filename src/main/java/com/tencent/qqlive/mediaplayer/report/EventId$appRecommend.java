package com.tencent.qqlive.mediaplayer.report;

/**
 * 精品应用（原应用推荐）
 *
 */
public final class EventId$appRecommend {
    /**
     * 精品应用（原应用推荐）
     */
    public static final String APP_RECOMMEND_CLICK = "app_recommend_click";
}
