/*
 * Implements IEduLive for the LEB path by forwarding to a LebLiveContext that initEduContext
 * creates. Before that context exists, each forwarding method logs an error and returns, yielding
 * null or false where a value is expected. The required order is setLiveConfig, then
 * initEduContext, then createRoom and the media calls. The class also acts as an IEduLiveEvent: it
 * hands itself to the context, so context events pass through notifyEvent to the listener given at
 * construction. Bitrate, fps, resolution, rotation, mirror, scale, z-order and several view
 * methods only log and have no effect.
 */
package com.tencent.edulivesdk.leb;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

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
import com.tencent.edulivesdk.video.VideoRenderMgr;

import java.util.List;

public class LebLiveImpl implements IEduLive, IEduLiveEvent {
    private static final String TAG = "EduLive.LebLiveImpl";

    /**
     * Null until initEduContext runs with a config present; each such call creates a fresh context
     * and replaces any earlier one.
     */
    private LebLiveContext liveContext;

    /**
     * May be null; notifyEvent checks it before forwarding.
     */
    private final IEduLiveEvent eventListener;

    /**
     * Must be set before initEduContext, otherwise initialisation fails through the callback.
     */
    private ILiveConfig liveConfig;


    public LebLiveImpl(IEduLiveEvent listener){
        eventListener = listener;
    }

    @Override
    public void addForceNotCutUin(String identifier) {
        EduLog.i(TAG, "addForceNotCutUin function ignore");
    }

    @Override
    public void attachRenderView(ViewGroup container, String identifier, int streamType, OnVideoFrameRenderListener listener, View.OnTouchListener touchListener) {
        // Without a context there is nowhere to attach the view, so the request is dropped.
        if (liveContext == null) {
            EduLog.e(TAG, "removeAllRequestView mLebLiveContext == null ");
            return;
        }

        liveContext.attachRenderView(container, identifier, streamType, listener, touchListener);
    }

    @Override
    public void cancelRender(String identifier, int streamType) {
        // Cancelling a render is handled exactly like cancelling the video source.
        cancelVideoSrc(identifier, streamType);
    }

    @Override
    public void cancelVideoSrc(String identifier, int streamType) {
        if (liveContext == null) {
            EduLog.e(TAG, "cancelVideoSrc mLebLiveContext == null");
            return;
        }

        liveContext.cancelVideoSrc(identifier, streamType);
    }

    @Override
    public void changeRenderView(ViewGroup container, String identifier, int streamType, OnVideoFrameRenderListener listener, View.OnTouchListener touchListener) {
        EduLog.i(TAG, "changeRenderView function ignore");
    }

    /**
     * The boolean argument is ignored; the room is always left the same way.
     */
    @Override
    public void closeRoom(boolean b) {
        if (liveContext == null) {
            EduLog.e(TAG, "createRoom but mLebLiveContext null");
            return;
        }

        liveContext.exitRoom();
    }

    @Override
    public void createRoom() {
        if (liveContext == null) {
            EduLog.e(TAG, "createRoom but mLebLiveContext null");
            return;
        }

        // Entering the room needs a context from initEduContext; called earlier, it only logs.
        liveContext.enterRoom();
    }

    @Override
    public void destroyAVContext() {
        if (liveContext == null) {
            EduLog.e(TAG, "destroyAVContext mLebLiveContext == null ");
            return;
        }

        liveContext.destroyAVContext();
    }

    @Override
    public IAudioCtrl getAudioCtrl() {
        if (liveContext == null) {
            EduLog.e(TAG, "getAudioCtrl mLebLiveContext == null");
            return null;
        }
        return liveContext.getAudioCtrl();
    }

    @Override
    public IContext getEduAVContext() {
        // Unlike the other getters, this one has no null check and returns null without logging
        // before initialisation.
        return liveContext;
    }

    @Nullable
    @Override
    public IRoomMultiCtrl getRoomMultiCtrl() {
        if (liveContext == null) {
            EduLog.e(TAG, "getRoomMultiCtrl mLebLiveContext == null");
            return null;
        }
        return liveContext.getRoomMultiCtrl();
    }

    @Override
    public IVideoCtrl getVideoCtrl() {
        if (liveContext == null) {
            EduLog.e(TAG, "getVideoCtrl mLebLiveContext == null");
            return null;
        }

        return liveContext.getVideoCtrl();
    }

    @Override
    public VideoRenderMgr getVideoRenderMgr() {
        EduLog.e(TAG, "getVideoRenderMgr function error");
        return null;
    }

    @Override
    public void hideRenderView(String identifier, int streamType) {
        EduLog.i(TAG, "hideRenderView function ignore");
    }

    @Override
    public void initEduContext(IEduLiveInitCallback callback) {
        // The callback is used directly here, so it must not be null. A missing config is reported
        // under ErrorModule.StartAVContext with code -1, and no context is created.
        if (liveConfig == null){
            callback.onError(ErrorModule.StartAVContext,-1, "LebLiveImpl initEduContext fail LiveConfig null");
            return;
        }
        // Passing this as the event sink routes the context's events through notifyEvent to
        // eventListener.
        liveContext = new LebLiveContext(this);
        // Success or failure of initialisation reaches the caller through the callback, from the
        // context.
        liveContext.init(liveConfig, callback);
    }

    @Override
    public boolean isInit() {
        if (liveContext == null) {
            EduLog.e(TAG, "createRoom but mLebLiveContext null");
            return false;
        }
        // Reports false before initEduContext has created a context.
        return liveContext.isInit();
    }

    @Override
    public void muteTeacherRemoteAudio(boolean b) {
        EduLog.i(TAG, "muteTeacherRemoteAudio function ignore");
    }

    @Override
    public void notifyEvent(EvtType type, Object obj) {
        // Events are silently dropped when no listener was given.
        if (eventListener != null){
            eventListener.notifyEvent(type, obj);
        }
    }

    @Override
    public void pauseMedia() {
        if (liveContext == null) {
            EduLog.e(TAG, "pauseMedia mLebLiveContext == null ");
            return;
        }

        // Pauses every stream the context manages, not a single one.
        liveContext.pauseAllMedia();
    }

    @Override
    public void removeAllRequestView() {
        if (liveContext == null) {
            EduLog.e(TAG, "removeAllRequestView mLebLiveContext == null ");
            return;
        }

        // Removes all requested media through the context.
        liveContext.removeAllMedia();
    }

    @Override
    public void removeForceNotCutUin(String identifier) {
        EduLog.i(TAG, "removeForceNotCutUin function ignore");
    }

    @Override
    public void removeTeacherViews(String identifier) {
        EduLog.i(TAG, "removeTeacherViews function ignore");
    }

    @Override
    public void requestVideoSrc(List<EduLiveEvent.VideoStream> requestList) {
        if (liveContext == null) {
            EduLog.e(TAG, "requestVideoSrc mLebLiveContext == null or mLebLiveVideoViewMgr == null");
            return;
        }

        // The list is handed to the context as is.
        liveContext.requestVideoSrc(requestList);
    }

    @Override
    public void resetScale() {
        EduLog.i(TAG, "resetScale function ignore");
    }

    @Override
    public void resumeMedia() {
        if (liveContext == null) {
            EduLog.e(TAG, "resumeMedia mLebLiveContext == null ");
            return;
        }

        liveContext.resumeAllMedia();
    }

    @Override
    public void setFillMode(String identifier, int streamType, boolean fillMode) {
        if (liveContext == null) {
            EduLog.e(TAG, "getRoomMultiCtrl mLebLiveContext == null");
            return;
        }

        // Fill mode is applied by the context for the matching identifier and stream type.
        liveContext.setFillMode(identifier, streamType, fillMode);
    }

    @Override
    public void setLiveConfig(ILiveConfig config) {
        // Only stored; it takes effect at the next initEduContext, and an already-created context
        // keeps its earlier config.
        liveConfig = config;
    }

    @Override
    public void setVideoBitrate(int bitrate) {
        EduLog.i(TAG, "setVideoBitrate function ignore");
    }

    @Override
    public void setVideoFps(int fps) {
        EduLog.i(TAG, "setVideoFps function ignore");
    }

    @Override
    public void setVideoResolution(int resolution) {
        EduLog.i(TAG, "setVideoResolution function ignore");
    }

    @Override
    public void setVideoResolutionMode(int mode) {
        EduLog.i(TAG, "setVideoResolutionMode function ignore");
    }

    @Override
    public void setVideoRotation(String identifier, int rotation) {
        EduLog.i(TAG, "setVideoRotation function ignore");
    }

    @Override
    public void setVideoViewMirror(String identifier, boolean mirror) {
        EduLog.i(TAG, "setVideoViewMirror function ignore");
    }

    @Override
    public void setVideoViewSupportScale(boolean share) {
        EduLog.i(TAG, "setVideoViewSupportScale function ignore");
    }

    @Override
    public void setViewZOrder(String identifier, int streamType, int mediaResId) {
        EduLog.i(TAG, "setViewZOrder function ignore");
    }

    @Override
    public void stopMedia(String identifier, int streamType){
        // Logs only; the stream keeps playing.
        EduLog.e(TAG, "stopMedia function ignore error");
    }
}
