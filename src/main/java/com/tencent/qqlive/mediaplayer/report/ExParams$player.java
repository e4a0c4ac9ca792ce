package com.tencent.qqlive.mediaplayer.report;

public final class ExParams$player {
    public static final String PLAYER_EPISODE_NUM = "episode_num";
    public static final String PLAYER_TRACK_VALUE = "track_value";
    public static final String PLAYER_VOLUME_VALUE = "volume_value";
    public static final String PLAYER_LIGHT_VALUE = "light_value";
    public static final String PLAYER_FORMAT_VALUE = "format_value";
    public static final String PLAYER_DLNA_DEVICE = "dlna_device";
    /**
     * Unlike the other keys in this class, the DLNA URL and result keys carry a player_ prefix.
     */
    public static final String PLAYER_DLNA_PLAY_URL = "player_dlna_play_url";
    public static final String PLAYER_DLNA_PLAY_RET = "player_dlna_play_ret";
    public static final String PLAYER_PLAY_MODE = "player_play_mode";
}
