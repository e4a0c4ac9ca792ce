/*
 * Runs one live-classroom audio/video session: it drives an operator wrapper for every SDK call,
 * takes SDK events in notifyEvent, and decides which teacher stream renders in the main view and
 * which in the picture-in-picture layout. Teacher and student streams are kept in two lists that
 * are de-duplicated by account and type, cleared on start, close, release and downgrade, and
 * re-requested together. Each event is handled here, then forwarded to the video layout view and
 * to the external liveSdkEvent listener. attachRenderView and setLiveSdkEvent must run before
 * video events arrive, because the render paths use the views and listener they store. Going to
 * the background either keeps playing behind a notification or closes the session, and coming back
 * to the foreground recreates it.
 */
package com.tencent.edu.module.audiovideo.session;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.SerializeUtils;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelConfig;
import com.tencent.edu.kernel.config.ShiplyServerConfig;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.login.mgr.TicketsMgr;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.audiovideo.report.bean.AvReportParams;
import com.tencent.edu.module.audiovideo.report.live.EduLiveReportParam;
import com.tencent.edu.module.audiovideo.videolink.listener.IGetPipLayoutListener;
import com.tencent.edu.module.audiovideo.videolink.listener.OnMyselfPipClickListener;
import com.tencent.edu.module.audiovideo.videolink.video.VideoHandsUpCtrl;
import com.tencent.edu.module.audiovideo.videolink.view.StudentRollCallLayout;
import com.tencent.edu.module.audiovideo.widget.ClassroomUtils;
import com.tencent.edu.module.audiovideo.widget.EduVideoLayoutView;
import com.tencent.edu.module.audiovideo.widget.LiveCourseContract;
import com.tencent.edu.module.audiovideo.wns.WnsProtocolAdapter;
import com.tencent.edu.module.report.ClassroomMonitor;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.IEduListener;
import com.tencent.edulivesdk.adapt.IEduLive;
import com.tencent.edulivesdk.adapt.ILiveConfig;
import com.tencent.edulivesdk.adapt.ILiveOption;
import com.tencent.edulivesdk.adapt.IVideoCtrl;
import com.tencent.edulivesdk.event.EduLiveEvent;
import com.tencent.edulivesdk.event.IEduLiveEvent;
import com.tencent.rdelivery.RDelivery;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class EduAVSession extends EduBaseSession implements IEduLiveEvent {
    private static final String logTag = "EduLive.EduAVSession";
    /**
     * Assigned once in the constructor. Starting, closing, rendering, reporting and stream
     * requests all pass through it.
     */
    private IEduLiveUserOperateListener userOperator;
    private ILiveOption liveOption;
    /**
     * Set by closeSession(clean) and forced to true by release(). While true, onForeground returns
     * at once, so a session closed for clean-up is never recreated.
     */
    private boolean closeForClean;

    private LiveCourseContract.Presenter mLivePresenter;
    private IEduListener<?> mFirstFrameListener;

    private EduVideoLayoutView videoLayoutView;
    private StudentRollCallLayout rollCallLayout;
    private View.OnTouchListener touchListener;
    /**
     * Created lazily by ensureHandsUpCtrl and set back to null in onDestroy, so every caller
     * outside those paths checks it for null.
     */
    private VideoHandsUpCtrl mVideoHandsUpCtrl;
    private String selfUin;
    /**
     * True after startSession reaches the operator, false after closeSession or release.
     * onForeground and resumeLive only restart the session while it is false.
     */
    private boolean isLiving;
    private OnMyselfPipClickListener myselfPipClickListener;

    //直播事件的外部监听
    private IEduLiveEvent liveSdkEvent;
    /**
     * Supplies the container that PIP render views are attached to. Set by attachRenderView and
     * read by attachPipRenderView.
     */
    private IGetPipLayoutListener pipLayoutListener;
    private boolean pipFirstFrame = false;//标识画中画视频流是否有视频数据
    private boolean isDowngrading;//设置当前是否正在降级过程中(降级开始到结束之间为true)
    private boolean downgradeReturning;//设置当前是否正在降级切换的过渡中(降级开始到新的一路大画面挂载为true)
    private boolean pipShown;//画中画有视频数据且显示出来；
    private boolean waitingSubVideo = false;//画中画比大画面先到，等大画面首帧到了再显示画中画
    private List<EduLiveEvent.VideoStream> mStudentStreams = new ArrayList<>();//学生主端流信息
    /**
     * Each entry is unique by account plus type. The camera/auxiliary layout choices in
     * handleTeacherVideoState are made by scanning this list.
     */
    private List<EduLiveEvent.VideoStream> mTeacherStreams = new ArrayList<>();//老师流信息
    /**
     * Cleared by startSession and when the last teacher stream stops. pipRenderListener checks it
     * to decide whether PIP can show now or must wait for the main view.
     */
    private boolean mainFirstFrame = false;

    /**
     * These three keys are read from the remote configuration in applyRetryConfig. The other two
     * keys have defaults there.
     */
    private static final String RETRY_ERROR_CODES_KEY = "qwebrtc_error_codes_require_retry";
    private static final String MAX_RETRY_COUNT_KEY = "qwebrtc_error_max_retry_count";
    private static final String RETRY_RTMP_KEY = "retry_trtc_if_rtmp_stream";


    /**
     * Tracks the main view's first frame and releases a PIP that arrived earlier. For example, if
     * PIP's first frame comes first, it sets waitingSubVideo, and this onFirstFrame then clears it
     * and sends PIPOpt(true, true, true).
     */
    private IEduLive.OnVideoFrameRenderListener mainRenderListener = new IEduLive.OnVideoFrameRenderListener() {
        @Override
        public void onFirstFrame(String userId, int streamType) {
            mainFirstFrame = true;
            LogUtils.i(logTag, "Teacher MainView onFirstFrame, will hide loading view");
            onFirstFrameReceived(streamType);
            userOperator.pushEvent(125, 0, 0, null,
                    new EduLiveEvent.VideoStream(userId, streamType));
            if (waitingSubVideo) {
                LogUtils.w(logTag, "sub video come, show pip");
                waitingSubVideo = false;
                EduAVSession.this.notifyEvent(IEduLiveEvent.EvtType.PIPOpt, new EduLiveEvent.PIPOpt(true, true, true, "0"));
            }
        }

        @Override
        public void onRenderFrame(String userId, int streamType) {
            // If the SDK renders without calling onFirstFrame, the first frame is synthesized
            // here, so the flags, FirstFrame event and listener callback still happen. After that
            // mainFirstFrame is true, so this runs at most once per start.
            if (!mainFirstFrame) {
                LogUtils.w(logTag, "onRenderFrame, but no first frame event . fire it!");
                onFirstFrame(userId, streamType);
            }
            EduLiveEvent.RendVideoFrame rendVideoFrame = new EduLiveEvent.RendVideoFrame();
            rendVideoFrame.streamType = streamType;
            // Every rendered frame goes through notifyEvent, so the layout view and the external
            // listener both see it.
            EduAVSession.this.notifyEvent(IEduLiveEvent.EvtType.RendVideoFrame, rendVideoFrame);
        }
    };
    /**
     * Mirrors the main listener for the PIP stream. Whether PIP shows depends on mainFirstFrame.
     */
    private IEduLive.OnVideoFrameRenderListener pipRenderListener = new IEduLive.OnVideoFrameRenderListener() {
        @Override
        public void onFirstFrame(String userId, int streamType) {
            pipFirstFrame = true;
            pipShown = true;
            LogUtils.w(logTag, "PIP onFirstFrame");
            userOperator.pushEvent(125, 0, 0, null,
                    new EduLiveEvent.VideoStream(userId, streamType));
            // 大画面已经显示，变成画中画，否则等大画面首帧到了再切画中画
            if (mainFirstFrame) {
                LogUtils.w(logTag, "PIP ready to show pip");
                waitingSubVideo = false;
                EduAVSession.this.notifyEvent(IEduLiveEvent.EvtType.PIPOpt, new EduLiveEvent.PIPOpt(true, true, true, "0"));
            } else {
                // Main view has no frame yet, so PIP stays hidden and is shown later by the main
                // listener's onFirstFrame.
                EduAVSession.this.notifyEvent(IEduLiveEvent.EvtType.PIPOpt, new EduLiveEvent.PIPOpt(false, false, false, "0"));
                LogUtils.w(logTag, "PIP wait sub video come");
                waitingSubVideo = true;
            }
        }

        @Override
        public void onRenderFrame(String userId, int streamType) {
            // Covers a PIP render without a prior first-frame callback. It marks PIP as shown and
            // runs the first-frame logic once.
            if (!pipFirstFrame) {
                pipShown = true;
                LogUtils.w(logTag, "onRenderFrame, but no first frame event . fire it!");
                onFirstFrame(userId, streamType);
            }
        }
    };

    /**
     * attachPipRenderView and onForeground call this listener without a null check, so it must be
     * set before those paths run.
     */
    public void setLiveSdkEvent(IEduLiveEvent liveSdkEvent) {
        this.liveSdkEvent = liveSdkEvent;
    }

    /**
     * Builds the operator around this session and pushes event 121. Its payload may be null when
     * buildReportParams rejects the request data.
     */
    public EduAVSession(Activity activity, RequestInfo requestInfo) {
        super(activity, requestInfo);
        LogUtils.e(logTag, "createVideoRoom absid:%s", String.valueOf(requestInfo.abstractId));
        userOperator = new EduLiveUserOperateWrap(this, requestInfo);
        pushEvent(121, 0, 0, null, buildReportParams());
    }

    /**
     * Used when a camera stream starts while an auxiliary stream is already shown: the camera goes
     * into PIP and is recorded as a teacher stream.
     */
    private void addSmallPicture(EduLiveEvent.VideoStateInfo info) {
        attachPipRenderView(info.account, info.srcType);
        addTeacherStream(info.account, info.srcType, info.playUrl);
    }

    /**
     * Skips an empty account and a repeated account plus srcType pair, so repeated notifications
     * never add duplicates.
     */
    private void addStudentStream(EduLiveEvent.VideoStateInfo info) {
        if (TextUtils.isEmpty(info.account)) {
            EduLog.e(logTag, "addTeacherStream: account is Empty error");
            return;
        }
        for (EduLiveEvent.VideoStream stream : mStudentStreams) {
            if (stream.account.equals(info.account) && info.srcType == stream.type) {
                return;
            }
        }
        mStudentStreams.add(new EduLiveEvent.VideoStream(info.account, info.srcType, info.playUrl));
        EduLog.i(logTag, "addStudentStream: account %s type %d playUrl %s mStudentStreams size %d ", info.account, info.srcType, info.playUrl, mStudentStreams.size());
    }

    /**
     * Same de-duplication as addStudentStream. Returning early here also makes repeated attach
     * calls harmless to the list.
     */
    private void addTeacherStream(String account, int type, String playUrl) {
        if (TextUtils.isEmpty(account)) {
            EduLog.e(logTag, "addTeacherStream: account is Empty error");
            return;
        }
        for (EduLiveEvent.VideoStream stream : mTeacherStreams) {
            if (stream.account.equals(account) && type == stream.type) {
                EduLog.i(logTag, "addTeacherStream: account %s type %d has Add", account, type);
                return;
            }
        }
        EduLog.i(logTag, "addTeacherStream: account " + account + " type " + type);
        EduLiveEvent.VideoStream stream = new EduLiveEvent.VideoStream(account, type, playUrl);
        mTeacherStreams.add(stream);
    }

    /**
     * Binds the stream into the layout view's render root with the main listener and the touch
     * listener. videoLayoutView must already be set through attachRenderView.
     */
    private void attachMainRenderView(String account, int type, String playUrl) {
        if (TextUtils.isEmpty(account)) {
            EduLog.w(logTag, "attachMainRenderView: mEduLiveManager == null  || account is empty return");
            return;
        }
        LogUtils.i(logTag, "attachMainRenderView  account " + account + " type : " + type);
        userOperator.attachRenderView(videoLayoutView.getRenderRootView(), account, type, mainRenderListener, touchListener);
        userOperator.setFillMode(account, type, false);
        addTeacherStream(account, type, playUrl);
        // handleDowngradeBegin sets downgradeReturning. The first main attach after a downgrade
        // clears it and sends RequestView with false, so the loading view is not requested during
        // the switch-back.
        if (downgradeReturning) {
            downgradeReturning = false;
            EduLog.i(logTag, "attachMainRenderView current isBeing Downgrading not LoadingView");
            notifyEvent(IEduLiveEvent.EvtType.RequestView, false);
        } else {
            notifyEvent(IEduLiveEvent.EvtType.RequestView, true);
        }
    }

    /**
     * Tells the external listener about the PIP account before attaching. The PIP view gets no
     * touch listener.
     */
    private void attachPipRenderView(String account, int type) {
        if (TextUtils.isEmpty(account)) {
            EduLog.e(logTag, "attachPipRenderView: mEduLiveManager == null || account is empty return");
            return;
        }
        liveSdkEvent.notifyEvent(IEduLiveEvent.EvtType.PIPOpt, new EduLiveEvent.PIPOpt(true, false, false, account));
        EduLog.w(logTag, "attachPipRenderView: account " + account + " type " + type);
        userOperator.attachRenderView(pipLayoutListener.getPipLayout(), account, type, pipRenderListener, null);
        // Runs after the attach, so that a surface placed in the PIP layout can be raised above
        // the main surface.
        setMainSurfaceMediaOverlay(pipLayoutListener.getPipLayout());
    }

    /**
     * Returns null when the request is missing, course or term id is empty, or either id is not
     * numeric. The policy is chosen in this order: ke_sf, then ke_other, then ke_free, with ke_pay
     * as the default. For example, payType 2 with bit 25 set gives ke_other.
     */
    private AvReportParams buildReportParams() {
        if (requestInfo == null) {
            return null;
        }
        if (TextUtils.isEmpty(requestInfo.courseId) || TextUtils.isEmpty(requestInfo.termId)) {
            LogUtils.d(logTag, "requestInfo.mCourseId:" + requestInfo.courseId + ";" + "requestInfo.mTermId:" + requestInfo.termId);
            return null;
        }
        long courseId;
        long termId;
        try {
            String recordPolicy = "ke_pay";
            if (isKeSfUser()) {
                recordPolicy = "ke_sf";
            } else if (isKeOtherUser()) {
                recordPolicy = "ke_other";
            } else if (isFreeCourse()) {
                recordPolicy = "ke_free";
            }
            // Ids such as "123" parse. An id such as "abc" throws NumberFormatException, which is
            // caught below and gives null.
            courseId = Long.parseLong(requestInfo.courseId);
            termId = Long.parseLong(requestInfo.termId);
            return new AvReportParams(recordPolicy, courseId, termId, "live");
        } catch (NumberFormatException e) {
            LogUtils.e(logTag,
                    "requestInfo.mCourseId:" + requestInfo.courseId + ";requestInfo.mTermId:" + requestInfo.termId);
            return null;
        }
    }

    /**
     * Moves the first type 1 teacher stream from the main view into PIP when an auxiliary stream
     * needs the main view. Nothing happens if PIP is already shown or no teacher stream is
     * recorded.
     */
    private void switchBigPictureToPip() {
        if (pipShown || mTeacherStreams.isEmpty()) {
            LogUtils.i(logTag, "has added pip,need not add more");
            return;
        }
        for (EduLiveEvent.VideoStream stream : mTeacherStreams) {
            if (stream.type == 1) {
                userOperator.cancelVideoSrc(stream.account, stream.type);
                attachPipRenderView(stream.account, stream.type);
                addTeacherStream(stream.account, stream.type, stream.playUrl);
                return;
            }
        }
    }

    /**
     * Called after an auxiliary stream stops. It clears pipShown, moves the first type 1 stream
     * back into the main view and re-requests every recorded stream.
     */
    private void restoreBigPicture() {
        if (mTeacherStreams.isEmpty()) {
            LogUtils.i(logTag, "has added pip,need not add more");
            return;
        }
        for (EduLiveEvent.VideoStream stream : mTeacherStreams) {
            if (stream.type == 1) {
                pipShown = false;
                userOperator.cancelVideoSrc(stream.account, stream.type);
                attachMainRenderView(stream.account, stream.type, stream.playUrl);
                requestAllStreams();
                return;
            }
        }
    }

    /**
     * Both lists are created at declaration and only cleared, never replaced, so these checks
     * always pass in the shown code.
     */
    private void clearStreams() {
        if (mTeacherStreams != null) {
            mTeacherStreams.clear();
        }
        if (mStudentStreams != null) {
            mStudentStreams.clear();
        }
    }

    /**
     * True if any recorded teacher stream has a type other than 1. hasCameraStream is the same
     * scan for type 1.
     */
    private boolean hasAuxStream() {
        for (EduLiveEvent.VideoStream stream : mTeacherStreams) {
            if (stream.type != 1) {
                return true;
            }
        }
        return false;
    }

    private boolean hasCameraStream() {
        for (EduLiveEvent.VideoStream stream : mTeacherStreams) {
            if (stream.type == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Called only from the main listener's onFirstFrame. It notifies FirstFrame, pushes event 119,
     * then completes the first-frame listener with code 0 and a null result.
     */
    private void onFirstFrameReceived(int streamType) {
        EduLog.w(logTag, "firstFrameReceived--");
        EduLiveEvent.FirstFrame firstFrame = new EduLiveEvent.FirstFrame();
        firstFrame.videoSrcType = streamType;
        notifyEvent(IEduLiveEvent.EvtType.FirstFrame, firstFrame);
        userOperator.pushEvent(119, 0, 0, null, null);
        if (mFirstFrameListener != null) {
            mFirstFrameListener.onComplete(0, null);
        }
    }

    /**
     * A null videoLayoutView makes the call do nothing, which keeps any views stored earlier.
     * Otherwise it stores the views and listeners that the render and hands-up paths use later,
     * and links the layout to this session.
     */
    public void attachRenderView(IGetPipLayoutListener pipLayoutListener, EduVideoLayoutView videoLayoutView, StudentRollCallLayout rollCallLayout,
                                 View.OnTouchListener touchListener, OnMyselfPipClickListener listener) {
        if (videoLayoutView == null) {
            return;
        }
        this.videoLayoutView = videoLayoutView;
        this.pipLayoutListener = pipLayoutListener;
        this.rollCallLayout = rollCallLayout;
        this.touchListener = touchListener;
        this.myselfPipClickListener = listener;

        videoLayoutView.attachSession(this);
        videoLayoutView.updateCourseDetailsInfo(requestInfo);
    }

    public void setLivePresenter(LiveCourseContract.Presenter presenter) {
        mLivePresenter = presenter;
    }

    /**
     * Stream lists are cleared before the operator closes. Clearing isLiving lets resumeLive or
     * onForeground start again, unless clean is true, which blocks onForeground.
     */
    public void closeSession(boolean clean) {
        LogUtils.e(logTag, "Close Session. closeForClean = %s", String.valueOf(clean));
        closeForClean = clean;
        clearStreams();
        userOperator.closeSession(clean);
        isLiving = false;
    }

    @Override
    public RequestInfo getRequestInfo() {
        return requestInfo;
    }

    public VideoHandsUpCtrl getVideoHandsUpCtrl() {
        return mVideoHandsUpCtrl;
    }

    /**
     * Three outcomes. If background play is allowed, a notification is shown and playback
     * continues. If the roll-call layout is visible, the session stays open with audio disabled.
     * Otherwise a report is pushed and the session is closed non-clean so it can be recreated
     * later.
     */
    @Override
    protected void onBackground() {
        LogUtils.e(logTag, "** Switch To Background.");
        if (SettingUtil.isAllowBackgroundPlay()) {
            LogUtils.i(logTag, "allow to play background");
            LivePlayNotificationMgr.showNotification(((Activity) context).getIntent(), requestInfo != null ? requestInfo.courseName : "");
            return;
        }
        LogUtils.i(logTag, "not allow to play background");
        if (mVideoHandsUpCtrl != null && mVideoHandsUpCtrl.isStudentRollVisible()) {
            LogUtils.e(logTag, "handleBackground current has Student in On stage current return");
            LivePlayNotificationMgr.showNotification(((Activity) context).getIntent(), requestInfo != null ? requestInfo.courseName : "");
            pushReportEvent();
            // onForeground re-enables audio on the same roll-call path.
            EduAVSession.this.mVideoHandsUpCtrl.enableAudio(false);
            return;
        }
        pushReportEvent();
        closeSession(false);
    }

    /**
     * Pushes the foreground report first. While in the foreground it checks, in order: network,
     * whether the classroom activity still exists, background play, and roll-call visibility, and
     * only then restarts a session that is not living.
     */
    @Override
    protected void onForeground() {
        if (closeForClean) {
            return;
        }
        pushReportEvent();
        if (isForeground()) {
            //网络是否可用
            if (!NetworkUtil.isNetworkAvailable()) {
                // Finishing is possible only when the stored context is an Activity. The
                // bad-network report is sent either way.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }

                Report.customDataBulider().submit("enter_room_bad_network");
                LogUtils.e(logTag, "** Switch To Foreground. but network is not ready. finish self");
                return;
            }
            if (!EduRequestInfoMgr.getInstance().isActivityExist()) {
                LogUtils.e(logTag, "attached classroomacvity is not exit return");
                // Sent directly to the external listener, so handleRoomCleaned and the layout view
                // do not get it.
                liveSdkEvent.notifyEvent(IEduLiveEvent.EvtType.RoomCleaned, new EduLiveEvent.RoomCleaned());
                return;
            }
            LogUtils.e(logTag, "** Switch To Foreground.");
            if (SettingUtil.isAllowBackgroundPlay()) {
                LogUtils.i(logTag, "allow to play background, need not to create room again");
                LivePlayNotificationMgr.clearNotify();
                return;
            }
            if (mVideoHandsUpCtrl != null && mVideoHandsUpCtrl.isStudentRollVisible()) {
                LogUtils.i(logTag, "open video link mVideoHandsUpCtrl isStudentRollVisible not need to create room again");
                LivePlayNotificationMgr.clearNotify();
                EduAVSession.this.mVideoHandsUpCtrl.enableAudio(true);
                return;
            }
            LogUtils.i(logTag, "not allow to play background,create room when foreground");
            if (!isLiving) {
                LogUtils.i(logTag, "handleForeground not allow to play background,create room when foreground create startSession");
                startSession();
            }
        }

        // Reached when isForeground() is false or after the restart check. Each early-return
        // branch above skips this event.
        userOperator.pushEvent(117, 0, 0, null, null);
    }

    /**
     * Central dispatch. Some types are handled internally first, and every type is then passed to
     * the layout view and the external listener. Handlers may call notifyEvent again, for
     * RequestView, CancelView, FirstFrame or PIPOpt, and those derived events are forwarded the
     * same way.
     */
    @Override
    public void notifyEvent(IEduLiveEvent.EvtType eventType, Object obj) {
        switch (eventType) {
            case RoomCreated:
                handleRoomCreated();
                if (mVideoHandsUpCtrl != null) {
                    mVideoHandsUpCtrl.roomEnterSuccess();
                }
                break;
            case VideoStateChanged:
                handleVideoStateChanged(obj);
                // 视频支持缩放
                userOperator.setVideoViewSupportScale(true);
                break;
            case RoomCreatedError:
                handleRoomCreateError(obj);
                break;
            case RoomCleaned:
                handleRoomCleaned();
                break;
            case LiveDowngradeBegin:
                handleDowngradeBegin();
                break;
            case LiveDowngradeResult:
                // Clears only isDowngrading, so RoomClosed reaches the layout again.
                // downgradeReturning stays set until the next main-view attach.
                isDowngrading = false;
                break;
            case LiveTypeChange:
                // obj must be a non-null Integer for the unboxing cast to succeed.
                int liveType = (int) obj;
                // The toasts only appear when envType is 1. The hands-up controller is told the
                // type in every environment.
                if (KernelConfig.DebugConfig.envType == 1) {
                    if (liveType == 1) {
                        ToastUtil.showToast("当前使用OpenSDK直播");
                    } else if (liveType == 2) {
                        ToastUtil.showToast("当前使用TRTC直播");
                    } else if (liveType == 3) {
                        ToastUtil.showToast("当前使用快直播");
                    }
                }
                if (mVideoHandsUpCtrl != null) {
                    mVideoHandsUpCtrl.setLiveType(liveType);
                }
                break;
            default:
                break;
        }

        dispatchToVideoLayout(eventType, obj);
        if (liveSdkEvent != null) {
            liveSdkEvent.notifyEvent(eventType, obj);
        }
    }

    /**
     * The event is dispatched first. Then the teacher uin and its 32-character MD5 are stored in
     * the live option, which handleVideoStateChanged uses to tell teacher streams from student
     * streams. This is skipped before startSession has built an option.
     */
    @Override
    protected void onClassBegin(EduLiveEvent.ClassBegin data) {
        notifyEvent(IEduLiveEvent.EvtType.ClassBegin, data);
        if (data != null && !TextUtils.isEmpty(data.teacherUin) && liveOption != null) {
            liveOption.setTeacherUin(data.teacherUin);
            String md5Uin = StringUtil.get32MD5(data.teacherUin);
            liveOption.setTeacherMd5Uin(md5Uin);
            LogUtils.i(logTag, "onClassBegin Teacher Uin %s teacher Md5Uin %s", data.teacherUin, md5Uin);
        }
    }

    /**
     * Releases the hands-up controller and sets it to null, so a later ensureHandsUpCtrl would
     * build a new one. Then it removes the operator's request views.
     */
    @Override
    public void onDestroy() {
        LogUtils.e(logTag, "EduAVSession -> onDestroy()");
        super.onDestroy();
        unregisterCSPushObservers();
        if (mVideoHandsUpCtrl != null) {
            mVideoHandsUpCtrl.unInit();
            mVideoHandsUpCtrl = null;
        }
        if (userOperator != null) {
            userOperator.removeAllRequestView();
        }
    }

    /**
     * Media is paused only when background play is disallowed. Otherwise playback continues while
     * paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (!SettingUtil.isAllowBackgroundPlay()) {
            LogUtils.i(logTag, "onPause no allow to play background pauseMedia");
            userOperator.pauseMedia();
        }
    }


    /**
     * Resumes media under the same rule as onPause. It also reopens the camera when the user's own
     * PIP was open.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!SettingUtil.isAllowBackgroundPlay()) {
            LogUtils.i(logTag, "onResume not allow to play background resumeMedia");
            userOperator.resumeMedia();
        }

        if (mVideoHandsUpCtrl != null && mVideoHandsUpCtrl.getMyselfPipOpen()) {
            mVideoHandsUpCtrl.reOpenCamera();
        }
    }

    @Override
    public void onStart() {
        super.onStart();


        // Observers registered here are unregistered in both onStop and onDestroy.
        registerCSPushObservers();
        AppRunTime.getInstance().getApplicationProxy().getKernelSetup().ensureAVSDKRelatedInited();
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterCSPushObservers();
    }

    @Override
    protected void onClassOver(EduLiveEvent.ClassOver data) {
        notifyEvent(IEduLiveEvent.EvtType.ClassOver, data);
    }

    public void pushEvent(int eventType, int msgType, int param, String message, Object obj) {
        userOperator.pushEvent(eventType, msgType, param, message, obj);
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
     * Like closeSession(true), except that it pushes event 131 and releases the operator instead
     * of closing it. closeForClean stays true, so onForeground never restarts.
     */
    public void release() {
        LogUtils.e(logTag, "release execute ...");
        closeForClean = true;
        clearStreams();
        userOperator.pushEvent(131, 0, 0, null, null);
        userOperator.release();
        isLiving = false;
    }

    public void reportUserClassTime() {
        userOperator.pushEvent(116, 0, 0, null, new EduLiveReportParam.UserClassTime("no", "pay"));
    }

    /**
     * Does nothing while a session is already living.
     */
    public void resumeLive() {
        if (!isLiving) {
            EduLog.i(logTag, "resumeLive isLiving == false startSession");
            startSession();
        }
    }

    /**
     * The listener gets onComplete(0, null) on each main first frame, including synthesized ones.
     */
    public void setFirstFrameListener(IEduListener listener) {
        mFirstFrameListener = listener;
    }

    /**
     * Requires a login, a self uin, the request and the operator. termId must be non-empty and
     * must not be "0" or "undefined". Otherwise the ids are reported and shown joined by
     * underscores: courseId 12, termId 0 and abstractId 34 give "12_0_34".
     */
    public void startSession() {
        LogUtils.e(logTag, "EduAVSession -> startSession()");
        if (!LoginMgr.getInstance().isLoginWithGuest()) {
            EduLog.e(logTag, "without login");
            return;
        }
        selfUin = MiscUtils.getSelfUin();
        if (selfUin != null && requestInfo != null && userOperator != null) {
            if (!TextUtils.isEmpty(requestInfo.termId) && !"0".equals(requestInfo.termId) && !"undefined".equals(requestInfo.termId)) {
                // Resets the first-frame flags so the render listeners treat the next frames as
                // first frames again.
                pipShown = false;
                mainFirstFrame = false;
                pipFirstFrame = false;
                EduLog.i(logTag, "startSession begin cleanRequestList And mEduLiveOperator destroy execute");
                clearStreams();
                // Any previous session is closed with clean true before the new one starts.
                // buildLiveOption replaces liveOption, and the new option has no teacher uin until
                // onClassBegin sets it again.
                userOperator.closeSession(true);
                userOperator.startSession(buildLiveOption());
                // Created after the operator has started, using the roll-call layout stored by
                // attachRenderView.
                ensureHandsUpCtrl();
                isLiving = true;
                return;
            }
            // 参数不合法，上报并提示
            String params = requestInfo.courseId + "_" + requestInfo.termId + "_" + requestInfo.abstractId;
            ClassroomMonitor.liveEnterParamError(requestInfo, params);
            EduLog.e(logTag, "进入房间时，请检查参数 cid:" + requestInfo.courseId
                    + ",termId:" + requestInfo.termId + ",abstractId:" + requestInfo.abstractId);
            ClassroomUtils.showErrorDialog((Activity) context, "课程参数有问题，请重试或联系我们(" + params + ")");
            return;
        }
        EduLog.e(logTag, "selfAccountId == null || requestInfo == null || mEduAvSessionListener == null");
    }

    /**
     * Resets scaling, then reports the new orientation as event 124's payload before passing it to
     * the hands-up controller.
     */
    public void switchVideoOrientation(boolean landscape) {
        userOperator.resetScale();
        userOperator.pushEvent(124, 0, 0, null, landscape);
        if (mVideoHandsUpCtrl != null) {
            mVideoHandsUpCtrl.switchVideoOrientation(landscape);
        }
    }

    // 构建直播参数
    private ILiveOption buildLiveOption() {
        // Falls back to one of two fixed ids, chosen by envType, when the adapter returns zero or
        // less.
        int iSdkappid = WnsProtocolAdapter.getSdkAppId();
        if (iSdkappid <= 0) {
            iSdkappid = KernelConfig.DebugConfig.envType == 1 ? 1400189309
                    : 1400187554;
        }
        AccountMgr.AccountData account = AccountMgr.getInstance().getCurrentAccountData();
        // Replaces the stored option. taskId falls back to 0 if it does not parse, and the user
        // signature is the hex form of the ticket manager's A2 key bytes.
        liveOption = new ILiveOption()
                .setAbstractId((int) requestInfo.abstractId)
                .setCourseId(String.valueOf(requestInfo.courseId))
                .setTermId(String.valueOf(requestInfo.termId))
                .setLessonId(requestInfo.lessonId)
                .setTaskId(StringUtil.parseLong(requestInfo.taskId, 0))
                .setPayType(requestInfo.payType)
                .setPayStatus(requestInfo.payStatus)
                .setLoginType(account.getAssetLoginType())
                .setImpressionId(requestInfo.impressionId)
                .setUin(MiscUtils.getSelfUin())
                .setMd5Uin(MiscUtils.getSelf32Md5Uin())
                .setUserSig(SerializeUtils.serializationBytesToHex(TicketsMgr.getInstance().getA2Key()))
                .setWxSdkUid(account.getSdkUid())
                .setWxSdkUidKey(account.getSdkUidKey())
                .setTimAccountType("103")
                .setAppId(1400000008)
                .setTXCloudAppId(iSdkappid)
                .setK12(false)
                .setNickName(MiscUtils.getSelfNickName());


        // Applied last. If remote config is unavailable, the option keeps whatever retry values
        // ILiveOption starts with.
        applyRetryConfig(liveOption);
        return liveOption;
    }

    /**
     * Reads the retry count (default 4), the list of error codes to retry, and the RTMP retry flag
     * (default true). For example, the array [10, 20] gives the list [10, 20], and a missing array
     * gives an empty list. The setters run only after the loop, so a JSONException from a
     * non-integer entry skips all three.
     */
    private void applyRetryConfig(ILiveConfig iLiveOption) {
        RDelivery delivery = ShiplyServerConfig.Companion.getInstance().getDelivery();
        if (null == delivery) {
            return;
        }
        try {
            int downMaxRetryCount = delivery.getIntByKey(MAX_RETRY_COUNT_KEY, 4);
            JSONArray errorCodeArray = delivery.getJSONArrayByKey(RETRY_ERROR_CODES_KEY);
            List<Integer> errorCodeList = new ArrayList<>();
            if (errorCodeArray != null) {
                for (int index = 0; index < errorCodeArray.length(); index++) {
                    errorCodeList.add(errorCodeArray.getInt(index));
                }
            }
            boolean isRetryRtmpStream = delivery.getBoolByKey(RETRY_RTMP_KEY, true);
            iLiveOption.setDownRetryCount(downMaxRetryCount);
            iLiveOption.setNeedReRetryErrorCode(errorCodeList);
            iLiveOption.setIsRetryTRTCStream(isRetryRtmpStream);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets both downgrade flags and informs the hands-up controller. It then snapshots the first
     * recorded teacher stream for the layout to show during the switch, and clears the stream
     * lists so the streams are recorded again on new video states.
     */
    private void handleDowngradeBegin() {
        isDowngrading = true;
        downgradeReturning = true;
        if (mVideoHandsUpCtrl != null) {
            mVideoHandsUpCtrl.handleLiveDowngradeBegin();
        }
        if (userOperator.getVideoCtrl() == null) {
            EduLog.e(logTag, "handleDowngradeBegin mEduLiveOperator.getVideoCtrl() == null error");
            return;
        }
        if (mTeacherStreams.isEmpty()) {
            EduLog.i(logTag, "handleDowngradeBegin mTeacherStreams isEmpty return");
            return;
        }
        String account = mTeacherStreams.get(0).account;
        // Type 2 is used when any auxiliary stream exists, otherwise type 1.
        int streamType = hasAuxStream() ? 2 : 1;
        userOperator.getVideoCtrl().snapshotVideo(account, streamType, new IVideoCtrl.SnapshotListener() {
            @Override
            public void onSnapshotComplete(Bitmap bitmap) {
                EduLog.i(logTag, "teacher onSnapshotComplete Success");
                if (videoLayoutView != null) {
                    videoLayoutView.switchToDowngradeBegin(bitmap);
                }
            }
        });
        EduLog.i(logTag, "handleDowngradeBegin clearRequest");
        // Runs right after the snapshot is requested. The callback captures only the layout view,
        // not the lists.
        clearStreams();
    }

    private void handleRoomCleaned() {
        EduRequestInfoMgr.getInstance().setLastClassroomClosed();
    }

    /**
     * Copies the teacher uin from the live option into the base session only when the base session
     * has none yet.
     */
    private void handleRoomCreated() {
        if (liveOption != null && !TextUtils.isEmpty(liveOption.getTeacherUin()) && TextUtils.isEmpty(getCurrTeacherUin())) {
            String teacherUin = liveOption.getTeacherUin();
            setTeacherUin(teacherUin);
        }
    }

    /**
     * 处理创建房间错误的方法。
     *
     * @param obj 接收到的事件对象，应为 EduLiveEvent.RoomCreateError 类型。
     *            如果传入的不是该类型，方法将直接返回。
     */
    private void handleRoomCreateError(Object obj) {
        // 判断传入的对象是否为 RoomCreateError 类型
        if (!(obj instanceof EduLiveEvent.RoomCreateError)) {
            return;
        }
        // 取出错误码
        int errorCode = ((EduLiveEvent.RoomCreateError) obj).retCode;
        // 检查是否是特定的用户过多错误码
        if (EduAVDef.isUserTooManyCode(errorCode)) {
            // 关闭视频会话
            if (mLivePresenter != null) {
                mLivePresenter.closeVideoSession();
            }
            // 通知视频视图用户过多的错误
            videoLayoutView.onAVVideoViewTooManyUser();
        }
    }

    /**
     * The controller is built on demand, so student video states arriving before startSession
     * finishes still have a handler.
     */
    private void handleStudentVideoState(EduLiveEvent.VideoStateInfo info) {
        ensureHandsUpCtrl();
        mVideoHandsUpCtrl.handleStudentVideoStateInfo(info);
    }

    /**
     * Example sequence: a camera start with no auxiliary stream goes to the main view. A share
     * start then moves the camera into PIP and puts the share in the main view. A share stop
     * removes that stream and moves the camera back.
     */
    private void handleTeacherVideoState(EduLiveEvent.VideoStateInfo videoStateInfo) {
        EduLog.i(logTag, "handleTeacherVideoStateInfo:" + videoStateInfo);
        if (videoStateInfo.start) {
            if (videoStateInfo.srcType == 1) {
                // 老师摄像头数据：有辅流时显示小画面，否则显示大画面
                if (hasAuxStream()) {
                    addSmallPicture(videoStateInfo);
                    LogUtils.i(logTag, "handleTeacherVideoStateInfo current is Camera But CurrentHas AuxStream Add Small Picture");
                } else {
                    attachMainRenderView(videoStateInfo.account, videoStateInfo.srcType, videoStateInfo.playUrl);
                    LogUtils.i(logTag, "handleTeacherVideoStateInfo current is Camera And Current Not Has AuxStream Add Big Picture");
                }
            } else {
                //当前有摄像头大画面时，先把摄像头切到小画面，辅流显示在大画面
                if (hasCameraStream()) {
                    LogUtils.i(logTag, "handleTeacherVideoStateInfo: currentTeacherHadMainStream CAMERA remove Big Picture add Small Picture");
                    switchBigPictureToPip();
                }
                // 老师辅流(共享)数据
                LogUtils.i(logTag, "handleTeacherVideoStateInfo: currentTeacherHadMainStream Aux add Big Picture");
                attachMainRenderView(videoStateInfo.account, videoStateInfo.srcType, videoStateInfo.playUrl);
            }
        } else {
            // 老师视频关闭流通知
            removeTeacherStream(videoStateInfo.account, videoStateInfo.srcType);
            // The stream record is removed before this branch runs, so restoreBigPicture only
            // finds a remaining type 1 entry.
            if (videoStateInfo.srcType != 1) {
                // 老师辅流(共享)断流
                LogUtils.i(logTag, "handleTeacherVideoStateInfo: mStart = false cancelTeacherCameraSmallViewAndAddBigView");
                restoreBigPicture();
            } else {
                // 老师摄像头断流
                LogUtils.i(logTag, "handleTeacherVideoStateInfo : mStart = false remove Camera View");
                if (liveSdkEvent != null) {
                    // PIP flags are reset so the next camera frame in PIP counts as a first frame
                    // again.
                    pipShown = false;
                    pipFirstFrame = false;
                    liveSdkEvent.notifyEvent(IEduLiveEvent.EvtType.PIPOpt, new EduLiveEvent.PIPOpt(false, false, true, videoStateInfo.account));
                }
            }
            // With no teacher stream left, the main first-frame flag is reset so the next stream
            // shows the loading flow again.
            if (mTeacherStreams.isEmpty()) {
                LogUtils.i(logTag, "handleTeacherVideoStateInfo  mStart = false  current mTeacherStreams isEmpty Show ReadyView");
                mainFirstFrame = false;
                notifyEvent(IEduLiveEvent.EvtType.CancelView, null);
            }
        }
    }

    /**
     * liveType 3 compares against the MD5 teacher uin, and other types compare against the plain
     * uin. liveOption must already be built by startSession. An account that differs from a known
     * teacher id goes to the student handler, and while the id is empty or "0" every state goes to
     * the teacher handler. For example, with teacher id "100", states for "100" and "200" go to
     * teacher and student respectively.
     */
    private void handleVideoStateChanged(Object obj) {
        if (obj == null || !(obj instanceof EduLiveEvent.VideoStateChanged)) {
            EduLog.e(logTag, "handleVideoStateChanged obj == null || !obj instanceof EduLiveEvent.VideoStateChanged error");
            return;
        }
        boolean hasAnyLive = false;
        EduLiveEvent.VideoStateChanged videoStateChanged = (EduLiveEvent.VideoStateChanged) obj;
        String currTeacherUin = videoStateChanged.liveType == 3 ? liveOption.getTeacherMd5Uin() : liveOption.getTeacherUin();
        EduLog.i(logTag, "handleVideoStateChanged currTeacherUin: %s liveType %s", currTeacherUin, videoStateChanged.liveType);
        for (EduLiveEvent.VideoStateInfo videoStateInfo : videoStateChanged.videoStates) {
            if (videoStateInfo.start) {
                hasAnyLive = true;
            }
            if (!TextUtils.isEmpty(currTeacherUin) && !currTeacherUin.equals("0") && !currTeacherUin.equals(videoStateInfo.account)) {
                EduLog.d(logTag, "handleStudentVideoStateInfo : account = " + videoStateInfo.account);
                handleStudentVideoState(videoStateInfo);
            } else {
                EduLog.d(logTag, "handleTeacherVideoStateInfo : account = " + videoStateInfo.account);
                handleTeacherVideoState(videoStateInfo);
            }
        }
        // Streams are re-requested once per change, and only if at least one state started.
        if (hasAnyLive) {
            requestAllStreams();
        }

    }

    /**
     * Student streams enter and leave mStudentStreams only through this controller's
     * onChangeVideoStream callback.
     */
    private void ensureHandsUpCtrl() {
        if (mVideoHandsUpCtrl == null) {
            mVideoHandsUpCtrl = new VideoHandsUpCtrl((Activity) context, userOperator, rollCallLayout);
            mVideoHandsUpCtrl.setListener(new VideoHandsUpCtrl.VideoHandsUpListener() {
                @Override
                public void onChangeVideoStream(boolean bStudent, EduLiveEvent.VideoStateInfo videoStateInfo) {
                    if (bStudent) {
                        EduLog.i(logTag, "onChangeVideoStream: addStudentStream info %s", videoStateInfo);
                        addStudentStream(videoStateInfo);
                    } else {
                        removeStudentStream(videoStateInfo);
                    }
                }
            });
            // 设置画中画点击事件
            mVideoHandsUpCtrl.setOnMyselfPipClickListener(myselfPipClickListener);
            mVideoHandsUpCtrl.setOnRollCallLayoutChangeListener(new VideoHandsUpCtrl.OnRollCallLayoutChangeListener() {
                @Override
                public void changeVisible(boolean visible) {
                    LogUtils.i(logTag, "OnRollCallLayoutChangeListener changeVisible : %s", visible);
                    // Roll-call visibility is fed back through notifyEvent, so the layout view and
                    // the external listener both receive it.
                    EduAVSession.this.notifyEvent(IEduLiveEvent.EvtType.RollCall, visible);
                }
            });
        }
    }

    /**
     * During a downgrade, RoomClosed is dropped here, but it is still forwarded to the external
     * listener by notifyEvent.
     */
    private void dispatchToVideoLayout(IEduLiveEvent.EvtType evtType, Object obj) {
        if (isDowngrading && evtType == IEduLiveEvent.EvtType.RoomClosed) {
            EduLog.i(logTag, "interceptEventWhenDowngrading mIsDowngrading Intercept EvtType.RoomClosed");
            return;
        }
        if (videoLayoutView != null) {
            // Java binds && tighter than ||, so isWhite() alone makes this true, even when
            // requestInfo is null; the flag check applies only when requestInfo is present.
            videoLayoutView.notifyEvent(evtType, obj);
        }
    }

    /**
     * buildReportParams checks this first, so a true result gives the ke_sf policy regardless of
     * the later checks.
     */
    private boolean isKeSfUser() {
        return requestInfo != null && UserRealNameMgr.isJsOrKa(requestInfo.termBitFlag) || UserRealNameMgr.isWhite();
    }

    /**
     * payType 2 maps to the ke_free policy when the earlier checks are false.
     */
    private boolean isFreeCourse() {
        return requestInfo != null && requestInfo.payType == 2;
    }

    private boolean isKeOtherUser() {
        // Tests bit 25 of termBitFlag. For example, 0x02000000 gives true and 0x01000000 gives
        // false.
        return requestInfo != null && (requestInfo.termBitFlag >> 25 & 1) == 1;
    }

    /**
     * Cancels the source, then removes the entry. Returning right after the removal means the
     * foreach never resumes over the changed list, which would throw
     * ConcurrentModificationException.
     */
    private void removeStudentStream(EduLiveEvent.VideoStateInfo info) {
        if (TextUtils.isEmpty(info.account)) {
            return;
        }
        for (EduLiveEvent.VideoStream stream : mStudentStreams) {
            if (stream.account.equals(info.account) && info.srcType == stream.type) {
                userOperator.cancelVideoSrc(info.account, info.srcType);
                EduLog.i(logTag, "removeStudentStream.account:" + info.account + ",type:" + info.srcType + "currentStudent Stream Size " + mStudentStreams.size());
                mStudentStreams.remove(stream);
                return;
            }
        }

    }

    /**
     * Same cancel-then-remove and immediate return as removeStudentStream, for the teacher list.
     */
    private void removeTeacherStream(String account, int type) {
        if (TextUtils.isEmpty(account)) {
            return;
        }
        for (EduLiveEvent.VideoStream stream : mTeacherStreams) {
            if (stream.account.equals(account) && type == stream.type) {
                userOperator.cancelVideoSrc(account, type);
                mTeacherStreams.remove(stream);
                EduLog.i(logTag, "removeTeacherStream  account: " + account + " type:" + type + " currentTeacher Stream Size " + mTeacherStreams.size());
                return;
            }
        }
    }

    /**
     * Builds a new list with teacher streams first and students after, so later changes to the
     * fields do not alter the list handed to the operator.
     */
    private void requestAllStreams() {
        if (userOperator == null) {
            return;
        }
        List<EduLiveEvent.VideoStream> streams = new ArrayList<EduLiveEvent.VideoStream>();
        streams.addAll(mTeacherStreams);
        streams.addAll(mStudentStreams);

        userOperator.requestAllStream(streams);
        EduLog.i(logTag, "requestAllStream size " + streams.size());
    }

    /**
     * The current foreground state is the payload of event 118.
     */
    private void pushReportEvent() {
        userOperator.pushEvent(118, 0, 0, null, isForeground());
    }

    /**
     * 将画中画的surfaceView设为媒体覆盖层，使其显示在主画面之上
     */
    private void setMainSurfaceMediaOverlay(ViewGroup viewGroup) {
        // 尽早判空
        if (null == viewGroup) {
            return;
        }
        if (viewGroup.getChildCount() == 0) {
            return;
        }
        // Only the first child is checked, and only a SurfaceView is raised.
        View view = viewGroup.getChildAt(0);
        if (null == view) {
            return;
        }
        if (!(view instanceof SurfaceView)) {
            return;
        }
        EduLog.d(logTag, "setMainSurfaceViewMediaOverlay");
        SurfaceView surfaceView = (SurfaceView) view;
        // A media-overlay surface is stacked above an ordinary SurfaceView in the same window,
        // which keeps PIP visible over the main video.
        surfaceView.setZOrderMediaOverlay(true);
    }

}
