/*
 * Holds ids for settings-screen entries: comments, push, cache, skipping the intro and outro,
 * history, follows, network download, Sina Weibo login and logout, comment login, resume download
 * and DLNA.
 */
package com.tencent.qqlive.mediaplayer.report;

public final class EventId$setting {
    public static final String SETTING_MY_COMMENT = "setting_my_comment"; // 我的评论
    public static final String SETTING_PUSH_SET = "setting_push_set"; // 消息推送设置
    public static final String SETTING_CLEAR_CACHE = "setting_clear_cache"; // 清除缓存
    public static final String SETTING_SKIP_SET = "setting_skip_set"; // 自动跳过片头片尾设置
    public static final String SETTING_MY_PLAYHISTORY = "setting_my_playhistory"; // 播放记录
    public static final String SETTING_MY_FOLLOW = "setting_my_follow"; // 我的关注
    public static final String SETTING_NET_DOWNLOAD_SET = "setting_net_download_set"; // 网络下载设置
    public static final String SETTING_LOGIN_SINA_BLOG = "setting_login_sina_blog"; // 登录新浪微博
    public static final String SETTING_LOGIN_OUT_SINA_BLOG = "setting_login_out_sina_blog"; // 退出新浪微博

    /**
     * Kept apart from SETTING_MY_COMMENT above, this one is for the login step reached from my
     * comments.
     */
    public static final String SETTING_MY_COMMENT_TO_LOGIN = "setting_my_comment_to_login"; // 我的评论登录
    public static final String SETTING_RESUME_DOWNLOAD_SET = "setting_resume_download_set"; // 断点续传设置
    /**
     * The name spells DLAN while the value spells dlna.
     */
    public static final String SETTING_DLAN_SET = "setting_dlna_set"; // DLAN投屏设置
}
