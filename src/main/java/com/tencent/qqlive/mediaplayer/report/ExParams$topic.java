package com.tencent.qqlive.mediaplayer.report;

public final class ExParams$topic {
    public static final String TOPIC_NAME = "topic_name";
    public static final String TOPIC_ID = "topic_id";
    public static final String TOPIC_ITEM_ID = "topic_item_id";
    public static final String TOPIC_ITEM_EPISODE_ID = "topic_item_episode_id";
    /**
     * The key is sent as "topic_group_position", not in the constant's shorter POS form.
     */
    public static final String TOPIC_GROUP_POS = "topic_group_position";
    public static final String TOPIC_MORE_ID = "topic_more_id";
    public static final String TOPIC_MORE_TYPE = "topic_more_type";
    public static final String OMG_MTASDK_PARAM_TEST="omg_mtasdk_param_test";
}
