/*
 * Abstract base for VOD players that holds the state they share. This includes a bucket that fans
 * state callbacks out to listeners, the capture listeners, a main-thread Handler, the data source,
 * speed, the pause flag and definition info. It implements listener registration and the video
 * type, leaving playback and getBufferingSpeed to subclasses. EduVodPlayer hooks into each player
 * by registering its own bucket through addPlayerStateListener.
 */
package com.tencent.edu.eduvodsdk.player;

import android.os.Handler;
import android.os.Looper;

import com.tencent.edu.eduvodsdk.player.datasource.SingleVodDataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseVodPlayer抽象类
 */
public abstract class BaseVodPlayer implements IMediaPlayer {
    // 监听封装器，负责向所有监听者发通知
    protected PlayerListenerBucket playerListeners = new PlayerListenerBucket();
    // 截图监听
    protected List<OnCaptureImageListener> captureImageListeners = new ArrayList<>();
    // 主线程Handler
    protected Handler handler = new Handler(Looper.getMainLooper());
    // 数据源
    protected SingleVodDataSource dataSource;
    // 播放速度
    protected float playSpeedRatio = 1.0f;  // 倍速
    protected boolean manualPaused = false; //是否手动暂停
    //点播视频清晰度
    protected VideoDefinitionInfo definition = VideoDefinitionInfo.HD;
    // 可选的清晰度列表
    protected List<VideoDefinitionInfo> optionalDefinitions = new ArrayList<>(3);
    // 点播video type
    protected VideoType videoType;

    @Override
    public void addCaptureImageListener(OnCaptureImageListener captureImageListener) {
        // Duplicates are not filtered, so adding the same listener twice stores it twice.
        // removeCaptureImageListener drops only the first occurrence.
        captureImageListeners.add(captureImageListener);
    }

    @Override
    public void addPlayerStateListener(IPlayerStateListener listener) {
        playerListeners.add(listener);
    }

    public abstract long getBufferingSpeed();

    public VideoType getVideoType() {
        return videoType;
    }

    @Override
    public void removeCaptureImageListener(OnCaptureImageListener captureImageListener) {
        captureImageListeners.remove(captureImageListener);
    }

    @Override
    public void removePlayerStateListener(IPlayerStateListener listener) {
        playerListeners.remove(listener);
    }

    public void setVideoType(VideoType videoType) {
        this.videoType = videoType;
    }
}
