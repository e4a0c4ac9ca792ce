package com.tencent.qqlive.mediaplayer.report;

public final class ExParams$videolist {
    public static final String VIDEOLIST_VIDEO_CLICK_CHANNEL_ID = "videolist_video_click_channel_id";
    /**
     * Both keys here are 32 characters long, and the name key ends in "_na".
     */
    public static final String VIDEOLIST_VIDEO_CLICK_CHANNEL_NAME = "videolist_video_click_channel_na";
}
