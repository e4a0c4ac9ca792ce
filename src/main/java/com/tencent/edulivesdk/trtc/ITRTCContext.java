/*
 * Declares the entry point the UI uses to drive a TRTC-backed live room. It covers creating and
 * initializing the context, entering, switching and leaving rooms, rendering and snapshotting
 * remote streams, and tuning video encoding and display. It extends IContext and re-declares
 * several of its members, so implementations expose the same video, audio and room controllers,
 * live config and entered flag through both types. init reports its outcome asynchronously through
 * ITRtcContextInitCallback.
 */
package com.tencent.edulivesdk.trtc;

import com.tencent.edulivesdk.adapt.IAudioCtrl;
import com.tencent.edulivesdk.adapt.IContext;
import com.tencent.edulivesdk.adapt.ILiveConfig;
import com.tencent.edulivesdk.adapt.IRoomMultiCtrl;
import com.tencent.edulivesdk.adapt.IVideoCtrl;
import com.tencent.edulivesdk.av.ErrorModule;
import com.tencent.edulivesdk.internal.EduContextState;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Module:   ITRTCContext
 * <p>
 * Function: trtc context UI 访问trtc 的入口
 */
public interface ITRTCContext extends IContext {

    boolean createTRtcContext();

    void init(ILiveConfig roomConfig, ITRtcContextInitCallback contextIniitCallback);

    void enterRoom();

    void exitRoom();

    void switchRoom(ILiveConfig roomConfig);

    void destroy();

    @Override
    void startPlay(String uin, int streamType, TXCloudVideoView play);

    @Override
    void stopPlay(String uin, int streamType);

    /**
     * Receives the asynchronous result of init: onComplete on success, or onError with the failing
     * module, code and message.
     */
    interface ITRtcContextInitCallback {
        /**
         * TRtcContext 初始化完成
         */
        void onComplete();

        /**
         * TRtcContext 初始化失败
         */
        void onError(ErrorModule errModule, int errCode, String errMsg);
    }

    /**
     * 获取视频控制器
     */
    @Override
    IVideoCtrl getVideoCtrl();

    /**
     * 获取音频控制器
     */
    @Override
    IAudioCtrl getAudioCtrl();

    /**
     * 获取房间控制器
     */
    @Override
    IRoomMultiCtrl getRoomMultiCtrl();

    /**
     * 获取直播和房间的配置信息
     */
    @Override
    ILiveConfig getLiveConfig();

    /**
     * 是否已经进入房间
     */
    @Override
    boolean isRoomEntered();

    /**
     * 获取状态
     */
    EduContextState getState();

    public void snapshotVideo(String identifier, int streamType, IVideoCtrl.SnapshotListener listener);

    /**
     * 暂停拉取所有流
     */
    void muteAllRemoteStreams(boolean mute);

    /**
     * 暂停/恢复老师的音频
     */
    void muteTeacherRemoteAudio(boolean mute);

    /**
     * 设置视频分辨率
     */
    void setVideoResolution(int resolution);

    /**
     * 设置分辨率模式
     */
    void setVideoResolutionMode(int mode);

    /**
     * isFit chooses between fit and fill scaling for one user's stream of the given stream type.
     */
    void setFillMode(String userId, int streamType, boolean isFit);

    void setVideoFps(int fps);

    void setVideoBitrate(int videoBitrate);

    void setVideoViewMirror(String identifier, boolean isMirror);

    void setVideoRotation(String identifier, int rotation);
}
