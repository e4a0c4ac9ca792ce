/*
 * Lists ids across push messaging: the arrival and click report sent to the back end, receipt,
 * taps, an invalid GUID, and the start and end of polling. Three of the values lack the push_
 * prefix: boss_app_push and the two poll_request values.
 */
package com.tencent.qqlive.mediaplayer.report;

public final class EventId$push {
    //start 消息推送相关上报
    //向后台上报推送消息的到达率和点击率
    public static final String PUSH_MSG_REPORT = "boss_app_push";
    //客户端收到推送的通知
    public static final String PUSH_MSG_RECEIVED = "push_msg_received";
    //用户点击了推送通知中的消息，应用被启动／切换到前台
    public static final String PUSH_MSG_CLICKED = "push_msg_clicked";
    //拿到无效GUID
    public static final String PUSH_GET_INVALID_GUID = "push_get_invalid_guid";
    //轮询开始
    public static final String PUSH_MSG_POLL_START = "poll_request_start";
    //轮询完毕
    public static final String PUSH_MSG_POLL_SUCCESS = "poll_request_success";
}
