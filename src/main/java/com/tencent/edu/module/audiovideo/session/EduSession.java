/*
 * Runs the audio and video side of one live-class session and measures how long the user watches
 * it. The constructor sets up the AV environment and subscribes to shared room events, app
 * foreground and screen events, and push channels. After that, startSession enters the room and
 * attachVideoLayoutView connects the render manager to the layout view. Foreground, background and
 * orientation changes keep two timers: one for play time, split into portrait and fullscreen, and
 * one for class time. Each is reported when the session closes. The listener and observer objects
 * receive this session and change its package-private fields, so those fields are the state shared
 * with them.
 */
package com.tencent.edu.module.audiovideo.session;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tencent.av.opengl.ui.GLRootView;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.common.misc.NetworkState;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.protocol.CSProcessorMgr;
import com.tencent.edu.kernel.push.CSPush;
import com.tencent.edu.kernel.report.RealTimeReport;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.audiovideo.video.GLVideoView;
import com.tencent.edu.module.audiovideo.video.VideoRenderMgr;
import com.tencent.edu.module.audiovideo.widget.EduVideoLayoutView;
import com.tencent.edu.module.coursedetail.data.CourseShare;
import com.tencent.edu.module.coursemsg.CourseUserInfo.CourseUserInfo;
import com.tencent.edu.utils.IEduListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 直播课堂的音视频
 */
public class EduSession {
    private static final String TAG = "EduSession";
    private static final String TIP_STREAM = "AVStreamTips";
    private static final String KEY_CLASS_TIME = "class_time";
    private static final String KEY_TERM_ID = "term_id";
    private static final String KEY_TEACHER_UIN = "teacher_uin";
    private static final String KEY_STATUS = "status";
    private static final String VALUE_ONE = "1";
    private static final String VALUE_ZERO = "0";
    private static final String KEY_TEACHER_UID = "teacher_uid";

    private static final int MAX_RETRY_COUNT = 10;
    private static final int DELAY_MS = 2000;

    /**
     * Holds the lesson being opened. The whole object is passed to enterAVRoom and to the layout
     * view, and its course, term, lesson and task ids are copied into every report map built
     * below.
     */
    public static class RequestInfo {
        public long absId;
        public String courseId;
        public String termId;
        public int lessonId;
        public String vid;
        public int payStatus;
        public int payType;

        public String taskId;
        public String title;
        public long startTime;

        public int sourceType;

        public CourseShare.ShareInfo shareInfo = new CourseShare.ShareInfo();

        public RequestInfo() {
        }

        /**
         * This constructor leaves payStatus and payType at 0, which reportClassTimeSummary reports
         * as apply_type "yes" and pay_type "pay".
         */
        public RequestInfo(long absid, String cid, String tid, int lid, String videoId) {
            this.absId = absid;
            this.courseId = cid;
            this.termId = tid;
            this.lessonId = lid;
            this.vid = videoId;
            LogUtils.i(TAG, "RequestInfo:courseId:%s,termId:%s,vid:%s", cid, tid, videoId);
        }

        /**
         * Same as the five-argument constructor, but also records payment state. A payStatus of -1
         * and a payType of 1 are the only values that change the class-time report.
         */
        public RequestInfo(long absid, String cid, String tid, int lid, String videoId, int payStatus,
                           int payType) {
            this.absId = absid;
            this.courseId = cid;
            this.termId = tid;
            this.lessonId = lid;
            this.vid = videoId;
            this.payStatus = payStatus;
            this.payType = payType;
            LogUtils.i(TAG, "RequestInfo:courseId:%s,termId:%s,vid:%s, payStatus:%d, " + "payType:%d", cid, tid,
                    videoId, payStatus, payType);
        }
    }

    /**
     * Stays null until attachVideoLayoutView finds a GLRootView. The lifecycle methods check it
     * for null, but showRemoteView and hideRemoteView use it directly, so they need a successful
     * attach first.
     */
    private VideoRenderMgr renderMgr;
    /**
     * A single host shared by all seven EventObserver and CSPush observers created below.
     */
    private EventObserverHost eventObserverHost = new EventObserverHost();
    /**
     * Not assigned anywhere in this class; it is only read through getCurrTeacherUin.
     */
    String currTeacherUin;
    String currTeacherUid;

    int remoteStreamCount = 0;
    boolean needCaptureStreamStat = false;
    /**
     * Counts view requests and cancellations made through showRemoteView and hideRemoteView.
     */
    StreamStatTracker statTracker = new StreamStatTracker();

    /**
     * 是否等待进房
     */
    boolean pendingEnter = false;

    /**
     * 播放中，音视频暂停中
     */
    boolean mediaPaused = false;

    /**
     * 进入房间的事件点
     */
    long enterTime = 0;
    /**
     * 0 means the class timer is stopped. Any other value is the start time of the active class
     * interval that accumulateUserClassTime will add up next.
     */
    long classBeginTime = 0L;  // 直播上课时间
    /**
     * Only ever increases, by whole intervals closed in accumulateUserClassTime. It is reported as
     * a running total, not reset after each report.
     */
    private long userClassTime = 0L; // profile统计的总时长，上课，播放状态下才算

    /**
     * 屏幕关闭. 正在锁屏
     */
    boolean screenOff = false;
    /**
     * 切入后台
     */
    boolean inBackground = false;

    /**
     * Each of these listeners holds a reference to this session, so they can read and change its
     * package-private state when a room event arrives.
     */
    private GLVideoView.OnVideoFrameRenderListener frameRenderListener = new FirstFrameRenderListener(this);
    private EduAVEventMgr.Listener firstFrameEventListener = new FirstFrameEventListener(this);
    private EduAVEventMgr.Listener mainVideoStateListener = new MainVideoStateListener(this);
    private EduAVEventMgr.Listener subVideoStateListener = new SubVideoStateListener(this);

    /**
     * closeSession removes any pending run of this task from the UI-thread handler, so it cannot
     * fire after the room has been closed.
     */
    Runnable delayedCloseTask = new DelayedCloseTask(this);
    private EduAVEventMgr.Listener roomCreatedListener = new RoomCreatedListener(this);
    private EduAVEventMgr.Listener roomCleanedListener = new RoomCleanedListener(this);
    private EduAVEventMgr.Listener roomCreatedErrorListener = new RoomCreatedErrorListener(this);
    private CSPush.CSPushObserver roomPushObserver = new RoomPushObserver(this, eventObserverHost);
    private CSPush.CSPushObserver streamPushObserver = new StreamPushObserver(this, eventObserverHost);
    private CSPush.CSPushObserver userPushObserver = new UserPushObserver(this, eventObserverHost);

    /**
     * 直播课在线上课中
     */
    boolean classInProgress = false;
    /**
     * 进房后短时间内已有课堂流进来
     */
    boolean hasStreamPending = false;

    RequestInfo requestInfo;
    Context context;
    EduVideoLayoutView videoLayoutView;

    private boolean landscape = false;
    /**
     * 0 means the play timer is stopped. accumulatePlayTime adds the time since this value to the
     * bucket chosen by landscape, then sets it back to 0.
     */
    private long foregroundStartTime = 0L;  // 最近一次进入前台，或者进入到全屏的时间
    private long portraitPlayTime = 0L;  // 竖屏播放时间
    private long fullscreenPlayTime = 0L;  // 全屏播放时间

    /**
     * Makes register and unregister safe to call twice. The constructor and onStart both register,
     * and without this guard every observer would be added twice.
     */
    private boolean observersRegistered = false;
    /**
     * Only markSessionClosed sets this. Once it is true, closeSession skips all its reports and
     * reportUserClassTime does nothing.
     */
    boolean sessionClosed = false;

    /**
     * Stays false until the first onResume finishes, so the extra network probe is only sent on
     * later resumes.
     */
    private boolean resumedOnce = false;

    /**
     * 切入前台事件
     */
    private EventObserver foregroundObserver = new ForegroundObserver(this, eventObserverHost);
    /**
     * 切入后台事件
     */
    private EventObserver backgroundObserver = new BackgroundObserver(this, eventObserverHost);
    /**
     * 屏幕亮起事件
     */
    private EventObserver screenOnObserver = new ScreenOnObserver(this, eventObserverHost);
    /**
     * 屏幕关闭事件
     */
    private EventObserver screenOffObserver = new ScreenOffObserver(this, eventObserverHost);


    /**
     * Room listeners and observers are registered here, not in startSession, so the session
     * receives room events and pushes as soon as it is constructed.
     */
    public EduSession(RequestInfo info) {
        EduAVUtils.initAVEnvironment();

        requestInfo = info;
        LogUtils.e(TAG, "createVideoRoom absid:%s", String.valueOf(info.absId));
        // 添加监听
        registerAVListeners();
    }

    public RequestInfo getRequestInfo() {
        return requestInfo;
    }

    /**
     * Returns the event manager owned by the global room manager, which is also where
     * registerAVListeners subscribes.
     */
    public EduAVEventMgr getEvtMgr() {
        return EduVideoRoomMgr.getInstance().getEvtMgr();
    }

    /**
     * 开始视频播放流程，并开始计时Session
     */
    public void startSession() {
        foregroundStartTime = System.currentTimeMillis();
        if (EduVideoRoomMgr.getInstance().isRoomEntered()) {
            LogUtils.e(TAG, "startSession AVRoom Entered");
        }
        if (LoginMgr.getInstance().isLogin()) {
            // 上报用户的id
            AccountMgr.AccountData accountData = AccountMgr.getInstance().getCurrentAccountData();
            if (accountData != null) {
                // Cached so getReportCustomData can skip the account lookup.
                accountId = accountData.getAccountId();
                LogUtils.e("EnterRoom", "EduSession -> startSession()");
                RealTimeReport.abnormalReport(526078, NetworkState.getNetworkType(),
                        requestInfo.termId);
                EduVideoRoomMgr.getInstance().enterAVRoom(requestInfo);
                pendingEnter = false;
            }
        }
    }

    /**
     * 1. 删除残留的广播
     * 2. 停止计播放Session退出AVRoom
     *
     * @param clearAll 是否清理其他
     */
    public void closeSession(boolean clearAll) {
        LogUtils.e(TAG, "Close Session. closeForClean = %s", String.valueOf(clearAll));
        if (!sessionClosed) {
            // Example: with enterTime 10,000 and a close at 13,500, the reported elapsed time is
            // 3,500 ms.
            if (hasStreamPending) {
                // 已有流进来，但未到上课时间(Session未结束，且从未进入上课时间)，就在未上课前退房了
                long ellipse = System.currentTimeMillis() - enterTime;
                Map<String, String> dataMap = getReportCustomData();
                Report.reportElapse("exit_before_recv_first_frame_when_have_stream", dataMap, ellipse);
                EduVideoRoomMgr.getInstance().getDataReportMgr().reportExitBeforeRecvFirstFrameInterval(ellipse);
                // 收到直播流，但未到上课时间就退出
                RealTimeReport.abnormalReport(2041131, NetworkState.getNetworkType(),
                        requestInfo.termId, Long.toString(ellipse));
            }
            // 停止计时
            reportPlayTime();

            // 上报用户上课时长
            reportClassTimeSummary();

            // Prevents later foreground switches from restarting the class timer for this session.
            classInProgress = false;
        }

        // 停止计播放Session退出AVRoom
        ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(delayedCloseTask);
        EduVideoRoomMgr.getInstance().enableSpeaker(false);
        // 添加清理标记
        EduVideoRoomMgr.getInstance().closeRoom(clearAll);
    }

    /**
     * 绑定视频区域
     *
     * @param layoutView
     * @param listener
     */
    public void attachVideoLayoutView(final Context appCon, EduVideoLayoutView layoutView, View.OnTouchListener listener) {
        context = appCon;
        videoLayoutView = layoutView;
        layoutView.attachSession(this);
        // 设置课程信息
        layoutView.updateCourseDetailsInfo(requestInfo);
        GLRootView rootView = layoutView.getRenderRootView();
        if (rootView != null) {
            renderMgr = new VideoRenderMgr(rootView);
            renderMgr.setFirstFrameListener(frameRenderListener);
            EduVideoRoomMgr.getInstance().updateRenderMgr(renderMgr);
            // 设置监听,做缩放旋转处理
            renderMgr.getVideoZoneLayoutView().setVideoZoneOnTouchListener(listener);
        }
    }

    public void setNeedCaptureStreamStat(boolean need) {
        needCaptureStreamStat = need;
    }

    /**
     * 切换横竖屏播放
     *
     * @param landscape true.横屏播放; false,竖屏播放
     */
    public void switchVideoOrientation(boolean landscape) {
        // Credits the time watched so far to the previous orientation before the flag changes, so
        // the time is not counted under the new one.
        accumulatePlayTime();  // 累加播放时间
        this.landscape = landscape;
        if (renderMgr != null) {
            renderMgr.getVideoZoneLayoutView().setSupportScale(landscape);
        }
    }

    public String getCurrTeacherUin() {
        return currTeacherUin;
    }

    public long getRoomId() {
        return EduVideoRoomMgr.getInstance().getRoomId();
    }

    /**
     * Re-adds the observers that onStop removed. If they are still registered, the guard makes
     * this a no-op.
     */
    public void onStart() {
        registerObservers();
        AppRunTime.getInstance().getApplication().getKernelSetup().ensureAVSDKRelatedInited();
    }

    public void onStop() {
        unregisterObservers();
    }

    public void onResume() {
        if (renderMgr != null) {
            renderMgr.onResume();
        }

        // 再次回到前台时多发一条请求，检测当前网络能否正确发出请求
        if (requestInfo != null && resumedOnce) {
            CourseUserInfo courseUserInfo = new CourseUserInfo(requestInfo.termId);
            courseUserInfo.request();
            LogUtils.i(TAG, "这个请求是个炮灰，为了检测当前网络能否正确发出请求");
        }

        resumedOnce = true;
    }

    public void onPause() {
        if (renderMgr != null) {
            renderMgr.onPause();
        }
    }

    /**
     * The first-frame listener is cleared before the render manager is destroyed, so no frame
     * callback can come back into this session during teardown.
     */
    public void onDestroy() {
        if (renderMgr != null) {
            renderMgr.setFirstFrameListener(null);
            renderMgr.onDestroy();
        }
    }

    public boolean isMediaPaused() {
        return mediaPaused;
    }

    /**
     * Falls back to the application context when no layout view has been attached yet.
     */
    final Context getContext() {
        return context != null ? context : AppRunTime.getInstance().getApplication().getApplicationContext();
    }

    /**
     * Subscribes to six room event types on the shared event manager, then to the app and push
     * observers through the guarded method below.
     */
    private void registerAVListeners() {
        EduAVEventMgr evtMgr = EduVideoRoomMgr.getInstance().getEvtMgr();
        evtMgr.addListener(EduAVEvent.EvtType.MainVideoStateChanged, mainVideoStateListener);
        evtMgr.addListener(EduAVEvent.EvtType.SubVideoStateChanged, subVideoStateListener);
        evtMgr.addListener(EduAVEvent.EvtType.FirstFrame, firstFrameEventListener);
        evtMgr.addListener(EduAVEvent.EvtType.RoomCreatedError, roomCreatedErrorListener);
        evtMgr.addListener(EduAVEvent.EvtType.RoomCreated, roomCreatedListener);
        evtMgr.addListener(EduAVEvent.EvtType.RoomCleaned, roomCleanedListener);
        registerObservers();
    }

    /**
     * The push observers are keyed by the channel strings "2", "3" and "6". unregisterObservers
     * must use the same keys to remove them.
     */
    private void registerObservers() {
        if (!observersRegistered) {
            observersRegistered = true;
            EventMgr eventMgr = EventMgr.getInstance();
            eventMgr.addEventObserver("ev_InForeground", foregroundObserver);
            eventMgr.addEventObserver("ev_InBackground", backgroundObserver);
            eventMgr.addEventObserver("ev_ScreenOn", screenOnObserver);
            eventMgr.addEventObserver("ev_ScreenOff", screenOffObserver);
            //receiver
            CSPush.register("2", roomPushObserver);
            CSPush.register("3", streamPushObserver);
            CSPush.register("6", userPushObserver);
        }
    }

    private void unregisterObservers() {
        if (observersRegistered) {
            observersRegistered = false;
            EventMgr eventMgr = EventMgr.getInstance();
            eventMgr.delEventObserver("ev_InForeground", foregroundObserver);
            eventMgr.delEventObserver("ev_InBackground", backgroundObserver);
            eventMgr.delEventObserver("ev_ScreenOn", screenOnObserver);
            eventMgr.delEventObserver("ev_ScreenOff", screenOffObserver);
            //receiver
            CSPush.unregister("2", roomPushObserver);
            CSPush.unregister("3", streamPushObserver);
            CSPush.unregister("6", userPushObserver);
        }
    }

    /**
     * Requests the remote stream, prepares a render slot, and then sets hasStreamPending. Because
     * abs is used, a call up to 5000 ms either side of enterTime counts. Example: enterTime
     * 100,000 and now 103,000 gives 3,000, which sets it true; now 106,000 sets it false, which
     * also clears an earlier true.
     */
    final void showRemoteView(String id, int srcType) {
        EduVideoRoomMgr.getInstance().requestRemoteView(id, srcType);
        renderMgr.prepareRender(id, srcType);
        statTracker.onViewRequested(srcType);
        hasStreamPending = Math.abs(System.currentTimeMillis() - enterTime) <= 5000L;
    }

    /**
     * 解绑渲染
     *
     * @param id
     * @param srcType
     */
    final void hideRemoteView(String id, int srcType) {
        renderMgr.cancelRender(id, srcType);
        String[] ids = new String[]{id};
        getEvtMgr().notify(EduAVEvent.EvtType.CancelView, ids);
        statTracker.onViewCanceled();
    }

    final void markSessionClosed() {
        sessionClosed = true;
    }

    private boolean isActive() {
        return !inBackground && !screenOff;
    }

    /**
     * A new interval starts only when a class is in progress and the app is both in the foreground
     * and screen-on. Otherwise it is reset to 0 so an old start time is never counted.
     */
    private void updateClassTimer() {
        if (classInProgress && isActive()) {
            classBeginTime = System.currentTimeMillis();
        } else {
            classBeginTime = 0L;
        }
    }

    /**
     * Example: classBeginTime 1,000,000 and now 1,060,000 adds 60,000 ms. The start time is always
     * reset to 0 afterwards, so the same interval cannot be added twice.
     */
    final void accumulateUserClassTime() {
        if (classInProgress && isActive()) {
            if (classBeginTime != 0L) {
                userClassTime += System.currentTimeMillis() - classBeginTime;
            }
        }
        classBeginTime = 0L;
    }

    /**
     * 切换到前台：网络不可用则关闭界面，否则重连房间
     */
    final void onSwitchToForeground() {
        if (isActive()) {
            if (!MiscUtils.isNetworkAvailable(getContext())) {
                // With only the application context, no screen is finished; the report and the
                // early return still happen.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
                Report.customDataBulider().submit("enter_room_bad_network");
                LogUtils.e(TAG, "** Switch To Foreground. but network is not ready. finish self");
                return;
            }

            // With no classroom activity alive, the room is marked as cleaned instead of
            // reconnected.
            if (!EduRequestInfoMgr.getInstance().isActivityExist()) {
                LogUtils.e(TAG, "attached classroomacvity is not exit return");
                EduVideoRoomMgr.getInstance().notifyRoomCleaned();
                return;
            }
            LogUtils.e(TAG, "** Switch To Foreground.");

            // 设置扬声器
            EduVideoRoomMgr.getInstance().enableSpeaker(true);

            foregroundStartTime = System.currentTimeMillis();  // 计算播放时间
            reconnectRoom();
        }

        updateClassTimer();
    }

    /**
     * 立即退出房间
     */
    final void onSwitchToBackground() {
        LogUtils.e(TAG, "** Switch To Background.");
        EduVideoRoomMgr.getInstance().enableSpeaker(false);

        accumulatePlayTime();  // 累加前台播放时间
        closeSession(false);
    }

    private void reconnectRoom() {
        // 1.尝试重连房间
        EduVideoRoomMgr.getInstance().connectRoom();
    }

    /**
     * Example: landscape false, foregroundStartTime 5,000 and now 35,000 adds 30,000 ms to
     * portraitPlayTime. If the timer is already 0, nothing is added.
     */
    private void accumulatePlayTime() {
        if (foregroundStartTime != 0L) {  // 已开始计时
            long currTime = System.currentTimeMillis();  // 获取当前时间
            if (landscape) {
                // 全屏播放时间
                fullscreenPlayTime += (currTime - foregroundStartTime);
            } else {
                // 竖屏播放时间
                portraitPlayTime += (currTime - foregroundStartTime);
            }
        }
        foregroundStartTime = 0;
    }

    /**
     * 上報播放時間
     */
    private void reportPlayTime() {
        accumulatePlayTime();  // 累加播放时间

        // 上报竖屏播放时间
        Map<String, String> dataMap = getReportCustomData();
        dataMap.put("consume_time", String.valueOf(portraitPlayTime));
        dataMap.put("course_id", requestInfo.courseId);
        dataMap.put("term_id", requestInfo.termId);
        dataMap.put("lesson_id", String.valueOf(requestInfo.lessonId));
        dataMap.put("task_id", requestInfo.taskId);
        Report.reportCustomData("livelesson_vertical_playlong", true, -1, dataMap, false);
        // 上报全屏播放时间
        Map<String, String> dataMap1 = getReportCustomData();
        dataMap1.put("consume_time", String.valueOf(fullscreenPlayTime));
        dataMap1.put("course_id", requestInfo.courseId);
        dataMap1.put("term_id", requestInfo.termId);
        dataMap1.put("lesson_id", String.valueOf(requestInfo.lessonId));
        dataMap1.put("task_id", requestInfo.taskId);
        Report.reportCustomData("livelesson_fullscreen_playlong", true, -1, dataMap1, false);
    }

    /**
     * Filled in by startSession. While it is null or empty, getReportCustomData looks up the
     * current account each time.
     */
    String accountId;

    /**
     * 渲染第一帧到回调
     */
    IEduListener<?> firstFrameListener;

    /**
     * 设置，第一帧到回调
     *
     * @param listener
     */
    public void setFirstFrameListener(IEduListener listener) {
        this.firstFrameListener = listener;
    }

    /**
     * 获取生成报表的公用参数
     *
     * @return
     */
    public Map<String, String> getReportCustomData() {
        String uid = accountId;
        if (TextUtils.isEmpty(uid)) {
            AccountMgr.AccountData accountData = AccountMgr.getInstance().getCurrentAccountData();
            if (accountData != null) {
                uid = accountData.getAccountId();
            }
        }

        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("uid", uid);
        dataMap.put("ip", EduRequestInfoMgr.getInstance().getIpAddress());
        dataMap.put("network", String.valueOf(NetworkState.getNetworkType()));
        dataMap.put("timestamp", String.valueOf(KernelUtil.currentTimeMillis()));
        dataMap.put("course_id", requestInfo.courseId);
        dataMap.put("term_id", requestInfo.termId);
        dataMap.put("lesson_id", String.valueOf(requestInfo.lessonId));
        dataMap.put("task_id", requestInfo.taskId);

        // 1.wns_code 近5s 错误码
        dataMap.put("wns_code", String.valueOf(CSProcessorMgr.getInstance().getLastWNSErrorCodeinLast5S()));
        // 2.网络切换距当前的耗时
        dataMap.put("net_break_time", String.valueOf(NetworkState.getLastTimeNetChangeSec()));
        return dataMap;
    }

    /**
     * 上报用户上课时长
     * @param  applyType
     * @param  payType
     */
    public void reportUserClassTime(String applyType, String payType) {
        if (!sessionClosed) {
            accumulateUserClassTime();

            Map<String, String> dataMap = getReportCustomData();
            dataMap.put("consume_time", String.valueOf(userClassTime));
            dataMap.put(KEY_TERM_ID, requestInfo.termId);
            dataMap.put("course_id", requestInfo.courseId);
            dataMap.put("lesson_id", String.valueOf(requestInfo.lessonId));
            dataMap.put("task_id", requestInfo.taskId);
            dataMap.put("apply_type", applyType);
            dataMap.put("pay_type", payType);

            Report.reportCustomData("user_class_time", true, -1, dataMap, false);
        }
    }

    /**
     * 设置上课开始时间
     */
    public void setClassBeginTime(long time) {
        classBeginTime = time;
    }

    /**
     * 上报用户上课时长
     */
    private void reportClassTimeSummary() {
        boolean isFreeClassRoom = (requestInfo.payStatus == -1);
        boolean isFreeCourse = (requestInfo.payType == 1);
        String status = isFreeClassRoom ? "no" : "yes";
        String type = isFreeCourse ? "free" : "pay";
        reportUserClassTime(status, type);
    }

    /**
     * Asks the room manager to switch to the speaking role (true); the result is delivered to
     * listener.
     */
    public void changeRoleToSpeaker(IEduListener listener) {
        if (EduVideoRoomMgr.getInstance() != null) {
            EduVideoRoomMgr.getInstance().changeAVControlRole(true, listener);
        }
    }

    /**
     * The same call as changeRoleToSpeaker, but with false to switch to the audience role.
     */
    public void changeRoleToAudience(IEduListener listener) {
        if (EduVideoRoomMgr.getInstance() != null) {
            EduVideoRoomMgr.getInstance().changeAVControlRole(false, listener);
        }
    }

    public String getCurrTeacherUid() {
        return currTeacherUid;
    }
}
