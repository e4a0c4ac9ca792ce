/*
 * Drives one live classroom for the view layer: start builds an EduAVSession, registers itself as
 * its event sink and presenter, attaches the views' render targets, starts the session and joins
 * the IM group keyed by requestInfo.abstractId. Session events come back through notifyEvent and
 * are routed to handlers that toggle loading, picture-in-picture, roll-call and player-bar views,
 * show error or warning dialogs, and update the course's current teacher. A HandsUpManager is
 * built from the same requestInfo and session, so init only creates it after start has set both,
 * and resumeLive recreates it when a close or destroy has dropped it. Lifecycle methods release
 * the session, manager, IM group and pending UI tasks in different combinations.
 */
package com.tencent.edu.module.audiovideo.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;

import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.imsdk.TIMChannelManager;
import com.tencent.edu.kernel.report.RealTimeReport;
import com.tencent.edu.module.audiovideo.report.EduAVActionReport;
import com.tencent.edu.module.audiovideo.session.EduAVDef;
import com.tencent.edu.module.audiovideo.session.EduAVSession;
import com.tencent.edu.module.audiovideo.session.RequestInfo;
import com.tencent.edu.module.audiovideo.videolink.handsup.HandsUpManager;
import com.tencent.edu.module.coursemsg.member.CourseMemberMgr;
import com.tencent.edu.module.errormsg.ErrorMsgDescCenter;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.IEduListener;
import com.tencent.edulivesdk.av.ErrorModule;
import com.tencent.edulivesdk.event.EduLiveEvent;
import com.tencent.edulivesdk.event.IEduLiveEvent;

import org.json.JSONException;
import org.json.JSONObject;

class LiveCoursePresenter implements LiveCourseContract.Presenter, IEduLiveEvent {

    private static final String TAG = "AVLivePresenter";

    private Activity activity;
    private LiveCourseContract.ILiveView liveView;// UI

    /**
     * Set by reportLiveExposure and used in onPause to compute seconds spent in the room.
     */
    private long enterTime = 0;
    private RequestInfo requestInfo;
    private EduAVSession eduSession;
    private HandsUpManager handsUpManager; // 举手管理
    /**
     * Guards handsUpManager.enterClass so that repeated RoomCreated events call it only once per
     * manager.
     */
    private boolean classEntered = false;
    private ILiveBaseView liveBaseView;
    /**
     * Built once and reused so the same Runnable instance can be removed from the UI queue in
     * onDestroy.
     */
    private Runnable hidePlayerBarsTask;// 隐藏播放控制栏

    LiveCoursePresenter(Activity activity, LiveCourseContract.ILiveView view, ILiveBaseView
            baseView) {
        this.activity = activity;
        this.liveView = view;
        liveBaseView = baseView;
    }

    /**
     * Dialogs use the app-wide current activity from AppRunTime rather than the activity passed to
     * the constructor.
     */
    private Activity getCurrentActivity3() {
        return AppRunTime.getInstance().getCurrentActivity();
    }

    /**
     * 开始上课，更新老师信息
     */
    private void updateTeacherUin() {
        // Runs only once start has set requestInfo and eduSession; the hands-up manager is
        // refreshed first, then the session's current teacher uin is stored on the course member
        // record for requestInfo.courseId.
        if (requestInfo != null && eduSession != null) {
            if (handsUpManager != null) {
                handsUpManager.setTeacherUin();
            }
            String myselfUin = eduSession.getCurrTeacherUin();
            CourseMemberMgr.getInstance().getCourseMember(requestInfo.courseId).setCurTearcherUin(myselfUin);
        }
    }

    /**
     * 下课，清空数据,展示 operationView
     */
    private void onClassOver() {
        // Hands-up is stopped even when requestInfo is null; clearing the teacher uin and
        // broadcasting ev_live_operation_show with true need the course id, so they are skipped in
        // that case.
        if (handsUpManager != null) {
            handsUpManager.onStop();
        }
        if (requestInfo == null) {
            return;
        }
        CourseMemberMgr.getInstance().getCourseMember(requestInfo.courseId).setCurTearcherUin("");
        EventMgr.getInstance().notify("ev_live_operation_show", true);
    }

    /**
     * 2秒后UI自动消失
     */
    private void showOperationBarsTemporarily() {
        if (hidePlayerBarsTask == null) {
            hidePlayerBarsTask = () -> {
                if (liveBaseView != null) {
                    liveBaseView.switchPlayerBars(false, false);
                }
            };
        }
        if (liveBaseView != null) {
            liveBaseView.showVolumeBrightnessOperation();
        }
        // Each FirstFrame event posts the task again, so the bars are hidden 2000 ms after the
        // most recent post.
        ThreadMgr.postToUIThread(hidePlayerBarsTask, 2000);
    }

    private void handleLoginStatusChange(Object data) {
        // 收到被强制下线或者票据过期的通知
        if (data != null && data instanceof EduLiveEvent.LoginStatusChange) {
            EduLiveEvent.LoginStatusChange loginStatusChange = (EduLiveEvent.LoginStatusChange) data;
            // Only status 1 with reason 2, logged as forced offline, or reason 3, logged as an
            // expired user sig, closes the room and shows a warning dialog. Any other status or
            // reason is ignored.
            if (loginStatusChange.status == 1) {
                if (loginStatusChange.reason == 2) {
                    LogUtils.e(TAG, "onForceOffline");
                    liveBaseView.closeInternal();
                    liveView.showWarningDialog(activity.getString(R.string.imsdk_forceoffline));
                } else if (loginStatusChange.reason == 3) {
                    LogUtils.e(TAG, "onUserSigExpired");
                    liveBaseView.closeInternal();
                    liveView.showWarningDialog(activity.getString(R.string.imsdk_usersig_expired));
                }
            }
        }
    }

    private void handlePIPOpt(Object data) {
        // 打开关闭摄像头通知
        if (data != null && data instanceof EduLiveEvent.PIPOpt) {
            EduLiveEvent.PIPOpt pipOpt = (EduLiveEvent.PIPOpt) data;
            // Starting PIP may show the view's own toast, while stopping it shows a camera-closed
            // toast; in both cases the toast depends on isNeedToast and the PIP visibility follows
            // isStart.
            if (pipOpt.isStart) {
                if (pipOpt.isNeedToast) {
                    liveView.showToast();
                }
                liveBaseView.setPIPVisible(true);
            } else {
                if (pipOpt.isNeedToast) {
                    ToastUtil.showToast(activity.getString(R.string.classroom_camera_close_toast));
                }
                liveBaseView.setPIPVisible(false);
            }
        }
    }

    private void handleRollCallOpt(boolean visible) {
        // 显示或隐藏学生点名视图
        LogUtils.i(TAG, "handleRollCallOpt ：%s", visible);
        liveBaseView.setStudentRollCallVisible(visible);
    }

    private void onRoomCreated() {
        // The loading view is hidden first, then classroom interaction is set up before hands-up
        // enters the class.
        liveBaseView.setLoadingViewState(LoadingPageLayoutView.PageState.Invisible);// 隐藏loading动画
        liveBaseView.initClassroomInteraction();// 初始化课堂交互

        // enterClass runs once per flag cycle. classEntered is reset in destroyLive and whenever a
        // new hands-up manager is built.
        if (!classEntered && handsUpManager != null) {
            classEntered = true;
            handsUpManager.enterClass();
        }

        // 设置第一帧监听
        eduSession.setFirstFrameListener(new IEduListener() {
            @Override
            public void onComplete(int result, Object param) {
                onFirstFrameReady();
            }

            @Override
            public void onError(int errCode, String errMsg) {

            }
        });
    }

    private void handleRoomCreateError(Object data) {
        // 房间创建失败通知，包括：1.CreateContext创建失败；2.鉴权失败(GetTlsPrivilegeKey和GetLoginSig)；3.TIMLogin失败
        if (data != null && data instanceof EduLiveEvent.RoomCreateError) {
            // The loading view is hidden before retCode is inspected, so even a retCode of 0
            // clears it.
            liveBaseView.setLoadingViewState(LoadingPageLayoutView.PageState.Invisible);// 隐藏loading动画
            EduLiveEvent.RoomCreateError erroInfo = (EduLiveEvent.RoomCreateError) data;
            final int retCode = erroInfo.retCode;
            if (retCode == 0) {
                return;
            }
            // Too-many-users codes only disable interaction, with no dialog and no room close.
            if (EduAVDef.isUserTooManyCode(retCode)) {
                LogUtils.e(TAG, "isUserTooManyCode forbidClassroomInteraction, return");
                liveBaseView.forbidClassroomInteraction();
                return;
            }

            ErrorModule errorModule = erroInfo.errorModule;
            // A CreateContext failure always shows the fixed restart text, ahead of any code or
            // message lookup.
            if (errorModule == ErrorModule.CreateContext) {
                LogUtils.e("EnterRoom", "CreateContext == null!");
                ClassroomUtils.showExitAppTipsDialog(getCurrentActivity3(), activity.getString
                        (R.string.result_wrong), activity.getString(R.string.restart_app));
                return;
            }

            String type;
            // Maps the failing module to a two-digit prefix: tls/sig errors give 01, TIM login
            // gives 07, everything else gives 05.
            if (errorModule == ErrorModule.GetTlsPrivilegeKey || errorModule == ErrorModule.GetLoginSig) {
                type = "01";
            } else if (errorModule == ErrorModule.TIMLogin) {
                type = "07";
            } else {
                type = "05";
            }
            // For example, a TIM login failure with retCode 8010 on a module whose ordinal is 4
            // builds "073-8010.4".
            String errorCode = type + "3-" + erroInfo.retCode + "." + erroInfo.errorModule.ordinal();

            // The message fallback chain is the description registered for retCode, then the "msg"
            // field of retMessage parsed as JSON, then the raw retMessage when the field is empty
            // or the text is not JSON, and finally the generic connect-failed string.
            String alertMsg = ErrorMsgDescCenter.getInstance().getDesc(erroInfo.retCode);
            if (TextUtils.isEmpty(alertMsg) && !TextUtils.isEmpty(erroInfo.retMessage)) {
                try {
                    JSONObject jsonError = new JSONObject(erroInfo.retMessage);
                    alertMsg = jsonError.optString("msg");
                    if (TextUtils.isEmpty(alertMsg)) {
                        alertMsg = erroInfo.retMessage;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    alertMsg = erroInfo.retMessage;
                }
            }

            if (TextUtils.isEmpty(alertMsg)) {
                alertMsg = activity.getString(R.string.connect_edu_server_failed);
            }
            // The composed code is always appended, e.g. "text(073-8010.4)", so two failures with
            // the same text can still be told apart.
            alertMsg = alertMsg + "(" + errorCode + ")";
            EduLog.e(TAG, "errorMsg:" + alertMsg);

            // 1001、1003、6013 提示退出应用，其余错误关闭课堂并弹出错误框
            if (retCode == 1001 || retCode == 1003 || retCode == 6013) {
                ClassroomUtils.showExitAppTipsDialog(getCurrentActivity3(), activity.getString(R
                        .string.result_wrong), alertMsg);
            } else {
                // The room is closed before the error dialog appears; the exit-app branch above
                // leaves the room open.
                liveBaseView.closeInternal();
                ClassroomUtils.showErrorDialog(getCurrentActivity3(), alertMsg);
            }

        }
    }


    private void initHandsUpHelper() {
        if (requestInfo == null) {
            LogUtils.i(TAG, "initHandsUpHelper : mInfo is null");
            return;
        }

        // Needs both requestInfo and eduSession from start, so calling it before start leaves
        // handsUpManager null.
        handsUpManager = new HandsUpManager(activity, liveBaseView, requestInfo.abstractId, eduSession);
        // A fresh manager has not entered the class yet, so the flag is reset to let the next
        // RoomCreated call enterClass on it.
        classEntered = false;
        handsUpManager.setHandsUpStateListener(new IEduListener<Rect>() {
            @Override
            public void onComplete(int result, final Rect state) {
                ThreadMgr.postToUIThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.w(TAG, "HandsUpState rect:" + String.valueOf(state));
                        // An empty-width rect such as (0,0,0,0) shows the online count, while a
                        // rect with width such as left 10 and right 200 hides it. A null state
                        // would fail at this line.
                        if(state.left != state.right){
                            liveBaseView.setOnlineNumberVisibility(false);
                        }else{
                            liveBaseView.setOnlineNumberVisibility(true);
                        }
                    }
                });
            }

            @Override
            public void onError(int errCode, String errMsg) {

            }
        });
    }

    private void reportLiveExposure() {
        // The timestamp is taken even when requestInfo is null, but the exposure reports need it
        // and are skipped.
        enterTime = System.currentTimeMillis() ;
        if (requestInfo != null) {
            // 数据曝光
            EduAVActionReport.exposedReport("courseplay_vertical_display", requestInfo);
            EduAVActionReport.reportExposureLivePage(activity, requestInfo, false);
        }
    }

    private void joinTIMGroup() {
        // 加入im群
        if (requestInfo != null) {
            // The group id is the decimal string of abstractId, the same key quitTIMGroup uses to
            // leave.
            TIMChannelManager.getInstance().startTIMJoinGroup(Long.toString(requestInfo.abstractId),
                    requestInfo.termId, requestInfo.courseId,
                    null);
        }
    }

    private void onFirstFrameReady() {
        if (requestInfo != null && requestInfo.payType != 2) {
        }
    }

    private void quitTIMGroup() {
        if (requestInfo != null) {
            TIMChannelManager.getInstance().quitGroup(Long.toString(requestInfo.abstractId), null);
        }
    }

    private void switchHandsUpOrientation(final boolean isLandscape) {
        // The 200 ms delay lets the video orientation change in switchOrientation happen before
        // the hands-up layout is switched and its state is re-sent.
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                if (handsUpManager != null) {
                    handsUpManager.switchOrientation(isLandscape);
                    handsUpManager.notifyHandsUpStateChanged();
                }
            }
        }, 200);
    }


    @Override
    public void closeSession() {
        // The IM group is left only when a session exists, unlike closeVideoSession, which calls
        // quitTIMGroup unconditionally.
        if (eduSession != null) {
            eduSession.closeSession(true);
            quitTIMGroup();
        }
    }

    @Override
    public void closeVideoSession() {
        // Drops the manager without resetting classEntered; initHandsUpHelper resets the flag when
        // resumeLive rebuilds the manager.
        if (handsUpManager != null) {
            handsUpManager.unInit();
            handsUpManager = null;
        }
        if (eduSession != null) {
            eduSession.release();
            // The leave_classroom report is sent only when a session was released.
            EduAVActionReport.reportCustomData(requestInfo, "leave_classroom");
        }
        liveView.stopVideoView();
        quitTIMGroup();
    }

    @Override
    public void destroyLive() {
        // Unlike closeSession, this passes false to closeSession, then destroys the session. The
        // IM group is not left here.
        if (handsUpManager != null) {
            handsUpManager.unInit();
            classEntered = false;
            handsUpManager = null;
        }
        if (eduSession != null) {
            eduSession.closeSession(false);
            eduSession.onDestroy();
        }
    }

    @Override
    public void init() {
        // Called after start; otherwise initHandsUpHelper logs and returns, and hands-up waits for
        // resumeLive.
        initHandsUpHelper();// 初始化举手条
        reportLiveExposure();// 数据上报
    }

    @Override
    public void initOrientation(boolean isLandScape) {
        if (handsUpManager != null) {
            handsUpManager.switchOrientation(isLandScape);
        }
    }

    @Override
    public void notifyEvent(EvtType notifyEvtType, Object data) {
        switch (notifyEvtType) {
            case RoomCreated:
                onRoomCreated();
                break;
            case RoomCreatedError:
                handleRoomCreateError(data);
                break;
            case PIPOpt:
                handlePIPOpt(data);
                break;
            case RollCall:
                // Roll-call data must be a non-null Boolean, because the cast unboxes it directly.
                handleRollCallOpt((boolean) data);
                break;
            case LoginStatusChanged:
                handleLoginStatusChange(data);
                break;
            case ClassBegin:
                updateTeacherUin();
                break;
            case ClassOver:
                onClassOver();
                break;
            case FirstFrame:
                showOperationBarsTemporarily();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Tears down the manager and the session, and removes the pending bar-hiding task so it
        // cannot run after destruction; it does not leave the IM group.
        if (handsUpManager != null) {
            handsUpManager.unInit();
            handsUpManager = null;
        }

        if (eduSession != null) {
            eduSession.onDestroy();
        }

        if (hidePlayerBarsTask != null) {
            ThreadMgr.removeUIRunnable(hidePlayerBarsTask);
        }
    }

    @Override
    public void onPause() {
        if (requestInfo != null) {
            // Whole seconds since enterTime with integer division, e.g. entering at 10,000 ms and
            // pausing at 75,500 ms reports 65.
            int second  = (int) ((System.currentTimeMillis() - enterTime) / 1000L) ;
            RealTimeReport.SDReport( null, "live", requestInfo.courseId, requestInfo.termId, requestInfo.taskId, second);
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void reportUserClassTime() {
        if (eduSession != null) {
            eduSession.reportUserClassTime();
        }
    }

    @Override
    public void resumeLive() {
        // Rebuilds hands-up after closeVideoSession, destroyLive or onDestroy has set it to null,
        // before resuming the stream.
        if (handsUpManager == null) {
            initHandsUpHelper();
        }
        if (eduSession != null) {
            eduSession.resumeLive();
        }
    }

    @Override
    public EduAVSession start(RequestInfo requestInfo) {
        // requestInfo is stored before the session is created because later handlers, reports and
        // the hands-up manager all read it.
        this.requestInfo = requestInfo;
        eduSession = new EduAVSession(activity, requestInfo);
        // The event sink and render views are attached before startSession, so early session
        // events and frames reach this presenter and its views.
        eduSession.setLiveSdkEvent(this);
        eduSession.setLivePresenter(this);
        eduSession.attachRenderView(liveBaseView.getPipLayoutListener(), liveView.getEduVideoView(), liveBaseView.getRollCallStudentView(), liveBaseView.getVideoZoneTouchListener(), liveBaseView.getMyselfPipClickListener());
        // The video starts in the non-landscape orientation; initOrientation and switchOrientation
        // change it later.
        eduSession.switchVideoOrientation(false);
        eduSession.startSession();
        joinTIMGroup();
        return eduSession;
    }

    @Override
    public void startSession() {
        // Restarts an existing session and rejoins the IM group without building a new session, so
        // the attached views and listeners are kept.
        if (eduSession != null) {
            eduSession.startSession();
            joinTIMGroup();
        }
    }

    @Override
    public void switchOrientation(boolean isLandScape) {
        // The hands-up change is posted with a delay while the video orientation switches
        // immediately on this call.
        switchHandsUpOrientation(isLandScape);
        if (eduSession != null) {
            eduSession.switchVideoOrientation(isLandScape);
        }
    }
}
