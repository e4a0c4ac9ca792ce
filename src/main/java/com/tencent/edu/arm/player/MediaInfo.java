package com.tencent.edu.arm.player;

/**
 * What a player reports about itself and the media it plays.
 */
public class MediaInfo {
    public String mMediaPlayerName;
    public String mVideoDecoder;
    public String mVideoDecoderImpl;
    public String mAudioDecoder;
    public String mAudioDecoderImpl;
    public ARMMediaMeta mMeta;
}
