package com.tencent.qqlive.mediaplayer.report;

public final class ExParams$messageReminder {
    public static final String BUBBLE_COUNT_USER_ID  ="bubble_count_user_id";//气泡数崩溃时， 用户id
    public static final String CIRCLE_MSG_CLICK_USER_ID = "circle_msg_click_user_id";//用户点击运营下发的头像跳转到我的界面的用户id
    /**
     * A ratio: for example, 3 clicks out of 12 messages reports 0.25.
     */
    public static final String PUSH_MESSAGE_CLICK_COUNT = "push_message_click_count";//用户收到的消息的点击习惯 --  点击数/消息总数

}
