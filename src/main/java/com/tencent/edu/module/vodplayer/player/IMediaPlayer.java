package com.tencent.edu.module.vodplayer.player;

import android.widget.FrameLayout;

import com.tencent.edu.video.player.VideoInfo;

/**
 * Plays one VideoInfo at a time. getPlayState reports the current state. updatePlayView moves the
 * rendering surface between containers.
 */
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
    IMediaPlayer$PlayerState getPlayState();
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
}
