/*
 * Lists event ids for the hotspot sub-tab screens and for whether the hotspot tab shows in the
 * home bottom bar.
 */
package com.tencent.qqlive.mediaplayer.report;

public final class EventId$Hotspot {
    /**
     * 进入热点-子Tab页面
     */
    public static final String HOTSPOT_ENTER_DETAIL = "hotspot_enter_detail";
    /**
     * 热点-子Tab页面-视频放入的点击
     */
    public static final String HOTSPOT_VIDEO_EXPOSURE = "hotspot_video_exposure";
    /**
     * 热点-子Tab页面-视频的点击
     */
    public static final String HOTSPOT_CLICK_PLAY = "hotspot_click_play";
    /**
     *热点-子Tab页面-视频分享点击
     */
    public static final String HOTSPOT_CLICK_SHARE = "hotspot_click_share";
    /**
     * The value ends in a 1 that the constant name lacks, so code that matches reported strings
     * must use hotspot_current_channel1.
     */
    public static final String HOTSPOT_CURRENT_CHANNEL = "hotspot_current_channel1";
    /**
     * 首页底部一级导航栏，热点Tab是否显示事件
     */
    public static final String HOME_TAB_HOTSPOT = "home_tab_hotspot";
}
