/*
 * Supplies ids for the home recommendation screens: video clicks, extra-channel more, navigation,
 * item and history clicks, pager drags, hot-keyword search, topic entry, banners, group clicks and
 * one id for each content group such as news, sports or movies.
 */
package com.tencent.qqlive.mediaplayer.report;

// 首页热点关键词上报
public final class EventId$recommend {
    // 频道：上报
    public static final String RECOMMEND_VIDEO_CLICK = "recomednd_video_click";// 推荐：视频点击
    /**
     * The extra-channel ids share the recommend_channel_ prefix and end with the control that was
     * tapped.
     */
    public static final String RECOMMEND_CHANNEL_MORE_CLICK = "recommend_channel_more_click";// 附加频道：更多点击次数上报
    public static final String RECOMMEND_CHANNEL_NAV_CLICK = "recommend_channel_nav_click";// 附加频道：导航条点击次数上报
    public static final String RECOMMEND_CHANNEL_ITEM_CLICK = "recommend_channel_item_click";// 附加频道：条目进入次数上报
    public static final String RECOMMEND_HISTORY_BUTTON_CLICK = "recommend_history_button_click";// 附加频道：历史按钮点击次数上报
    public static final String RECOMMEND_CHANNEL_VP_DRAG = "recommend_channel_vp_drag";// 推荐viewpager拖动事件
    public static final String RECOMMEND_CHANNEL_SEARCH_CLICK = "recommend_channel_search_click";// 热点关键词上报
    /**
     * This value is recomend_topic_entry with one m, and the video-click value above is
     * recomednd_video_click. Both must be matched as written rather than rebuilt from the names.
     */
    public static final String RECOMMEND_TOPIC_ENTRY = "recomend_topic_entry";//topic进入入口

    //频道banner点击数
    public static final String RECOMMEND_BANNER_CLICK = "recommend_banner_click";

    // 首页热点标签上报

    public static final String RECOMMEND_GROUP_CLICK = "recommend_group_click";// 推荐：子频道下的组点击

    /**
     * From here on, each content group has its own id, recommend_video_ plus the group in
     * lowercase, so a new group takes one more constant in this form.
     */
    public static final String RECOMMEND_VIDEO_NEWS = "recommend_video_news";// 推荐：子频道下的组-新闻

    public static final String RECOMMEND_VIDEO_FINANCE = "recommend_video_finance";// 推荐：子频道下的组-财经

    public static final String RECOMMEND_VIDEO_ENTERTAINMENT = "recommend_video_entertainment";// 推荐：子频道下的组-娱乐

    public static final String RECOMMEND_VIDEO_SPORTS = "recommend_video_sports";// 推荐：子频道下的组-体育

    public static final String RECOMMEND_VIDEO_MOVIE = "recommend_video_movie";// 推荐：子频道下的组-电影

    public static final String RECOMMEND_VIDEO_HOLLYWOOD = "recommend_video_hollywood";// 推荐：子频道下的组-好莱坞

    public static final String RECOMMEND_VIDEO_TV = "recommend_video_tv";// 推荐：子频道下的组-电视剧

    public static final String RECOMMEND_VIDEO_FASHION = "recommend_video_fashion";// 推荐：子频道下的组-时尚

    public static final String RECOMMEND_VIDEO_LIFE = "recommend_video_life";// 推荐：子频道下的组-生活

    public static final String RECOMMEND_VIDEO_CARTOON = "recommend_video_cartoon";// 推荐：子频道下的组-动漫

    public static final String RECOMMEND_VIDEO_DOCUMENTARY = "recommend_video_documentary";// 推荐：子频道下的组-纪录片

    public static final String RECOMMEND_VIDEO_VARIETY = "recommend_video_variety";// 推荐：子频道下的组-综艺

    public static final String RECOMMEND_VIDEO_CAR = "recommend_video_car";// 推荐：子频道下的组-汽车

    public static final String RECOMMEND_VIDEO_GAME = "recommend_video_game";// 推荐：子频道下的组-游戏

    /**
     * The English and American drama ids drop the _tv that ends their names: the values are
     * recommend_video_english and recommend_video_america.
     */
    public static final String RECOMMEND_VIDEO_ENGLISH_TV = "recommend_video_english";// 推荐：子频道下的组-英剧

    public static final String RECOMMEND_VIDEO_AMERICA_TV = "recommend_video_america";// 推荐：子频道下的组-美剧

    public static final String RECOMMEND_VIDEO_COURSE = "recommend_video_course";// 推荐：子频道下的组-教育
}
