/*
 * Lists event ids for the live channel: section exposure, focus-poster and recommendation clicks,
 * and game-commentary groups, items, follow, commentator photo and video clicks.
 */
package com.tencent.qqlive.mediaplayer.report;

/**
 * LIVE_GAME_FOLLOW_CLICK is the one field whose value drops the game segment, because it reports
 * live_follow_click.
 */
public final class EventId$live {
    //直播频道直播栏目曝光
    public static final String LIVE_CHANNEL_EXPOSURE = "live_channel_exposure";
    //直播频道焦点图点击事件
    public static final String LIVE_FOCUS_POSTER_CLICK = "live_focus_poster_click";
    //直播频道前天子推荐模块直播条目点击
    public static final String LIVE_HOT_RECOMMEND_CLICK = "live_hot_recommend_click";
    //直播频道游戏解说分组点击
    public static final String LIVE_GAME_GROUP_CLICK = "live_game_group_click";
    //直播频道游戏解说条目点击
    public static final String LIVE_GAME_ITEM_CLICK = "live_game_item_click";
    //直播频道游戏解说关注按钮点击
    public static final String LIVE_GAME_FOLLOW_CLICK = "live_follow_click";
    //直播频道游戏问题点击进入属性页
    public static final String LIVE_GAME_COMMENTATOR_PHOTO_CLICK = "live_game_commentator_photo_click";
    //直播频道游戏问题点击进入解说说放视频
    public static final String LIVE_GAME_COMMENTATOR_VIDEO_CLICK = "live_game_commentator_video_click";
}
