/*
 * Defines share ids in three groups. The first covers taps per target: QQ Weibo, Qzone, Sina
 * Weibo, the live circle, mobile QQ, WeChat friends and WeChat moments. The second covers results
 * per target, and the third covers checks and the Sina login steps.
 */
package com.tencent.qqlive.mediaplayer.report;

// 分享上报
public final class EventId$share {
    // 分享： 分享
    public static final String SHARE_QQ_BLOG = "share_qq_blog"; // qq微博
    /**
     * Most tap ids pair with a result id below that adds _suc or _failed, but the live circle and
     * mobile QQ have no result id here.
     */
    public static final String SHARE_QZONE = "share_qzone"; // QQ空间[分享点击]
    public static final String SHARE_SINA_BLOG = "share_sina_blog"; // sina微博
    public static final String SHARE_VIDEO_CIRCLE = "share_video_circle"; // 分享图文直播
    public static final String SHARE_MOBILE_QQ = "share_mobile_qq"; // 手机QQ
    public static final String SHARE_WEIXIN_FRIEND = "share_weixin_friend"; // 微信好友
    public static final String SHARE_WEIXIN_CIRCLE = "share_weixin_circle"; // 微信朋友圈
    // 分享： 分享结果
    public static final String SHARE_QQ_BLOG_SUC = "share_qq_blog_suc"; // qq微博
    public static final String SHARE_QQ_BLOG_FAILED = "share_qq_blog_failed"; // qq微博 失败
    public static final String SHARE_QZONE_SUC = "share_qzone_suc"; // QQ空间
    public static final String SHARE_QZONE_FAILED = "share_qzone_failed"; // QQ空间失败
    public static final String SHARE_SINA_BLOG_SUC = "share_sina_blog_suc"; // sina

    public static final String SHARE_SINA_BLOG_FAILED = "share_sina_blog_failed"; // sina失败
    /**
     * WeChat has a single success id covering both friend and moments shares, and there is no
     * WeChat failure id here.
     */
    public static final String SHARE_WEIXIN_SUC = "share_weixin_suc"; // 微信分享

    public static final String SHARE_QQ_BLOG_CHECK_SUC = "share_qq_blog_check_suc";//qq微博分享校验
    public static final String SHARE_QQ_BLOG_CHECK_FAILED = "share_qq_blog_check_failed";
    /**
     * The Qzone check values put check before qzone, as in share_check_qzone_suc and
     * share_check_qzone_failed, unlike the QQ Weibo pair above.
     */
    public static final String SHARE_QZONE_CHECK_SUC = "share_check_qzone_suc";//qq空间分享校验
    public static final String SHARE_QZONE_CHECK_FAILED = "share_check_qzone_failed";
    public static final String LOGIN_SINA_BLOG_SUC = "login_sina_blog_suc";//sina微博分享登录
    public static final String LOGIN_SINA_BLOG_FAILED = "login_sina_blog_failed";
    /**
     * The name spells SIAN while the value spells sina.
     */
    public static final String GET_SIAN_LOGIN_PAGE_SUC = "get_sina_login_page_suc";//sina微博登录
    public static final String GET_SIAN_LOGIN_PAGE_FAILED = "get_sina_login_page_failed";

}
