/*
 * Bridges the live-room interface onto an AV context (a CloudAVContext built in initEduContext)
 * and a lazily created VideoRenderMgr that owns the on-screen video views. The expected order is:
 * setLiveConfig, then initEduContext on the UI thread, then createRoom to start reporting and
 * enter the AV room. closeRoom tears down the report, debug stream, views, render manager and
 * connection before exiting. The AV context reports back through notifyEvent, which runs local
 * handlers for a few event types, then feeds the report and the outer listener. Not-cut uins that
 * arrive before the render manager exists are buffered and applied when it is created.
 */
package com.tencent.edulivesdk.av;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.tencent.av.sdk.AVQualityStats;
import com.tencent.av.sdk.AVView;
import com.tencent.edu.utils.AssertUtils;
import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.adapt.AVQuality;
import com.tencent.edulivesdk.adapt.AVQualityStatistics;
import com.tencent.edulivesdk.adapt.IAudioCtrl;
import com.tencent.edulivesdk.adapt.IContext;
import com.tencent.edulivesdk.adapt.IEduLive;
import com.tencent.edulivesdk.adapt.IEduLiveReport;
import com.tencent.edulivesdk.adapt.ILiveConfig;
import com.tencent.edulivesdk.adapt.IRoomMultiCtrl;
import com.tencent.edulivesdk.adapt.IVideoCtrl;
import com.tencent.edulivesdk.debug.DebugStreamStatCaptured;
import com.tencent.edulivesdk.event.EduLiveEvent;
import com.tencent.edulivesdk.event.IEduLiveEvent;
import com.tencent.edulivesdk.internal.EduContextState;
import com.tencent.edulivesdk.internal.EduLiveConnect;
import com.tencent.edulivesdk.internal.InternalApplication;
import com.tencent.edulivesdk.report.LiveRoomReport;
import com.tencent.edulivesdk.session.RequestInfo;
import com.tencent.edulivesdk.video.BaseVideoZoneLayoutView;
import com.tencent.edulivesdk.video.VideoRenderMgr;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OpenSDKLiveImpl implements IEduLive, IEduLiveEvent {

    private static final String LOG_TAG = "EduLive.LiveRoomWrap";
    /**
     * Created by createRoom and nulled by closeRoom, so requestVideoSrc and stopRenderView, which
     * need it, do nothing outside that window.
     */
    @Nullable
    private LiveRoomReport report;
    /**
     * Built only on RoomCreated when the config enables stream debugging; closeRoom stops it but
     * keeps the reference.
     */
    @Nullable
    private DebugStreamStatCaptured debugStream;
    private final Context context;
    private final IEduLiveEvent eventListener;
    /**
     * Replaced on each RoomCreated, after the old one is told to exit; closeRoom sends exit and
     * clears it.
     */
    @Nullable
    private EduLiveConnect connect;
    /**
     * Must be set before createRoom and before room events arrive, because handleRoomCreated,
     * handleVideoStateChanged and requestVideoSrc dereference it unchecked.
     */
    private ILiveConfig liveConfig;
    /**
     * Created by the first attachRenderView and destroyed and nulled by closeRoom; most render
     * calls are silently skipped while it is null.
     */
    @Nullable
    private VideoRenderMgr renderMgr;
    @Nullable
    private AbstractAVContext avContext;

    /**
     * Reused across getQualityStatistics calls and dropped in closeRoom.
     */
    @Nullable
    private AVQualityStatistics qualityStatistics;

    @Nullable
    private AVQuality avQuality;

    /**
     * Holds not-cut uins only while renderMgr is null; attachRenderView moves them into the new
     * manager and empties the set.
     */
    private Set<String> forceNotCutUins = new HashSet<>();

    public OpenSDKLiveImpl(Context context, IEduLiveEvent eventListener) {
        this.context = context;
        this.eventListener = eventListener;
    }

    private void handleFirstFrame(Object object) {
        if (report != null) {
            EduLiveEvent.FirstFrame event = (EduLiveEvent.FirstFrame) object;
            report.reportFirstFrame(event.info);
        }
    }

    /**
     * Only a RoomSwitchResult with result 0 re-announces room entry on the current connection; a
     * teacher video room id of 0 leaves the request info's value as it was. The id is read from
     * this.liveConfig, not from the config passed to switchRoom.
     */
    private void handleRoomSwitchResult(Object object) {
        if (object != null && object instanceof EduLiveEvent.RoomSwitchResult) {
            if (((EduLiveEvent.RoomSwitchResult) object).result == 0) {
                if (connect == null) {
                    return;
                }
                if (liveConfig != null && liveConfig.getTeacherVideoRoomId() != 0) {
                    connect.getRequestInfo().teacherVideoRoomId = liveConfig.getTeacherVideoRoomId();
                }
                connect.notifyEnterRoom();
            }
        }

    }

    /**
     * Goes to the buffer or straight to the manager, so callers need not know whether a view has
     * been attached yet.
     */
    @Override
    public void addForceNotCutUin(String identifier) {
        if (renderMgr == null) {
            forceNotCutUins.add(identifier);
        } else {
            renderMgr.addNotCutUin(identifier);
        }
    }

    /**
     * An empty uin skips adding a view, but listeners are still registered under that uin and src.
     * Null listeners are left untouched here rather than cleared.
     */
    @Override
    public void attachRenderView(@Nullable ViewGroup parent, String uin, int src,
                                 OnVideoFrameRenderListener onFirstFrame, View.OnTouchListener onTouchListener) {
        if (renderMgr == null) {
            renderMgr = new VideoRenderMgr(context);
            for (String identifier : forceNotCutUins) {
                renderMgr.addNotCutUin(identifier);
            }
            forceNotCutUins.clear();
        }
        if (!TextUtils.isEmpty(uin)) {
            renderMgr.addRenderView(parent, uin, src);
        }
        if (onFirstFrame != null) {
            renderMgr.setFirstFrameListener(onFirstFrame, uin, src);
        }
        if (onTouchListener != null) {
            renderMgr.setOnClick(uin, src, onTouchListener);
        }
    }

    @Override
    public void cancelRender(String uin, int src) {
        if (renderMgr != null) {
            renderMgr.cancelRender(uin, src);
        }
    }

    @Override
    public void cancelVideoSrc(String identifier, int src) {
        stopRenderView(identifier, src, false);
    }

    /**
     * Unlike attachRenderView, this never creates the manager and passes null listeners through,
     * so a null listener clears the old one. Listeners are detached before the old view is
     * cancelled and reattached only after the new view is added, then rendering is prepared again.
     */
    @Override
    public void changeRenderView(@Nullable ViewGroup parent, String uin, int src,
                                 OnVideoFrameRenderListener onFirstFrame,
                                 View.OnTouchListener onTouchListener) {
        if (renderMgr == null) {
            EduLog.e(LOG_TAG, "changeRenderView render null");
            return;
        }
        renderMgr.setFirstFrameListener(null, uin, src);
        renderMgr.setOnClick(uin, src, null);

        renderMgr.cancelRender(uin, src);
        renderMgr.addRenderView(parent, uin, src);

        renderMgr.setFirstFrameListener(onFirstFrame, uin, src);
        renderMgr.setOnClick(uin, src, onTouchListener);

        renderMgr.prepareRender(uin, src);
    }

    /**
     * The not-cut buffer is cleared even when there is no AV context to close.
     */
    @Override
    public void closeRoom(boolean isNeedNotify2Delete) {
        EduLog.w(LOG_TAG, "closeRoom--");
        forceNotCutUins.clear();
        if (avContext == null) {
            EduLog.w(LOG_TAG, "closeRoom : mEduAVContext is null");
            return;
        }
        if (report != null) {
            report.close();
            report = null;
        }
        if (debugStream != null) {
            debugStream.stop();
        }
        IRoomMultiCtrl roomMultiCtrl = avContext.getRoomMultiCtrl();
        if (roomMultiCtrl != null) {
            roomMultiCtrl.cancelAllView();
        }
        if (renderMgr != null) {
            renderMgr.setFirstFrameListener(null, "", 0);
            renderMgr.onDestroy();
            renderMgr = null;
        }
        // If no connection exists, a fresh one is built only so the exit notification still goes
        // out.
        if (connect == null) {
            connect = new EduLiveConnect(new RequestInfo(liveConfig), 0);
        }
        connect.notifyExitRoom();
        connect = null;

        // Checked before exitRoom, while the state still shows an entry in progress, so listeners
        // learn that creation was cancelled.
        if (avContext.getState() == EduContextState.RoomEntering) {
            notifyEvent(EvtType.RoomCreatedCancel, null);
        }

        avContext.exitRoom();

        qualityStatistics = null;

        // RoomCleaned goes through notifyEvent, so the report (already null here) is skipped and
        // the outer listener gets it.
        if (isNeedNotify2Delete) {
            EduLiveEvent.RoomCleaned event = new EduLiveEvent.RoomCleaned();
            notifyEvent(EvtType.RoomCleaned, event);
        }
    }

    /**
     * Requires initEduContext to have created the context; otherwise it only logs.
     */
    @Override
    public void createRoom() {
        EduLog.w(LOG_TAG, "createRoom");
        if (avContext == null) {
            EduLog.e(LOG_TAG, "createRoom but mEduAVContext null");
            return;
        }
        // An existing report is reused and restarted with the current config.
        if (report == null) {
            report = new LiveRoomReport(this);
        }
        report.start(liveConfig);

        // An already entered room is only logged; enterAVRoom is still called.
        if (avContext.isRoomEntered()) {
            EduLog.e(LOG_TAG, "createRoom AVRoom Entered error");
        }
        avContext.enterAVRoom();
    }

    @Override
    public void destroyAVContext() {
        EduLog.e(LOG_TAG, "clearAVContext");
        if (avContext != null) {
            avContext.destroy();
            avContext = null;
        }
    }

    @Override
    public IAudioCtrl getAudioCtrl() {
        if (avContext != null) {
            return avContext.getAudioCtrl();
        }
        return null;
    }

    @Override
    public IContext getEduAVContext() {
        return avContext;
    }

    @Override
    @Nullable
    public AVQuality getAVQuality() {
        return null;
    }

    /**
     * Returns null if the context, room control or SDK stats are missing; otherwise refreshes one
     * shared instance from the latest stats, so earlier returned references change too.
     */
    @Override
    public AVQualityStatistics getQualityStatistics() {
        if (avContext == null) {
            return null;
        }
        IRoomMultiCtrl roomMultiCtrl = avContext.getRoomMultiCtrl();
        if (roomMultiCtrl == null) {
            return null;
        }
        AVQualityStats stats = roomMultiCtrl.getAVQualityStats();
        if (stats == null) {
            return null;
        }

        if (this.qualityStatistics == null) {
            this.qualityStatistics = new AVQualityStatistics();
        }
        this.qualityStatistics.updateStat(stats);
        return this.qualityStatistics;
    }

    @Override
    @Nullable
    public LiveRoomReport getReport() {
        return report;
    }

    @Override
    @Nullable
    public IRoomMultiCtrl getRoomMultiCtrl() {
        if (avContext != null) {
            return avContext.getRoomMultiCtrl();
        }
        return null;
    }

    @Override
    public IVideoCtrl getVideoCtrl() {
        EduLog.w(LOG_TAG, "getVideoCtrl : mEduAVContext is null = " + (avContext == null));
        if (avContext != null) {
            return avContext.getVideoCtrl();
        }
        return null;
    }

    @Override
    public VideoRenderMgr getVideoRenderMgr() {
        return renderMgr;
    }

    @Override
    public void hideRenderView(String uin, int src) {
        EduLog.w(LOG_TAG, "hideRenderView为TRTC特有实现，OpenSDK课程直接忽略");
    }

    /**
     * An existing context is reused, and init runs again with the current liveConfig; the callback
     * gets onComplete or onError from that init.
     */
    @Override
    public void initEduContext(IEduLiveInitCallback callback) {
        AssertUtils.assertOnUiThread();
        if (context == null) {
            callback.onError(ErrorModule.CreateContext, -1, "Context null");
            return;
        }

        if (avContext == null) {
            EduLog.w(LOG_TAG, "initEduContext : createAVContext");
            avContext = new CloudAVContext(context);
            boolean ret = avContext.createAVContext();
            if (!ret) {
                callback.onError(ErrorModule.CreateContext, -1, "AVContext null");
                return;
            }
            avContext.setEventListener(this);
        } else {
            EduLog.w(LOG_TAG, "initEduContext : mEduAVContext != null");
        }

        avContext.init(liveConfig, new IAVContext.IAVContextInitCallback() {
            @Override
            public void onComplete() {
                EduLog.w(LOG_TAG, "initEduAVContext--onComplete--");
                callback.onComplete();
            }

            @Override
            public void onError(ErrorModule module, int code, String desc) {
                EduLog.e(LOG_TAG, "initEduAVContext--onError:" + module + " code:" + code
                        + " message:" + desc);
                callback.onError(module, code, desc);
            }
        });

    }

    /**
     * True once a context object exists, even before its init callback has completed.
     */
    @Override
    public boolean isInit() {
        return avContext != null;
    }

    @Override
    public void muteTeacherRemoteAudio(boolean isMute) {
        if (avContext != null) {
            if (avContext.getAudioCtrl() != null) {
                // Mute maps to disabling remote audio, so true turns playback off.
                avContext.getAudioCtrl().enableRemoteAudio(!isMute);
            }
        }
    }

    /**
     * Local handlers run first, then the report, then the outer listener, so state changes such as
     * a new connection are in place before others see the event. For VideoStateChanged and
     * LoginStatusChanged, data must be that event type or the cast fails.
     */
    @Override
    public void notifyEvent(EvtType type, @Nullable Object data) {
        switch (type) {
            case VideoStateChanged:
                handleVideoStateChanged((EduLiveEvent.VideoStateChanged) data);
                break;
            case RoomCreated:
                handleRoomCreated(data);
                break;
            case RoomCreatedError:
                handleRoomCreateError(data);
                break;
            case LoginStatusChanged:
                handleLoginStatusChanged((EduLiveEvent.LoginStatusChange) data);
                break;
            case RoomSwitched:
                handleRoomSwitchResult(data);
                break;
            default:
                break;
        }

        if (report != null) {
            report.handleEvent(type, data);
        }
        eventListener.notifyEvent(type, data);
    }

    @Override
    public void pauseMedia() {
        if (renderMgr != null) {
            renderMgr.onPause();
        }
    }

    /**
     * Destroys the views but keeps the renderMgr reference, unlike closeRoom.
     */
    @Override
    public void removeAllRequestView() {
        if (renderMgr != null) {
            renderMgr.setFirstFrameListener(null, "", 0);
            renderMgr.onDestroy();
        }
    }

    @Override
    public void removeForceNotCutUin(String identifier) {
        if (renderMgr == null) {
            forceNotCutUins.remove(identifier);
        } else {
            renderMgr.removeNotCutUin(identifier);
        }
    }

    @Override
    public void removeTeacherViews(String exceptUin) {
        if (renderMgr != null) {
            renderMgr.setFirstFrameListener(null, "", 0);
            renderMgr.removeTeacherViews(exceptUin);
        }
    }

    /**
     * Every stream is prepared locally, but only streams whose uin differs from the configured own
     * uin are requested. For three streams, one of them our own, both arrays have length 3, the
     * first two slots are filled, and index 2 is passed as the count.
     */
    @Override
    public void requestVideoSrc(List<EduLiveEvent.VideoStream> streamList) {
        if (renderMgr == null || report == null) {
            return;
        }
        int size = streamList.size();
        String[] uins = new String[size];
        AVView[] videoViews = new AVView[size];
        int index = 0;
        for (EduLiveEvent.VideoStream stream : streamList) {
            renderMgr.prepareRender(stream.uin, stream.src);
            if (stream.uin.equals(liveConfig.getUin())) {
                continue;
            }
            report.setSrc(stream.src);
            report.startRequestRemoteView();
            AVView avView = new AVView();
            avView.videoSrcType = stream.src;

            uins[index] = stream.uin;
            videoViews[index] = avView;
            EduLog.e(LOG_TAG, "request remoteViews: id: " + avView.videoSrcType + " src:" + stream.uin);
            index++;
        }
        IRoomMultiCtrl roomMultiCtrl = getRoomMultiCtrl();
        if (roomMultiCtrl == null) {
            return;
        }

        // When the only streams are our own, nothing is requested.
        if (index == 0) {
            EduLog.e(LOG_TAG, "index is 0, request none view");
            return;
        }

        roomMultiCtrl.requestViewList(uins, videoViews, index,
                new IRoomMultiCtrl.RequestViewListCallback() {
                    // Each returned uin is prepared again with its returned source type, and the
                    // request is reported as successful only when errCode is 0, whatever result
                    // says.
                    @Override
                    public void onComplete(String[] iArray, AVView[] viewsArray, int result,
                                           int errCode, String errInfo) {
                        if (renderMgr == null || iArray == null) {
                            return;
                        }
                        for (int i = 0; i < iArray.length; i++) {
                            EduLog.w(LOG_TAG, "Request View Callback:" + iArray[i]);
                            renderMgr.prepareRender(iArray[i], viewsArray[i].videoSrcType);
                        }

                        IEduLiveReport eduliveReport = InternalApplication.get().getReport();
                        if (eduliveReport != null) {
                            eduliveReport.reportRequestVideo(errCode == 0, errCode,
                                    liveConfig);
                        }
                    }
                });
    }

    @Override
    public void resetScale() {
        if (renderMgr != null) {
            renderMgr.resetScale();
        }
    }

    @Override
    public void resumeMedia() {
        if (renderMgr != null) {
            renderMgr.onResume();
        }
    }

    @Override
    public void setFillMode(String uin, int src, boolean fillMode) {
        EduLog.w(LOG_TAG, "setFillMode为TRTC特有实现，OpenSDK课程直接忽略");
    }

    @Override
    public void setGSensorMode(int gsensorMode) {
        EduLog.w(LOG_TAG, "setGSensorMode为TRTC特有实现，OpenSDK课程直接忽略");
    }

    @Override
    public void setLiveConfig(ILiveConfig liveConfig) {
        this.liveConfig = liveConfig;
    }

    @Override
    public void setVideoBitrate(int videoBitrate) {
        EduLog.w(LOG_TAG, "setVideoBitrate为TRTC特有实现，OpenSDK课程直接忽略");
    }

    @Override
    public void setVideoFps(int videoFps) {
        EduLog.w(LOG_TAG, "setVideoFps为TRTC特有实现，OpenSDK课程直接忽略");
    }

    @Override
    public void setVideoResolution(int videoResolution) {
        EduLog.w(LOG_TAG, "setVideoResolution为TRTC特有实现，OpenSDK课程直接忽略");
    }

    @Override
    public void setVideoResolutionMode(int videoResolutionMode) {
        EduLog.w(LOG_TAG, "setVideoResolutionMode为TRTC特有实现，OpenSDK课程直接忽略");
    }

    /**
     * Looks up the view with source 1 only, so other sources of the same uin are not rotated.
     */
    @Override
    public void setVideoRotation(String uin, int rotation) {
        if (renderMgr != null) {
            BaseVideoZoneLayoutView videoZoneLayoutView = renderMgr.findViewById(uin, 1);
            if (videoZoneLayoutView != null) {
                videoZoneLayoutView.setVideoRotation(rotation);
            }
        }
    }

    @Override
    public void setVideoViewMirror(String uin, boolean isOpen) {
        if (renderMgr != null) {
            BaseVideoZoneLayoutView videoZoneLayoutView = renderMgr.findViewById(uin, 1);
            if (videoZoneLayoutView != null) {
                videoZoneLayoutView.setVideoViewMirror(isOpen);
            }
        }
    }

    @Override
    public void setVideoViewSupportScale(boolean isSupport) {
        if (renderMgr != null) {
            renderMgr.setSupportScale(isSupport);
        }
    }

    @Override
    public void setViewZOrder(String uin, int src, int zOrder) {
        if (renderMgr != null) {
            renderMgr.setZOrder(uin, src, zOrder);
        }
    }

    @Override
    public void stopMedia(String uin, int src) {
        EduLog.w(LOG_TAG, "stopMedia为TRTC特有实现，OpenSDK课程直接忽略");
    }

    /**
     * The outcome comes back as a RoomSwitched event handled by handleRoomSwitchResult.
     */
    @Override
    public void switchRoom(ILiveConfig liveConfig) {
        if (avContext != null) {
            avContext.switchRoom(liveConfig);
        }
    }

    @Override
    public void switchVideoOrientation(boolean isLand) {
        // Elapsed time is computed before the new orientation is stored.
        if (report != null) {
            report.calcScreenOrientationElapse();
            report.setOrientation(isLand);
        }
    }

    /**
     * Type 1 with status 1 is treated as logout: the context is destroyed without closeRoom, and
     * RoomCreatedCancel goes straight to the outer listener, bypassing the report.
     */
    private void handleLoginStatusChanged(EduLiveEvent.LoginStatusChange event) {
        EduLog.i(LOG_TAG, "handleIMSDKStatusChanged:" + event);

        if (event.type == 1 && event.status == 1) {
            EduLog.i(LOG_TAG, "logout");
            destroyAVContext();
            eventListener.notifyEvent(EvtType.RoomCreatedCancel, null);
        }
    }

    private void handleRoomCreateError(Object object) {
        if (report != null) {
            report.handleCreateFail((EduLiveEvent.RoomCreateError) object);
        }
    }

    /**
     * data must be the AV room id as a Long; it is narrowed with intValue for the report.
     */
    private void handleRoomCreated(Object object) {
        if (connect != null) {
            connect.notifyExitRoom();
        }
        connect = new EduLiveConnect(new RequestInfo(liveConfig), 0);
        connect.notifyEnterRoom();
        Long avRoomId = (Long) object;
        if (report != null) {
            report.handleCreate(avRoomId.intValue(), liveConfig.getUin());
        }

        // 测量流视频相关信息
        if (liveConfig.isDebugStreamState()) {
            debugStream = new DebugStreamStatCaptured(this);
            debugStream.start(eventListener);
        }
    }

    /**
     * Only stop events remove views; a stop for our own uin is skipped when that uin is on the
     * teacher list.
     */
    private void handleVideoStateChanged(EduLiveEvent.VideoStateChanged object) {
        for (EduLiveEvent.VideoStateChanged.VideoStateInfo info : object.infoList) {
            if (!info.start) {
                if (liveConfig.getTeacherListProvider() != null && liveConfig.getTeacherListProvider().isTeacherFromTeacherList(info.uin)) {
                    if (liveConfig.getUin().equals(info.uin)) {
                        EduLog.e(LOG_TAG, "handleVideoStateChanged mStart = false need remove view but current MySelf is Teacher skip");
                        continue;
                    }
                }
                stopRenderView(info.uin, info.src, true);
            }
        }
    }

    /**
     * Nothing happens unless both renderMgr and report exist. CancelView goes out only when
     * requested and the source is not 1, so cancelVideoSrc never sends it.
     */
    private void stopRenderView(String uin, int src, boolean isNeedNotify) {
        if (renderMgr != null && report != null) {
            renderMgr.cancelRender(uin, src);
            if (isNeedNotify && src != 1) {
                eventListener.notifyEvent(EvtType.CancelView, null);
            }

            report.reset();
        }
    }

}
