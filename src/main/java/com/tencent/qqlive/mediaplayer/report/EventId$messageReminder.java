package com.tencent.qqlive.mediaplayer.report;

/**
 * 消息提醒埋点
 */
public final class EventId$messageReminder {
    /***
     * 消息提醒-推送新消息点击，需上报
     */
    public static final String MR_PUSH_NEW_MSG_CLICK = "mr_push_new_msg_click";

    /**
     * 消息提醒-圈子消息顶部点击，需上报
     */
    public static final String MR_CIRCLE_TOP_MSG_CLICK_COUNT = "mr_circle_top_msg_click_count";

    /**
     * 消息提醒-个人中心浮泡点击量，需上报
     */
    public static final String MR_USER_CENTER_BUBBLE_COUNT = "user_center_bubble_count";
}
