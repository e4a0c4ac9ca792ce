/*
 * Adapts the IEduLive interface to a TRTC-based context. It holds one TRTCContext, created in
 * initEduContext, and one TRTCVideoViewMgr, created lazily in attachRenderView, and forwards most
 * calls to them, returning quietly when the one it needs is null. setLiveConfig must run before
 * initEduContext and attachRenderView for the config to reach the context and the view manager.
 * initEduContext must create a context before createRoom does anything. The context reports its
 * events back to this object, whose notifyEvent stops playback and drops views for ended streams
 * before passing every event on to the listener given at construction.
 */
package com.tencent.edulivesdk.trtc;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.tencent.edu.utils.AssertUtils;
import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.adapt.IAudioCtrl;
import com.tencent.edulivesdk.adapt.IContext;
import com.tencent.edulivesdk.adapt.IEduLive;
import com.tencent.edulivesdk.adapt.ILiveConfig;
import com.tencent.edulivesdk.adapt.IRoomMultiCtrl;
import com.tencent.edulivesdk.adapt.IVideoCtrl;
import com.tencent.edulivesdk.av.ErrorModule;
import com.tencent.edulivesdk.event.EduLiveEvent;
import com.tencent.edulivesdk.event.IEduLiveEvent;
import com.tencent.edulivesdk.internal.EduContextState;
import com.tencent.edulivesdk.internal.InternalApplication;
import com.tencent.edulivesdk.video.VideoRenderMgr;

import java.util.List;

public class TRTCLiveImpl implements IEduLive, IEduLiveEvent {
    private static final String TAG = "EduLive.TRtcLiveImpl";
    /**
     * Null until initEduContext creates it successfully; closeRoom keeps it, so createRoom can
     * enter a room again after exiting.
     */
    private TRTCContext trtcContext;
    /**
     * Receives every event passed through notifyEvent; it must be non-null, since notifyEvent
     * calls it without a check.
     */
    private final IEduLiveEvent eventListener;
    /**
     * Null until setLiveConfig runs; it is read when the context is initialised and when the view
     * manager is created.
     */
    private ILiveConfig liveConfig;
    /**
     * Created on the first attachRenderView and set back to null by closeRoom; most render calls
     * do nothing while it is null.
     */
    private TRTCVideoViewMgr videoViewMgr;

    public TRTCLiveImpl(IEduLiveEvent listener) {
        this.eventListener = listener;
    }

    @Override
    public void destroyAVContext() {
        // nothing to do
    }

    @Override
    public void initEduContext(final IEduLive.IEduLiveInitCallback callback) {
        EduLog.w(TAG, "initEduContext");
        // Must run on the UI thread; the assertion is checked before any state changes.
        AssertUtils.assertOnUiThread();
        if (InternalApplication.get().getContext() == null) {
            EduLog.i(TAG, "initEduContext: InternalApplication.get().getContext()  == null");
            // Without an application context no TRTC context is created, and the field keeps
            // whatever value it had.
            callback.onError(ErrorModule.CreateContext, -1, "Context null");
            return;
        }

        if (null != trtcContext) {
            EduLog.i(TAG, "initEduContext : mTRtcContext != null, destroy");
        }

        // An existing context is reused and only re-initialised; a new one is built only when none
        // exists.
        if (trtcContext == null) {
            trtcContext = new TRTCContext(InternalApplication.get().getContext());
            if (!trtcContext.createTRtcContext()) {
                // Reset after a failed create so isInit stays false and the next call tries again
                // from scratch.
                trtcContext = null;
                callback.onError(ErrorModule.CreateContext, -1, "TRtcContext null");
                return;
            }
            // Registering this object rather than eventListener lets notifyEvent act on video
            // state changes before forwarding them.
            trtcContext.setEventListener(this);// 内部事件回调给IEduLiveEvent接口
        }
        // Passes whatever config setLiveConfig stored, which is null if it has not been called;
        // success or failure is relayed unchanged to the caller's callback.
        trtcContext.init(liveConfig, new ITRTCContext.ITRtcContextInitCallback() {
            @Override
            public void onComplete() {
                EduLog.w(TAG, "initTRtcContext--onComplete--");
                callback.onComplete();
            }

            @Override
            public void onError(ErrorModule moudle, int errorCode, String errorMsg) {
                EduLog.e(TAG, "initTRtcContext--onError:" + moudle + " code:" + errorCode + " message:" + errorMsg);
                callback.onError(moudle, errorCode, errorMsg);
            }
        });
    }

    @Override
    public void setLiveConfig(ILiveConfig config) {
        // Only stored here; nothing is pushed to a context or view manager that already exists.
        liveConfig = config;
    }

    @Override
    public void createRoom() {
        EduLog.w(TAG, "createRoom");
        // Does nothing but log if initEduContext has not created a context.
        if (trtcContext == null) {
            EduLog.e(TAG, "createRoom but mTRtcContext null");
            return;
        }
        trtcContext.enterRoom();
    }

    @Override
    public void closeRoom(boolean clearAllViews) {
        EduLog.w(TAG, "closeRoom--");
        if (trtcContext == null) {
            EduLog.i(TAG, "closeRoom : mTRtcContext == null");
            return;
        }

        // The view manager is destroyed and dropped, so the next attachRenderView builds a fresh
        // one.
        if (videoViewMgr != null) {
            EduLog.d(TAG, "closeRoom : mTRtcVideoViewMgr onDestroy");
            videoViewMgr.onDestroy();
            videoViewMgr = null;
        }

        // The state is read before exitRoom runs, so a room that is still being entered gets a
        // RoomCreatedCancel event first.
        if (trtcContext.getState() == EduContextState.RoomEntering) {
            notifyEvent(IEduLiveEvent.EvtType.RoomCreatedCancel, null);
        }

        // mTRtcContext退出房间
        trtcContext.exitRoom();

        // 通知清除所有视窗
        if (clearAllViews) {
            // Sent only when the caller asks for it, after exitRoom; no fields of the event are
            // set here.
            EduLiveEvent.RoomCleaned evt = new EduLiveEvent.RoomCleaned();
            notifyEvent(EvtType.RoomCleaned, evt);
        }
    }

    @Override
    public void resetScale() {
        EduLog.w(TAG, "resetScale为OpenSDK特有实现，TRTC课程直接忽略");
    }

    @Override
    public void pauseMedia() {
        if (trtcContext != null) {
            // Mutes every remote stream instead of stopping playback, so resumeMedia undoes it
            // with the same call and false.
            trtcContext.muteAllRemoteStreams(true);
        }
    }

    @Override
    public void resumeMedia() {
        if (trtcContext != null) {
            trtcContext.muteAllRemoteStreams(false);
        }
    }

    @Override
    public void stopMedia(String id, int srcType) {
        if (trtcContext != null) {
            trtcContext.stopPlay(id, srcType);
        }
    }

    @Override
    public void muteTeacherRemoteAudio(boolean mute) {
        if (trtcContext != null) {
            trtcContext.muteTeacherRemoteAudio(mute);
        }
    }

    @Override
    public void requestVideoSrc(List<EduLiveEvent.VideoStream> streams) {
        // Both objects are needed: streams are played only into views that attachRenderView or
        // changeRenderView already added.
        if (trtcContext == null || videoViewMgr == null) {
            EduLog.i(TAG, "mTRtcContext == null or mTRtcVideoViewMgr == null");
            return;
        }
        TRTCVideoView tRtcVideoView;
        for (EduLiveEvent.VideoStream stream : streams) {
            tRtcVideoView = videoViewMgr.findViewById(stream.account, stream.type);
            // A stream with no view for its account and type is skipped, so a list with no matches
            // starts nothing.
            if(tRtcVideoView == null) {
                EduLog.d(TAG, "%s tRtcVideoView is null , continue", stream.account);
                continue;
            }
            trtcContext.startPlay(stream.account, stream.type, tRtcVideoView.getVideoView());
        }
    }

    @Override
    public void cancelVideoSrc(String id, int srcType) {
        // Stops playback, then removes the view; does nothing if either the context or the view
        // manager is missing.
        stopVideo(id, srcType, false);
    }

    @Override
    public void attachRenderView(ViewGroup renderContainer, String id,int srcType,final IEduLive.OnVideoFrameRenderListener renderListener, View.OnTouchListener onTouchListener) {
        // The manager is linked to the context only if a context exists at this moment; the code
        // here does not link a manager created before initEduContext later on.
        if (videoViewMgr == null) {
            videoViewMgr = new TRTCVideoViewMgr();
            videoViewMgr.setLiveConfig(liveConfig);
            if (trtcContext != null) {
                trtcContext.setTRtcVideoViewMgr(videoViewMgr);
            } else {
                EduLog.i(TAG, "attachRenderView :mTRTCContext is null");
            }
        }
        // An empty id adds no view, but the first-frame listener is still set for that id and
        // type.
        if(!TextUtils.isEmpty(id)) {
            videoViewMgr.addRenderView(renderContainer, id,srcType);
        }
        videoViewMgr.setFirstFrameListener(renderListener, id,srcType);
    }

    @Override
    public void changeRenderView(ViewGroup render,String id,int srcType, final IEduLive.OnVideoFrameRenderListener listener, View.OnTouchListener onTouchListener) {
        if(videoViewMgr == null) {
            EduLog.e(TAG, "changeRenderView render null");
            return;
        }
        videoViewMgr.setFirstFrameListener(null, id,srcType); // 先移除旧的首帧回调
        // The order is: drop the listener, remove the old view, add the new one, restore the
        // listener, then restart playback into the new view.
        videoViewMgr.cancelRenderView(id,srcType);
        videoViewMgr.addRenderView(render, id,srcType);
        videoViewMgr.setFirstFrameListener(listener, id,srcType);    // 重新加上首帧回调
        TRTCVideoView tRtcVideoView = videoViewMgr.findViewById(id, srcType);
        if (tRtcVideoView != null && trtcContext != null) {
            trtcContext.startPlay(id, srcType, tRtcVideoView.getVideoView());
        }
    }


    @Override
    public void cancelRender(String id,int srcType) {
        // Unlike cancelVideoSrc, this does not call stopPlay; it removes the view and drops the
        // user from the context's remote stream map.
        if (videoViewMgr != null) {
            videoViewMgr.cancelRenderView(id,srcType);
        }
        if (trtcContext != null) {
            trtcContext.removeUserFromRemoteStreamMap(id,srcType);
        }
    }


    @Override
    public void hideRenderView(String id,int srcType) {
        if (videoViewMgr != null) {
            // Only hides the view; the manager still holds it, unlike cancelRender.
            videoViewMgr.hideRenderView(id,srcType);
        }
    }

    @Override
    public void removeTeacherViews(String cameraId) {
        if (videoViewMgr != null) {
            // The first-frame listener is cleared before the views are removed, as in
            // removeAllRequestView.
            videoViewMgr.setFirstFrameListener(null, "", 0); // 关闭首帧回调
            videoViewMgr.removeTeacherViews(cameraId);
        }
    }

    @Override
    public void removeAllRequestView() {
        if (videoViewMgr != null) {
            videoViewMgr.setFirstFrameListener(null, "", 0);
            // The manager is destroyed, but unlike closeRoom the field still points at it, so
            // later render calls reach this same object.
            videoViewMgr.onDestroy();
        }
    }

    @Override
    public IVideoCtrl getVideoCtrl() {
        // Null until a context exists, so callers must check the result.
        return trtcContext != null ? trtcContext.getVideoCtrl() : null;
    }

    @Override
    public IAudioCtrl getAudioCtrl() {
        return trtcContext != null ? trtcContext.getAudioCtrl() : null;
    }

    @Nullable
    @Override
    public IRoomMultiCtrl getRoomMultiCtrl() {
        return trtcContext != null ? trtcContext.getRoomMultiCtrl() : null;
    }

    @Override
    public VideoRenderMgr getVideoRenderMgr() {
        // Always null for this implementation.
        return null;
    }

    /**
     * 设置视频App本地分辨率
     * @param resolution
     */
    @Override
    public void setVideoResolution(int resolution) {
        if (trtcContext != null) {
            trtcContext.setVideoResolution(resolution);
        }
    }

    /**
     * 设置视频编码分辨率模式
     * @param mode
     */
    @Override
    public void setVideoResolutionMode(int mode) {
        if (trtcContext != null) {
            trtcContext.setVideoResolutionMode(mode);
        }
    }

    /**
     * 设置视频编码帧率
     * @param fps
     */
    @Override
    public void setVideoFps(int fps) {
        if (trtcContext != null) {
            trtcContext.setVideoFps(fps);
        }
    }

    /**
     * 设置码率
     * @param bitrate
     */
    @Override
    public void setVideoBitrate(int bitrate) {
        if (trtcContext != null) {
            trtcContext.setVideoBitrate(bitrate);
        }
    }

    @Override
    public void setVideoViewMirror(String id, boolean isMirror) {
        if (trtcContext != null) {
            trtcContext.setVideoViewMirror(id, isMirror);
        }
    }

    @Override
    public void setFillMode(String id, int srcType, boolean isModeFill) {
        if (trtcContext != null) {
            trtcContext.setFillMode(id, srcType, isModeFill);
        }
    }

    /**
     * 设置视频旋转角度
     * @param id
     * @param rotation
     */
    @Override
    public void setVideoRotation(String id, int rotation) {
        if (trtcContext != null) {
            trtcContext.setVideoRotation(id, rotation);
        }
    }

    @Override
    public void setVideoViewSupportScale(boolean supportScale) {
        EduLog.w(TAG, "setVideoViewSupportScale为OpenSDK特有实现，TRTC课程直接忽略");
    }

    @Override
    public IContext getEduAVContext() {
        // Returns the context itself, or null before initEduContext creates one.
        return trtcContext;
    }

    /**
     * True once the context object has been created, whether or not its init succeeded.
     */
    @Override
    public boolean isInit() {
        return trtcContext != null;
    }

    @Override
    public void addForceNotCutUin(String id) {
        EduLog.w(TAG, "addForceNotCutUin为OpenSDK特有实现，TRTC课程直接忽略");
    }

    @Override
    public void removeForceNotCutUin(String id) {
        EduLog.w(TAG, "removeForceNotCutUin为OpenSDK特有实现，TRTC课程直接忽略");
    }

    @Override
    public void setViewZOrder(String id, int srcType, int orderType) {
        EduLog.w(TAG, "setViewZOrder为OpenSDK特有实现，TRTC课程直接忽略");
    }

    /**
     * 停止媒体流
     * @param uin
     * @param srcType
     * @param isCleanViews 是否清除界面
     */
    private void stopVideo(String uin, int srcType, boolean isCleanViews) {
        // Needs both objects; otherwise nothing is stopped or removed.
        if (videoViewMgr == null || trtcContext == null) {
            EduLog.i(TAG, "mTRtcVideoViewMgr is null or mTRtcContext == null");
            return;
        }
        // Playback stops first, then the view for that id and type is removed.
        trtcContext.stopPlay(uin, srcType);
        videoViewMgr.cancelRenderView(uin, srcType);
    }

    @Override
    public void notifyEvent(EvtType evtType, final Object evt) {
        // VideoStateChanged is handled here before the listener sees it; every event type,
        // including this one, is then forwarded.
        if (evtType == EvtType.VideoStateChanged) {
            handleVideoStateChanged((EduLiveEvent.VideoStateChanged) evt);
        }
        eventListener.notifyEvent(evtType, evt);
    }

    /**
     * 处理视频状态变化：非本地的媒体流停止时，停止播放并取消渲染
     * @param evt
     */
    private void handleVideoStateChanged(EduLiveEvent.VideoStateChanged evt) {
        // Entries with source type 101 are never stopped, and other entries are stopped only when
        // start is false. For states (a, 101, false), (b, 1, false) and (c, 1, true), only b is
        // stopped and its view removed.
        for (EduLiveEvent.VideoStateInfo state : evt.videoStates) {
            if (state.srcType == 101) {
                continue;
            } else if(!state.start) {
                stopVideo(state.account,state.srcType, true);
            }
        }
    }
}
