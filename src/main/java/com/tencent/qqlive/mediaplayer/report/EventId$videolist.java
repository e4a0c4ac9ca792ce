/*
 * Defines ids for the episode list page, each prefixed videolist_: play, search, rating, update,
 * popular, filter and return taps.
 */
package com.tencent.qqlive.mediaplayer.report;

/**
 * 选集页播放事件上报
 */
public final class EventId$videolist {
    public static final String VIDEOLIST_VIDEO_CLICK = "videolist_video_click"; // 播放按钮点击
    public static final String VIDEOLIST_SEARCH = "videolist_search"; // 搜索按钮
    public static final String VIDEOLIST_RATING = "videolist_rating"; // 评分按钮点击
    /**
     * The value keeps the updata spelling used in the name.
     */
    public static final String VIDEOLIST_UPDATA = "videolist_updata"; // 更新按钮点击
    public static final String VIDEOLIST_POPULAR = "videolist_popular"; // 热门按钮点击
    public static final String VIDEOLIST_FILTER = "videolist_filter"; // 过滤按钮点击
    public static final String VIDEOLIST_RETURN = "videolist_return"; // 返回
}
