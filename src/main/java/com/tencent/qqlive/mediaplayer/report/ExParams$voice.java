package com.tencent.qqlive.mediaplayer.report;

public final class ExParams$voice {
    /**
     * The key drops "channel" and is sent as "voice_group_position".
     */
    public static final String VOICE_CHANNEL_GROUP_POS = "voice_group_position";
    public static final String VOICE_CHANNEL_ID = "voice_channel_id";
    public static final String VOICE_CHANNEL_NAME = "voice_channel_name";
    public static final String VOICE_CHANNEL_ITEM_TYPE_ID = "voice_type_id";


    public static final String VOICE_GROUP_MORE_TYPE = "voice_group_more_type";
    public static final String VOICE_GROUP_MORE_ID = "voice_group_more_id";
    public static final String VOICE_GROUP_MORE_OPENTO = "voice_group_more_opento";


    /**
     * The values shorten candidate to "can" and advisor to "adv".
     */
    public static final String VOICE_CANDIATE_NAME = "voice_can_name"; // 用户投票的候选人名字
    public static final String VOICE_CANDIATE_ID = "voice_can_id"; // 用户投票的候选人id
    public static final String VOICE_CANDIATE_VOTE_ID = "voice_can_vote_id"; // 用户投票的候选人 所属的投票id 打榜ShowId
    public static final String VOICE_ADVISOR_NAME = "voice_adv_name"; // 候选人所属的 打榜经纪人名字
    public static final String VOICE_ADVISOR_ID = "voice_adv_id"; //  候选人所属的 打榜经纪人id
    /**
     * These two keys have no voice_ prefix. "current_page" is shared with ExParams$download and
     * ExParams$HollyWood.
     */
    public static final String VOICE_RETURN_VOTE_ID = "vote_id" ;
    public static final String VOICE_RETURN_CURRENT_PAGE = "current_page";
}
