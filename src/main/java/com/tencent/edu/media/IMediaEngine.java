/*
 * Playback capability contract covering view attachment, mute and looping, and buffering control.
 * It also covers the play, start, pause, stop and release lifecycle, speed and seeking, and
 * position, duration, video size and buffering-speed queries.
 */
package com.tencent.edu.media;

/**
 * <p>
 * 定义: 播放的能力, 包含所有可能的播放行为方法
 */

public interface IMediaEngine {

    void attachView(MediaView textureView);

    void detachView();

    void setMute(boolean isMute);

    boolean getMute();

    boolean isLooping();

    void setLooping(boolean isLooping);

    void pauseBuffering();

    void resumeBuffering();

    void play(MediaInfo info);

    void start();

    void pause();

    void stop();

    void release();

    boolean isPlaying(); //播放中

    void setVideoScale(int width, int height, float ratio);

    void setPlaySpeedRatio(float ratio);

    float getPlaySpeedRatio();

    long getPosition();

    MediaInfo getMediaInfo(); //media info

    void seekTo(int msec);

    boolean isStopped();

    long getDuration();

    int getVideoWidth();

    int getVideoHeight();

    long getBufferingSpeed();
}
