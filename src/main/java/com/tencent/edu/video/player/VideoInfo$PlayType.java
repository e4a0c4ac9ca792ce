package com.tencent.edu.video.player;

/**
 * The builder requires one of these. VideoPlayerFragment always uses VOD.
 */
public enum VideoInfo$PlayType {
    VOD,
    LIVE,
}
