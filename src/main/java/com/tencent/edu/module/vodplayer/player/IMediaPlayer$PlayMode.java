package com.tencent.edu.module.vodplayer.player;

/**
 * 播放模式
 */
public enum IMediaPlayer$PlayMode {
    Mode_Vod, // 点播模式
    Mode_Live, // 直播模式
}
