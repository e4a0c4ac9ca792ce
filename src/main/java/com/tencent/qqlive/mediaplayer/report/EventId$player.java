/*
 * Collects event ids for the player: playback-start quality and count, format and episode choice,
 * transport controls, volume, progress and brightness, sharing to several platforms with success
 * and failure results, the more menu, favorites and DLNA. The two playback-start names use PALYER
 * and their values use paly, so code that searches by either spelling must copy it exactly.
 */
package com.tencent.qqlive.mediaplayer.report;

public final class EventId$player {
    // 播放次数上报
    public static final String PALYER_START_PLAY_QUALITY = "player_start_paly_quality";
    /**
     * Counts playback starts, alongside the quality id above.
     */
    public static final String PALYER_START_PLAY_NUM = "player_start_paly_num";

    /** 播放器 */
    public static final String PLAYER_FORMAT_CLICK = "player_format_click"; // 选择格式
    /**
     * Format choice has three ids: one for opening the chooser, one for picking an entry and one
     * for choosing the default.
     */
    public static final String PLAYER_FORMAT_SELECT_CLICK = "player_format_select_click"; // 选择格式
    public static final String PLAYER_DEFAULT_FORMAT_CLICK = "player_default_format_click"; // 默认格式选择
    public static final String PLAYER_EPISODE_CLICK = "player_episode_click"; // 分集标题
    public static final String PLAYER_EPISODE_NUM_CLICK = "player_episode_num_click"; // 分集选择
    public static final String PLAYER_BACK_CLICK = "player_back_click"; // 后退
    public static final String PLAYER_PAUSE_CLICK = "player_pause_click"; // 暂停播放
    public static final String PLAYER_START_CLICK = "player_start_click"; // 播放
    public static final String PLAYER_NEXT_CLICK = "player_next_click"; // 前进
    public static final String PLAYER_VOLUME_CLICK = "player_volume_click"; // 声音
    public static final String PLAYER_VOLUME_VALUE_CLICK = "player_volume_value_click"; // 音量选择
    public static final String PLAYER_TRACK_VALUE_CLICK = "player_track_value_click"; // 进度选择
    public static final String PLAYER_LIGHT_VALUE_CLICK = "player_light_value_click"; // 亮度选择
    public static final String PLAYER_SHARE_CLICK = "player_share_click"; // 分享视频列表点击率
    public static final String PLAYER_SHARE_WEIXIN_FRIEND = "player_share_weixin_friend"; // 微信好友
    public static final String PLAYER_SHARE_WEIXIN_FRIEND_SUC = "player_share_weixin_friend_suc"; // 微信好友分享成功数
    public static final String PLAYER_SHARE_WEIXIN_CIRCLE = "player_share_weixin_circle"; // 微信朋友圈
    /**
     * The value is player_circle_weixin_share_suc, with circle and weixin in the opposite order
     * from the name.
     */
    public static final String PLAYER_SHARE_WEIXIN_CIRCLE_SUC = "player_circle_weixin_share_suc"; // 微信朋友圈分享成功
    public static final String PLAYER_SHARE_QQ_BLOG = "player_share_qq_blog"; // qq微博
    public static final String PLAYER_SHARE_QQ_BLOG_SUC = "player_share_qq_blog_suc"; // qq微博分享成功
    public static final String PLAYER_SHARE_QZONE = "player_share_qzone"; // qq空间
    public static final String PLAYER_SHARE_QZONE_SUC = "player_share_qzone_suc"; // qq空间分享成功
    public static final String PLAYER_SHARE_SINA_BLOG = "player_share_sina_blog"; // 新浪微博
    public static final String PLAYER_SHARE_SINA_BLOG_SUC = "player_share_sina_blog_suc"; // 新浪微博分享成功
    public static final String PLAYER_SHARE_QZONE_FAILED = "player_share_qzone_failed"; // qq空间分享失败
    /**
     * The value is player_share_sina_blog_suc_failed, which holds both suc and failed. It differs
     * from the success value above only by the trailing _failed.
     */
    public static final String PLAYER_SHARE_SINA_BLOG_FAILED = "player_share_sina_blog_suc_failed"; // 新浪微博分享失败
    /**
     * The name spells MOBLIE while the value spells mobile.
     */
    public static final String PLAYER_MOBLIE_QQ_SHARE = "player_mobile_qq_share"; // 手机QQ分享
    public static final String PLAYER_MORE_MENU = "player_more_menu"; // 更多菜单
    public static final String PLAYER_FAVORITES_SELECT_CLICK = "player_favorites_select_click"; // 收藏
    public static final String PLAYER_FAVORITES_CANCEL_CLICK = "player_favorites_cancel_click"; // 取消收藏
    public static final String PLAYER_DLNA_CLICK = "player_dlna_click"; // dlna
    /**
     * Opening the DLNA chooser and making a selection in it have separate ids, and the play result
     * has a third.
     */
    public static final String PLAYER_DLNA_SELECT_CLICK = "player_dlna_select_click"; // dlna
    public static final String PLAYER_DLNA_PLAY_RESULT = "player_dlna_play_result"; // dlna播放结果
}
