package com.tencent.edu.video.player;

import android.widget.FrameLayout;

/**
 * One instance is shared through EduTXVideoEntry.getVideoPlayer. Screens attach and detach views
 * instead of creating players.
 */
public interface IVideoPlayer {

    /**
     * @param view the view that actually renders the video
     */
    void attachView(FrameLayout view);

    /**
     * Sets the list that start, playNext and hasNext work through.
     */
    void setPlayList(PlayList playList);

    /**
     * begin playlist from the start
     */
    void start();

    /**
     * play the given video
     * @param videoInfo the video to play
     */
    void play(VideoInfo videoInfo);

    /**
     * play next video after the current video finished or triggered by user
     */
    void playNext();

    /**
     * judge if there are unplayed videos in the play list
     * @return true if there are unplayed videos, else false
     */
    boolean hasNext();

    /**
     * pause current video play
     */
    void pause();

    /**
     * stop the whole play progress
     */
    void stop();

    /**
     * Listeners receive the IPlayerStateListener callbacks until removed.
     */
    void addPlayerStateListener(IPlayerStateListener playerStateListener);

    void removePlayerStateListener(IPlayerStateListener playerStateListener);

    /**
     * set play speed, 1 means normal
     * @param speedRatio play speed ratio
     */
    void setPlaySpeedRatio(float speedRatio);

    /**
     * get current buffering percent
     * @return percent
     */
    int getBufferPercent();

    /**
     * get current play speed ratio
     * @return ratio
     */
    float getPlaySpeedRatio();

    /**
     * get current play position in the video
     * @return position pos
     */
    long getPosition();

    /**
     * seek to the specified position and continue playing video from the position
     * @param millisecond position to seek
     */
    void seekTo(int millisecond);

    /**
     * pause buffer and the following play until calling {@link IVideoPlayer#resumeBuffering()}
     */
    void pauseBuffering();

    /**
     * resume buffer and continue playing previous position
     */
    void resumeBuffering();

    long getDuration();

    boolean isPlaying();

    /**
     * Scale applies with the given left and top offsets.
     */
    void setVideoScale(int left, int top, float scale);

    VideoInfo getVideoInfo();

    /**
     * Counterpart of attachView. VideoPlayerFragment calls it before stop when pausing.
     */
    void detachView();
}
