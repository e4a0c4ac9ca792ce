/*
 * Holds one compile-time event id for sub-channel clicks on the category screen.
 */
package com.tencent.qqlive.mediaplayer.report;

// 频道：添加点击上报
public final class EventId$category {

    public static final String CATEGORY_CHANNEL_CLICK = "category_channel_click";// 频道 ： 子频道
}
