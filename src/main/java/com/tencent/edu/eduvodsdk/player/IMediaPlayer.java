package com.tencent.edu.eduvodsdk.player;

import android.view.View;

import com.tencent.edu.eduvodsdk.player.datasource.SingleVodDataSource;
import com.tencent.edu.eduvodsdk.player.renderview.EduVodRenderView;

import java.util.List;

/**
 * Playback contract that the singleton forwards its calls to.
 */
public interface IMediaPlayer {
    /**
     * 媒体播放节点类型
     */
    enum VideoType {
        /**
         * 视频播放渲染 view 节点 VT_VIDEO, 画中画渲染的 view 节点 VT_PIP
         */
        VT_VIDEO,
        /**
         * The singleton only ever sets VT_VIDEO.
         */
        VT_PIP
    }

    /**
     * 获取视频宽
     */
    int getVideoWidth();

    /**
     * 获取视频高
     */
    int getVideoHeight();

    /**
     * 设置播放视频的渲染view
     *
     * @param view
     */
    void attachView(EduVodRenderView view);

    /**
     * Reverse of attachView. The singleton calls it when its stored render view is cleared.
     */
    void detachView();

    /**
     * 设置播放视频渲染画面的宽高,类似拉伸效果
     *
     * @param width
     * @param height
     * @param scale
     */
    void setVideoScale(int width, int height, float scale);

    /**
     * 设置视频显示对应的轴
     *
     * @param axisType
     */
    void setXYaxis(int axisType);

    /**
     * 设置播放器播放数据源
     *
     * @param dataSource
     */
    void setDataSource(SingleVodDataSource dataSource);

    /**
     * 播放
     */
    void play(long timeS);

    /**
     * 暂停
     */
    void pause();

    /**
     * 暂停缓冲
     */
    void pauseBuffing();

    /**
     * 继续
     */
    void resume();

    /**
     * 继续缓冲
     */
    void resumeBuffing();

    /**
     * 停止
     */
    void stop();


    /**
     * 释放视频播放的相关资源
     */
    void release();

    /**
     * 跳转播放时间点
     *
     * @param time
     */
    void seekTo(long time);

    /**
     * 获取总播放时长
     *
     * @return
     */
    long getDuration();

    /**
     * 获取当前已播时长
     *
     * @return
     */
    long getCurrentPosition();

    /**
     * 添加 播放器状态 监听
     *
     * @param listener
     */
    void addPlayerStateListener(IPlayerStateListener listener);

    /**
     * 删除 播放器状态 监听
     *
     * @param listener
     */
    void removePlayerStateListener(IPlayerStateListener listener);

    /**
     * 设置播放速率倍数
     *
     * @param ratio
     */
    void setPlaySpeedRatio(float ratio);

    /**
     * 获取播放速率倍数
     *
     * @return
     */
    float getPlaySpeedRatio();

    /**
     * 设置是否循环播放
     *
     * @param looping
     */
    void setLooping(boolean looping);

    /**
     * 获取是否循环播放
     *
     * @return
     */
    boolean isLooping();

    /**
     * Counterpart of setDataSource.
     */
    SingleVodDataSource getDataSource();

    /**
     * 抓取当前播放内容到图片
     */
    void captureImage();

    /**
     * Results of captureImage arrive through these listeners: a Bitmap on success, or a reason on
     * failure.
     */
    void addCaptureImageListener(OnCaptureImageListener captureImageListener);

    void removeCaptureImageListener(OnCaptureImageListener captureImageListener);

    /**
     * 获取播放状态
     *
     * @return
     */
    PlayerState getPlayState();

    /**
     * 切换视频的清晰度
     */
    void changeVideoDefinition(String definitionString);

    /**
     * 获取可选的视频清晰度列表
     *
     * @return
     */
    List<VideoDefinitionInfo> getOptionalDefinitionList();

    /**
     * 获取正在播放的清晰度
     *
     * @return
     */
    VideoDefinitionInfo getPlayingDefinition();

    /**
     * 设置是否静音
     */
    void setMute(boolean isMute);

    /**
     * 获取是否静音
     * @return
     */
    boolean getMute();

    boolean isPlayLocal();

    boolean isPlaying();

    /**
     * The singleton exposes this as getMainDrawingView.
     */
    View getDrawingView();
}
