package com.tencent.qqlive.mediaplayer.report;

public final class ExParams$live {
    public static final String LIVE_CHANNEL_ID = "live_channel_id";
    public static final String LIVE_CHANNEL_NAME = "live_channel_name";
    public static final String LIVE_GROUP_TYPE = "live_group_type";

    public static final String LIVE_GAME_COMMENTATOR_VIDEO_ID = "live_game_commentator_video_id";
    public static final String LIVE_GAME_COMMENTATOR_NAME = "live_game_commentator_name";
    /**
     * The constant name ends in QQUID, but the key sent ends in "_qq".
     */
    public static final String LIVE_GAME_COMMENTATOR_QQUID = "live_game_commentator_qq";
    public static final String LIVE_GAME_VIDEO_ID = "live_game_video_id";
    public static final String LIVE_SPORT_MATCH_ID = "live_sport_match_id";
    public static final String LIVE_SPORT_COMPETITION_ID = "live_sport_competition_id";
    /**
     * The value is spelled "foucs", and renaming it would create a different key.
     */
    public static final String LIVE_FOCUS_POSTER_VIDEO_ID = "live_foucs_poster_video_id";
}
