/*
 * Contract for the player used by the on-demand video module. It covers playback commands,
 * position and duration queries, view attachment, and speed and buffering control, plus the
 * PlayerState and PlayMode enums that describe the player.
 */
package com.tencent.edu.module.vodplayer.player;

import android.widget.FrameLayout;

import com.tencent.edu.video.player.VideoInfo;

public interface IMediaPlayer {

    /**
     * 请求播放
     */
    void play(final VideoInfo videoInfo);

    /**
     * 停止播放
     */
    void stop();
    void pause();
    void resume();
    void seek(final int time);
    /**
     * 获取当前播放状态
     */
    IMediaPlayer.PlayerState getPlayState();
    /**
     * 修改播放视图
     * @param parent
     * 如果是null，手动detachView
     */
    void updatePlayView(final FrameLayout parent);

    /**
     * 获取播放视频信息
     */
    VideoInfo getVideoInfo();

    /**
     * 获取当前播放位置
     */
    long getPlayPos();

    /**
     * 获取视频时长
     */
    long getDuration();

    /**
     * 设置视频解码图像缩放大小
     */
    void setVideoScale(int w, int h,float ratio);

    /**
     * 设置播放速度
     */
    void setPlaySpeedRatio(float speedRatio);

    /**
     * 获取当前的播放速度
     */
    float getPlaySpeedRatio();

    /**
     * 暂停下载
     */
    void pauseDownload();

    /**
     * 从暂停状态恢复下载
     */
    void resumeDownload();

    /**
     * 获取当前缓冲百分比
     */
    int getBufferPercent();

    /**
     * 播放状态
     */
    public static enum PlayerState {
        /**
         * In TXV_MediaPlayer the state is NotInit at start and after an error, StandBy after
         * play(), Preparing and Prepared from engine callbacks, Stopping after stop(), and Stopped
         * only when playback completes.
         */
        State_NotInit,      // 无视频播放（未初始化状态）
        State_StandBy,      // 视频待机状态
        State_Preparing,    // 视频加载准备中
        State_Prepared,     // 视频已准备完成
        State_Running,      // 视频正在播放状态
        State_Pause,        // 视频暂停
        State_Stopping,     // 停止中
        State_Stopped,      // 已停止
    }

    /**
     * 播放模式
     */
    public static enum PlayMode {
        Mode_Vod, // 点播模式
        Mode_Live, // 直播模式
    }
}
