/*
 * Declares the main live-class entry point: set an ILiveConfig, initialise with an
 * IEduLiveInitCallback, reach the audio, video and room controllers, open and close the room, and
 * manage render views and video encoding settings. Several view and media methods name one stream
 * by a user id plus an int stream type. Results come back through the nested callbacks, and
 * OnVideoFrameRenderListener reports render events for such a stream.
 */
package com.tencent.edulivesdk.adapt;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.tencent.edulivesdk.av.ErrorModule;
import com.tencent.edulivesdk.event.EduLiveEvent;
import com.tencent.edulivesdk.video.VideoRenderMgr;

import java.util.List;

public interface IEduLive {
    void setLiveConfig(ILiveConfig liveConfig);

    void initEduContext(IEduLiveInitCallback callback);

    boolean isInit();

    void destroyAVContext();

    IAudioCtrl getAudioCtrl();

    /**
     * May return null, so callers must check the result before using it.
     */
    @Nullable
    IRoomMultiCtrl getRoomMultiCtrl();

    IVideoCtrl getVideoCtrl();

    IContext getEduAVContext();

    void createRoom();

    void closeRoom(boolean destroy);

    void setVideoRotation(String userId, int rotation);

    void setVideoViewMirror(String userId, boolean isMirror);

    void setVideoViewSupportScale(boolean isSupportScale);

    void attachRenderView(ViewGroup viewGroup, String userId, int streamType, OnVideoFrameRenderListener listener, View.OnTouchListener onTouchListener);

    void changeRenderView(ViewGroup viewGroup, String userId, int streamType, OnVideoFrameRenderListener listener, View.OnTouchListener onTouchListener);

    void stopMedia(String userId, int streamType);

    void removeForceNotCutUin(String userId);

    void addForceNotCutUin(String userId);

    void resetScale();

    void setVideoResolution(int videoResolution);

    void setVideoResolutionMode(int videoResolutionMode);

    void setVideoFps(int videoFps);

    void setVideoBitrate(int videoBitrate);

    void requestVideoSrc(List<EduLiveEvent.VideoStream> videoStreams);

    void pauseMedia();

    void resumeMedia();

    void cancelVideoSrc(String userId, int streamType);

    VideoRenderMgr getVideoRenderMgr();

    void setFillMode(String userId, int streamType, boolean isFillMode);

    void muteTeacherRemoteAudio(boolean isChange);

    void cancelRender(String userId, int streamType);

    void hideRenderView(String userId, int streamType);

    void removeAllRequestView();

    void setViewZOrder(String userId, int streamType, int zOrder);

    void removeTeacherViews(String timTeacherId);

    /**
     * Used by the controllers' methods to report an operation's result as a numeric code plus a
     * text description.
     */
    public interface IAVCallback {
        void onComplete(int avErrorCode, String description);
    }

    public interface OnVideoFrameRenderListener {
        void onRenderFrame(String userId, int streamType);

        void onFirstFrame(String userId, int streamType);
    }

    /**
     * Splits initialisation results: onComplete on success, or onError with the failing
     * ErrorModule, a code and a description.
     */
    public interface IEduLiveInitCallback {
        void onComplete();

        void onError(ErrorModule errorModule, int errorCode, String description);
    }
}
