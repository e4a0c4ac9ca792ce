/*
 * Runs the student side of a live-classroom hands-up and on-stage flow. It sends numbered actions
 * to the server through HandsUpProtocolManager, handles pushed room and user state, and drives the
 * hands-up view controller, the portrait, landscape and recruit bottom bars, and the session's
 * hands-up controller. mState holds the student's last confirmed or locally assumed state, and
 * most branches depend on it. Two loops run on the sub-thread handler: a room-state query repeated
 * every mPollingTime, and a heartbeat (action 27) repeated every mHeartbeatDuration. Both
 * intervals come from each query reply. enterClass starts the first query after construction, and
 * unInit tears everything down.
 */
package com.tencent.edu.module.audiovideo.videolink.handsup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.misc.OrientationSensor;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.audiovideo.report.EduAVActionReport;
import com.tencent.edu.module.audiovideo.session.EduAVSession;
import com.tencent.edu.module.audiovideo.session.UserRealNameMgr;
import com.tencent.edu.module.audiovideo.videolink.entity.HandUpSeverStreamInfo;
import com.tencent.edu.module.audiovideo.videolink.entity.StudentInfo;
import com.tencent.edu.module.audiovideo.videolink.listener.HandUpOptListener;
import com.tencent.edu.module.audiovideo.videolink.listener.IHandUpActionListener;
import com.tencent.edu.module.audiovideo.videolink.listener.IHandsUpOptListener;
import com.tencent.edu.module.audiovideo.videolink.listener.IHandsUpPushListener;
import com.tencent.edu.module.audiovideo.videolink.listener.IHandsViewCtrl;
import com.tencent.edu.module.audiovideo.videolink.listener.OnLiveHandUpListener;
import com.tencent.edu.module.audiovideo.videolink.protocol.HandsUpProtocolManager;
import com.tencent.edu.module.audiovideo.videolink.view.landscape.VideoBottomLandscapeLayout;
import com.tencent.edu.module.audiovideo.videolink.view.portrait.VideoBottomPortraitLayout;
import com.tencent.edu.module.audiovideo.widget.ClassroomActivity;
import com.tencent.edu.module.audiovideo.widget.ClassroomLandscape;
import com.tencent.edu.module.audiovideo.widget.ClassroomPortrait;
import com.tencent.edu.module.audiovideo.widget.ILiveBaseView;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.IEduListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements IHandsUpOptListener and passes itself to both the view controller and the session's
 * hands-up controller, which then call onHandsUp, onHandsUpCancel and onTalkCancel back into it.
 */
public class HandsUpManager implements IHandsUpOptListener
{
    /**
     * Milliseconds. The stop, mic and hand-raise clicks all share one mLastOperateTime, so a mic
     * toggle also blocks a stop click for 3 s; the camera switch is not throttled.
     */
    private static final int MIN_OPERATE_INTERVAL = 3000;
    private static final String HANDS_UP_SUCCESS_EVENT = "hands_up_success";
    private static final String HANDS_UP_FAIL_EVENT = "hands_up_fail";
    /**
     * Checked only inside the business-error branch of the action onError, which needs errorCode
     * above 100 and a non-empty message.
     */
    private static final int ERROR_CODE_ROOM_FULL = 31736;
    /**
     * A server value of -1 seconds turns off the heartbeat or polling. It is compared against the
     * raw seconds and also stored directly as the heartbeat duration in milliseconds.
     */
    public static final int DISABLED_INTERVAL = -1;

    private static final String LOG_TAG = "EduLive.HandsUpNewManager";
    /**
     * The three bottom bars get the same stop, camera and mic listeners and the same mute state,
     * so controls match whichever layout is showing.
     */
    private final VideoBottomPortraitLayout mPortClassBottomLayout;
    private VideoBottomLandscapeLayout mLandBottomLayout;
    /**
     * May be null at construction; handleSpeakSuccess fetches it again, and every use checks it
     * for null.
     */
    private VideoBottomLandscapeLayout mRecruitBottomLayout;
    private final ClassroomLandscape mClassroomLandscape;
    private final ClassroomPortrait mClassroomPortrait;
    private final EduAVSession mLiveAVSession;
    private Activity mActivity;
    private IHandsViewCtrl mHandUpViewCtrl;
    /**
     * Set only by switchOrientation; used for report parameters and for the view orientation when
     * the hands-up view is attached.
     */
    private boolean isLandscape;
    private OrientationSensor mOrientationSensor;

    /**
     * Receives the hands-up view's visible rect on the UI thread. It is not null-checked, so
     * setHandsUpStateListener must run before any notify or room-open animation completes.
     */
    private IEduListener<Rect> mHandUpStateListener;
    /**
     * True while the room-level hands-up is open as this manager sees it. Set when the entrance
     * animation completes or when the room opens while on stage; cleared by room state 1 and by
     * onStop.
     */
    private boolean mRoomIsHanding;

    /**
     * The invite dialog is rebuilt on each showInviteDialog; its isShowing check stops a second
     * one from stacking.
     */
    private Dialog mInviteDialog;
    private Dialog mCancelMuteDialog;
    /**
     * Drives the invite countdown; cancelShuntTimer nulls it so later cancels do nothing.
     */
    private Timer mShuntDialogTimer;

    private HandsUpProtocolManager mHandsUpProtocolManager;

    /**
     * Remembered from the last invite so that a teacher withdrawal can say whether a video or a
     * voice invite was cancelled.
     */
    private boolean isVideoInvite;
    /**
     * 查询直播状态的间隔时间
     */
    private long mPollingTime = 300000L;
    /**
     * 发送心跳包的间隔时间
     */
    private long mHeartbeatDuration = 5000L;
    /**
     * 事件注册对象
     */
    private EventObserverHost mEventHost = new EventObserverHost();

    /**
     * Starts true and flips on every camera click; the bars receive its inverse as their selected
     * state.
     */
    private boolean isFrontCamera = true;

    /**
     * 当前的状态
     */
    private int mState = 0;
    /**
     * Sent with every state query and every action request.
     */
    private final long mLiveId;
    /**
     * 是否需要取消举手
     */
    private boolean hasHandsUpAction = false;

    /**
     * Timestamp of the last throttled click; see MIN_OPERATE_INTERVAL.
     */
    private long mLastOperateTime;

    /**
     * True when an invite arrives while the student's own hand-raise is pending (mState 20 or 2);
     * used only in the invite dialog reports.
     */
    private boolean isSelfRequested = false;

    /**
     * Seconds left on the invite dialog; reset to 60 each time the countdown starts and lowered
     * once per tick.
     */
    private int mCountdown = 60;

    /**
     * Queues itself again after each query, so only one copy should be pending; startPolling
     * removes it before posting.
     */
    private final Runnable queryLiveHandUpRunnable = new Runnable() {
        @Override
        public void run() {
            queryLiveHandUpState();
            // Reads mPollingTime at run time, so an interval changed by a reply applies from the
            // next cycle.
            ThreadMgr.getInstance().getSubThreadHandler().postDelayed(queryLiveHandUpRunnable, mPollingTime);
        }
    };
    /**
     * Sends action 27 without a listener; the success handler returns early for 27, so heartbeats
     * never change mState.
     */
    private final Runnable heartbeatRunnable = new Runnable() {
        @Override
        public void run() {
            sendHandUpAction(27, null);
            // A duration of 0 ends the loop after this send. A disabled (-1) duration is handled
            // in startHeartbeat and applyHeartbeatDuration instead.
            if (mHeartbeatDuration != 0) {
                ThreadMgr.getInstance().getSubThreadHandler().postDelayed(heartbeatRunnable, mHeartbeatDuration);
            }
        }
    };

    private View.OnClickListener stopClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Same 3 s gate as the mic and hand-raise clicks; a rejected click is only logged.
            if ((System.currentTimeMillis() - mLastOperateTime) < MIN_OPERATE_INTERVAL) {
                LogUtils.i(LOG_TAG, "stop operate min interval is 3s");
                return;
            }
            mLastOperateTime = System.currentTimeMillis();
            // 手动结束上台
            EduLog.d(LOG_TAG, "手动结束上台");
            // Uses the same path as a teacher ending the stage; onTalkCancel sends 24 only when
            // mState is 4 or 24.
            onTalkCancel();

            EduAVActionReport.reportVideoLink(mActivity, "click", isLandscape, "stage", "finish");
        }
    };

    private final View.OnClickListener cameraClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The local flag flips before the switch call, so the controller and all bars receive
            // the new side.
            isFrontCamera = !isFrontCamera;
            EduLog.d(LOG_TAG, "切换摄像头前置摄像头：" + isFrontCamera);
            mLiveAVSession.getVideoHandsUpCtrl().switchCamera(isFrontCamera);
            // The bars are given the inverse, so the camera button shows selected while the rear
            // camera is in use.
            mPortClassBottomLayout.setCameraState(!isFrontCamera);
            mLandBottomLayout.setCameraSelect(!isFrontCamera);
            if (mRecruitBottomLayout != null) {
                mRecruitBottomLayout.setCameraSelect(!isFrontCamera);
            }
        }
    };

    private final View.OnClickListener micClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if ((System.currentTimeMillis() - mLastOperateTime) < MIN_OPERATE_INTERVAL) {
                LogUtils.i(LOG_TAG, "mike operate min interval is 3s");
                return;
            }
            mLastOperateTime = System.currentTimeMillis();
            // The target is computed from the controller's current mic state before the request.
            // For example, with the mic on, enableMic is false; dispatch reads true, flips it for
            // 26, and sends false.
            final boolean enableMic = !mLiveAVSession.getVideoHandsUpCtrl().getMicEnable();
            EduLog.d(LOG_TAG, "切换麦克风：" + enableMic);
            sendHandUpAction(26, new HandUpOptListener() {
                @Override
                public void onSuccess(int state) {
                    // 如果在台上
                    if (state == 4) {
                        mLiveAVSession.getVideoHandsUpCtrl().enableMicInternal(enableMic);
                        // 向其他通道同步Mute状态
                        mPortClassBottomLayout.muteAudio(!enableMic);
                        mLandBottomLayout.muteAudio(!enableMic);
                        if (mRecruitBottomLayout != null) {
                            mRecruitBottomLayout.muteAudio(!enableMic);
                        }
                        // 手动关闭
                        if (!enableMic) {
                            EduAVActionReport.reportVideoLink(mActivity, "click", isLandscape, "stage", "quiet");
                        }
                    }
                }
            });
        }
    };

    /**
     * Receives server pushes. Room state goes to handleRoomState and per-user control state to
     * handleUserHandUpState; student and stream lists are applied incrementally (enableFullSync
     * false), while query replies pass true.
     */
    private final IHandsUpPushListener mHandUpStatePushListener = new IHandsUpPushListener() {
        @Override
        public void onRoomStateChanged(int state, boolean isCamera) {
            EduLog.d(LOG_TAG, "onHandUpStateChanged : state = " + state + ", isCamera = " + isCamera);
            handleRoomState(state, isCamera);
        }

        @Override
        public void onUserInfoChanged(ArrayList<StudentInfo> cameraStudent, ArrayList<HandUpSeverStreamInfo> microphoneStudent) {
            // microphoneStudent is read for this log before the controller check, so a push must
            // carry a non-null list.
            EduLog.i(LOG_TAG, "onUserHandUpInfoChanged ： ", microphoneStudent.size());
            if (mLiveAVSession.getVideoHandsUpCtrl() == null) {
                return;
            }

            updateStudents(cameraStudent, false);
            updateServerStreams(microphoneStudent, false);
        }

        @Override
        public void onUserCtlInfoChanged(int state, boolean isCamera, boolean isMute) {
            EduLog.d(LOG_TAG, "onUserHandUpStateChanged : state = " + state + ", isCamera = " + isCamera);
            handleUserHandUpState(state, isCamera, isMute);
        }

        @Override
        public void onRoomStreamsChanged(ArrayList<HandUpSeverStreamInfo> streamIds) {
            EduLog.i(LOG_TAG, "onRoomStreamsChanged ： ", streamIds.size());
            updateServerStreams(streamIds, false);
        }
    };

    /**
     * Builds the view controller and the protocol manager with the push listener, and captures the
     * bottom bars. It starts no polling; that begins with enterClass.
     */
    public HandsUpManager(Activity activity, ILiveBaseView baseView, long liveId, EduAVSession avSession) {
        this.mLiveId = liveId;
        this.mLiveAVSession = avSession;
        this.mActivity = activity;
        this.mClassroomLandscape = baseView.getClassroomLandscapeView();
        this.mClassroomPortrait = baseView.getClassroomPortraitView();
        mHandUpViewCtrl = new HandsUpViewCtrl(mActivity, baseView.getVideoContainer(), this, mClassroomPortrait.isSelfStudyRoom());
        mHandsUpProtocolManager = new HandsUpProtocolManager(mHandUpStatePushListener, this);

        mPortClassBottomLayout = mClassroomPortrait.getVideoBottomLayout();
        mRecruitBottomLayout = mClassroomPortrait.getRecruitVideoBottomLayout();
        mLandBottomLayout = baseView.getVideoBottomLayout();

        // Registers this manager only if the session already has a hands-up controller at
        // construction.
        if (mLiveAVSession.getVideoHandsUpCtrl() != null) {
            mLiveAVSession.getVideoHandsUpCtrl().setHandsUpOptNewListener(this);
        }
    }

    /**
     * Can be called repeatedly; after the first call the null field makes it do nothing.
     */
    private void cancelShuntTimer() {
        if (mShuntDialogTimer != null) {
            mShuntDialogTimer.cancel();
            mShuntDialogTimer = null;
        }
    }

    /**
     * 请求上麦
     *
     * @param cameraOpen 是否打开摄像头
     */
    private void requestSpeakerRole(final IEduListener onlineListener, final boolean cameraOpen) {
        EduLog.e(LOG_TAG, "changeRoleToSpeaker isCamera : " + cameraOpen);
        // Without a controller it returns without calling the listener, so the follow-up steps in
        // startSpeaking never run.
        if (mLiveAVSession == null || mLiveAVSession.getVideoHandsUpCtrl() == null) {
            return;
        }

        // A camera request asks for mic and camera together; otherwise only the mic is requested.
        if (cameraOpen) {
            mLiveAVSession.getVideoHandsUpCtrl().requestOpenMicAndCamera(onlineListener);
        } else {
            mLiveAVSession.getVideoHandsUpCtrl().requestOpenMic(onlineListener);
        }
    }

    private void setMicEnabledWithTip(final boolean enableMic, final String micTip) {
        // Mute changes are allowed only on stage (mState 4); elsewhere the call is just logged.
        if (mState != 4) {
            EduLog.d(LOG_TAG, "enableMic ： 当前不在台上，无法进行操作，mState = " + mState + ", enable =" + enableMic);
            return;
        }

        // Goes through the server with action 26 and applies locally only when the reply is 4. An
        // empty micTip, as the unmute button passes, shows no toast.
        sendHandUpAction(26, new HandUpOptListener() {
            @Override
            public void onSuccess(int state) {
                if (state == 4) {
                    mLiveAVSession.getVideoHandsUpCtrl().enableMicInternal(enableMic);
                    // 向其他通道同步Mute状态
                    mPortClassBottomLayout.muteAudio(!enableMic);
                    mLandBottomLayout.muteAudio(!enableMic);
                    if (mRecruitBottomLayout != null) {
                        mRecruitBottomLayout.muteAudio(!enableMic);
                    }

                    if (!TextUtils.isEmpty(micTip)) {
                        Tips.showShortToast(micTip);
                    }
                }
            }
        });
    }

    private void queryLiveHandUpState() {
        // The reply is applied in order: mute-fill flag, heartbeat interval, polling interval
        // (which restarts the loop), full-sync lists, and last the room state, so UI reactions see
        // the updated intervals and lists.
        mHandsUpProtocolManager.getLiveHandUpState(mLiveId, new OnLiveHandUpListener() {
            @Override
            public void onComplete(int state, boolean isCamera, int pollingTime, int heartbeatDuration,
                                   boolean muteFillStream, ArrayList<StudentInfo> cameraStudent,
                                   ArrayList<HandUpSeverStreamInfo> microphoneStudent) {
                EduLog.d(LOG_TAG, "getLiveHandUpState onComplete state : %d, isCamera : %s, pollingTime : %d, heartbeatDuration : %d, muteFillStream : %s",
                        state, isCamera, pollingTime, heartbeatDuration, muteFillStream);
                handleMuteFillStream(muteFillStream);
                applyHeartbeatDuration(heartbeatDuration);
                applyPollingTime(pollingTime);
                updateStudents(cameraStudent, true);
                updateServerStreams(microphoneStudent, true);
                handleRoomState(state, isCamera);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Errors are only logged; the polling runnable has already queued its next run, so
                // querying continues.
                EduLog.d(LOG_TAG, "code =%d, message=%s", errorCode, errorMsg);
            }
        });
    }


    /**
     * 发送举手API操作
     *
     * @param state 举手状态
     */
    private void sendHandUpAction(final int state, final HandUpOptListener listener) {
        // Every caller except the device-failure and timeout paths uses an empty payload.
        dispatchHandUpAction(state, "", listener);
    }

    private void dispatchHandUpAction(final int state, String payload, final HandUpOptListener listener) {
        // 如果已退出上台或者申请上台，则取消心跳包
        if (state == 24 || state == 3) {
            stopHeartbeat();
        }

        // 举过手就可以cancel
        hasHandsUpAction = true;
        boolean isCamera;
        boolean isMute;
        // With no controller both flags go out as false.
        if (mLiveAVSession.getVideoHandsUpCtrl() == null) {
            isCamera = false;
            isMute = false;
        } else {
            isCamera = mLiveAVSession.getVideoHandsUpCtrl().getCameraEnable();
            isMute = mLiveAVSession.getVideoHandsUpCtrl().getMicEnable();
        }

        // 切换麦克风时取反
        if (state == 26) {
            isMute = !isMute;
        }

        EduLog.d(LOG_TAG, "start handUpAction, state:%s, enableCamera:%s, enableMic:%s", state, isCamera, isMute);

        mHandsUpProtocolManager.handUpAction(mLiveId, state, isCamera, isMute, payload, new IHandUpActionListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                EduLog.d(LOG_TAG, "mState : " + mState + "，end handUpAction error :" + errorCode + "，message :" + errorMsg);
                // Re-enables the hands-up button after any failed action, even if it had been
                // disabled while waiting.
                if (mHandUpViewCtrl != null) {
                    mHandUpViewCtrl.setHandsUpEnable(true);
                }

                // 如果在举手状态，并且上次不在台上
                if (mHandUpViewCtrl.isHandUp() && mState != 4 && mRoomIsHanding) {
                    showHandsUpIcon();
                }
                // The state before the reset is captured so the failure toast can tell a stage
                // failure from a hand-raise failure.
                final int prevState = mState;
                // 上台取消了
                if (mState == 1 || mState == 3 || mState == 2 || mState == 20) {
                    mState = 1;
                }
                // 如果是业务逻辑的错误
                if (errorCode > 100 && !TextUtils.isEmpty(errorMsg)) {
                    if (errorCode == ERROR_CODE_ROOM_FULL) {
                        Tips.showShortToast("视频连麦人数已满");
                    } else {
                        Tips.showShortToast(errorMsg);
                    }
                } else if (TextUtils.isEmpty(errorMsg)) {
                    if (prevState != 3 && prevState != 1) {
                        Tips.showShortToast("举手失败 : 错误码为" + errorCode);
                    } else {
                        Tips.showShortToast("上台失败 : 错误码为" + errorCode);
                    }
                }

            }

            @Override
            public void onSuccess(int handUpState, boolean enableCamera, boolean enableMic) {
                EduLog.d(LOG_TAG, "end handUpAction succ, curState:%s, state:%s, enableCamera:%s, enableMic:%s",
                        mState, handUpState, enableCamera, enableMic);
                // Heartbeat replies stop here, before the listener and the mState update.
                if (state == 27) {
                    // 如果是心跳包成功，不处理
                    return;
                }
                // The caller's listener runs before the switch and before mState takes the reply,
                // so listeners still see the old mState.
                if (listener != null) {
                    listener.onSuccess(handUpState);
                }
                switch (handUpState) {
                    // 假如是下麦
                    case 1:
                        // Reply 1 stops the heartbeat loop.
                        stopHeartbeat();
                        break;
                    case 2:
                        // 假如举手成功，进行心跳包的发送
                        if (state == 20) {
                            startHeartbeat();
                        }
                        if (mHandUpViewCtrl != null) {
                            mHandUpViewCtrl.setHandsUpEnable(true);
                        }
                        break;
                    case 3:
                        // Outside self-study rooms, reply 3 while not locally in 3 is treated as a
                        // failure: it sends 24 and returns without updating mState. For example,
                        // after requestHandsUp sets 20 and the reply is 3, mState stays 20.
                        if (mState != 3 && !mClassroomPortrait.isSelfStudyRoom()) {
                            Tips.showShortToast("上台失败，请重新再试");
                            sendHandUpAction(24, null);
                            EduLog.d(LOG_TAG, "current state :" + mState);
                            return;
                        }
                        // After a 20 or 21 request the heartbeat restarts from scratch;
                        // startSpeaking then raises the role.
                        if (state == 20 || state == 21) {
                            // 每次都重新的进行心跳包
                            startHeartbeat();
                        }
                        // 加入房间
                        startSpeaking(enableCamera, enableMic);
                        break;
                    case 4:
                        // After confirming 23, one extra query runs 10 s later; after that the
                        // loop goes back to mPollingTime.
                        if (state == 23) {
                            startPolling(10000L);
                        }
                        // Skipped when already in 3 or 4, because those paths have started
                        // speaking or are about to.
                        if (mState != 3 && mState != 4) {
                            EduLog.d(LOG_TAG, "老师同意举手上台，学生可以进行上台操作");
                            startSpeaking(enableCamera, enableMic);
                        }
                        break;
                    default:
                        break;
                }
                // mState takes the server reply only after the switch, so every branch above
                // compares against the previous state.
                mState = handUpState;
            }
        });
    }

    private void applyHeartbeatDuration(int heartbeatDuration) {
        // 如果是不发心跳包，停止发送心跳包
        if (heartbeatDuration == -1) {
            mHeartbeatDuration = DISABLED_INTERVAL;
            stopHeartbeat();
        } else if (heartbeatDuration >= 5) {
            // Re-enabling after a disable only stores the value; the loop restarts only through
            // startHeartbeat.
            mHeartbeatDuration = heartbeatDuration * 1000L;
        }
    }

    private void handleMuteFillStream(boolean muteFillStream) {
        // 是否停止补流的逻辑。
        if (mLiveAVSession != null && mLiveAVSession.getVideoHandsUpCtrl() != null) {
            // Forwards the server's mute-fill flag to the controller; with no controller it is
            // only logged.
            mLiveAVSession.getVideoHandsUpCtrl().setIsMuteFillStream(muteFillStream);
        } else {
            LogUtils.i(LOG_TAG, "handleMuteFillStream : mLiveAVSession is null or getVideoHandsUpCtrl is null");
        }
    }

    private void applyPollingTime(int pollingTime) {
        // 查询api的更新
        long pollingTimeL = pollingTime * 1000L;
        if (pollingTimeL == mPollingTime) {
            startPolling(pollingTimeL);
            return;
        }
        // The -1 check uses the raw seconds, because the converted value (-1000) never matches the
        // stored interval.
        if (pollingTime == DISABLED_INTERVAL) {
            LogUtils.i(LOG_TAG, "handlePolling : pollingTime is -1, stopPollingGetLiveHandUpState");
            stopPolling();
        } else {
            // Any other value, such as 60, stores 60000 and restarts the loop with that delay.
            mPollingTime = pollingTimeL;
            startPolling(pollingTimeL);
        }
    }

    private void updateServerStreams(ArrayList<HandUpSeverStreamInfo> microphoneStudent, boolean enableFullSync) {
        if (mLiveAVSession.getVideoHandsUpCtrl() == null) {
            return;
        }
        // enableFullSync is true for query replies and false for pushes; nothing happens without a
        // controller.
        mLiveAVSession.getVideoHandsUpCtrl().updateServerStateChanged(microphoneStudent, enableFullSync);
    }

    private void updateStudents(ArrayList<StudentInfo> cameraStudent, boolean enableFullSync) {
        if (mLiveAVSession.getVideoHandsUpCtrl() == null) {
            return;
        }
        // Same rule as updateServerStreams, applied to the student list.
        mLiveAVSession.getVideoHandsUpCtrl().updateStudentInfo(cameraStudent, enableFullSync);
    }

    private void handleUserHandUpState(int state, boolean enableCamera, boolean enableMic) {

        EduLog.d(LOG_TAG, "curState:" + mState + ", pushUserHandUpState: " + state + ",enableCamera：" + enableCamera + ", enableMic:" + enableMic);
        // Only the first matching branch runs, so their order matters. Here an invited student (3)
        // receives 5 or 1: the teacher withdrew the invite, so the dialog and countdown close and
        // 24 is sent.
        if (mState == 3 && (state == 5 || state == 1)) {
            // 当学生请求老师上麦，老师取消了请求
            EduLog.d(LOG_TAG, "老师取消了你的上台");
            mState = 5;
            if (isVideoInvite) {
                Tips.showShortToast("老师取消了对你的视频邀请");
            } else {
                Tips.showShortToast("老师取消了对你的语音邀请");
            }

            if (mInviteDialog != null) {
                mInviteDialog.dismiss();
            }
            cancelShuntTimer();

            sendHandUpAction(24, new HandUpOptListener() {
                @Override
                public void onSuccess(int state) {
                    // After withdrawal the icon returns only if the room is still open and no
                    // raise is shown.
                    if (mRoomIsHanding && !mHandUpViewCtrl.isHandUp()) {
                        showHandsUpIcon();
                    }
                }
            });
        } else if (mState == 4 && state != 4) {
            EduLog.d(LOG_TAG, "老师结束了你的上台");
            mState = 24;
            if (mLiveAVSession.getVideoHandsUpCtrl() == null) {
                LogUtils.i(LOG_TAG, "mLiveAVSession.getVideoHandsUpCtrl is null");
            } else if (mLiveAVSession.getVideoHandsUpCtrl().getCameraEnable()) {
                Tips.showShortToast("老师结束了你的视频上台");
            } else {
                Tips.showShortToast("老师结束了你的语音上台");
            }
            onTalkCancel();
        } else if (mState != 4 && state == 3) {
            EduLog.d(LOG_TAG, "等待老师上台");
            isSelfRequested = mState == 20 || mState == 2;
            mState = 3;
            showInviteDialog(enableCamera);
        } else if (mState != 4 && state == 4) {
            EduLog.d(LOG_TAG, "举手：老师同意上台，直接上台，不需要check");
            mState = 4;
            startSpeaking(enableCamera, enableMic);
        } else if (mState == 4) {
            EduLog.d(LOG_TAG, "老师对你发起了禁言");
            boolean micEnabled = mLiveAVSession.getVideoHandsUpCtrl().getMicEnable();
            if (enableMic && !micEnabled) {
                showCancelMuteDialog();
            } else if (!enableMic && micEnabled) {
                setMicEnabledWithTip(false, "老师已将你的麦克风静音");
            }
        } else if (mState == 2 && state == 1) {
            EduLog.d(LOG_TAG, "老师取消了对你的举手");
            mState = 1;
            Tips.showShortToast("老师取消了对你的举手");
            // 当处于等待老师的状态，本地取消掉该请求
            showHandsUpIcon();
        }
    }

    /**
     * Unpaid check: payStatus -1 or 0 and payType 1. The next method differs only in payType
     * being 2.
     */
    private boolean isUnpaidPayTypeOne() {
        // payStatus 为 -1 或 0，且 payType 为 1
        return (mLiveAVSession.getRequestInfo().payStatus == -1 || mLiveAVSession.getRequestInfo().payStatus == 0) && mLiveAVSession.getRequestInfo().payType == 1;
    }

    private boolean isUnpaidPayTypeTwo() {
        return (mLiveAVSession.getRequestInfo().payStatus == -1 || mLiveAVSession.getRequestInfo().payStatus == 0) && mLiveAVSession.getRequestInfo().payType == 2;
    }

    private void dispatchVisibleRect(final Rect visibleRect) {
        // Posts to the UI thread because the animation callback may arrive elsewhere; the listener
        // must be set.
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                mHandUpStateListener.onComplete(0, visibleRect);
            }
        });
    }

    private void handleRoomState(int state, boolean isCamera) {
        // Room states 2 and 3 open hands-up, 1 closes it, and any other value is ignored.
        if (state == 2 || state == 3) {
            EduLog.d(LOG_TAG, "老师发起举手 : isCamera = " + isCamera);
            if (mHandUpViewCtrl == null) {
                return;
            }

            // While the student's own raise is pending, the view is already up, so nothing
            // changes.
            if (mState == 20 || mState == 2) {
                return;
            }
            // The view is attached and oriented before any icon or animation is shown.
            mHandUpViewCtrl.attachHandsUpView();
            mHandUpViewCtrl.switchOrientation(isLandscape);
            // On stage only the room flag is set; the icon waits until onTalkCancel.
            if (mState == 4) {
                EduLog.d(LOG_TAG, "onLiveHandUpStateChange：Speaking, return");
                mRoomIsHanding = true;
                return;
            }
            if (mRoomIsHanding) {
                EduLog.d(LOG_TAG, "onLiveHandUpStateChange：mRoomIsHanding, only showHandUpIcon");
                showHandsUpIcon();
                return;
            }
            EduLog.d(LOG_TAG, "onLiveHandUpStateChange：start show handUp icon animation");
            // 只有在当前房间状态由 HANGUP -> HANDING 的时候，才进行动画显示
            mHandUpViewCtrl.showHandsUpWithAnimation(new IEduListener<Rect>() {
                @Override
                public void onError(int errorCode, String errorMsg) {
                    EduLog.d(LOG_TAG, "code =%d, message=%s", errorCode, errorMsg);
                }

                @Override
                public void onComplete(int errorCode, Rect visibleRect) {
                    if (mClassroomLandscape != null) {
                        mClassroomLandscape.updateChatBottomMargin(true);
                    }
                    dispatchVisibleRect(visibleRect);
                    mRoomIsHanding = true;
                    EduAVActionReport.reportVideoLink(mActivity, "exposure", isLandscape,
                            "video_link", mClassroomPortrait.getRequestInfo());
                }
            });
        } else if (state == 1) {
            EduLog.d(LOG_TAG, "当前房间为非举手状态");
            // Closing clears the room flag first, so later failure and cancel paths no longer
            // bring the icon back.
            mRoomIsHanding = false;
            // The closing toast shows only if the view controller reports the teacher had opened
            // hands-up.
            if (mHandUpViewCtrl.isTeacherOpenHandsup()) {
                Tips.showToast(R.string.handsup_cancel_all_state);
            }
            mHandUpViewCtrl.detachHandsUpView();
            mHandUpViewCtrl.cancelHandsUp();
            if (mClassroomLandscape != null) {
                mClassroomLandscape.updateChatBottomMargin(false);
            }
            notifyHandsUpStateChanged();
        }
    }

    private void startSpeaking(final boolean enableCamera, final boolean enableMic) {
        // The role upgrade comes first; the server is told with 23 only after it succeeds, and the
        // stage UI appears only when that reply is 4.
        requestSpeakerRole(new IEduListener() {
            @Override
            public void onComplete(int errorCode, Object message) {
                // A voice-only stage still goes through the controller's simulated camera open.
                if (!enableCamera) {
                    mLiveAVSession.getVideoHandsUpCtrl().simulateOpenCamera();
                }
                mLiveAVSession.pushEvent(128, 0, 0, null, enableCamera);
                sendHandUpAction(23, new HandUpOptListener() {
                    @Override
                    public void onSuccess(int state) {
                        if (state == 4) {
                            handleSpeakSuccess(enableCamera, enableMic);
                        }
                    }
                });
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // 如果角色提升失败了，该操作同样放在业务层也取消了
                EduLog.d(LOG_TAG, "onRollCallTalk requestOpenMic onError code:" + errorCode + ",msg:" + errorMsg);
                // Error 1001 is only logged; any other error sends 22 with a device-failure
                // payload.
                if (errorCode == 1001) {
                    EduLog.e(LOG_TAG, "过滤重复操作错误1001");
                } else {
                    dispatchHandUpAction(22, "学生设备异常，上台失败",
                            null);
                }

                // On failure the icon returns if the room is open and no raise is shown, and the
                // failure is reported with its code and message.
                if (mRoomIsHanding && !mHandUpViewCtrl.isHandUp()) {
                    showHandsUpIcon();
                }

                HashMap<String, String> params = new HashMap<>();
                params.put("errorCode", String.valueOf(errorCode));
                params.put("errorMsg", errorMsg);
                Report.reportCustomData(HANDS_UP_FAIL_EVENT, true, -1L, params, false);
            }
        }, enableCamera);

    }

    private void handleSpeakSuccess(boolean isCamera, boolean enableMic) {
        EduLog.d(LOG_TAG, "onTalkSuccess : 上台成功, isCamera = " + isCamera);
        // Self-study rooms get an explicit success toast.
        if (mClassroomPortrait.isSelfStudyRoom()) {
            Tips.showShortToast("视频上麦成功");
        }
        notifyHandsUpStateChanged();
        showHeadsetTips();
        // 横屏切换
        mLandBottomLayout.setVisible(true);
        mLandBottomLayout.setCameraBtnVisible(isCamera);
        mLandBottomLayout.setStopVideoClickListener(stopClickListener);
        mLandBottomLayout.setCameraClickListener(cameraClickListener);
        mLandBottomLayout.setMikeClickListener(micClickListener);
        mClassroomPortrait.setRollCallShow(true);
        // 竖屏切换
        mPortClassBottomLayout.setCameraBtnVisible(isCamera);
        mPortClassBottomLayout.setStopVideoClickListener(stopClickListener);
        mPortClassBottomLayout.setCameraClickListener(cameraClickListener);
        mPortClassBottomLayout.setMikeClickListener(micClickListener);

        // The recruit bar may not have existed at construction, so it is fetched again here.
        if (mRecruitBottomLayout == null) {
            mRecruitBottomLayout = mClassroomPortrait.getRecruitVideoBottomLayout();
        }
        if (mRecruitBottomLayout != null) {
            mRecruitBottomLayout.setCameraBtnVisible(isCamera);
            mRecruitBottomLayout.setStopVideoClickListener(stopClickListener);
            mRecruitBottomLayout.setCameraClickListener(cameraClickListener);
            mRecruitBottomLayout.setMikeClickListener(micClickListener);
        }

        // The server's mic state is applied to the controller and mirrored as mute on all bars.
        mLiveAVSession.getVideoHandsUpCtrl().enableMicInternal(enableMic);
        mPortClassBottomLayout.muteAudio(!enableMic);
        mLandBottomLayout.muteAudio(!enableMic);
        if (mRecruitBottomLayout != null) {
            mRecruitBottomLayout.muteAudio(!enableMic);
        }

        // The hands-up view is cleared once on stage, and the chat margin drops back.
        mHandUpViewCtrl.cancelHandsUp();
        if (mClassroomLandscape != null) {
            mClassroomLandscape.updateChatBottomMargin(false);
        }
        EduAVActionReport.reportVideoLink(mActivity, "success",
                isLandscape, "video_link", mClassroomPortrait.getRequestInfo());

        // 上台成功的打点上报，用于分析
        Report.reportCustomData(HANDS_UP_SUCCESS_EVENT, true, -1L, new HashMap<>(), false);
    }

    private void requestHandsUp() {
        // Unpaid users in either pay type get a tip and, when the activity is a valid
        // ClassroomActivity, the apply dialog; no request is sent.
        if (isUnpaidPayTypeOne() || isUnpaidPayTypeTwo()) {
            Tips.showToast(R.string.handsup_apply_tips);
            if (MiscUtils.isActivityValid(mActivity) && mActivity instanceof ClassroomActivity) {
                ((ClassroomActivity) mActivity).showApplyDialog();
            }
            return;
        }
        EduLog.d(LOG_TAG, "学生申请举手：HandUpDef.APPLY_HAND, payStatus:%s, payType:%s", mLiveAVSession.getRequestInfo().payStatus, mLiveAVSession.getRequestInfo().payType);
        // In self-study rooms an empty real name fires the name-dialog event instead of raising.
        // This path does not stamp the throttle.
        if (mClassroomPortrait.isSelfStudyRoom() && TextUtils.isEmpty(UserRealNameMgr.getRealName())) {
            EventMgr.getInstance().notify("ev_call_refresh_user_name_dialog", "");
        } else {
            if ((System.currentTimeMillis() - mLastOperateTime) < MIN_OPERATE_INTERVAL) {
                LogUtils.i(LOG_TAG, "requestHandsUp operate min interval is 3s");
                return;
            }
            mLastOperateTime = System.currentTimeMillis();
            // Set before sending, so room pushes and invites treat the raise as pending at once; a
            // failure turns it back to 1 in onError.
            mState = 20;
            sendHandUpAction(20, new HandUpOptListener() {
                @Override
                public void onSuccess(int state) {
                    // Reply 2 moves the view to the waiting line; reply 3 disables the button
                    // until a later action re-enables it.
                    if (state == 2) {
                        mHandUpViewCtrl.handsUpLineToWait();
                        mHandUpViewCtrl.showTips(MiscUtils.getString(R.string.handsup_handing));
                        notifyHandsUpStateChanged();
                    } else if (state == 3) {
                        mHandUpViewCtrl.setHandsUpEnable(false);
                        notifyHandsUpStateChanged();
                    }
                }
            });
        }

    }

    private void showHandsUpIcon() {
        if (mHandUpViewCtrl != null) {
            // The icon is shown and the button re-enabled together, and each call sends an
            // exposure report.
            mHandUpViewCtrl.showHandUpIcon();
            mHandUpViewCtrl.setHandsUpEnable(true);
        }
        if (mClassroomLandscape != null) {
            mClassroomLandscape.updateChatBottomMargin(true);
        }
        if (mClassroomPortrait.isSelfStudyRoom()) {
            mClassroomPortrait.updateStudyRoomOnlineNumberTextView(true);
        }
        EduAVActionReport.reportVideoLink(mActivity, "exposure", isLandscape, "video_link",
                mClassroomPortrait.getRequestInfo());
    }

    private void showHeadsetTips() {
        AudioManager mAudioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
        // The headset hint appears only when no wired headset is detected.
        if (!mAudioManager.isWiredHeadsetOn()) {
            Toast headsetTipsToast = new Toast(mActivity);
            View toastView = LayoutInflater.from(mActivity).inflate(R.layout.toast_headset_tips, null);
            headsetTipsToast.setView(toastView);
            headsetTipsToast.setDuration(Toast.LENGTH_LONG);
            headsetTipsToast.setGravity(Gravity.CENTER, 0, 0);
            headsetTipsToast.show();
        }
    }

    private void showCancelMuteDialog() {
        // Only one unmute prompt at a time; a repeat request while it shows is only logged.
        if (mCancelMuteDialog != null && mCancelMuteDialog.isShowing()) {
            EduLog.d(LOG_TAG, "cancel mute dialog is showing");
            return;
        }
        EduLog.d(LOG_TAG, "start show cancel mute dialog");

        mCancelMuteDialog = new Dialog(mActivity, R.style.SimpleDialog);
        mCancelMuteDialog.setContentView(R.layout.dialog_video_stage);
        // Not cancellable, so the student must choose. The sure button keeps the mute and only
        // closes; the refuse button unmutes through the server.
        mCancelMuteDialog.setCancelable(false);
        TextView msgTv = (TextView) mCancelMuteDialog.findViewById(R.id.contentTv);
        msgTv.setText("老师请求解除你的静音");
        msgTv.setGravity(Gravity.CENTER);
        Button sureBtn = (Button) mCancelMuteDialog.findViewById(R.id.sureBtn);
        sureBtn.setText("保持静音");

        Button refuseBtn = (Button) mCancelMuteDialog.findViewById(R.id.refuseBtn);
        refuseBtn.setText("解除静音");
        refuseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setMicEnabledWithTip(true, "");
                mCancelMuteDialog.dismiss();
            }
        });

        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCancelMuteDialog.dismiss();
            }
        });
        mCancelMuteDialog.show();
    }

    private void startInviteCountdown(final boolean isVideo, final TextView msgTv) {
        // Each start resets to 60. The timer fires at once, then every 1000 ms, and each tick
        // moves to the UI thread before touching the dialog.
        mCountdown = 60;
        mShuntDialogTimer = new Timer();
        mShuntDialogTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                ThreadMgr.postToUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // This check runs on the UI thread. At 0 it closes the dialog, stops the
                        // timer and sends 22 with a timeout payload.
                        if (mCountdown == 0 && mInviteDialog != null
                                && mInviteDialog.isShowing()) {
                            mInviteDialog.dismiss();
                            cancelShuntTimer();
                            dispatchHandUpAction(22, "请求超时，上台失败", null);
                        }
                        // The text is built from the current value and then lowered, so it shows
                        // 60s, 59s and so on, with only the count part highlighted.
                        String msg = (isVideo ?
                                "老师邀请你视频上台，需要开启摄像头功能，" : "老师邀请你语音上台，需要开启麦克风功能，") +
                                mCountdown + "s内不操作默认放弃上台。";
                        MiscUtils.setHighlightTextToTextView(msgTv, msg, mCountdown + "s", -14575885);
                        mCountdown--;
                    }
                });
            }
        }, 0L, 1000L);
    }


    private void startHeartbeat() {
        // Removing before posting keeps a single loop, and the first heartbeat is sent at once
        // rather than after one interval.
        EduLog.i(LOG_TAG, "startHeartbeat： heartbeatDuration = %d", mHeartbeatDuration);
        if (mHeartbeatDuration == DISABLED_INTERVAL) {
            LogUtils.i(LOG_TAG, "startHeartbeat : heartbeatDuration is -1, do not startHeartbeat");
            return;
        }
        ThreadMgr.getInstance().getSubThreadHandler().removeCallbacks(heartbeatRunnable);
        ThreadMgr.getInstance().getSubThreadHandler().post(heartbeatRunnable);
    }

    private void startPolling(Long pollingTime) {
        // Unlike the heartbeat, the first query waits the full interval.
        EduLog.i(LOG_TAG, "startPollingGetLiveHandUpState： pollingTime = %d", pollingTime);
        ThreadMgr.getInstance().getSubThreadHandler().removeCallbacks(queryLiveHandUpRunnable);
        ThreadMgr.getInstance().getSubThreadHandler().postDelayed(queryLiveHandUpRunnable, pollingTime);
    }

    private void stopHeartbeat() {
        EduLog.i(LOG_TAG, "stopHeartbeat");
        // Removes only pending runs; a request already sent still gets its reply.
        ThreadMgr.getInstance().getSubThreadHandler().removeCallbacks(heartbeatRunnable);
    }

    private void stopPolling() {
        EduLog.i(LOG_TAG, "stopPollingGetLiveHandUpState");
        ThreadMgr.getInstance().getSubThreadHandler().removeCallbacks(queryLiveHandUpRunnable);
    }

    /**
     * 进入教室：设置老师的UIN并同步房间的举手状态
     */
    public void enterClass() {
        // 获取老师的UIN
        mHandsUpProtocolManager.setTeacherUin(mLiveAVSession.getCurrTeacherUin());
        // 获取并且同步房间的举手状态
        queryLiveHandUpState();
    }

    public void notifyHandsUpStateChanged() {
        // Reads the view's visible rect on the UI thread and passes it to the state listener,
        // which must be set.
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                mHandUpViewCtrl.getVisibleRect(rect);
                mHandUpStateListener.onComplete(0, rect);
            }
        });
    }

    /**
     * 学生点击举手
     */
    @Override
    public void onHandsUp() {
        LogUtils.d(LOG_TAG, "学生点击举手");
        requestHandsUp();
        // The click report is sent even when requestHandsUp is throttled or blocked.
        EduAVActionReport.reportVideoLink(mActivity, "click", isLandscape, "video_link",
                mClassroomPortrait.getRequestInfo());
    }

    /**
     * 取消举手
     */
    @Override
    public void onHandsUpCancel() {
        LogUtils.w(LOG_TAG, "onHandsUpCancel-- HandUpDef.RECALL_HAND ：22");
        // The icon comes back on any success, whatever state the server returns.
        sendHandUpAction(22, new HandUpOptListener() {
            @Override
            public void onSuccess(int state) {
                showHandsUpIcon();
            }
        });
    }

    /**
     * 教室View失去前台， 挂起需要进行的操作
     */
    public void onStop() {
        EduLog.d(LOG_TAG, "onStop");
        // Cleared before onTalkCancel so it does not bring back the icon while the screen is going
        // away.
        mRoomIsHanding = false;
        if (mHandUpViewCtrl.isHandUp()) {
            mHandUpViewCtrl.detachHandsUpView();
        }
        onTalkCancel();
    }

    /**
     * 结束上台，
     */
    @Override
    public void onTalkCancel() {
        LogUtils.w(LOG_TAG, "onTalkCancel--");
        // With the room open, the icon returns and the online-number view is hidden before any
        // stage teardown.
        if (mRoomIsHanding) {
            EduLog.d(LOG_TAG, "房间状态为：举手中");
            showHandsUpIcon();
            mClassroomPortrait.updateOnlineNumberTextViewVisibility(false);
        }
        if (mState == 4 || mState == 24) {
            EduLog.d(LOG_TAG, "onTalkCancel:停止发言");
            // 手动取消
            sendHandUpAction(24, new HandUpOptListener() {
                @Override
                public void onSuccess(int state) {
                    if (state == 1) {
                        mLiveAVSession.pushEvent(129, 0, 0, null, null);
                        if (mLiveAVSession.getVideoHandsUpCtrl() != null) {
                            mLiveAVSession.getVideoHandsUpCtrl().changeRoleToAudience();
                        }
                        mClassroomPortrait.setRollCallShow(false);
                        mLandBottomLayout.setVisible(false);
                    }
                }
            });
        } else if (hasHandsUpAction && mState != 1) {
            sendHandUpAction(24, null);
        }
    }

    /**
     * Required before any notify or the room-open animation; see mHandUpStateListener.
     */
    public void setHandsUpStateListener(IEduListener<Rect> mHandUpStateListener) {
        this.mHandUpStateListener = mHandUpStateListener;
    }

    /**
     * The same teacher-uin step enterClass performs, without the state query.
     */
    public void setTeacherUin() {
        // 获取老师的UIN
        mHandsUpProtocolManager.setTeacherUin(mLiveAVSession.getCurrTeacherUin());
    }

    /**
     * 显示邀请对话框
     *
     * @param isVideo 是否是视频邀请
     */
    public void showInviteDialog(final boolean isVideo) {
        // Skipped while a dialog is showing or while on stage.
        if (mInviteDialog != null && mInviteDialog.isShowing()
                || mState == 4) {
            EduLog.d(LOG_TAG, "invite dialog is showing");
            return;
        }

        // If hands-up was open, the icon is restored underneath the dialog.
        if (mHandUpViewCtrl.isTeacherOpenHandsup()) {
            showHandsUpIcon();
        }

        EduLog.d(LOG_TAG, "invite dialog begin show");
        EduAVActionReport.reportVideoLinkDialog(mActivity, "exposure", isLandscape,
                null, isVideo, isSelfRequested);
        isVideoInvite = isVideo;
        mInviteDialog = new Dialog(mActivity, R.style.SimpleDialog);
        mInviteDialog.setContentView(R.layout.dialog_video_stage);
        mInviteDialog.setCancelable(false);

        final TextView msgTv = (TextView) mInviteDialog.findViewById(R.id.contentTv);
        Button sureBtn = (Button) mInviteDialog.findViewById(R.id.sureBtn);
        Button refuseBtn = (Button) mInviteDialog.findViewById(R.id.refuseBtn);

        // Accepting sends 21; the reply (3 or 4) goes through dispatch and starts speaking from
        // there.
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 上台
                mHandUpViewCtrl.showInvite();
                // 回调确定的方法
                sendHandUpAction(21, null);

                mInviteDialog.dismiss();
                cancelShuntTimer();

                EduAVActionReport.reportVideoLinkDialog(mActivity, "click", isLandscape,
                        "accept", isVideo, isSelfRequested);
            }
        });

        refuseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Refusing sends 25 and closes the dialog and countdown without waiting for the
                // reply.
                sendHandUpAction(25, null);
                Tips.showShortToast("你拒绝了老师的上台邀请");

                mInviteDialog.dismiss();
                cancelShuntTimer();

                EduAVActionReport.reportVideoLinkDialog(mActivity, "click", isLandscape,
                        "refuse", isVideo, isSelfRequested);
            }
        });

        mInviteDialog.show();
        // The countdown starts after show; its 0 tick sends 22 if the dialog is still open.
        startInviteCountdown(isVideo, msgTv);
    }

    public void switchOrientation(boolean isLandscape) {
        // Stored for reports and for the attach step in handleRoomState, then forwarded to the
        // view controller.
        this.isLandscape = isLandscape;
        mHandUpViewCtrl.switchOrientation(isLandscape);
    }

    public void unInit() {
        EduLog.d(LOG_TAG, "unInit");
        // onStop runs first, so a student on stage sends 24 before the view and protocol managers
        // are destroyed; polling stops last.
        onStop();
        cancelShuntTimer();
        if (mInviteDialog != null) {
            mInviteDialog.dismiss();
        }
        mHandUpViewCtrl.onDestroy();
        mHandsUpProtocolManager.onDestroy();
        if (mOrientationSensor != null) {
            mOrientationSensor.unInit();
            mOrientationSensor = null;
        }
        stopPolling();
    }
}
