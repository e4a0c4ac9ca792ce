package com.tencent.qqlive.mediaplayer.report;

public final class ExParams$recommend {
    public static final String RECOMMEND_CHANNEL_ID = "recommend_channel_id";
    public static final String RECOMMEND_CHANNEL_NAME = "recommend_channel_name";
    /**
     * The key drops "channel" and is sent as "recommend_group_position".
     */
    public static final String RECOMMEND_CHANNEL_GROUP_POS = "recommend_group_position";
    /**
     * These item keys drop "channel" too: "recommend_type_id", "recommend_id" and
     * "recommend_episode_id".
     */
    public static final String RECOMMEND_CHANNEL_ITEM_TYPE_ID = "recommend_type_id";
    public static final String RECOMMEND_CHANNEL_ITEM_ID = "recommend_id";
    public static final String RECOMMEND_CHANNEL_ITEM_EPISODE_ID = "recommend_episode_id";
    /**
     * "recommend_more_type" and "recommend_group_more_type" are two distinct keys.
     */
    public static final String RECOMMEND_CHANNEL_MORE_TYPE = "recommend_more_type";
    public static final String RECOMMEND_GROUP_MORE_TYPE = "recommend_group_more_type";
    public static final String RECOMMEND_GROUP_MORE_ID = "recommend_group_more_id";
    public static final String RECOMMEND_GROUP_MORE_OPENTO = "recommend_group_more_opento";
    public static final String RECOMMEND_MODULE_ID = "recommend_module_id";
    public static final String RECOMMEND_MODULE_NAME = "recommend_module_name";

    public static final String RECOMMEND_HISTORY = "recommend_history";
    public static final String RECOMMEND_BANNER_INDEX = "recommend_banner_index";
    public static final String RECOMMEND_BANNER_NAME = "recommend_banner_name";

    public static final String RECOMMEND_TOPIC_ID = "recommend_topic_id";//推荐页面点击的专题id
    public static final String RECOMMEND_TOPIC_NAME = "recommend_topic_name";//推荐页面点击的专题name

    /**
     * The constant names spell CHANNLE, but the keys spell "channel" in full.
     */
    public static final String RECOMMEND_CHANNEL_DRAG_TO_CHANNLE_ID = "recommend_to_channel_id";//推荐项拖动到的频道id
    public static final String RECOMMEND_CHANNEL_DRAG_TO_CHANNLE_NAME = "recommend_to_channel_name";//推荐项拖动到的频道name

    public static final String RECOMMEND_CHANNEL_DRAG_FROM_CHANNEL_ID = "recommend_from_channel_id";//推荐项拖动自的频道id
    public static final String RECOMMEND_CHANNEL_DRAG_FROM_CHANNEL_NAME = "recommend_from_channel_name";//推荐项拖动自的频道name
    public static final String RECOMMEND_PROGRAM_ID = "recommend_program_id";
}
