/*
 * Drives a student's hands-up and speaking flow in a live class by linking a hands-up view, a
 * protocol manager and the audio/video session. View actions arrive through the HandsUpCallback
 * methods. Server pushes arrive through pushListener, which is handed to the TXCloud protocol
 * manager when the manager is built. Raising a hand checks microphone permission, sends the
 * request and starts a HandsUpObserver; being allowed to talk switches the session to speaker and
 * feeds an asset frame as external capture; cancelling or ending talk switches back to audience.
 * The view's visible area is reported to the listener set through setHandsUpStateListener, always
 * from the UI thread.
 */
package com.tencent.edu.module.audiovideo.handsup;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.permission.PermissionManager;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.module.audiovideo.handsup.protocol.BaseHandsUpProtocolManager;
import com.tencent.edu.module.audiovideo.handsup.protocol.HandsUpObserver;
import com.tencent.edu.module.audiovideo.handsup.protocol.IHandsUpPushListener;
import com.tencent.edu.module.audiovideo.handsup.protocol.IMyHandsUpInfoListener;
import com.tencent.edu.module.audiovideo.handsup.protocol.TXCloudHandsUpProtocolManager;
import com.tencent.edu.module.audiovideo.session.EduAVSession;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.FileUtil;
import com.tencent.edu.utils.IEduListener;
import com.tencent.edulivesdk.adapt.IEduLive;
import com.tencent.edulivesdk.adapt.IExternalCaptureCtrl;
import com.tencent.edulivesdk.adapt.IVideoCtrl;
import com.tencent.edulivesdk.internal.FillCustomDataInterval;
import com.tencent.edulivesdk.internal.FillFrameInterval;
import com.tencent.edulivesdk.internal.InternalApplication;

public class HandsUpManager implements HandsUpCallback {
    private static final String LOG_TAG = "edu_HandsUpManager";
    private final EduAVSession avSession;
    private final BaseHandsUpProtocolManager protocolManager;
    private final long roomId;
    private final String userId;
    /**
     * Receives the view's visible rectangle with result 0 after each hands-up state change; it is
     * called without a null check, so it must be set before any change is posted.
     */
    private IEduListener<Rect> handsUpStateListener;
    private Activity activity;
    private HandsUpView handsUpView;
    private HandsUpObserver handsUpObserver;
    private PermissionManager permissionManager;
    /**
     * Both feeds are created once per manager and reused: startExternalCapture starts them and
     * changeToAudience stops them, so every talk round restarts the same objects.
     */
    private FillFrameInterval fillFrameInterval = new FillFrameInterval();
    private FillCustomDataInterval fillCustomDataInterval = new FillCustomDataInterval();
    /**
     * 横屏或者竖屏
     */
    private boolean landscape;

    public HandsUpManager(Activity activity, long roomId, String userId,
                          EduAVSession avSession, FrameLayout remoteAudioContainer) {
        this.roomId = roomId;
        this.userId = userId;
        this.avSession = avSession;
        this.activity = activity;
        handsUpView = new DefaultHandsUpView(activity, remoteAudioContainer, this);
        // createProtocolManager reads pushListener. That field has an instance initializer, so it
        // is already assigned before this constructor body runs, even though it is declared at the
        // end of the class.
        protocolManager = createProtocolManager();
    }

    public void enterClass() {
        // Asks the server for the current speak mode, so a student joining while mode 5 is active
        // gets the hands-up entry without waiting for a push.
        restoreSpeakMode();
    }

    public void notifyHandsUpStateChanged() {
        // Posted to the UI thread because the view is read here, and callers include protocol
        // callbacks such as refreshLastHandsUpState; the view fills the rectangle, which is then
        // passed on with result 0.
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                handsUpView.getVisibleRect(rect);
                handsUpStateListener.onComplete(0, rect);
            }
        });
    }

    @Override
    public void onHandsUp() {
        LogUtils.d(LOG_TAG, "onSpeakModeChanged--");
        // The PermissionManager and its grant observer are created on the first hand raise only
        // and reused afterwards; unInit unregisters the observer. applyHandsUp runs only from the
        // grant callback with request code 3, not directly after the check below.
        if (null == permissionManager) {
            permissionManager = new PermissionManager();
            permissionManager.registerGrantObserver(new PermissionManager.GrantListener() {
                @Override
                public void onGrant(int requestCode, String[] permissions, int[] grantResults) {
                    if (requestCode == 3) {
                        applyHandsUp();
                    }
                }
            });

        }
        permissionManager.checkMicroPermission(activity, activity.getString(R.string.permission_detail_mike_hand_up));
    }

    @Override
    public void onHandsUpCancel() {
        LogUtils.w(LOG_TAG, "onHandsUpCancel--");
        // The button stays disabled until the reply to sendHandsUpAction re-enables it in
        // onComplete or onError.
        handsUpView.setHandsUpEnable(false);
        sendHandsUpAction(false);
    }

    public void onStop() {
        // Both branches end in the audience role: a raised hand is withdrawn through onTalkCancel,
        // whose cancel request also calls changeToAudience; otherwise the role is reset directly.
        if (handsUpView.isHandUp()) {
            handsUpView.detachHandsUpView();
            onTalkCancel();
        } else {
            changeToAudience();
        }
    }

    @Override
    public void onTalkCancel() {
        LogUtils.w(LOG_TAG, "onTalkCancel--");
        // sendHandsUpAction(false) also returns the session to audience and stops the observer at
        // once, without waiting for the server reply.
        sendHandsUpAction(false);
    }

    public void setHandsUpStateListener(IEduListener<Rect> listener) {
        handsUpStateListener = listener;
    }

    public void switchOrientation(boolean landscape) {
        // Stored so that later attachments of the view in restoreSpeakMode and onSpeakModeChanged
        // use the current orientation.
        this.landscape = landscape;
        handsUpView.switchOrientation(landscape);
    }

    public void unInit() {
        // onStop runs first because it still needs the view and the protocol manager to withdraw a
        // raised hand before either is destroyed.
        onStop();
        handsUpView.onDestroy();
        protocolManager.onDestroy();
        if (null != permissionManager) {
            permissionManager.unregisterGrantObserver();
        }
        if (null != handsUpObserver) {
            handsUpObserver.stop();
        }
    }

    private void refreshLastHandsUpState() {
        LogUtils.d(LOG_TAG, "getLastTimeHansUpState---");
        protocolManager.getLastHandsUpState((int) roomId, new IMyHandsUpInfoListener() {
            @Override
            public void onMyHandsUpInfo(int state, int rank) {
                LogUtils.w(LOG_TAG, "getLastHandsUpState.state:" + state + ",rank:" + rank);
                // State 1 puts the view in the waiting line and shows the rank; for example, state
                // 1 with rank 3 shows 3 as the wait number. Any other state leaves the view as it
                // is, and the listener is notified either way.
                if (state == 1) {
                    LogUtils.w(LOG_TAG, "handsupLineToWait---");
                    handsUpView.handsUpLineToWait();
                    handsUpView.updateWaitNumber(rank);
                }
                notifyHandsUpStateChanged();
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    private void restoreSpeakMode() {
        protocolManager.getHandsUpSpeakMode((int) roomId, new IEduListener<Integer>() {
            @Override
            public void onComplete(int result, Integer speakMode) {
                // 发言模式 5 时显示举手入口
                if (speakMode != 5) {
                    return;
                }

                // The view is attached, given the saved orientation, then animated in. An
                // animation result of 1 sends a hands-up cancel, which the push-driven path in
                // onSpeakModeChanged does not do.
                handsUpView.attachHandsUpView();
                handsUpView.switchOrientation(landscape);
                handsUpView.showHandsUpWithAnimation(new IEduListener<Rect>() {
                    @Override
                    public void onComplete(int result, Rect rect) {
                        dispatchVisibleRect(rect);
                        if (result == 1) {
                            sendHandsUpAction(false);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {

                    }
                });
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    /**
     * Built once on first use. changeHandsUpState(true) goes into the same onTalk path as a server
     * push; false withdraws the hand, resets the talk view and notifies the listener. isSpeaker
     * lets the observer ask the view whether talk is in progress.
     */
    private void initHandsUpObserver() {
        handsUpObserver = new HandsUpObserver((int) roomId, new HandsUpObserver.IHandsUpObserverCallback() {
            @Override
            public void changeHandsUpState(boolean isHandsUp) {
                if (isHandsUp) {
                    pushListener.onTalk();
                } else {
                    onTalkCancel();
                    if (null != handsUpView)
                        handsUpView.cancelTalk();
                    notifyHandsUpStateChanged();
                }
            }

            @Override
            public boolean isSpeaker() {
                return handsUpView.isSpeaking();
            }
        });
    }

    private BaseHandsUpProtocolManager createProtocolManager() {
        return new TXCloudHandsUpProtocolManager(pushListener);
    }

    private void applyHandsUp() {

        // A user with pay status -1 and pay type 1 gets a toast and no request is sent. Anyone
        // else sends a raise, has the button disabled until the reply, enters the waiting line and
        // sees a tip.
        if (avSession.getRequestInfo().payStatus == -1 && avSession.getRequestInfo().payType == 1) {
            Tips.showToast(R.string.handsup_apply_tips);
        } else {
            sendHandsUpAction(true);
            handsUpView.setHandsUpEnable(false);
            handsUpView.handsUpLineToWait();
            handsUpView.showTips(MiscUtils.getString(R.string.handsup_handing));
            notifyHandsUpStateChanged();
        }

    }

    private void startExternalCapture() {
        if (avSession == null) {
            return;
        }
        final IEduLive eduLive = avSession.getEduLive();
        eduLive.getVideoCtrl().enableExternalCapture(true, new IVideoCtrl.IEnableExternalCaptureCallback() {
            @Override
            public void onComplete(int result, IExternalCaptureCtrl externalCapturer) {
                // The capture callback may supply a null capturer, and then neither feed is
                // started.
                if (externalCapturer == null) {
                    return;
                }
                // The custom-data feed, with argument 1000, starts only when the live config's
                // speed-out value is 1.
                if (eduLive.getEduAVContext().getLiveConfig().getUseSpeedOut() == 1) {
                    fillCustomDataInterval.fillCustomData(1000);
                } else {
                    LogUtils.d(LOG_TAG, "didn't use speedout");
                }

                IVideoCtrl.VideoFrame videoFrame = new IVideoCtrl.VideoFrame();
                // A fixed asset frame is built once per call and handed to fillFrameInterval with
                // interval argument 66. If the asset cannot be loaded, the frame gets a null array
                // with a count of 0.
                byte[] voiceCallByte = FileUtil.loadAssetFile(InternalApplication.get().getContext(), "voice_call.yuv");
                videoFrame.a = voiceCallByte;
                videoFrame.b = voiceCallByte == null ? 0 : voiceCallByte.length;
                videoFrame.c = 1280;
                videoFrame.e = 320;
                videoFrame.f = 240;
                videoFrame.g = 0;
                videoFrame.h = 0;
                fillFrameInterval.fillFrame(externalCapturer, videoFrame, 66l);
            }
        });
    }

    /**
     * 启动举手状态监听
     */
    private void startHandsUpObserver() {
        // Reused after the first creation; start is called on every successful raise, so repeated
        // raises restart the same observer.
        if (handsUpObserver == null) {
            initHandsUpObserver();
        }
        handsUpObserver.start();
        EduLog.e(LOG_TAG, "has handsUp start observer");
    }

    private void dispatchVisibleRect(final Rect rect) {
        // The same UI-thread hop as notifyHandsUpStateChanged, but it forwards the rectangle
        // produced by the view's animation instead of reading the view again.
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                handsUpStateListener.onComplete(0, rect);
            }
        });
    }

    private void sendHandsUpAction(final boolean isHandsUp) {
        // The reply only adjusts the view: a non-null result is shown as the wait number, and a
        // successful raise also starts the observer.
        protocolManager.handsUpAction((int) roomId, userId, isHandsUp, new IEduListener<Integer>() {
            @Override
            public void onError(int errCode, String errMsg) {
                // Every error re-enables the button. Code 201 shows a tip while the hand is still
                // up and builds a log message; 202 only logs; any other code shows the generic
                // failure tip while the hand is up. Each tip is followed by a notification so the
                // listener gets the new visible area.
                String msg = null;
                if (null != handsUpView) {
                    handsUpView.setHandsUpEnable(true);
                }
                if (errCode == 201) {
                    if (null != handsUpView && handsUpView.isHandUp()) {
                        handsUpView.showTips("举手人数已满");
                        notifyHandsUpStateChanged();
                    }
                    msg = "举手人数已满" + "(code:" + errCode + ")";
                } else if (errCode == 202) {
                    msg = "已经在举手区" + "(code:" + errCode + ")";
                } else {
                    if (null != handsUpView && handsUpView.isHandUp()) {
                        handsUpView.showTips(MiscUtils.getString(R.string.handsup_failed));
                        notifyHandsUpStateChanged();
                    }
                }
                if (!TextUtils.isEmpty(msg)) {
                    EduLog.i(LOG_TAG, msg);
                }
            }

            @Override
            public void onComplete(int i, Integer result) {
                if (null != handsUpView) {
                    handsUpView.setHandsUpEnable(true);
                    if (null != result) {
                        handsUpView.updateWaitNumber(result);
                    }
                }
                if (isHandsUp) {
                    startHandsUpObserver();
                }
            }
        });
        // A cancel takes effect locally at once, before any reply and whatever it says: the role
        // drops to audience and the observer, if one was created, stops.
        if (!isHandsUp) {
            changeToAudience();
            if (handsUpObserver != null) {
                handsUpObserver.stop();
            }
        }
    }

    private void changeToSpeaker(IEduListener speakerToSpeech) {
        EduLog.e(LOG_TAG, "changeRoleToSpeaker");
        // The callback is forwarded to the session. When avSession is null, nothing runs and the
        // callback is never invoked.
        if (null != avSession)
            avSession.changeRoleToSpeaker(speakerToSpeech);
    }

    /**
     * Also ends what startExternalCapture began: the frame and custom-data feeds stop and external
     * capture is switched off.
     */
    private void changeToAudience() {
        EduLog.e(LOG_TAG, "changeRoleToAudience");
        fillFrameInterval.stopFillFrame();
        fillCustomDataInterval.stopFillCustomData();
        if (null != avSession) {
            avSession.changeRoleToAudience();
            avSession.getEduLive().getVideoCtrl().enableExternalCapture(false, null);
        }
    }

    /**
     * Receives server pushes from the protocol manager. Every handler uses handsUpView directly,
     * so the view must exist for the whole life of the manager.
     */
    private final IHandsUpPushListener pushListener = new IHandsUpPushListener() {
        @Override
        public void onSpeakModeChanged(int speakMode) {
            LogUtils.w(LOG_TAG, "onSpeakModeChanged---mode:" + speakMode);
            // Mode 5 shows the entry as restoreSpeakMode does. Any other mode removes the entry,
            // and if the teacher had hands-up open, the student also gets a toast and is returned
            // to audience.
            if (speakMode == 5) {
                handsUpView.attachHandsUpView();
                handsUpView.switchOrientation(landscape);
                handsUpView.showHandsUpWithAnimation(new IEduListener<Rect>() {
                    @Override
                    public void onComplete(int result, Rect rect) {
                        dispatchVisibleRect(rect);
                    }

                    @Override
                    public void onError(int code, String msg) {

                    }
                });
            } else {
                LogUtils.w(LOG_TAG, "onCancelHandsUp---");
                if (handsUpView.isTeacherOpenHandsup()) {
                    Tips.showToast(R.string.handsup_cancel_all_state);
                    changeToAudience();
                }
                handsUpView.detachHandsUpView();
                handsUpView.cancelHandsUp();
                notifyHandsUpStateChanged();
            }
        }

        @Override
        public void onRankChanged() {
            LogUtils.w(LOG_TAG, "onRankChanged---");
            // Rank pushes only matter while the hand is up; the new rank is fetched from the
            // server because the push carries none.
            if (!handsUpView.isHandUp()) {
                LogUtils.w(LOG_TAG, "onRankChanged---not handsup");
                return;
            }
            refreshLastHandsUpState();
        }

        @Override
        public void onTalk() {
            LogUtils.w(LOG_TAG, "onTalk---");
            // The role switch is asynchronous: external capture starts and the talk view appears
            // only after the session confirms the speaker role.
            handsUpView.showTips(MiscUtils.getString(R.string.handsup_connecting));
            notifyHandsUpStateChanged();
            changeToSpeaker(new IEduListener() {
                @Override
                public void onComplete(int result, Object data) {
                    EduLog.e(LOG_TAG, "changeRoleToSpeaker.onComplete.arg1:" + result);
                    startExternalCapture();
                    handsUpView.showTalk();
                    notifyHandsUpStateChanged();
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    EduLog.e(LOG_TAG, "与老师连接失败" + "changeRoleToSpeaker.fail.code:" + errCode + ",msg:" + errMsg);
                    // Error 1001 is logged and otherwise ignored, so the view and the role stay
                    // unchanged. Other errors mark the failure, withdraw the hand, which also
                    // returns the session to audience, and show a toast posted to the UI thread.
                    if (errCode == 1001) {
                        EduLog.e(LOG_TAG, "过滤重复操作错误1001");
                        return;
                    }
                    handsUpView.markChangedRoleFail();
                    notifyHandsUpStateChanged();
                    sendHandsUpAction(false);
                    ThreadMgr.postToUIThread(new Runnable() {
                        @Override
                        public void run() {
                            Tips.showToast("与老师连接失败，请退出房间后重试(" + errCode + ")");
                        }
                    });
                }
            });
        }

        @Override
        public void onTalkOver() {
            LogUtils.w(LOG_TAG, "onTalkOver---");
            // A talk ended by the server gets the same local teardown as a local cancel, except
            // that no cancel request is sent back to the server.
            changeToAudience();
            handsUpView.cancelTalk();
            notifyHandsUpStateChanged();
            if (null != handsUpObserver) {
                handsUpObserver.stop();
            }
        }
    };

}
