package com.tencent.qqlive.mediaplayer.report;

public final class ExParams$collect {
    /**
     * "list_item_num" is shared with ExParams$history, ExParams$shopping and
     * ExParams$subscription.
     */
    public static final String LIST_ITEM_NUM = "list_item_num";
    public static final String COLLECT_VIDEO_NAME = "collect_video_title";
}
