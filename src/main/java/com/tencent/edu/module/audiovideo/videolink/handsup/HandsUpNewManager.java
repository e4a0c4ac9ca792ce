/*
 * Drives the student side of hand raising and going on stage in a live classroom. Clicks from the
 * hands-up view controller and the stage toolbars become numbered hand-up actions sent through
 * HandsUpNewProtocolManager. Server pushes and the initial room query become view changes, dialogs
 * and toasts. The integer field state holds the student's last known stage state; the push
 * handler, the action reply callbacks and the dialogs all read and write it, so each branch's
 * result depends on what came before. When the server places the student on stage,
 * requestRollCallTalk opens the mic (and the camera for video), onTalkSuccess wires the three
 * bottom toolbars and confirms with action 23, and onTalkCancel reverses this.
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
import com.tencent.edu.common.permission.PermissionManager;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.misc.OrientationSensor;
import com.tencent.edu.module.audiovideo.report.EduAVActionReport;
import com.tencent.edu.module.audiovideo.session.EduAVSession;
import com.tencent.edu.module.audiovideo.session.UserRealNameMgr;
import com.tencent.edu.module.audiovideo.videolink.entity.StudentInfo;
import com.tencent.edu.module.audiovideo.videolink.listener.IHandUpActionListener;
import com.tencent.edu.module.audiovideo.videolink.listener.IHandsUpOptNewListener;
import com.tencent.edu.module.audiovideo.videolink.listener.IHandsUpPushNewListener;
import com.tencent.edu.module.audiovideo.videolink.listener.IHandsViewNewCtrl;
import com.tencent.edu.module.audiovideo.videolink.listener.OnLiveHandUpListener;
import com.tencent.edu.module.audiovideo.videolink.protocol.HandsUpNewProtocolManager;
import com.tencent.edu.module.audiovideo.videolink.view.landscape.VideoBottomLandscapeLayout;
import com.tencent.edu.module.audiovideo.videolink.view.portrait.VideoBottomPortraitLayout;
import com.tencent.edu.module.audiovideo.widget.ClassroomLandscape;
import com.tencent.edu.module.audiovideo.widget.ClassroomPortrait;
import com.tencent.edu.module.audiovideo.widget.ILiveBaseView;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.IEduListener;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements IHandsUpOptNewListener and is passed to HandsUpViewNewCtrl as that listener in the
 * constructor, so the controller's hands-up, cancel and stop-talk events reach the overrides
 * below.
 */
public class HandsUpNewManager implements IHandsUpOptNewListener {

    private static final String LOG_TAG = "EduLive.HandsUpNewManager";
    /**
     * Error code that the failure path of sendHandUpAction maps to a fixed full-room toast instead
     * of the server's text; it applies only when a non-empty message came with it.
     */
    private static final int ROOM_FULL_ERROR_CODE = 31736;
    private final long                roomId;
    private final EduAVSession        session;
    private final ClassroomLandscape  landscapeView;
    private final ClassroomPortrait   portraitView;
    private IHandsViewNewCtrl                  handsUpViewCtrl;
    private EventObserverHost         eventObserverHost = new EventObserverHost();
    private PermissionManager         cameraPermissionManager;
    private PermissionManager         audioPermissionManager;
    private HandsUpNewProtocolManager protocolManager;
    private IEduListener<Rect>        handsUpStateListener;
    private boolean                   isFrontCamera     = true; // 默认前置摄像头
    /**
     * Last known stage state of this student, starting at 0. It is set directly to 1, 3, 4, 5, 20
     * and 24 here and otherwise to whatever newState a successful reply carries. Value 4 counts as
     * being on stage: enableMic, showInviteDialog and the push branches all test for it.
     */
    private int                       state             = 0;
    /**
     * Set to true by every sendHandUpAction call; onTalkCancel reads it to decide whether to send
     * 24 when the student is not on stage.
     */
    private boolean                   isActionPending = false;
    private final VideoBottomPortraitLayout portraitBottomLayout;
    /**
     * Not final because it may be null at construction; onTalkSuccess looks it up again when null,
     * and every later use null-checks it.
     */
    private VideoBottomLandscapeLayout recruitBottomLayout;
    private VideoBottomLandscapeLayout landscapeBottomLayout;
    private OrientationSensor        orientationSensor;
    private boolean                  isRoomHanding; // 房间是否正在举手
    /**
     * Kept from the last showInviteDialog call so that a later teacher cancellation push can say
     * whether a video or a voice invitation was withdrawn.
     */
    private boolean                  isInviteWithCamera;
    /**
     * Used only in the dialog reports; handleUserHandUpState sets it true when the invitation
     * arrives while state is 20 or 2.
     */
    private boolean                  isStudentApply = false;

    private int   countdownSeconds = 60; //　邀请学生上台的倒计时

    private Activity activity;

    private boolean isLandscape; // 是否是横屏

    private Dialog muteDialog;
    private Timer countdownTimer;
    private Dialog inviteDialog;

    /**
     * Captures both classroom views, their bottom toolbars and the container the hands-up
     * controller draws into. portraitBottomLayout and landscapeBottomLayout are used later without
     * null checks, so both views are expected to supply them here.
     */
    public HandsUpNewManager(Activity activity, ILiveBaseView liveBaseView, long roomId,
                             EduAVSession session) {
        this.roomId = roomId;
        this.session = session;
        this.activity = activity;
        this.landscapeView = liveBaseView.getClassroomLandscapeView();
        this.portraitView = liveBaseView.getClassroomPortraitView();
        this.handsUpViewCtrl = new HandsUpViewNewCtrl(activity, liveBaseView.getVideoContainer(),
                this, portraitView.isSelfStudyRoom());
        // pushListener is a field initializer, and Java runs field initializers before the
        // constructor body, so it is already non-null when it is handed to the protocol manager
        // here.
        this.protocolManager = new HandsUpNewProtocolManager(pushListener);
        this.portraitBottomLayout = portraitView.getVideoBottomLayout();
        this.recruitBottomLayout = portraitView.getRecruitVideoBottomLayout();  // 这里对应的是视频招募的横屏布局
        this.landscapeBottomLayout = liveBaseView.getVideoBottomLayout(); // 这里对应的是横屏直播的横屏布局
    }

    /**
     * Asks the server once for the room's current hands-up state; the reply goes through the same
     * onLiveHandUpStateChanged path as pushed changes, so a student who joins mid-session still
     * sees the hand icon.
     */
    public void enterClass() {
        queryLiveHandUpState();
    }

    /**
     * Posts to the UI thread, asks the controller for the visible area of its hand view and
     * reports it with code 0. handsUpStateListener is dereferenced without a check, so
     * setHandsUpStateListener has to be called before any path reaches here.
     */
    public void notifyHandsUpStateChanged() {
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                Rect rectangle = new Rect();
                handsUpViewCtrl.getVisibleRect(rectangle);
                handsUpStateListener.onComplete(0, rectangle);
            }
        });
    }

    /**
     * The click is reported even when applyHandsUp refuses because of pay status or a missing real
     * name.
     */
    @Override
    public void onHandsUp() {
        LogUtils.d(LOG_TAG, "学生点击举手");
        applyHandsUp();
        EduAVActionReport.reportVideoLink(activity, "click", isLandscape, "video_link",
                portraitView.getRequestInfo());
    }

    /**
     * Sends action 22 without changing state locally; the reply's newState then replaces state
     * inside sendHandUpAction.
     */
    @Override
    public void onHandsUpCancel() {
        LogUtils.w(LOG_TAG, "onHandsUpCancel-- HandUpDef.RECALL_HAND ：22");
        sendHandUpAction(22);
    }

    public void onStop() {
        EduLog.d(LOG_TAG, "onStop");
        // Cleared before onTalkCancel so that method does not bring the hand icon back while the
        // view is being torn down.
        isRoomHanding = false;
        if (handsUpViewCtrl.isHandUp()) {
            handsUpViewCtrl.detachHandsUpView();
        }
        onTalkCancel();
    }

    /**
     * 结束上台
     */
    @Override
    public void onTalkCancel() {
        LogUtils.w(LOG_TAG, "onTalkCancel--");
        // When the teacher still has hand raising open, the icon comes back so the student can
        // raise a hand again after leaving the stage.
        if (isRoomHanding) {
            EduLog.d(LOG_TAG, "房间状态为：举手中");
            restoreHandsUpView();
            portraitView.updateOnlineNumberTextViewVisibility(false);
        }
        // handleUserHandUpState sets 24 just before calling here when the teacher ends the talk,
        // so both the student's own stop (4) and the teacher's stop (24) switch the role back to
        // audience and report 24.
        if (state == 4 || state == 24) {
            // 如果自己当前是在发言状态，停止发言
            EduLog.d(LOG_TAG, "onTalkCancel:停止发言");
            session.getVideoHandsUpCtrl().changeRoleToAudience();
            portraitView.setRollCallShow(false);
            sendHandUpAction(24);
            landscapeBottomLayout.setVisible(false);
        } else {
            // Not on stage: 24 is sent only if some action has already gone out through
            // sendHandUpAction; with none sent yet, nothing is reported.
            if (isActionPending) {
                sendHandUpAction(24);
            }
        }
    }

    /**
     * Receives the on-screen rectangle of the hands-up view, always with code 0, after each state
     * change or show animation; both callers deliver it on the UI thread.
     */
    public void setHandsUpStateListener(IEduListener<Rect> listener) {
        this.handsUpStateListener = listener;
    }

    /**
     * 显示老师的上台邀请对话框
     */
    public void showInviteDialog(final boolean isCamera) {
        // A second invitation is ignored while a dialog is still showing or while state is 4, and
        // the running countdown is left untouched.
        if ((inviteDialog != null && inviteDialog.isShowing()) || state == 4) {
            EduLog.d(LOG_TAG, "invite dialog is showing");
            return;
        }
        // If the teacher had hand raising open, the hand icon is returned to its idle, enabled
        // look before the dialog covers it.
        if (handsUpViewCtrl.isTeacherOpenHandsup()) {
            restoreHandsUpView();
        }
        EduLog.d(LOG_TAG, "invite dialog begin show");

        EduAVActionReport.reportVideoLinkDialog(activity, "exposure", isLandscape, null, isCamera,
                isStudentApply);

        isInviteWithCamera = isCamera;
        inviteDialog = new Dialog(activity, R.style.SimpleDialog);
        inviteDialog.setContentView(R.layout.dialog_video_stage);
        // Not cancelable, so the dialog closes only through its two buttons, the countdown
        // reaching zero, a teacher cancellation push or unInit.
        inviteDialog.setCancelable(false);
        final TextView contentTextView = (TextView) inviteDialog.findViewById(R.id.contentTv);
        Button sureButton = (Button) inviteDialog.findViewById(R.id.sureBtn);
        Button refuseButton = (Button) inviteDialog.findViewById(R.id.refuseBtn);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handsUpViewCtrl.showInvite();
                // Accepting sends 21. The mic/camera request then starts from a reply with
                // newState 3 (state is 3 here) or from a pushed state 4.
                sendHandUpAction(21);
                inviteDialog.dismiss();
                cancelInviteTimer();
                EduAVActionReport.reportVideoLinkDialog(activity, "click", isLandscape, "accept",
                        isCamera, isStudentApply);
            }
        });
        refuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refusing sends 25, the same action the countdown sends when it runs out.
                sendHandUpAction(25);
                Tips.showShortToast("你拒绝了老师的上台邀请");
                inviteDialog.dismiss();
                cancelInviteTimer();
                EduAVActionReport.reportVideoLinkDialog(activity, "click", isLandscape, "refuse",
                        isCamera, isStudentApply);
            }
        });
        inviteDialog.show();

        // The countdown fills contentTextView itself, so the dialog text is first set on the
        // timer's first tick, which is scheduled with no delay.
        startInviteCountdown(isCamera, contentTextView);
    }

    /**
     * Stores the orientation for the reports and for re-attaching the hand view in
     * onLiveHandUpStateChanged, then forwards it to the controller.
     */
    public void switchOrientation(boolean isLandscape) {
        this.isLandscape = isLandscape;
        handsUpViewCtrl.switchOrientation(isLandscape);
    }

    public void unInit() {
        EduLog.d(LOG_TAG, "unInit");
        // The timer is cancelled and the dialogs are dismissed first. onStop runs while the
        // protocol manager is still alive, so any 24 it sends goes out before
        // protocolManager.onDestroy.
        cancelInviteTimer();
        if (inviteDialog != null) {
            inviteDialog.dismiss();
        }
        if (muteDialog != null) {
            muteDialog.dismiss();
        }
        onStop();
        handsUpViewCtrl.onDestroy();
        protocolManager.onDestroy();
        if (cameraPermissionManager != null) {
            cameraPermissionManager.unregisterGrantObserver();
        }
        if (audioPermissionManager != null) {
            audioPermissionManager.unregisterGrantObserver();
        }
        if (orientationSensor != null) {
            orientationSensor.unInit();
            orientationSensor = null;
        }
    }

    /**
     * Keeps the sensor in orientationSensor so that unInit can release it and clear the reference.
     */
    private void startOrientationSensor() {
        orientationSensor = new OrientationSensor(activity, new OrientationSensor.OnOrientationListener() {
            @Override
            public void onLandScapeToLandscape(int orientation) {
                EduLog.d(LOG_TAG, "onLandScapeOrLandscapeReverse");
                if (session.getVideoHandsUpCtrl() == null) {
                    return;
                }
            }

            @Override
            public void onLandScape(int orientation) {

            }

            @Override
            public void onPortrait(int orientation) {

            }
        });
        orientationSensor.enable();
    }

    /**
     * True for payType 1 when payStatus is -1 or 0; for example payStatus 0 with payType 1 gives
     * true, while payStatus 1 gives false for any type.
     */
    private boolean isApplyRestrictedByPayTypeOne() {
        return (session.getRequestInfo().payStatus == -1 || session.getRequestInfo().payStatus == 0) && session.getRequestInfo().payType == 1;
    }

    /**
     * Same payStatus test as the method above, but for payType 2.
     */
    private boolean isApplyRestrictedByPayTypeTwo() {
        return (session.getRequestInfo().payStatus == -1 || session.getRequestInfo().payStatus == 0) && session.getRequestInfo().payType == 2;
    }

    private void applyHandsUp() {
        // Either pay restriction blocks the request with a toast and sends no action; e.g.
        // payStatus -1 with payType 2 is refused, while payStatus 1 with payType 2 goes through.
        if (!isApplyRestrictedByPayTypeOne() && !isApplyRestrictedByPayTypeTwo()) {
            EduLog.d(LOG_TAG, "学生申请举手：HandUpDef.APPLY_HAND, payStatus:%s, payType:%s",
                    session.getRequestInfo().payStatus, session.getRequestInfo().payType);
            // In a self-study room a real name is needed first. Without one, an event asks for the
            // name dialog and nothing is sent, so the student has to tap again afterwards.
            if (portraitView.isSelfStudyRoom()) {
                if (TextUtils.isEmpty(UserRealNameMgr.getRealName())) {
                    EventMgr.getInstance().notify("ev_call_refresh_user_name_dialog", "");
                    return;
                }
            }
            sendHandUpAction(20);
            // State 20 marks the student as having applied: onLiveHandUpStateChanged then skips
            // re-showing the icon, and an invitation push records isStudentApply. A successful
            // reply later replaces it with newState.
            state = 20;
            // Outside self-study rooms the icon moves to its waiting line with a tip. Inside, the
            // button is only disabled until a reply with newState 2 or an error enables it again.
            if (!portraitView.isSelfStudyRoom()) {
                handsUpViewCtrl.handsUpLineToWait();
                handsUpViewCtrl.showTips(MiscUtils.getString(R.string.handsup_handing));
            } else {
                handsUpViewCtrl.setHandsUpEnable(false);
            }
            notifyHandsUpStateChanged();
        } else {
            Tips.showToast(R.string.handsup_apply_tips);
        }
    }

    /**
     * Puts the hand icon back, enabled, moves the landscape chat to make room for it, shows the
     * study-room online count and reports an exposure.
     */
    private void restoreHandsUpView() {
        if (handsUpViewCtrl != null) {
            handsUpViewCtrl.showHandUpIcon();
            handsUpViewCtrl.setHandsUpEnable(true);
        }
        if (landscapeView != null) {
            landscapeView.updateChatBottomMargin(true);
        }
        if (portraitView.isSelfStudyRoom()) {
            portraitView.updateStudyRoomOnlineNumberTextView(true);
        }
        EduAVActionReport.reportVideoLink(activity, "exposure", isLandscape, "video_link",
                portraitView.getRequestInfo());
    }

    private void showHeadsetTips() {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // The long, centered custom toast appears only when AudioManager reports no wired headset.
        if (!audioManager.isWiredHeadsetOn()) {
            Toast toast = new Toast(activity);
            View view = LayoutInflater.from(activity).inflate(R.layout.toast_headset_tips, null);
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }


    /**
     * 显示取消静音的对话框
     */
    private void showCancelMuteDialog() {
        // Only one mute dialog exists at a time; a repeated unmute request while it is showing is
        // dropped.
        if (muteDialog != null && muteDialog.isShowing()) {
            EduLog.d(LOG_TAG, "cancel mute dialog is showing");
            return;
        }

        EduLog.d(LOG_TAG, "start show cancel mute dialog");
        muteDialog = new Dialog(activity, R.style.SimpleDialog);
        muteDialog.setContentView(R.layout.dialog_video_stage);
        muteDialog.setCancelable(false);
        TextView textView = (TextView) muteDialog.findViewById(R.id.contentTv);
        textView.setText("老师请求解除你的静音");
        textView.setGravity(Gravity.CENTER);
        // Reuses the invite dialog layout but relabels both buttons: sureBtn keeps the mic muted
        // and refuseBtn unmutes, which reverses their roles in the invite dialog.
        Button sureButton = (Button) muteDialog.findViewById(R.id.sureBtn);
        sureButton.setText("保持静音");
        Button refuseButton = (Button) muteDialog.findViewById(R.id.refuseBtn);
        refuseButton.setText("解除静音");
        refuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both choices go through enableMic, which does nothing if the student left the
                // stage while the dialog was open.
                enableMic(true);
                muteDialog.dismiss();
            }
        });
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enableMic(false);
                muteDialog.dismiss();
            }
        });
        muteDialog.show();
    }

    private void queryLiveHandUpState() {
        protocolManager.getLiveHandUpState(roomId, new OnLiveHandUpListener() {
            @Override
            public void onComplete(int state, boolean isCamera, int pollingTime) {
                EduLog.d(LOG_TAG, "getLiveHandUpState onComplete state :" + state
                        + ",isCamera :" + isCamera + ",pollingTime :" + pollingTime);
                onLiveHandUpStateChanged(state, isCamera);
            }

            @Override
            public void onError(int code, String message) {
                EduLog.d(LOG_TAG, "code =%d, message=%s", code, message);
            }
        });
    }

    /**
     * Runs once the mic (and the camera for video) is open. The same three listeners are attached
     * to every toolbar so the portrait, landscape and recruit layouts act alike, and then action
     * 23 reports the confirmed stage state.
     */
    private void onTalkSuccess(boolean isCamera, boolean enableMic) {
        EduLog.d(LOG_TAG, "onTalkSuccess : 上台成功, isCamera = " + isCamera);
        if (portraitView.isSelfStudyRoom()) {
            Tips.showShortToast("视频上麦成功");
        }
        showHeadsetTips();
        landscapeBottomLayout.setVisible(true);
        landscapeBottomLayout.setCameraBtnVisible(isCamera);
        landscapeBottomLayout.setStopVideoClickListener(stopVideoClickListener);
        landscapeBottomLayout.setCameraClickListener(cameraClickListener);
        landscapeBottomLayout.setMikeClickListener(micClickListener);
        portraitView.setRollCallShow(true);
        portraitBottomLayout.setCameraBtnVisible(isCamera);
        portraitBottomLayout.setStopVideoClickListener(stopVideoClickListener);
        portraitBottomLayout.setCameraClickListener(cameraClickListener);
        portraitBottomLayout.setMikeClickListener(micClickListener);
        // The recruit layout may not exist at construction, so it is looked up again here before
        // it is wired.
        if (recruitBottomLayout == null) {
            recruitBottomLayout = portraitView.getRecruitVideoBottomLayout();
        }
        if (recruitBottomLayout != null) {
            recruitBottomLayout.setCameraBtnVisible(isCamera);
            recruitBottomLayout.setStopVideoClickListener(stopVideoClickListener);
            recruitBottomLayout.setCameraClickListener(cameraClickListener);
            recruitBottomLayout.setMikeClickListener(micClickListener);
        }
        // Applies the server's mic choice to the session and shows the matching state; muteAudio
        // takes the inverse, so enableMic false shows muted.
        session.getVideoHandsUpCtrl().enableMicInternal(enableMic);
        portraitBottomLayout.muteAudio(!enableMic);
        landscapeBottomLayout.muteAudio(!enableMic);
        handsUpViewCtrl.cancelHandsUp();
        if (landscapeView != null) {
            landscapeView.updateChatBottomMargin(false);
        }
        sendHandUpAction(23); //发送确认上台操作
        EduAVActionReport.reportVideoLink(activity, "success", isLandscape, "video_link",
                portraitView.getRequestInfo());
    }

    /**
     * Every action sends the session's current camera and mic flags along with the type, so
     * callers such as the mic toggle change the flag first and then call this.
     */
    private void sendHandUpAction(int actionType) {
        isActionPending = true;
        boolean enableCamera = session.getVideoHandsUpCtrl().getCameraEnable();
        boolean enableMic = session.getVideoHandsUpCtrl().getMicEnable();
        EduLog.d(LOG_TAG, "start handUpAction, state:%s, enableCamera:%s, enableMic:%s",
                actionType, enableCamera, enableMic);
        protocolManager.handUpAction(roomId, actionType, enableCamera, enableMic,
                new IHandUpActionListener() {
                    @Override
                    public void onError(int errorCode, String message) {
                        EduLog.d(LOG_TAG, "mState : " + state + "，end handUpAction error :" + errorCode + "，message :" + message);
                        if (handsUpViewCtrl != null) {
                            handsUpViewCtrl.setHandsUpEnable(true);
                        }
                        if (handsUpViewCtrl.isHandUp() && state != 4
                                && isRoomHanding) {
                            restoreHandsUpView();
                        }
                        int failedState = state;
                        // Any pre-stage state (1, 2, 3 or 20) falls back to 1; states 4, 5 and 24
                        // keep their value.
                        if (state == 1 || state == 3
                                || state == 2
                                || state == 20) {
                            state = 1;
                        }
                        // Codes above 100 with a message show the server text, except the
                        // room-full code, which gets fixed text. An empty message shows the code
                        // instead. This check uses the state held before the fallback above
                        // changed it.
                        if (errorCode > 100 && !TextUtils.isEmpty(message)) {
                            if (errorCode == ROOM_FULL_ERROR_CODE) {
                                Tips.showShortToast("视频连麦人数已满");
                            } else {
                                Tips.showShortToast(message);
                            }
                        } else if (TextUtils.isEmpty(message)) {
                            if (failedState == 3 || failedState == 1) {
                                Tips.showShortToast("上台失败 : 错误码为" + errorCode);
                            } else {
                                Tips.showShortToast("举手失败 : 错误码为" + errorCode);
                            }
                        }
                    }

                    @Override
                    public void onSuccess(int newState, boolean enableCamera, boolean enableMic) {
                        EduLog.d(LOG_TAG, "end handUpAction succ, curState:%s, state:%s, enableCamera:%s, enableMic:%s",
                                state, newState, enableCamera, enableMic);
                        switch (newState) {
                            // After 2 the hand button is enabled again; applyHandsUp had disabled
                            // it in self-study rooms.
                            case 2: {
                                if (handsUpViewCtrl != null) {
                                    handsUpViewCtrl.setHandsUpEnable(true);
                                }
                                break;
                            }
                            case 3: {
                                // newState 3 starts the mic/camera request only when an invitation
                                // was already received (state 3) or in a self-study room.
                                // Otherwise the student withdraws with 24 and returns, so state
                                // keeps its old value.
                                if (state == 3 || portraitView.isSelfStudyRoom()) {
                                    requestRollCallTalk(enableCamera, enableMic);
                                    break;
                                }
                                Tips.showShortToast("上台失败，请重新再试");
                                sendHandUpAction(24);
                                EduLog.d(LOG_TAG, "current state :" + state);
                                return;
                            }
                            case 4: {
                                // A 4 while state is 3 or 4 only updates state; from any other
                                // state, e.g. 20 after applying, it starts the mic/camera request.
                                if (state != 3 && state != 4) {
                                    EduLog.d(LOG_TAG, "老师同意举手上台，学生可以进行上台操作");
                                    requestRollCallTalk(enableCamera, enableMic);
                                }
                                break;
                            }
                        }
                        // Every path that reaches here, including values no case lists, stores the
                        // server's state.
                        state = newState;
                    }
                });
    }

    /**
     * 直播时会更新举手状态
     */
    private void onLiveHandUpStateChanged(int curState, boolean isCamera) {
        // Values 2 and 3 are both handled as hand raising being open and 1 as closed; other values
        // change nothing.
        switch (curState) {
            case 2: // 老师发起举手
            case 3: {
                EduLog.d(LOG_TAG, "老师发起举手 : isCamera = " + isCamera);
                if (handsUpViewCtrl != null) {
                    // A student who has applied (20) or whose hand state is 2 keeps the current
                    // view as it is.
                    if (20 == state
                            || 2 == state) {
                        return;
                    }
                    handsUpViewCtrl.attachHandsUpView();
                    handsUpViewCtrl.switchOrientation(isLandscape);
                    // On stage, the view is attached but the animation is skipped; isRoomHanding
                    // is set so that onTalkCancel restores the icon when the talk ends.
                    if (state == 4) {
                        // 如果自己本身已经是发言状态，不需要重复展示举手动画
                        EduLog.d(LOG_TAG, "onLiveHandUpStateChange：Speaking, return");
                        isRoomHanding = true;
                        return;
                    }
                    // A repeated open notice, from the query or a later push, only restores the
                    // icon instead of animating again.
                    if (isRoomHanding) {
                        EduLog.d(LOG_TAG,
                                "onLiveHandUpStateChange：mRoomIsHanding, only showHandUpIcon");
                        restoreHandsUpView();
                        return;
                    }
                    EduLog.d(LOG_TAG,
                            "onLiveHandUpStateChange：start show handUp icon animation");
                    // Set before the animation starts, so a notice that arrives during it takes
                    // the restore path above.
                    isRoomHanding = true;
                    handsUpViewCtrl.showHandsUpWithAnimation(new IEduListener<Rect>() {
                        @Override
                        public void onError(int code, String message) {
                            EduLog.d(LOG_TAG, "code =%d, message=%s", code, message);
                        }

                        @Override
                        public void onComplete(int code, Rect rect) {
                            if (landscapeView != null) {
                                landscapeView.updateChatBottomMargin(true);
                            }
                            // 将举手按钮的位置通知出去
                            notifyHandsUpRect(rect);
                            EduAVActionReport.reportVideoLink(activity, "exposure", isLandscape,
                                    "video_link", portraitView.getRequestInfo());
                        }
                    });
                }
                break;
            }
            case 1: {
                EduLog.d(LOG_TAG, "当前房间为非举手状态");
                isRoomHanding = false;
                // The toast appears only if the controller reports that the teacher had opened
                // hand raising; the view is then removed and the new visible area reported.
                if (handsUpViewCtrl.isTeacherOpenHandsup()) {
                    Tips.showToast(R.string.handsup_cancel_all_state);
                }
                handsUpViewCtrl.detachHandsUpView();
                handsUpViewCtrl.cancelHandsUp();
                if (landscapeView != null) {
                    landscapeView.updateChatBottomMargin(false);
                }
                notifyHandsUpStateChanged();
                break;
            }
        }
    }

    /**
     * Forwards the rectangle from the show animation on the UI thread; like
     * notifyHandsUpStateChanged, it needs handsUpStateListener to be set.
     */
    private void notifyHandsUpRect(final Rect rect) {
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                handsUpStateListener.onComplete(0, rect);
            }
        });
    }

    /**
     * 请求打开麦克风，视频上台时同时打开摄像头
     */
    private void requestOpenMicOrCamera(IEduListener listener, boolean isCamera) {
        EduLog.e(LOG_TAG, "changeRoleToSpeaker isCamera : " + isCamera);
        // With no session the listener is never called, so neither onTalkSuccess nor the error
        // path of requestRollCallTalk runs.
        if (session != null) {
            if (isCamera) {
                session.getVideoHandsUpCtrl().requestOpenMicAndCamera(listener);
            } else {
                session.getVideoHandsUpCtrl().requestOpenMic(listener);
            }
        }
    }

    /**
     * Per-user pushes go to handleUserHandUpState. Room pushes share onLiveHandUpStateChanged with
     * the initial query. Roll-call lists reach the session's hands-up controller only when it
     * exists.
     */
    private final IHandsUpPushNewListener pushListener = new IHandsUpPushNewListener() {

        @Override
        public void onUserHandUpStateChanged(int pushUserHandUpState, boolean enableCamera,
                                             boolean enableMic) {
            EduLog.d(LOG_TAG, "onUserHandUpStateChanged : state = " + pushUserHandUpState + ", isCamera = " + enableCamera);
            handleUserHandUpState(pushUserHandUpState, enableCamera, enableMic);
        }

        @Override
        public void onHandUpStateChanged(int curState, boolean isCamera) {
            EduLog.d(LOG_TAG, "onHandUpStateChanged : state = " + curState + ", isCamera = " + isCamera);
            onLiveHandUpStateChanged(curState, isCamera);
        }

        @Override
        public void onStudentRollCallChange(List<StudentInfo> studentInfos) {
            EduLog.d(LOG_TAG, "onStudentRollCallChange");
            if (session.getVideoHandsUpCtrl() == null) {
                return;
            }
            session.getVideoHandsUpCtrl().updateStudentInfo(studentInfos);
        }
    };

    /**
     * 点击“摄像头”按钮，切换前后置
     */
    private View.OnClickListener cameraClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // isFrontCamera starts true, so the first tap switches to the rear camera and marks
            // the camera button selected on every toolbar; a second tap reverts both.
            isFrontCamera = !isFrontCamera;
            EduLog.d(LOG_TAG, "切换摄像头前置摄像头：" + isFrontCamera);
            session.getVideoHandsUpCtrl().switchCamera(
                    isFrontCamera);
            portraitBottomLayout.setCameraState(!isFrontCamera);
            landscapeBottomLayout.setCameraSelect(!isFrontCamera);
            if (recruitBottomLayout != null) {
                recruitBottomLayout.setCameraSelect(!isFrontCamera);
            }
        }
    };

    /**
     * Branch order matters: the on-stage check (state 4 with any push other than 4) comes before
     * the mic branch. The mic branch therefore only sees a push of 4 while on stage, that is, a
     * mic change made by the teacher.
     */
    private void handleUserHandUpState(int pushUserHandUpState, boolean enableCamera,
                                       boolean enableMic) {
        EduLog.d(LOG_TAG, "curState:" + state + ", pushUserHandUpState: "
                + pushUserHandUpState + ",enableCamera：" + enableCamera + ", enableMic:"
                + enableMic);
        // Only an open invitation (state 3) can be withdrawn this way; a push of 5 or 1 closes the
        // dialog and the timer and answers with 24.
        if (state == 3 && (pushUserHandUpState == 5
                || pushUserHandUpState == 1)) {
            // 老师取消自己上台邀请
            EduLog.d(LOG_TAG, "老师取消了你的上台");
            state = 5;
            if (isInviteWithCamera) {
                Tips.showShortToast("老师取消了对你的视频邀请");
            } else {
                Tips.showShortToast("老师取消了对你的语音邀请");
            }
            if (inviteDialog != null) {
                inviteDialog.dismiss();
            }
            if (isRoomHanding && !handsUpViewCtrl.isHandUp()) {
                restoreHandsUpView();
            }
            cancelInviteTimer();
            sendHandUpAction(24);
        } else if (state == 4
                && pushUserHandUpState != 4) {
            EduLog.d(LOG_TAG, "老师结束了你的上台");
            // 24 makes onTalkCancel take its on-stage path. The camera flag below is read before
            // onTalkCancel switches the role to audience.
            state = 24;
            if (session.getVideoHandsUpCtrl().getCameraEnable()) { // 如果上麦时打开了视频，在下麦提示视频被结束
                Tips.showShortToast("老师结束了你的视频上台");
            } else { // 否则在下麦时提示语音被结束
                Tips.showShortToast("老师结束了你的语音上台");
            }
            onTalkCancel();
        } else if (state != 4
                && pushUserHandUpState == 3) {
            // 推送消息，老师邀请上台
            EduLog.d(LOG_TAG, "等待老师上台");
            // Records whether this invitation answers the student's own hand (20 or 2) before
            // state is overwritten with 3.
            isStudentApply = (state == 20 || state == 2);
            state = 3;
            showInviteDialog(enableCamera);
        } else if (state != 4
                && pushUserHandUpState == 4) {
            EduLog.d(LOG_TAG, "举手：老师同意上台，直接上台，不需要check");
            // A direct approval skips the dialog. state becomes 4 first, so a repeated push of 4
            // falls into the mic branch, and then the mic/camera request runs.
            state = 4;
            requestRollCallTalk(enableCamera, enableMic);
        } else if (state == 4) {
            // 上台情况下老师的麦克风操作
            EduLog.d(LOG_TAG, "老师对你发起了禁言");
            // Example: a push with enableMic true while the mic is off opens the unmute dialog.
            // enableMic false while the mic is on mutes locally without asking. Matching values
            // change nothing.
            boolean isMiceCurrent = session.getVideoHandsUpCtrl().getMicEnable();
            if (enableMic && !isMiceCurrent) {
                // 对话框问是否打开麦克风
                showCancelMuteDialog();
            } else if (!enableMic && isMiceCurrent) {
                Tips.showShortToast("老师已将你的麦克风静音");
                landscapeBottomLayout.muteAudio(true);
                portraitBottomLayout.muteAudio(true);
                if (recruitBottomLayout != null) {
                    recruitBottomLayout.muteAudio(true);
                }
                session.getVideoHandsUpCtrl().enableMicInternal(false);
            }
        } else if (state == 2 && pushUserHandUpState == 1) {
            EduLog.d(LOG_TAG, "老师取消了对你的举手");
            // The teacher withdrew the hand of a student in state 2: state drops to 1 and the icon
            // returns.
            state = 1;
            Tips.showShortToast("老师取消了对你的举手");
            restoreHandsUpView();
        }
    }

    /**
     * 打开麦克风（视频上台时同时打开摄像头），成功后上台
     */
    private void requestRollCallTalk(final boolean isCamera, final boolean enableMic) {
        // Opens the mic, or the mic and camera. On success a voice-only talk still calls
        // simulateOpenCamera before the visible area is reported and onTalkSuccess wires the
        // toolbars.
        requestOpenMicOrCamera(new IEduListener() {
            @Override
            public void onComplete(int code, Object result) {
                if (!isCamera) {
                    session.getVideoHandsUpCtrl().simulateOpenCamera();
                }
                notifyHandsUpStateChanged();
                onTalkSuccess(isCamera, enableMic);
            }

            @Override
            public void onError(int code, String message) {
                EduLog.d(LOG_TAG, "onRollCallTalk requestOpenMic onError code:" + code + ",msg:" + message);
                // 1001 is only logged. Any other error recalls the hand with 22, whose reply replaces
                // the state 4 set before the request. The icon restore below runs for every error.
                if (code == 1001) {
                    EduLog.e(LOG_TAG, "过滤重复操作错误1001");
                } else {
                    sendHandUpAction(22);
                }
                if (isRoomHanding && !handsUpViewCtrl.isHandUp()) {
                    restoreHandsUpView();
                }
            }
        }, isCamera);
    }

    /**
     * 取消邀请倒计时
     */
    private void cancelInviteTimer() {
        // Cancelling stops further ticks; clearing the field lets startInviteCountdown create a
        // fresh timer and makes repeated calls do nothing.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * 点击“麦克风”按钮，切换静音状态
     */
    private View.OnClickListener micClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // isMute holds the new mic-enabled value, the inverse of the current one. E.g. with
            // the mic on it is false, which disables the mic, shows muted on every toolbar and is
            // reported as quiet.
            boolean isMute = !session.getVideoHandsUpCtrl().getMicEnable();
            EduLog.d(LOG_TAG, "切换麦克风：" + isMute);
            session.getVideoHandsUpCtrl().enableMicInternal(isMute);
            sendHandUpAction(26);
            portraitBottomLayout.muteAudio(!isMute);
            landscapeBottomLayout.muteAudio(!isMute);
            if (recruitBottomLayout != null) {
                recruitBottomLayout.muteAudio(!isMute);
            }
            if (!isMute) {
                EduAVActionReport.reportVideoLink(activity, "click", isLandscape, "stage", "quiet");
            }
        }
    };

    /**
     * Used by the mute dialog. Outside state 4 it does nothing; on stage it sets the mic, reports
     * 26 and updates all toolbars.
     */
    private void enableMic(boolean enableMic) {
        if (state != 4) {
            EduLog.d(LOG_TAG, "enableMic ： 当前不在台上，无法进行操作，mState = " + state + ", enable =" + enableMic);
            return;
        }
        session.getVideoHandsUpCtrl().enableMicInternal(enableMic);
        sendHandUpAction(26);
        portraitBottomLayout.muteAudio(!enableMic);
        landscapeBottomLayout.muteAudio(!enableMic);
        if (recruitBottomLayout != null) {
            recruitBottomLayout.muteAudio(!enableMic);
        }
    }

    /**
     * 点击“结束上台”按钮
     */
    private View.OnClickListener stopVideoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // 手动结束上台
            EduLog.d(LOG_TAG, "手动结束上台");
            // Takes the same path as the controller's stop-talk event, then reports a finish
            // click.
            onTalkCancel();
            EduAVActionReport.reportVideoLink(activity, "click", isLandscape, "stage", "finish");
        }
    };

    private void startInviteCountdown(final boolean isCamera, final TextView contentTextView) {
        // Each invitation restarts at 60. The first tick runs at once and shows 60, and each tick
        // shows the current value then decrements, so 0 is seen on the 61st tick, about 60 seconds
        // later.
        countdownSeconds = 60;
        countdownTimer = new Timer();
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Ticks run on the Timer thread, so the work is posted to the UI thread, where
                // countdownSeconds is both read and changed.
                ThreadMgr.postToUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // At zero the invitation is declined with 25 only if the dialog is still
                        // up; if it was already closed, the tick just returns without
                        // decrementing.
                        if (countdownSeconds == 0) {
                            if (inviteDialog != null && inviteDialog.isShowing()) {
                                inviteDialog.dismiss();
                                cancelInviteTimer();
                                sendHandUpAction(25);
                            }
                            return;
                        }
                        String showText = isCamera
                                ?
                                "老师邀请你视频上台，需要开启摄像头功能，" + countdownSeconds + "s内不操作默认放弃上台。"
                                : "老师邀请你语音上台，需要开启麦克风功能，" + countdownSeconds + "s内不操作默认放弃上台。";
                        // Highlights the number followed by "s" in the text, e.g. "45s", in the
                        // given ARGB colour.
                        MiscUtils.setHighlightTextToTextView(contentTextView, showText,
                                countdownSeconds + "s", 0xff2196f3);
                        countdownSeconds--;
                    }
                });
            }
        }, 0, 1000);
    }
}
