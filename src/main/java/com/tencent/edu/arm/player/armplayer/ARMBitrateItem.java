package com.tencent.edu.arm.player.armplayer;

/**
 * One video stream the media offers: its size and bitrate.
 */
public class ARMBitrateItem {
    public int index;
    public int width;
    public int height;
    public long bitrate;
}
