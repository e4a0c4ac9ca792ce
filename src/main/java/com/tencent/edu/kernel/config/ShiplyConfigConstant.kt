/*
 * Holds the string keys of remote configuration items, each paired with a comment naming the app
 * feature or behaviour that the item controls.
 */
package com.tencent.edu.kernel.config

object ShiplyConfigConstant {
    // 通过 urlScheme 的方式打开 qq
    const val OPEN_QQ_APP_BY_URL_SCHEME = "open_qq_app_by_url_scheme"

    // 打开私聊功能
    const val PRIVATE_CHAT_OPEN_ENABLE = "private_chat_open_enable"

    // 直播播放器是否支持画面缩放
    const val LIVEPLAYER_ZOOM_ENABLE = "liveplayer_zoom_enable"

    // 点播播放器是否支持画面缩放
    const val VODPLAYER_ZOOM_ENABLE = "vodplayer_zoom_enable"

    // bugly 灰度监控
    const val BUGLY_GRAY_MONITORS = "bugly_gray_monitors"

    // 短视频预加载
    const val SHORT_VIDEO_PRE_LOAD = "short_video_pre_load"
}
