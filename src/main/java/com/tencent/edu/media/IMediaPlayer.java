package com.tencent.edu.media;

/**
 * Adds playlist and packet navigation, listeners and the auto-play controller on top of the engine
 * and the manual-pause flag.
 */
public interface IMediaPlayer extends IMediaEngine, IManualPausedVideo {

    /**
     * 播放列表
     */
    void switchPlayList(PlayList stats);

    /**
     * 播放
     */
    void play(MediaInfoPacket packet);

    /**
     * 播放next
     */
    void playNext();

    /**
     * 是否有下一条
     *
     * @return true if next exit
     */
    boolean hasNext();


    /**
     * 在IDLE状态时， 外部需要设置该回调，拦截和决策下一个播放
     *
     * @param controller
     */
    void setAutoPlayNext(IAutoPlayController controller);

    /**
     * @param listener if exits
     */
    void addPlayerStateListener(IMediaPlayerListener listener);

    /**
     * @param listener if exits
     */
    void removePlayerStateListener(IMediaPlayerListener listener);

    /**
     *  获取当前信息包
     * @return 当前角标下的信息包
     */
    MediaInfoPacket getMediaInfoPacket();

}
