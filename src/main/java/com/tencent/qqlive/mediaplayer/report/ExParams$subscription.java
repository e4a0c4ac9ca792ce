package com.tencent.qqlive.mediaplayer.report;

public final class ExParams$subscription {
    /**
     * "list_item_num" is shared with three other classes; only the title key differs.
     */
    public static final String LIST_ITEM_NUM = "list_item_num";
    public static final String SUBSCRIPTION_VIDEO_NAME = "subscription_video_title";
}
