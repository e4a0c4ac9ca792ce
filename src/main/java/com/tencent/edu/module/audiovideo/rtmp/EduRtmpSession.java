/*
 * Runs a live classroom session over RTMP. It authenticates the room, takes the RTMP play URL from
 * the returned stream URLs, and plays that URL through EduRtmpManager. The manager reports its
 * events back through notifyEvent, which is also the session's own internal channel: each event
 * updates shared flags such as videoPlaying, firstFrameReceived, reconnecting and roomCreated
 * before it is forwarded to the outer listener. Reconnects are triggered by network recovery,
 * connect timeouts and foreground resume, and they are spaced at least five seconds apart,
 * measured from lastConnectTime. Timestamps gather foreground class time and portrait versus
 * fullscreen play time, and closeSession reports both.
 */
package com.tencent.edu.module.audiovideo.rtmp;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.edu.R;
import com.tencent.edu.arm.player.log.ARMLog;
import com.tencent.edu.common.BuildDef;
import com.tencent.edu.common.misc.NetworkState;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.SerializeUtils;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.phone.ICallStateListener;
import com.tencent.edu.kernel.KernelConfig;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.login.mgr.TicketsMgr;
import com.tencent.edu.kernel.protocol.CSMessageImp;
import com.tencent.edu.kernel.report.RealTimeReport;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.audiovideo.report.EduAVActionReport;
import com.tencent.edu.module.audiovideo.session.EduBaseSession;
import com.tencent.edu.module.audiovideo.session.EduRequestInfoMgr;
import com.tencent.edu.module.audiovideo.session.LivePlayNotificationMgr;
import com.tencent.edu.module.audiovideo.session.RequestInfo;
import com.tencent.edu.module.audiovideo.widget.ClassroomUtils;
import com.tencent.edu.module.audiovideo.widget.ILiveBaseView;
import com.tencent.edu.module.audiovideo.wns.WnsProtocolAdapter;
import com.tencent.edu.module.coursemsg.member.CourseMemberMgr;
import com.tencent.edu.module.plugins.IEduPluginBase;
import com.tencent.edu.module.plugins.live.LiveHeartbeatPlugin;
import com.tencent.edu.module.report.ClassroomMonitor;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.edu.module.vodplayer.player.EduPhoneStateMonitor;
import com.tencent.edu.module.vodplayer.widget.IPlayerGestureListener;
import com.tencent.edulivesdk.adapt.ILiveOption;
import com.tencent.edulivesdk.entity.LiveDetailRspInfo;
import com.tencent.edulivesdk.entity.LiveHeartBeatRequestInfo;
import com.tencent.edulivesdk.event.EduLiveEvent;
import com.tencent.edulivesdk.event.IEduLiveEvent;

/**
 * Implements IEduLiveEvent so that setupManager can register the session itself as the manager's
 * event sink; every player event then passes through notifyEvent here.
 */
class EduRtmpSession extends EduBaseSession implements IEduLiveEvent {
    private static final String TAG = "EduRtmpSession";
    /**
     * Message id for the delayed reconnect; any pending copy is removed before a new one is
     * posted, so at most one is queued.
     */
    private static final int RECONNECT_MSG = 0x1001;
    /**
     * Serves two purposes: the minimum gap between connect attempts in scheduleReconnect, and the
     * window after room entry in which a video start counts as a fast stream.
     */
    private static final int DEFAULT_TIMEOUT_MILLIS = 1000 * 5;

    private EduRtmpLayoutView layoutView;
    private EduRtmpManager rtmpManager;
    private IEduLiveEvent eventListener;
    private Handler reconnectHandler;

    private IEduPluginBase heartbeatPlugin;
    private ILiveBaseView liveBaseView;

    /**
     * Set by handleClassBegin before connecting, so that the following RoomCreated event starts
     * playback; handleRoomCreated clears it.
     */
    private boolean pendingRoomRequest;
    private boolean fullScreen;
    /**
     * Set when a room-create error is reported and cleared on RoomCreated; while it is true,
     * closeSession and reportClassTime skip their reports and resumeRtmpLive reconnects instead of
     * resuming.
     */
    private boolean enterRoomFailed;
    /**
     * True once play() accepts the URL, a video start event arrives or the first frame is
     * received; false on class end, a video stop event or a timeout after the first frame.
     */
    private boolean videoPlaying;
    /**
     * Never reset to false here, so after the first frame pause and resume always reach the
     * manager.
     */
    private boolean firstFrameReceived;
    private boolean classActive;
    /**
     * True when the video start event came within DEFAULT_TIMEOUT_MILLIS of room entry;
     * reportFirstFrame consumes it, and closeSession reads it to report an exit before the first
     * frame.
     */
    private boolean hasFastStream;
    /**
     * Set by reconnectMonitor and cleared by the first frame, a video start or a foreground
     * resume; while it is true, request and timeout monitor reports are suppressed.
     */
    private boolean reconnecting;

    private String playUrl;
    private boolean roomCreated;

    private ILiveOption liveOption;

    /**
     * Zero means no orientation interval is being timed.
     */
    private long orientationStartTime;
    private long classTimeMillis;
    private long horizontalPlayMillis;
    private long verticalPlayMillis;
    private long enterRoomTime;
    private long renderRequestTime;

    /**
     * Start time of the latest connectRoom attempt that passed the login check; scheduleReconnect
     * measures its gap from here.
     */
    private long lastConnectTime;
    private long reconnectThresholdMillis = DEFAULT_TIMEOUT_MILLIS;
    /**
     * Once closeSession sets this, onForeground returns at once so that a closing session does not
     * reconnect.
     */
    private boolean closingForClean;

    /**
     * Only transitions out of "no network" trigger a reconnect, and the move to mobile data does
     * so only when the cache-on-mobile setting allows it.
     */
    private NetworkState.INetworkStateListener networkListener = new NetworkState.INetworkStateListener() {
        @Override
        public void onNetMobile2None() {
        }

        @Override
        public void onNetMobile2Wifi() {
        }

        @Override
        public void onNetNone2Mobile() {
            if (SettingUtil.getIsAllow23GCacheSetting()) {
                scheduleReconnect();
            }
        }

        @Override
        public void onNetNone2Wifi() {
            scheduleReconnect();
        }

        @Override
        public void onNetWifi2Mobile() {
        }

        @Override
        public void onNetWifi2None() {
        }
    };

    /**
     * Mutes playback while the phone rings or a call is active, and unmutes it when the call state
     * returns to idle.
     */
    private ICallStateListener callStateListener = new ICallStateListener() {
        @Override
        public void onIdle() {
            setCallMuted(false);
        }

        @Override
        public void onOffHook(String incomingNumber) {
            setCallMuted(true);
        }

        @Override
        public void onRinging(String incomingNumber) {
            setCallMuted(true);
        }
    };
    private boolean needRoomStart = true;

    /**
     * Creates the manager and registers the network and call listeners at once, so onDestroy must
     * run to unregister them.
     */
    EduRtmpSession(Context context, RequestInfo requestInfo) {
        super(context, requestInfo);
        setupManager();
    }

    /**
     * Adds the time since classBeginTime only while the class is active and the session is in the
     * foreground; classBeginTime is then always zeroed so the same span is never counted twice.
     * Example: classBeginTime at 1000 and a call at 31000 add 30000 ms.
     */
    private void accumulateClassTime() {
        if (classActive && isForeground()) {
            if (classBeginTime != 0) {
                classTimeMillis += System.currentTimeMillis() - classBeginTime;
            }
        }
        classBeginTime = 0;
    }

    /**
     * Starts a new class-time interval on return to the foreground, or clears the start if the
     * class is inactive or the session is still in the background.
     */
    private void markForegroundStart() {
        if (classActive && isForeground()) {
            classBeginTime = System.currentTimeMillis();
        } else {
            classBeginTime = 0;
        }
    }

    /**
     * Credits the open interval to the current orientation and then stops timing. Example: a start
     * at 5000 and a call at 65000 in fullscreen add 60000 ms to horizontalPlayMillis.
     */
    private void accumulateOrientationTime() {
        if (orientationStartTime != 0) {
            long durationTime = (System.currentTimeMillis() - orientationStartTime);
            if (fullScreen) {
                horizontalPlayMillis += durationTime;
            } else {
                verticalPlayMillis += durationTime;
            }
        }
        orientationStartTime = 0;
    }

    /**
     * Sends event code 127 to the current heartbeat plugin; the counterpart of the code 126 sent
     * in handleRoomCreated.
     */
    private void notifyPluginStop() {
        if (heartbeatPlugin != null) {
            heartbeatPlugin.onEvent(127, 0, 0, null, null);
        }
    }

    /**
     * Asynchronous: the result arrives later as RoomCreated or RoomCreatedError through
     * notifyEvent, and on success the RoomCreated handler starts playback.
     */
    private void connectRoom() {
        if (!LoginMgr.getInstance().isLogin()) {
            LogUtils.e(TAG, "no login");
            return;
        }
        if (requestInfo != null) {
            // Stamped before auth starts, so the reconnect throttle counts from the attempt and
            // not from its outcome.
            lastConnectTime = System.currentTimeMillis();
            final int abstractId = (int) requestInfo.abstractId;
            ClassroomMonitor.rtmpAuthRequest(requestInfo, abstractId);
            // buildLiveOption also stores the option in the liveOption field, which onSuccess
            // reads back for the stream URLs and the heartbeat request.
            EduRtmpAuth.auth(buildLiveOption(), new EduRtmpAuth.AuthCallback() {
                @Override
                public void onError(int code, String errorMessage) {
                    LogUtils.e(TAG, "connectRoomInternal.onError.errorCode=" + code + "," + "errorMsg=" + errorMessage);
                    notifyEvent(EvtType.RoomCreatedError, new EduLiveEvent.RoomCreateError(null, code, errorMessage));
                    ClassroomMonitor.rtmpAuthError(requestInfo, abstractId, errorMessage);
                }

                @Override
                public void onSuccess() {
                    // Each missing level of the URL chain reports a RoomCreatedError with code
                    // -999, which reportEnterRoomFail turns into an error dialog.
                    LiveDetailRspInfo.RoomStreamsUrls roomStreamUrls = liveOption.getStreamsUrls();
                    if (roomStreamUrls == null) {
                        notifyEvent(
                                EvtType.RoomCreatedError,
                                new EduLiveEvent.RoomCreateError(null, -999, "RoomStreamsUrls null"));
                        ARMLog.e(TAG, "connectRoomInternal.onError RoomStreamsUrls null");
                        return;
                    }

                    LiveDetailRspInfo.StreamUrls rtmpStreamUrls = roomStreamUrls.roomLiveUrls;
                    if (rtmpStreamUrls == null) {
                        notifyEvent(EvtType.RoomCreatedError, new EduLiveEvent.RoomCreateError(null, -999, "rtmpStreamUrls null"));
                        ARMLog.e(TAG, "connectRoomInternal.onError rtmpStreamUrls null");
                        return;
                    }

                    // Of the three URL checks, only the empty-URL case also records an auth error
                    // with the monitor.
                    if (TextUtils.isEmpty(rtmpStreamUrls.urlRtmp)) {
                        notifyEvent(EvtType.RoomCreatedError, new EduLiveEvent.RoomCreateError(null, -999, "url null"));
                        String errorMsg = "url null";
                        ClassroomMonitor.rtmpAuthError(requestInfo, abstractId, errorMsg);
                        ARMLog.e(TAG, "connectRoomInternal.onError url_rtmp null");
                        return;
                    }

                    // Sets the URL and roomCreated before notifying, so handleRoomCreated can
                    // start playback with this URL.
                    playUrl = rtmpStreamUrls.urlRtmp;
                    roomCreated = true;

                    // A previous plugin from an earlier connect is stopped, and needRoomStart is
                    // raised so that the new plugin receives the start event.
                    if (heartbeatPlugin != null) {
                        notifyPluginStop();
                        needRoomStart = true;
                    }
                    heartbeatPlugin = new LiveHeartbeatPlugin(new LiveHeartBeatRequestInfo(liveOption));
                    // Dispatches synchronously to handleRoomCreated and then to the outer
                    // listener.
                    EduRtmpSession.this.notifyEvent(EvtType.RoomCreated, null);
                    ClassroomMonitor.rtmpAuthSuccess(requestInfo, abstractId);
                }
            });
        } else {
            LogUtils.e(TAG, "mRequestInfo null");
        }
    }

    /**
     * Code -999 gives the reports a fixed reason, while the dialog still shows the raw message, or
     * the default disconnected text if that message is empty.
     */
    private void reportEnterRoomFail(int errorCode, String error) {
        String networkRoomInfo = buildNetworkRoomInfo();
        String reason = errorCode == -999 ? "opCmd null" : error;
        String errorDetail = "Error:" + reason + "_" + networkRoomInfo;
        LogUtils.e(TAG, "进入课堂成功率, 进入失败:" + errorDetail);
        int lastWnsErrorCode = CSMessageImp.getLastWNSErrorCodeinLast5S();
        long lastPBDelayTimeInMS = CSMessageImp.getLastPBDelayTimeInMS();
        String delay = Long.toString(lastPBDelayTimeInMS);
        ClassroomMonitor.rtmpEnterRoomFail(requestInfo, delay, lastWnsErrorCode, errorCode, errorDetail);
        EduAVActionReport.reportEnterRoomError(requestInfo, "rtmp_enter_classroom_failed", errorCode, reason);
        enterRoomFailed = true;
        showEnterError(error);
    }

    /**
     * Example: for room 123 while online the result is "RoomId:123_NetWork:true".
     */
    private String buildNetworkRoomInfo() {
        boolean networkAvailable = NetworkUtil.isNetworkAvailable();
        String result = Boolean.toString(networkAvailable);

        long roomId = requestInfo.abstractId;
        String roomIdStr = Long.toString(roomId);
        return "RoomId:" + roomIdStr + "_NetWork:" + result;
    }

    /**
     * Builds the option from the request, the current account and tickets. When the adapter
     * returns no positive SDK app id, a fixed id is chosen by the server environment in the debug
     * config.
     */
    private ILiveOption buildLiveOption() {
        int sdkAppId = WnsProtocolAdapter.getSdkAppId();
        if (sdkAppId <= 0) {
            sdkAppId = (KernelConfig.DebugConfig.serverEnv == 1) ? 1400189309 : 1400187554;
        }
        // connectRoom has already checked the login before this runs.
        AccountMgr.AccountData currentAccountData = AccountMgr.getInstance().getCurrentAccountData();

        // The user signature is the A2 key encoded as hex; the ids are narrowed or parsed, and a
        // task id that cannot be parsed becomes 0.
        liveOption = new ILiveOption().setAbstractId((int) requestInfo.abstractId).setCourseId(String.valueOf(requestInfo.courseId))
                .setTermId(String.valueOf(requestInfo.termId)).setLessonId(requestInfo.lessonId)
                .setTaskId(StringUtil.parseLong(requestInfo.taskId, 0)).setPayType(requestInfo.payType).setPayStatus(requestInfo.payStatus)
                .setLoginType(currentAccountData.getAssetLoginType()).setImpressionId(requestInfo.impressionId).setUin(MiscUtils.getSelfUin())
                .setUserSig(SerializeUtils.serializationBytesToHex(TicketsMgr.getInstance().getA2Key()))
                .setWxSdkUid(currentAccountData.getSdkUid()).setWxSdkUidKey(currentAccountData.getSdkUidKey()).setTimAccountType("103")
                .setAppId(1400000008).setTXCloudAppId(sdkAppId).setK12(false)
                .setNickName(MiscUtils.getSelfNickName());
        return liveOption;
    }

    /**
     * Connects only when no video is playing and the session is in the foreground; the teacher uin
     * of the course member is updated in either case.
     */
    private void handleClassBegin() {
        if (!videoPlaying && isForeground()) {
            pendingRoomRequest = true;
            connectRoom();
        }
        if (requestInfo != null) {
            CourseMemberMgr.getInstance().getCourseMember(requestInfo.courseId).setCurTearcherUin(getCurrTeacherUin());
        }
    }

    /**
     * Always shows the preparing view and schedules a reconnect, but reports a broken connection
     * only if a first frame had arrived and no reconnect was already in progress, so a single
     * break is counted once.
     */
    private void handleRoomConnectTimeout() {
        showClassPreparing();
        if (!reconnecting && firstFrameReceived) {
            LogUtils.e(TAG, "RoomConnectTimeout!!!课堂房间断开率上报");
            EduAVActionReport.reportCustomData(requestInfo, "rtmp_classroom_disconnected");
            ClassroomMonitor.rtmpConnectBroken(requestInfo);
            videoPlaying = false;
        }
        scheduleReconnect();
    }

    /**
     * Clears reconnecting, which ends the monitor suppression started by reconnectMonitor.
     */
    private void handleFirstFrame() {
        LogUtils.i(TAG, "REC FIRST FRAME");
        firstFrameReceived = true;
        reconnecting = false;
        videoPlaying = true;
        if (liveBaseView != null) {
            liveBaseView.showVolumeBrightnessOperation();
        }
        reportFirstFrame();
    }

    /**
     * A Boolean true param means no loading view is needed; false or any non-Boolean value shows
     * the loading view, unless a reconnect is in progress.
     */
    private void handleRequestView(Object param) {
        if (param == null) {
            return;
        }
        if (!reconnecting) {
            boolean openRequest = param instanceof Boolean && (Boolean) param;
            if (!openRequest) {
                ClassroomMonitor.rtmpRequestVideoReq(requestInfo);
                showVideoLoading();
            }
        }
    }

    /**
     * Stops the heartbeat plugin and marks the last classroom as closed in the shared request
     * manager.
     */
    private void handleRoomCleaned() {
        notifyPluginStop();
        EduRequestInfoMgr.getInstance().setLastClassroomClosed();
    }

    /**
     * Runs after every successful auth, reconnects included. It records the entry time, sends the
     * plugin start when needed, restarts class timing and then plays.
     */
    private void handleRoomCreated() {
        enterRoomTime = System.currentTimeMillis();
        enterRoomFailed = false;
        if (BuildDef.debugMode) {
            Tips.showShortToast(String.format(MiscUtils.getString(R.string.av_room_create_tips), requestInfo.abstractId));
        }
        // needRoomStart is true at construction, after resumeRtmpLive falls back to
        // reconnecting, and after a previous heartbeat plugin is replaced. Event 126 is sent only then.
        if (needRoomStart) {
            // first room entry since start, resume or plugin replacement: notify the heartbeat plugin
            if (heartbeatPlugin != null) {
                heartbeatPlugin.onEvent(126, 0, 0, null, null);
            }
            needRoomStart = false;
        }
        // Class timing restarts on each room entry, so time spent between a break and the
        // reconnect is not counted.
        classBeginTime = System.currentTimeMillis();
        classActive = true;
        RealTimeReport.jmReport(2782881);
        LogUtils.e(TAG, "进入课堂成功率, 进入成功");
        ClassroomMonitor.rtmpEnterRoomSucc(requestInfo);
        // onSuccess sets roomCreated before raising this event, so after any successful auth this
        // check passes and playback starts.
        if (isRoomCreated() || pendingRoomRequest) {
            startPlayLive();
            pendingRoomRequest = false;
        }
    }

    /**
     * Ignores a null param or a param of any other type; only a RoomCreateError reaches the
     * failure report.
     */
    private void handleRoomCreatedError(Object param) {
        if (param == null || !(param instanceof EduLiveEvent.RoomCreateError)) {
            return;
        }
        EduLiveEvent.RoomCreateError error = (EduLiveEvent.RoomCreateError) param;
        reportEnterRoomFail(error.retCode, error.retMessage);
    }

    /**
     * mStart true moves the UI to the render view and records the render request time; false
     * returns to the preparing view. Monitor success and failure reports are skipped during a
     * reconnect.
     */
    private void handleMainVideoStateChanged(Object param) {
        if (param == null || !(param instanceof EduLiveEvent.MainVideoStateChanged)) {
            return;
        }
        boolean startRequest = ((EduLiveEvent.MainVideoStateChanged) param).mStart;
        if (startRequest) {
            showVideoRender();
            renderRequestTime = System.currentTimeMillis();
            long currentTime = System.currentTimeMillis();
            // Example: room entry at 1000 and a video start at 4000 give 3000 ms, which is within
            // 5000, so hasFastStream becomes true.
            long playDuration = Math.abs(currentTime - enterRoomTime);
            hasFastStream = playDuration <= DEFAULT_TIMEOUT_MILLIS;
            if (!reconnecting) {
                ClassroomMonitor.rtmpRequestVideoSucc(requestInfo);
            }
            reconnecting = false;
            videoPlaying = true;
        } else {
            showClassPreparing();
            videoPlaying = false;
            if (!reconnecting) {
                ClassroomMonitor.rtmpRequestVideoFail(requestInfo);
            }
        }
    }

    /**
     * Called from the constructor, so the manager and listeners exist before any other method
     * runs.
     */
    private void setupManager() {
        rtmpManager = new EduRtmpManager(context);
        rtmpManager.setEduLiveEvent(this);
        registerListeners();
    }

    private void registerListeners() {
        NetworkState.addNetworkStateListener(networkListener);
        EduPhoneStateMonitor stateMonitor = EduFramework.getAppComponent(EduPhoneStateMonitor.class);
        stateMonitor.addCallStateListener(callStateListener);
    }

    private boolean isRoomCreated() {
        return roomCreated;
    }

    /**
     * Reached from the call-state listener; does nothing if the manager is absent.
     */
    private void setCallMuted(boolean mute) {
        if (rtmpManager != null) {
            rtmpManager.mute(mute);
        }
    }

    private void notifyRoomCleaned() {
        notifyEvent(IEduLiveEvent.EvtType.RoomCleaned, null);
    }

    /**
     * Stops the current stream before re-authenticating; the following RoomCreated then plays the
     * URL that may have changed.
     */
    private void reconnectMonitor() {
        reconnecting = true;
        stopRtmpLive();
        connectRoom();
    }

    /**
     * Does nothing when offline or in the background. Otherwise it reconnects now if the threshold
     * has passed since the last attempt, or posts one delayed attempt for the remainder. Example:
     * 2000 ms after the last connect, the delay is 5000 - 2000 = 3000 ms.
     */
    private void scheduleReconnect() {
        if (!NetworkUtil.isNetworkAvailable()) {
            return;
        }
        if (!isForeground()) {
            return;
        }

        long currentTime = System.currentTimeMillis();
        long hasPassedTime = (currentTime - lastConnectTime);
        if (hasPassedTime >= reconnectThresholdMillis) {
            LogUtils.i(TAG, "reconnectMonitor");
            reconnectMonitor();
        } else {
            if (reconnectHandler == null) {
                // The no-argument Handler is bound to the looper of the calling thread, so the
                // delayed reconnect runs on that thread.
                reconnectHandler = new Handler() {
                    @Override
                    public void handleMessage(Message message) {
                        if (message.what == RECONNECT_MSG) {
                            reconnectMonitor();
                        }
                    }
                };
            }

            long delay = reconnectThresholdMillis - hasPassedTime;
            // Drops any earlier pending reconnect so that repeated triggers collapse into one
            // attempt.
            reconnectHandler.removeMessages(RECONNECT_MSG);
            reconnectHandler.sendEmptyMessageDelayed(RECONNECT_MSG, delay);
            LogUtils.i(TAG, "reconnectMonitor.delay=" + delay);
        }
    }

    /**
     * Nulls the handler after clearing its queue; a later scheduleReconnect creates a fresh one.
     */
    private void cancelReconnect() {
        if (reconnectHandler != null) {
            reconnectHandler.removeMessages(RECONNECT_MSG);
            reconnectHandler = null;
        }
    }

    /**
     * The elapsed time from room entry is reported once per fast-stream window, because the flag
     * is cleared; the render-to-first-frame time is reported on every call.
     */
    private void reportFirstFrame() {
        if (hasFastStream) {
            long durTime = System.currentTimeMillis() - enterRoomTime;
            EduAVActionReport.reportElapse(requestInfo, "rtmp_enter_recv_first_frame_when_have_stream", durTime);
            ClassroomMonitor.liveFirstFrame(requestInfo, durTime);
            LogUtils.e(TAG, "FirstFrame Duration: " + durTime / 1000);
            hasFastStream = false;
        }
        Report.reportElapse("retmp_request_render_first_time", null, (System.currentTimeMillis() - renderRequestTime));
    }

    /**
     * Closes the open orientation interval first, so the running span is included in the totals.
     */
    private void reportPlayDurations() {
        accumulateOrientationTime();
        EduAVActionReport.reportScreenOrientationElapse(requestInfo, "rtmp_livelesson_vertical_playlong", verticalPlayMillis);
        EduAVActionReport.reportScreenOrientationElapse(requestInfo, "rtmp_livelesson_fullscreen_playlong", horizontalPlayMillis);
    }

    /**
     * videoPlaying is cleared only when a layout view is attached, but the stream is always
     * stopped.
     */
    private void showClassEnd() {
        if (layoutView != null) {
            videoPlaying = false;
            LogUtils.w(TAG, "showClassEndView");
            layoutView.switchToClassOverView();
        }
        stopRtmpLive();
    }

    private void showClassPreparing() {
        if (layoutView != null) {
            LogUtils.w(TAG, "showClassPrepareView");
            layoutView.switchToClassPreparingView();
        }
    }

    /**
     * Casts context to Activity, so the session must have been created with an Activity.
     */
    private void showEnterError(String error) {
        if (TextUtils.isEmpty(error)) {
            error = MiscUtils.getString(R.string.av_room_disconnected);
        }
        ClassroomUtils.showErrorDialog((Activity) context, error);
    }

    /**
     * Keeps the manager's buffering state in step with the loading view; rtmpManager is set in the
     * constructor.
     */
    private void showVideoLoading() {
        if (layoutView != null) {
            LogUtils.w(TAG, "showVideoLoadingView");
            layoutView.switchToVideoLoadingView();
        }
        rtmpManager.onBuffering();
    }

    /**
     * The counterpart of showVideoLoading: the render view marks buffering as complete.
     */
    private void showVideoRender() {
        if (layoutView != null) {
            LogUtils.w(TAG, "showVideoRenderView");
            layoutView.switchToVideoRenderView();
        }
        rtmpManager.onBufferComplete();
    }

    /**
     * A rejected play() shows the default disconnected error, because null falls back to that text
     * in showEnterError.
     */
    private void startPlayLive() {
        String url = this.playUrl;
        LogUtils.w(TAG, "startPlayLive.url=" + url);
        boolean result = rtmpManager.play(url);
        if (result) {
            videoPlaying = true;
        } else {
            showEnterError(null);
        }
    }

    private void stopRtmpLive() {
        if (rtmpManager != null) {
            LogUtils.i(TAG, "stopRtmpLive");
            rtmpManager.stop();
        }
    }

    private void unregisterListeners() {
        NetworkState.delNetworkStateListener(networkListener);
        EduPhoneStateMonitor stateMonitor = EduFramework.getAppComponent(EduPhoneStateMonitor.class);
        stateMonitor.removeCallStateListener(callStateListener);
    }

    /**
     * With background play allowed, only a notification is shown and the stream keeps running;
     * otherwise the open class and orientation intervals are closed before pausing.
     */
    @Override
    protected void onBackground() {
        LogUtils.e(TAG, "** Switch To Background.");

        if (SettingUtil.isAllowBackgroundPlay()) {
            LogUtils.i(TAG, "allow to play background");
            String title = (requestInfo != null) ? requestInfo.courseName : "";
            LivePlayNotificationMgr.showNotification(((Activity) context).getIntent(), title);
        } else {
            LogUtils.i(TAG, "not allow to play background");
            accumulateClassTime();
            accumulateOrientationTime();
            pauseRtmpLive();
        }
    }

    @Override
    protected void onClassBegin(EduLiveEvent.ClassBegin classBegin) {
        notifyEvent(EvtType.ClassBegin, classBegin);
    }

    @Override
    protected void onClassOver(EduLiveEvent.ClassOver classOver) {
        notifyEvent(EvtType.ClassOver, classOver);
    }

    /**
     * The checks run in order: closing, network, activity existence, login and background-play
     * setting. Going offline finishes the activity, and a missing activity raises RoomCleaned
     * instead of resuming.
     */
    @Override
    protected void onForeground() {
        if (closingForClean) {
            return;
        }
        if (isForeground()) {
            if (!NetworkUtil.isNetworkAvailable()) {
                ((Activity) context).finish();
                Report.customDataBulider().submit("rtmp_enter_room_bad_network");
                LogUtils.e(TAG, "** Switch To Foreground. but network is not ready. finish self");
                return;
            }
            if (!EduRequestInfoMgr.getInstance().isActivityExist()) {
                notifyRoomCleaned();
                return;
            }
            LogUtils.e(TAG, "** Switch To Foreground.");
            if (!LoginMgr.getInstance().isLogin()) {
                LogUtils.e(TAG, "without login");
                return;
            }
            if (SettingUtil.isAllowBackgroundPlay()) {
                LogUtils.i(TAG, "allow to play background, need not to create room again");
                LivePlayNotificationMgr.clearNotify();
                return;
            } else {
                // Resuming restarts orientation timing and clears reconnecting, so monitor reports
                // are active again.
                this.orientationStartTime = System.currentTimeMillis();
                this.reconnecting = false;
                resumeRtmpLive();
            }
        }
        // Reached only when the session is not in the foreground or after resumeRtmpLive, so class
        // timing restarts only on those paths.
        markForegroundStart();
    }

    @Override
    protected void onVideoPause() {
        notifyEvent(IEduLiveEvent.EvtType.MediaFilePaused, null);
    }

    @Override
    protected void onVideoResume() {
        notifyEvent(IEduLiveEvent.EvtType.MediaFileResumed, null);
    }

    /**
     * The central dispatcher for manager callbacks and for the session's own events. The internal
     * handlers run before the outer listener, so the listener sees the flags already updated.
     */
    @Override
    public void notifyEvent(EvtType evtType, Object param) {
        switch (evtType) {
        case RoomCreated:
            handleRoomCreated();
            break;
        case RoomCreatedError:
            handleRoomCreatedError(param);
            break;
        case ClassBegin:
            handleClassBegin();
            break;
        case ClassOver:
            showClassEnd();
            break;
        case RoomCleaned:
            handleRoomCleaned();
            break;
        case MainVideoStateChanged:
            handleMainVideoStateChanged(param);
            break;
        case FirstFrame:
            handleFirstFrame();
            break;
        case RequestView:
            handleRequestView(param);
            break;
        case RoomConnectTimeout:
            handleRoomConnectTimeout();
            break;
        default:
            break;
        }

        if (eventListener != null) {
            eventListener.notifyEvent(evtType, param);
        }
    }

    /**
     * Releases the manager, removes the push observers and listeners added at construction, and
     * drops any pending reconnect.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rtmpManager != null) {
            rtmpManager.release();
        }
        unregisterCSPushObservers();
        unregisterListeners();
        cancelReconnect();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The scale is reset only when background play is off, because with it on the view keeps
     * playing undisturbed.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (layoutView != null && !SettingUtil.isAllowBackgroundPlay()) {
            layoutView.resetScale();
        }
    }

    /**
     * Must be called before any UI switch has an effect, since every show method checks for a null
     * layoutView; it also hands the view to the manager for rendering.
     */
    void attachView(EduRtmpLayoutView playerView, IPlayerGestureListener listener) {
        this.layoutView = playerView;
        playerView.updateCourseDetailsInfo(requestInfo);
        rtmpManager.attachRenderView(playerView, listener);
    }

    /**
     * Reports exit timing, play durations and class time only if the room was entered. It stores
     * the cleaning flag before raising RoomCleaned, then always stops the stream.
     */
    void closeSession(boolean closingForClean) {
        LogUtils.w(TAG, "Close Session.closeForClean=" + closingForClean);
        if (!enterRoomFailed) {
            if (hasFastStream) {
                long duration = System.currentTimeMillis() - enterRoomTime;
                EduAVActionReport.reportElapse(requestInfo, "rtmp_exit_before_recv_first_frame_when_have_stream", duration);
                String durationStr = Long.toString(duration);
                // An exit while hasFastStream is still true means no first frame arrived after the
                // stream started.
                ClassroomMonitor.rtmpQuitWithoutVideo(requestInfo, durationStr);
            }
            reportPlayDurations();
            reportUserClassTime();
            // Cleared after reporting, so later calls to accumulateClassTime add nothing.
            classActive = false;
        }
        this.closingForClean = closingForClean;
        if (closingForClean) {
            notifyRoomCleaned();
        }

        stopRtmpLive();
    }

    /**
     * Closes the open class interval before reporting the running total; skipped if entering the
     * room failed.
     */
    void reportClassTime(String payCountryCode, String payType) {
        if (!enterRoomFailed) {
            accumulateClassTime();
            EduAVActionReport.reportUserClassTime(requestInfo, "rtmp_user_class_time", payCountryCode, payType, classTimeMillis);
        }
    }

    /**
     * Maps payStatus -1 to "no" and any other value to "yes"; payType 1 maps to "free" and any
     * other value to "pay".
     */
    private void reportUserClassTime() {
        String payType = "free";
        String payStatus = "no";
        if (requestInfo.payStatus != -1) {
            payStatus = "yes";
        }
        if (requestInfo.payType != 1) {
            payType = "pay";
        }
        reportClassTime(payStatus, payType);
    }

    /**
     * Time is accumulated before the flag changes, so the elapsed span goes to the orientation
     * that was just left.
     */
    void setFullScreenMode(boolean fullScreen) {
        accumulateOrientationTime();
        this.fullScreen = fullScreen;
        if (layoutView != null) {
            layoutView.switchFullScreenMode(fullScreen);
            layoutView.resetScale();
        }
    }

    /**
     * Pauses only after a first frame, since before that the manager has no stream to pause.
     */
    public void pauseRtmpLive() {
        if (rtmpManager != null && firstFrameReceived) {
            rtmpManager.pause();
        }
    }

    /**
     * Resumes in place only for a healthy session that is already playing; otherwise it marks the
     * next room entry as a fresh start and reconnects under the throttle.
     */
    public void resumeRtmpLive() {
        if (rtmpManager != null && !enterRoomFailed && firstFrameReceived && videoPlaying) {
            rtmpManager.start();
        } else {
            needRoomStart = true;
            scheduleReconnect();
        }
    }

    /**
     * 设置EduLiveEvent.
     *
     * @param eduLiveEvent EduLiveEvent
     */
    public void setEduLiveEvent(IEduLiveEvent eduLiveEvent) {
        eventListener = eduLiveEvent;
    }

    /**
     * 设置LiveBaseView
     *
     * @param liveBaseView ILiveBaseView
     */
    public void setLiveBaseView(ILiveBaseView liveBaseView) {
        this.liveBaseView = liveBaseView;
    }

    /**
     * Starts orientation timing and the first connect; playback follows from the RoomCreated
     * event.
     */
    void startSession() {
        orientationStartTime = System.currentTimeMillis();
        ClassroomMonitor.rtmpEnterRoomReq(requestInfo);
        connectRoom();
    }
}
