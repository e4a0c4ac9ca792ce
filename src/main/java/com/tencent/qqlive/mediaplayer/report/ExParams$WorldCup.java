package com.tencent.qqlive.mediaplayer.report;

/**
 * The channel_id and channel_name keys here are the same strings as in ExParams$recommendchannel,
 * and channel_id also matches ExParams$Hotspot. The key name alone cannot tell these reports
 * apart.
 */
public final class ExParams$WorldCup {
    /*球队id*/
    public static final String WORLDCUP_TEAM_ID = "team_id";

    /*赛程频道id*/
    public static final String WORLDCUP_CHANNEL_ID = "channel_id";

    /*赛事专区id*/
    public static final String WORLDCUP_COMPETITION_ID = "competition_id";

    /*球员id*/
    public static final String WORLDCUP_PLAYER_ID = "player_id";

    /*赛程比赛id*/
    public static final String WORLDCUP_MATCH_ID = "match_id";

    /*赛事首页主视频id*/
    public static final String WORLDCUP_VIDEO_ID = "video_id";

    /*支持状态*/
    public static final String WORLDCUP_PID = "pid";

    /*赛程点击的main行的下标*/
    public static final String WORLDCUP_CLICKED_ITEM_GROUP_INDEX = "item_group_index";

    /*赛程点击的child 行的下标*/
    public static final String WORLDCUP_CLICKED_ITEM_CHILD_INDEX = "item_child_index";

    /*球队名*/
    public static final String WORLDCUP_TEAM_NAME = "team_name";

    /*赛程频道名*/
    public static final String WORLDCUP_CHANNEL_NAME = "channel_name";

    /*球员名*/
    public static final String WORLDCUP_PLAYER_NAME = "player_name";

    /*栏目id*/
    public static final String WORLDCUP_COLUMN_ID = "column_id";

    /*节目id*/
    public static final String WORLDCUP_PROGRAM_ID = "program_id";

    /*比赛阶段*/
    public static final String SPORT_MATCH_PERIOD = "matchStatus";
    /**
     * These three are values for SPORT_MATCH_PERIOD. They are sent under "matchStatus", which has
     * no worldcup_ prefix.
     */
    public static final String SPORT_MATCH_PRE_MATCH_VALUE = "preMatch"; //赛前
    public static final String SPORT_MATCH_MID_MATCH_VALUE = "midMatch"; //赛中
    public static final String SPORT_MATCH_AFTER_MATCH_VALUE = "afterMatch"; //赛后

    /*淘汰赛上报*/
    public static final String WORLDCUP_KNOCKOUT_TYPE = "knockOutType";
}
