/*
 * Collects event ids for managing personalized channels: pulling the bar up or down, taps, drags
 * and removals in the subscribed and unsubscribed areas, entering and tapping the all-channels
 * list, and jumping to a chosen channel. Here the field names are lowercase and identical to their
 * values, unlike the upper-case names in most sibling classes.
 */
package com.tencent.qqlive.mediaplayer.report;

/**
 * The subscribed and unsubscribed areas each have their own click and drag ids, and only the
 * subscribed area also has a remove id.
 */
public final class EventId$customChannel {
    /**
     * 个性化频道，bar点击往上拉
     */
    public static final String recommend_channel_cus_back_click = "recommend_channel_cus_back_click";
    /**
     * 个性化频道，bar点击向下拉
     */
    public static final String recommend_channel_cus_click = "recommend_channel_cus_click";
    /**
     * 个性化频道，由别处启动频道，已订阅区域点击
     */
    public static final String recommend_channel_cus_selected_click = "recommend_channel_cus_selected_click";
    /**
     * 个性化频道，由别处启动频道，已订阅区域拖拽
     */
    public static final String recommend_channel_cus_selected_drag = "recommend_channel_cus_selected_drag";
    /**
     * 个性化频道，由别处启动频道，已订阅区域点击移除
     */
    public static final String recommend_channel_cus_selected_drag_remove = "recommend_channel_cus_selected_drag_remove";
    /**
     * 个性化频道，由别处启动频道，未订阅区域拖拽
     */
    public static final String recommend_channel_cus_unselected_drag = "recommend_channel_cus_unselected_drag";
    /**
     * 个性化频道，由别处启动频道，未订阅区域点击
     */
    public static final String recommend_channel_cus_unselected_click = "recommend_channel_cus_unselected_click";
    /**
     * 个性化频道，全部频道入口点击
     */
    public static final String recommend_channel_all_manger_click = "recommend_channel_all_manger_click";
    /**
     * 个性化频道，全部频道点击
     */
    public static final String recommend_channel_all_item_click = "recommend_channel_all_item_click";
    /**
     * 个性化频道，选取个性化频道中频道，点击跳转
     */
    public static final String recommend_channel_cus_selecte_from_opento = "recommend_channel_cus_selecte_from_opento";
}
