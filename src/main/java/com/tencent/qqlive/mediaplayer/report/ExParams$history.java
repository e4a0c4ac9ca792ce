package com.tencent.qqlive.mediaplayer.report;

public final class ExParams$history {
    /**
     * Shares "list_item_num" with ExParams$collect, ExParams$shopping and ExParams$subscription.
     */
    public static final String LIST_ITEM_NUM = "list_item_num";
    public static final String HISTORY_VIDEO_NAME = "history_video_name";
    public static final String CLOUD_UPDATE_RESULT = "cloud_update_result";
}
