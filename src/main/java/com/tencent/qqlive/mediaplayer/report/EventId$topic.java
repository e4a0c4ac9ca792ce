/*
 * Provides ids for topic pages: taps on live and on-demand videos, the more-videos button and
 * subscribe taps.
 */
package com.tencent.qqlive.mediaplayer.report;

public final class EventId$topic {
    public static final String TOPIC_LIVEVIDEO_CLICK = "topic_livevideo_click"; //该专题直播视频被点击
    public static final String TOPIC_VODVIDEO_CLICK = "topic_vodvideo_click"; //该专题点播视频被点击
    public static final String TOPIC_MOREVIDEO_CLICK = "topic_morevideo_click"; //点击“查看更多视频”按钮
    public static final String TOPIC_SUBSCRIBE_CLICK = "topic_subscribe_click"; //点击订阅按钮
    /**
     * Unlike the others, this value has no topic_ prefix: it is omg_mtasdk_test.
     */
    public static final String OMG_MTASDK_TEST = "omg_mtasdk_test";

}
