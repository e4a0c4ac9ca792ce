package com.tencent.qqlive.mediaplayer.report;

public final class ExParams$push {
    public static final String PUSH_MSG_TYPE = "msgtype";//消息类型:1.专辑 2.直播
    public static final String PUSH_MSG_STYLE = "msgstyle";//消息样式: 0.普通消息  1.图文消息
    /**
     * The keys are spelled "ablum_id" and "ablum_count", and both are sent as written.
     */
    public static final String PUSH_MSG_VIDEO_ID = "ablum_id";//消息型id
    public static final String PUSH_MSG_VIDEO_COVER_COUNT = "ablum_count";//上报专辑有几个客户端更新（不包含orsee）
    public static final String PUSH_MSG_ACT_TYPE = "act_type";//点击消息打开动作类型(0：启动应用到首页  1：启动到播放器  2:进行系统浏览器  3：启动在线离线栏目  4:启动专辑详情页  5:启动列表播放器 6直播预告)
}
