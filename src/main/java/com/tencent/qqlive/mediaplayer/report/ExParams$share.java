package com.tencent.qqlive.mediaplayer.report;

public final class ExParams$share {
    public static final String SHARE_FROM = "share_from";
    public static final String SHARE_FROM_VIDEOINFO = "share_from_videoinfo";
    public static final String SHARE_FROM_PLAYER = "share_from_player";
    /**
     * The constant ends in SETTINT, but the value sent is "share_from_setting".
     */
    public static final String SHARE_FROM_SETTINT = "share_from_setting";
    public static final String SHARE_FROM_TOPIC = "share_from_topic";
    public static final String SHARE_FAILED_CODE = "share_failed_code";
    public static final String SHARE_SOURCE_TYPE = "share_source_type";
    public static final String SHARE_TYPE_LIVE = "share_type_live";
    public static final String SHARE_TYPE_TOPIC = "share_type_topic";
    public static final String SHARE_TYPE_EX_VIDEO = "share_type_ex_video";
}
