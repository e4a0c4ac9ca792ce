package com.tencent.qqlive.mediaplayer.report;

public final class ExParams$shopping {
    /**
     * Same "list_item_num" key as ExParams$collect, ExParams$history and ExParams$subscription.
     */
    public static final String LIST_ITEM_NUM = "list_item_num";
    public static final String SHOPPING_VIDEO_NAME = "shopping_video_title";
}
