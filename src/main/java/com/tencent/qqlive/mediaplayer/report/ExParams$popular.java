package com.tencent.qqlive.mediaplayer.report;

public final class ExParams$popular {
    public static final String POPULAR_CHANNEL_ID = "popular_channel_id";
    public static final String POPULAR_CHANNEL_CHANNEL_NAME = "popular_channel_channel_name";
    public static final String POPULAR_GROUP_MORE_TYPE = "popular_group_more_type";
    /**
     * The constant says CHANNEL_GROUP, but the key sent is "popular_group_position".
     */
    public static final String POPULAR_CHANNEL_GROUP_POS = "popular_group_position";
    public static final String POPULAR_GROUP_MORE_ID = "popular_group_more_id";
    public static final String POPULAR_GROUP_MORE_OPENTO = "popular_group_more_opento";
}
