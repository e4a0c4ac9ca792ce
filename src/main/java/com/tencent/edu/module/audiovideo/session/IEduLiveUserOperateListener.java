/*
 * Contract for the operations a class session exposes on its live media. These cover requesting,
 * cancelling and rendering video streams keyed by uin and source type, and audio mute with pause
 * and resume. They also cover view scale, fill, mirror and rotation, session start, close and
 * release, and access to the SDK audio, video, context and room controllers.
 */
package com.tencent.edu.module.audiovideo.session;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.tencent.edu.module.audiovideo.videolink.entity.HandUpSdkStreamInfo;
import com.tencent.edu.module.audiovideo.videolink.entity.HandUpSeverStreamInfo;
import com.tencent.edulivesdk.adapt.IAudioCtrl;
import com.tencent.edulivesdk.adapt.IContext;
import com.tencent.edulivesdk.adapt.IEduLive;
import com.tencent.edulivesdk.adapt.ILiveOption;
import com.tencent.edulivesdk.adapt.IRoomMultiCtrl;
import com.tencent.edulivesdk.adapt.IVideoCtrl;
import com.tencent.edulivesdk.event.EduLiveEvent;

import java.util.List;

public interface IEduLiveUserOperateListener {
    void addForceNotCutUin(String uin);

    void addSdkStateChanged(HandUpSdkStreamInfo handUpSdkStreamInfo);

    void attachRenderView(ViewGroup card, String uin, int videoSrcType, IEduLive.OnVideoFrameRenderListener listener
            , View.OnTouchListener onTouchListener);

    void cancelVideoSrc(String uin, int videoSrcType);

    void closeSession(boolean destroy);

    /**
     * EduLiveUserOperateBaseWrap ignores a null list here but still forwards an empty one.
     */
    void requestVideoSrc(List<EduLiveEvent.VideoStream> videoList);

    /**
     * 请求多个视频的流
     *
     * @param videoList EduLiveEvent.VideoStream 实体列表
     */
    void requestAllStream(List<EduLiveEvent.VideoStream> videoList);

    void removeAllRequestView();

    void muteTeacherRemoteAudio(boolean isMute);

    void pauseMedia();

    void resumeMedia();

    void resetScale();

    void setVideoViewSupportScale(boolean supportScale);

    void setFillMode(String uin, int videoSrcType, boolean fillMode);

    void setVideoViewMirror(String uin, boolean mirror);

    void release();

    void startSession(ILiveOption liveOption);

    IVideoCtrl getVideoCtrl();

    IAudioCtrl getAudioCtrl();

    IContext getEduAVContext();

    void setVideoRotation(String uin, int rotationDegree);

    /**
     * May return null; the base wrapper also returns null from each controller getter when no SDK
     * instance exists.
     */
    @Nullable
    IRoomMultiCtrl getRoomMultiCtrl();

    void setServerStateChanged(List<HandUpSeverStreamInfo> mHandUpVideoInfo, boolean b);

    void pushEvent(int videoSrcType, int liveEvent, int eventCode, String desc, Object extraData);
}
