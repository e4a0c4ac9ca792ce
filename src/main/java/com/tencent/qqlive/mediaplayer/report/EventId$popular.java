/*
 * Defines ids for the hotspot list and detail pages, one for sub-channel clicks and one for
 * hotspot-group clicks.
 */
package com.tencent.qqlive.mediaplayer.report;

/**
 * 热点精灵(包括热点精灵进入后的列表页、详情页)
 */
public final class EventId$popular {

    public static final String POPULAR_CHANNEL_CLICK = "popular_channel_click";  //热点精灵：子频道点击
    
    public static final String POPULAR_GROUP_CLICK = "popular_group_click"; // 热点精灵：热点组点击
}
