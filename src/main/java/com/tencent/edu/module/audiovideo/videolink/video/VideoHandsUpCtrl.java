/*
 * Drives a student's on-stage audio and video and the row of picture-in-picture views that shows
 * every student on stage. A granted permission leads to openMic or openMicAndCamera, which change
 * the SDK role, add the student's own pip and start a timer that polls mic volumes into the pips;
 * changeRoleToAudience and removeVideo undo this and hide the row once no pip is left. Server
 * student lists (updateStudentInfo) and SDK stream events (handleStudentVideoStateInfo) create,
 * refresh and remove the other students' pips, which are stored under the uin MD5; lookups switch
 * to the raw account when liveType is 3. mCurrentState and lastState track the open camera, so
 * processVideoMirror can reapply rotation and mirroring after each change. Background, foreground
 * and orientation handlers swap the camera for a simulated external stream or re-open it.
 */
package com.tencent.edu.module.audiovideo.videolink.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.permission.PermissionManager;
import com.tencent.edu.common.permission.PermissionsDispatcher;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.module.audiovideo.session.IEduLiveUserOperateListener;
import com.tencent.edu.module.audiovideo.videolink.entity.HandUpSdkStreamInfo;
import com.tencent.edu.module.audiovideo.videolink.entity.HandUpSeverStreamInfo;
import com.tencent.edu.module.audiovideo.videolink.entity.LiveStreamInfo;
import com.tencent.edu.module.audiovideo.videolink.entity.StudentInfo;
import com.tencent.edu.module.audiovideo.videolink.listener.IHandsUpOptListener;
import com.tencent.edu.module.audiovideo.videolink.listener.OnMyselfPipClickListener;
import com.tencent.edu.module.audiovideo.videolink.view.StudentPipLayout;
import com.tencent.edu.module.audiovideo.videolink.view.StudentRollCallLayout;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.FileUtil;
import com.tencent.edu.utils.IEduListener;
import com.tencent.edulivesdk.EduLiveManager;
import com.tencent.edulivesdk.adapt.IEduLive;
import com.tencent.edulivesdk.adapt.IExternalCaptureCtrl;
import com.tencent.edulivesdk.adapt.IVideoCtrl;
import com.tencent.edulivesdk.event.EduLiveEvent;
import com.tencent.edulivesdk.internal.FillCustomDataInterval;
import com.tencent.edulivesdk.internal.FillFrameInterval;
import com.tencent.edulivesdk.internal.InternalApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class VideoHandsUpCtrl {
    private static final String TAG = "EduLive.VideoHandsUp";
    /**
     * Sentinel value from getMikeVolume that pollMikeVolumes shows as a closed mic instead of
     * converting it to a level.
     */
    private static final int NO_VOLUME = -1;
    private Activity mActivity;

    IEduLiveUserOperateListener userOperateListener;
    private PermissionManager micPermissionManager;
    private PermissionManager cameraMicPermissionManager;
    /**
     * Listener from the latest requestOpenMicAndCamera call, kept in a field because the grant
     * observer is registered only once and has to reach whichever caller asked last.
     */
    private IEduListener mCameraMicListener;

    // 点名组件
    private StudentRollCallLayout mStudentRollCallLayout;
    private boolean mIsLandscape;   // 是否为横屏状态
    /**
     * One pip per on-stage student, created lazily by initMapInfo; its ConcurrentHashMap iterator
     * does not throw when removeNotExistUsers removes entries during iteration.
     */
    private Map<String, StudentPipLayout> mStudentPipLayoutMap;
    /**
     * Spacer view for each pip, under the same key; removeVideo and removeAllVideo drop entries
     * from both maps together.
     */
    private Map<String, View> mSeparateViewMap;
    /**
     * Timer and task are both null while no polling runs; stopPollingMike nulls both so the next
     * start builds a fresh Timer.
     */
    private Timer mPollMikeTimer;
    private TimerTask mPollMikeTimerTask;

    private VideoHandsUpListener mVideoHandsUpListener;
    private IHandsUpOptListener mHandsUpOptListener;
    private OnMyselfPipClickListener mOnMyselfPipClickListener;
    private OnRollCallLayoutChangeListener mOnRollCallLayoutChangeListener;

    private boolean mIsMyselfPipOpen = false;
    private boolean mEnableCamera = false;
    private boolean mEnableMic = false;
    /**
     * Number of other students' pips in the row; the own pip is tracked by mIsMyselfPipOpen, and
     * the row is hidden only when both are cleared.
     */
    private int mCount = 0;
    /**
     * When 3, pip lookups in addOtherStudentPip, showHeader and requestStudentVideo use the raw
     * account instead of its MD5; it starts as 0.
     */
    private int liveType;

    private FillFrameInterval mFillFrameInterval;
    private FillCustomDataInterval mFillCustomDataInterval;
    private IExternalCaptureCtrl mExternalCaptureCtrl;
    /**
     * Set by enableAudio(false) when the mic was already off, so a later enableAudio(true) leaves
     * the mic off instead of turning it on.
     */
    private boolean mAudioDisabled;
    /**
     * Camera in use: 0 front, 1 back (as switchCamera maps it), -1 closed; package-private so the
     * re-open callbacks can update it.
     */
    int mCurrentState = -1;
    /**
     * Previous camera state; processVideoMirror works only while it differs from mCurrentState and
     * then copies mCurrentState into it.
     */
    int lastState = -1;
    /**
     * When true, enableMicInternal no longer starts or stops the simulated frames as the mic is
     * toggled.
     */
    private boolean mIsMuteFillStream = false;

    /**
     * The roll-call and pip-click listeners must be set through their setters before the mic or
     * camera is opened, because those paths call them directly.
     */
    public VideoHandsUpCtrl(Activity activity, IEduLiveUserOperateListener listener, StudentRollCallLayout studentRollCallLayout) {
        mActivity = activity;
        userOperateListener = listener;
        mStudentRollCallLayout = studentRollCallLayout;
    }

    /* 学生上台：打开麦克风 */
    public void openMic(IEduListener listener) {
        if (userOperateListener.getAudioCtrl() == null) {
            EduLog.e(TAG, "openMic mEduLiveManager.getAudioCtrl() == null");
            return;
        }
        // The row is made visible before the SDK answers the role change.
        mOnRollCallLayoutChangeListener.changeVisible(true);
        userOperateListener.getAudioCtrl().changeRoleAndEnableMic(true, new IEduLive.IAVCallback() {
            @Override
            public void onComplete(final int errorCode, String message) {
                EduLog.i(TAG, "openMic--onComplete:" + errorCode + " message :" + message);
                // mEnableMic reflects only whether the role change succeeded.
                mEnableMic = errorCode == 0;
                if (errorCode != 0) {
                    Tips.showToast("打开麦克风失败(" + errorCode + ")");
                    listener.onError(errorCode, "打开麦克风失败");
                } else {
                    // On success, polling starts and the own pip is added as audio-only (isVideo
                    // false), so no render view is attached for it.
                    startPollingMike();
                    addMyVideoStream(MiscUtils.getSelfUin(), false);
                    String accountMd5 = StringUtil.get32MD5(MiscUtils.getSelfUin());
                    HandUpSdkStreamInfo handUpSdkStreamInfo = new HandUpSdkStreamInfo(MiscUtils.getSelfUin(), accountMd5);
                    LiveStreamInfo liveStreamInfo = new LiveStreamInfo();
                    // Reports the own main stream as started to the listener's SDK state; srcType
                    // 1 is the same source type used with cancelVideoSrc and attachRenderView.
                    liveStreamInfo.srcType = 1;
                    liveStreamInfo.start = true;
                    handUpSdkStreamInfo.setSDKMainStreamInfo(liveStreamInfo);
                    userOperateListener.addSdkStateChanged(handUpSdkStreamInfo);
                    listener.onComplete(errorCode, null);
                }
            }
        });
    }

    @SuppressLint("RtlHardcoded")
    private void addOtherStudentPip(String account) {
        // Uses the same key rule as requestStudentVideo, so the lookup below and the render
        // request find the same pip.
        String accountMd5 = liveType == 3 ? account : StringUtil.get32MD5(account);
        EduLog.d(TAG, "addView ： account = %s, accountMd5 = %s",  account, accountMd5);
        initMapInfo();
        userOperateListener.addForceNotCutUin(account);
        // Only pips already created from a server list are updated here; an event for an account
        // without a pip adds nothing.
        if (mStudentPipLayoutMap.containsKey(accountMd5)) {
            // Stores the event's account on the pip, because the volume poll and later lookups
            // read the account from the pip itself.
            updatePipAccount(account, accountMd5);
            startPollingMike();
            retryStudentVideo(account);
        }
    }

    public void requestOpenMicAndCamera(IEduListener listener) {
        mCameraMicListener = listener;
        if (cameraMicPermissionManager == null) {
            cameraMicPermissionManager = new PermissionManager();
            cameraMicPermissionManager.registerGrantObserver(new PermissionManager.GrantListener() {
                @Override
                public void onGrant(int requestCode, String[] permissions, int[] grantResult) {
                    if (requestCode == 5) {
                        if (PermissionsDispatcher.isGrant(grantResult)) {
                            // A grant leads to openMicAndCamera; a denial reports -1 to the caller
                            // without touching the SDK.
                            openMicAndCamera(mCameraMicListener);
                        } else {
                            mCameraMicListener.onError(-1, "上台失败，请打开指定权限");
                        }
                    }
                }
            });
        }
        cameraMicPermissionManager.checkCameraAndMicroPermission(mActivity, 4004);
    }

    private void openMicAndCamera(IEduListener listener) {
        if (userOperateListener.getAudioCtrl() == null) {
            EduLog.e(TAG, "openMicAndCamera  mEduLiveManager.getAudioCtrl() == null");
            return;
        }
        // The mic comes first, and the camera is opened only from the success branch, so a mic
        // failure leaves the camera untouched.
        userOperateListener.getAudioCtrl().changeRoleAndEnableMic(true, new IEduLive.IAVCallback() {
            @Override
            public void onComplete(final int errorCode, String message) {
                EduLog.i(TAG, "openMicAndCamera--onComplete:" + errorCode + " message : " + message);
                mEnableMic = errorCode == 0;
                if (errorCode != 0) {
                    Tips.showToast("打开麦克风失败(" + errorCode + ")");
                    listener.onError(errorCode, "打开麦克风失败");
                } else {
                    openCamera(listener);
                }
            }
        });
    }

    /* 添加自己的画面，已存在时重新显示 */
    private void addMyVideoStream(String uin, boolean isVideo) {
        // The own pip is keyed by MD5 here whatever liveType is.
        String accountMd5 = StringUtil.get32MD5(uin);
        EduLog.d(TAG, "addView ： account = %s, accountMd5 = %s",  uin, accountMd5);
        initMapInfo();
        mOnRollCallLayoutChangeListener.changeVisible(true);
        // An existing entry is re-attached through showMyselfPip; otherwise a new pip and its
        // spacer are created and added to the row.
        if (mStudentPipLayoutMap.containsKey(accountMd5)) {
            showMyselfPip(uin);
        } else {
            addPipLayout(uin, accountMd5, isVideo);
            addSeparateView(accountMd5);
        }
        // Only a camera stream requests rendering; openMic passes false and gets an audio-only
        // pip.
        if (isVideo) {
            requestStudentVideo(uin);
        }
    }

    private void openCamera(IEduListener listener) {
        final String selfUin = MiscUtils.getSelfUin();
        if (userOperateListener.getVideoCtrl() == null) {
            EduLog.e(TAG, "openCamera  mEduLiveManager.getVideoCtrl() == null");
            return;
        }

        // The own pip is added before the SDK call, so it is already in the map when the first
        // frame arrives.
        addMyVideoStream(selfUin, true);
        // 打开摄像头
        userOperateListener.getVideoCtrl().enableCamera(0, true, true, new IEduLive.IAVCallback() {
            @Override
            public void onComplete(final int errorCode, String message) {
                EduLog.i(TAG, "openCamera--onComplete:" + errorCode + " message:" + message);
                mEnableCamera = errorCode == 0;
                lastState = mCurrentState;
                mCurrentState = 0;
                // Error 1003 takes the success path just like 0, though mEnableCamera stays false
                // for it; any other code hides the row and leaves the stage through
                // changeRoleToAudience.
                if (errorCode != 0 && errorCode != 1003) {
                    Tips.showToast("打开摄像头失败(" + errorCode + ")");
                    mOnRollCallLayoutChangeListener.changeVisible(false);
                    changeRoleToAudience();
                    listener.onError(errorCode, "打开摄像头失败");
                } else {
                    notifyCameraRequested();
                    String accountMd5 = StringUtil.get32MD5(selfUin);
                    HandUpSdkStreamInfo handUpSdkStreamInfo = new HandUpSdkStreamInfo(selfUin, accountMd5);
                    LiveStreamInfo liveStreamInfo = new LiveStreamInfo();
                    liveStreamInfo.srcType = 1;
                    liveStreamInfo.start = true;
                    handUpSdkStreamInfo.setSDKMainStreamInfo(liveStreamInfo);
                    userOperateListener.addSdkStateChanged(handUpSdkStreamInfo);
                    if (listener != null) {
                        listener.onComplete(errorCode, null);
                    }
                }
            }
        });
    }

    /**
     * 打开摄像头后启动轮询麦克风音量大小
     */
    private void notifyCameraRequested() {
        final String selfUin = MiscUtils.getSelfUin();
        startPollingMike();
        LogUtils.e(TAG, "student requestCamera id:%s", selfUin);
    }

    private void showMyselfPip(String uin) {
        String accountMd5 = StringUtil.get32MD5(uin);
        if (!TextUtils.equals(accountMd5, MiscUtils.getSelf32Md5Uin())) { // 此方法只处理自己
            EduLog.d(TAG, "processOtherPipViewExit only add self ");
            return;
        }
        StudentPipLayout studentPipLayout = mStudentPipLayoutMap.get(accountMd5);
        if (studentPipLayout == null) {
            return;
        }
        View seperateView = mSeparateViewMap.get(accountMd5);
        // Already attached to the row: only the render request is repeated, so the pip is never
        // added twice.
        if (studentPipLayout.getParent() != null) {
            EduLog.d(TAG, "myself pipView already has parent");
            retryStudentVideo(uin);
            return;
        }
        EduLog.d(TAG, "myself addView");
        // The avatar shows until a frame arrives; clicks are forwarded only while the camera is
        // on, and mEnableCamera is checked again at click time because it can change.
        studentPipLayout.showVideo(false);
        studentPipLayout.setMikeOpen(true);
        studentPipLayout.setClickable(mEnableCamera);
        studentPipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mEnableCamera) {
                    return;
                }
                mOnMyselfPipClickListener.onClick(studentPipLayout);
            }
        });
        // The own pip goes at index 0 and its spacer at index 1, the same positions addPipLayout
        // and addSeparateView use for self.
        mStudentRollCallLayout.addView(studentPipLayout, 0);
        mStudentRollCallLayout.addView(seperateView, 1);
        mIsMyselfPipOpen = true;
        String imgUrl = AccountMgr.getInstance().getCurrentAccountData().getFaceUrl();
        if (imgUrl != null && !StringUtil.isEmpty(imgUrl)) {
            studentPipLayout.setImgUrl(AccountMgr.getInstance().getCurrentAccountData().getFaceUrl());
        }
        if (seperateView != null) {
            // Spacers are hidden in landscape and shown in portrait, as in switchVideoOrientation.
            seperateView.setVisibility(mIsLandscape ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 关掉麦克风音量轮询
     */
    private void stopPollingMike() {
        EduLog.d(TAG, "startPollingMike 关闭轮询上台学生麦克风大小");
        // A cancelled java.util.Timer cannot schedule again, so it is dropped and startPollingMike
        // creates a new one.
        if (mPollMikeTimer != null) {
            mPollMikeTimer.cancel();
            mPollMikeTimer = null;
        }
        if (mPollMikeTimerTask != null) {
            mPollMikeTimerTask.cancel();
            mPollMikeTimerTask = null;
        }
    }

    /**
     * 隐藏视频画面，显示头像
     *
     * @param account
     */
    private void showHeader(String account) {
        // Keeps the pip but shows the avatar in place of video. Unknown accounts are ignored, and
        // the key is the raw account for a liveType 3 pip stored under it, otherwise the MD5.
        if (mStudentPipLayoutMap == null) {
            return;
        }
        String accountMd5 = liveType == 3 && mStudentPipLayoutMap.containsKey(account) ? account : StringUtil.get32MD5(account);
        StudentPipLayout studentPipLayout = mStudentPipLayoutMap.get(accountMd5);
        if (studentPipLayout == null) {
            return;
        }
        studentPipLayout.showVideo(false);
        EduLog.d(TAG, "showHeader : uin = %s, uinMd5 = %s", account, accountMd5);
    }

    public void requestOpenMic(IEduListener listener) {
        if (micPermissionManager == null) {
            micPermissionManager = new PermissionManager();
            micPermissionManager.registerGrantObserver(new PermissionManager.GrantListener() {
                @Override
                public void onGrant(int requestCode, String[] permissions, int[] grantResult) {
                    if (requestCode == 3) {
                        if (PermissionsDispatcher.isGrant(grantResult)) {
                            openMic(listener);
                        } else {
                            listener.onError(-1, "上台失败，请打开指定权限");
                        }
                    }
                }
            });
        }
        micPermissionManager.checkMicroPermission(mActivity, mActivity.getString(R.string.permission_detail_mike_hand_up),
                3001);
    }

    /**
     * 轮询获取上台学生麦克风音量大小
     */
    private void startPollingMike() {
        // Timer and task are created lazily; a non-null task means polling already runs, so the
        // repeated calls made on each pip add never schedule a second task.
        if (mPollMikeTimer == null) {
            mPollMikeTimer = new Timer();
        }
        if (mPollMikeTimerTask == null) {
            EduLog.d(TAG, "startPollingMike：开始轮询上台学生麦克风大小");
            // The SDK evaluates volumes with 400 as its interval, and the timer reads them every
            // 500 ms, starting at once.
            userOperateListener.getAudioCtrl().enableAudioVolumeEvaluation(400);
            mPollMikeTimerTask = new PollMikeTask();
            mPollMikeTimer.schedule(mPollMikeTimerTask, 0, 500);
        }
    }

    /**
     * 轮询查询上台学生的麦克风大小
     */
    private class PollMikeTask extends TimerTask {
        @Override
        public void run() {
            pollMikeVolumes();
        }
    }

    /**
     *  在主线程更新各学生的麦克风图标
     */
    private void pollMikeVolumes() {
        // Views are touched only on the UI thread; the map is read there, so pips removed in the
        // meantime are not visited.
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                if (mStudentPipLayoutMap == null) {
                    return;
                }
                Set<Map.Entry<String, StudentPipLayout>> pipLayoutSet = mStudentPipLayoutMap.entrySet();
                for (Iterator<Map.Entry<String, StudentPipLayout>> it = pipLayoutSet.iterator(); it.hasNext();) {
                    StudentPipLayout studentPipLayout = (it.next()).getValue();
                    String account = studentPipLayout.getAccount();
                    // The volume is read before the audio check, and pips without audio keep their
                    // icon unchanged.
                    final int mikeVolume = getMikeVolume(account);
                    if (!studentPipLayout.hasAudio()) {
                        continue;
                    }
                    // -1 closes the icon; other values become a level, with getSelfMikeLevel for
                    // the own uin and getOtherMikeLevel for others, matching the two volume
                    // sources in getMikeVolume.
                    if (NO_VOLUME == mikeVolume) {
                        studentPipLayout.setMikeOpen(false);
                    } else {
                        studentPipLayout.setMikeImg(TextUtils.equals(account, MiscUtils.getSelfUin()) ?
                                getSelfMikeLevel(mikeVolume) : getOtherMikeLevel(mikeVolume));
                    }
                }
            }
        });
    }

    /**
     * Takes the map key, not the raw account; an unknown key or a missing row does nothing.
     */
    public void removeVideo(String accountMd5) {
        if (mStudentPipLayoutMap == null) {
            return;
        }
        StudentPipLayout studentPipViewHelper = mStudentPipLayoutMap.get(accountMd5);
        if (studentPipViewHelper != null && mStudentRollCallLayout != null) {
            EduLog.d(TAG, "removeVideo : uin = %s, uinMd5 = %s", studentPipViewHelper.getAccount(), accountMd5);
            // Self only clears mIsMyselfPipOpen and others decrement mCount, so mCount stays the
            // number of other pips.
            if (TextUtils.equals(accountMd5, MiscUtils.getSelf32Md5Uin())) { // 自己
                mIsMyselfPipOpen = false;
            } else { // 其他人
                mCount--;
            }
            mStudentRollCallLayout.removeView(studentPipViewHelper);
            if (mSeparateViewMap != null && mSeparateViewMap.containsKey(accountMd5)) {
                mStudentRollCallLayout.removeView(mSeparateViewMap.get(accountMd5));
            }
            // The last pip is gone, so polling stops and the row is hidden. Example: one other
            // student and no own pip takes mCount from 1 to 0, so both happen.
            if (mCount == 0 && !mIsMyselfPipOpen) {
                EduLog.d(TAG, "roll call student num is 0");
                stopPollingMike();
                mOnRollCallLayoutChangeListener.changeVisible(false);
            }
            // Map entries are dropped only after their views have left the row.
            mStudentPipLayoutMap.remove(accountMd5);
            mSeparateViewMap.remove(accountMd5);

        }
    }

    /**
     * 下台：关闭摄像头和麦克风
     */
    public void changeRoleToAudience() {
        // Both controls must exist; otherwise nothing is closed and the own pip stays.
        if (userOperateListener.getAudioCtrl() == null || userOperateListener.getVideoCtrl() == null) {
            EduLog.e(TAG, "changeRoleToAudience mEduLiveManager.getAudioCtrl() == null || mEduLiveManager.getVideoCtrl() == null");
            return;
        }
        // Camera branch: leave the role and drop the mic, then close the camera currently in use
        // (mCurrentState), and mark it -1 only if that succeeds.
        if (mEnableCamera) {
            userOperateListener.getAudioCtrl().changeRoleAndEnableMic(false, new IEduLive.IAVCallback() {
                @Override
                public void onComplete(int errorCode, String message) {
                    EduLog.d(TAG, "closeCamera : enableMic code =" + errorCode + "message :" + message);
                    userOperateListener.getVideoCtrl().enableCamera(mCurrentState, false, false, new IEduLive.IAVCallback() {
                        @Override
                        public void onComplete(int errorCode, String message) {
                            if (errorCode != 0) {
                                EduLog.d(TAG, "changeRoleToAudience closeCamera : enableCamera fail code =" + errorCode);
                            } else {
                                lastState = mCurrentState;
                                mCurrentState = -1;
                                EduLog.d(TAG, "changeRoleToAudience closeCamera : enableCamera Success code =" + errorCode);
                            }
                        }
                    });
                }
            });
            // The flags are cleared at once, before any SDK callback runs, so getMicEnable and
            // getCameraEnable report off immediately.
            mEnableMic = false;
            mEnableCamera = false;
            EduLog.d(TAG, "closeVideo");
        } else {
            // Audio-only branch: after leaving the role, external capture is disabled and both
            // fillers are stopped, covering simulated frames started by simulateOpenCamera.
            userOperateListener.getAudioCtrl().changeRoleAndEnableMic(false, new IEduLive.IAVCallback() {
                @Override
                public void onComplete(int errorCode, String message) {
                    EduLog.d(TAG, "closeCamera : enableMic code =" + errorCode + "messae:" + message);
                    userOperateListener.getVideoCtrl().enableExternalCapture(false, new IVideoCtrl.IEnableExternalCaptureCallback() {
                        @Override
                        public void onComplete(int errorCode, IExternalCaptureCtrl externalCaptureCtrl) {
                            EduLog.d(TAG, "closeCamera : enableExternalCapture code =" + errorCode);
                            if (mFillFrameInterval != null) {
                                mFillFrameInterval.stopFillFrame();
                            }
                            if (mFillCustomDataInterval != null) {
                                mFillCustomDataInterval.stopFillCustomData();
                            }
                        }
                    });
                }
            });
            mEnableMic = false;
            EduLog.d(TAG, "closeAudio");
        }
        // Removing the own pip and cancelling its stream run synchronously, without waiting for
        // the SDK callbacks above.
        removeVideo(MiscUtils.getSelf32Md5Uin());
        userOperateListener.cancelVideoSrc(MiscUtils.getSelfUin(), 1);
    }


    /**
     * 移除所有学生画面
     */
    public void removeAllVideo() {
        EduLog.d(TAG, "remove all video");
        if (mStudentPipLayoutMap == null) {
            return;
        }
        // Each stream is cancelled with its map key as the id before the maps and views are
        // cleared.
        for (String accountMd5 : mStudentPipLayoutMap.keySet()) {
            userOperateListener.cancelVideoSrc(accountMd5, 1);
        }
        mStudentPipLayoutMap.clear();
        mSeparateViewMap.clear();
        mStudentRollCallLayout.removeAllViews();
        // The counters are reset directly, because the views were removed with removeAllViews
        // rather than through removeVideo.
        mCount = 0;
        mIsMyselfPipOpen = false;
        mOnRollCallLayoutChangeListener.changeVisible(false);
    }

    /**
     * 更新学生排麦数据
     * @param serverStudentInfoList
     * @param needDelete
     */
    public void updateStudentInfo(List<StudentInfo> serverStudentInfoList, boolean needDelete) {
        // A null list is ignored. An empty list with needDelete removes every pip, except the own
        // one while a hands-up listener is set, for which onTalkCancel is raised.
        if (serverStudentInfoList == null) {
            return;
        }
        EduLog.i(TAG, "updateStudentInfo : studentInfoList size = %d", serverStudentInfoList.size());
        initMapInfo();
        // Updates and additions run first, so removeNotExistUsers drops only keys that are absent
        // from this list.
        updateStudentInfos(serverStudentInfoList);
        if (needDelete) {
            removeNotExistUsers(serverStudentInfoList);
        }
    }

    public void setListener(VideoHandsUpListener listener) {
        mVideoHandsUpListener = listener;
    }

    /**
     * 获取自己的麦克风等级
     *
     * @param volume
     * @return
     */
    private int getSelfMikeLevel(final int volume) {
        // Example: volume 45 gives 45/15 + 1 = 4; 0 or below gives 0. No upper cap is applied
        // here.
        return volume <= 0 ? 0 : volume / 15 + 1;
    }

    /**
     * 获取其他人的麦克风等级，超过12000按最高级处理
     *
     * @param volume
     * @return
     */
    private int getOtherMikeLevel(final int volume) {
        // Example: 5000 gives 5000/2000 + 1 = 3, 11999 gives 6, and anything above 12000 gives 7.
        return volume <= 0 ? 0 : (volume > 12000) ? 7 : (volume / 2000 + 1);
    }

    public boolean getMicEnable() {
        return mEnableMic;
    }

    public boolean getCameraEnable() {
        return mEnableCamera;
    }

    /**
     * 设置举手操作监听者
     *
     * @param handsUpOptListener
     */
    public void setHandsUpOptNewListener(IHandsUpOptListener handsUpOptListener) {
        mHandsUpOptListener = handsUpOptListener;
    }

    /**
     * 处理学生音视频流状态变化
     *
     * @param info
     */
    public void handleStudentVideoStateInfo(EduLiveEvent.VideoStateInfo info) {
        EduLog.i(TAG, "handleStudentVideoStateInfo:" + info);
        // srcType 101 carries only audio and updates the mic icon; every other type is handled as
        // a video event.
        if (info.srcType == 101) {
            EduLog.d(TAG, "handleStudentVideoStateInfo:音频事件");
            updateMike(info.account, info.hasAudio);
        } else {
            // A stop with neither camera nor media video keeps the pip but swaps to the avatar;
            // anything else counts as video and requests rendering again.
            if (!info.start && !info.hasCameraVideo && !info.hasMediaVideo) {
                if (mVideoHandsUpListener != null) {
                    mVideoHandsUpListener.onChangeVideoStream(false, info);
                }
                showHeader(info.account);
                EduLog.i(TAG, "handleStudentVideoStateInfo remove videoStream Account " + info.account);
                userOperateListener.addForceNotCutUin(info.account);
            } else {
                // The toast appears only while the row is empty, which is the first video event of
                // a roll call.
                if (mCount == 0 && !mIsMyselfPipOpen) {
                    Tips.showShortToast("老师发起了点名上台");
                }
                addOtherStudentPip(info.account);
                if (mVideoHandsUpListener != null) {
                    mVideoHandsUpListener.onChangeVideoStream(true, info);
                }
            }
        }
    }

    /**
     * 更新pip维护的account信息
     * @param account
     * @param accountMd5
     */
    private void updatePipAccount(String account, String accountMd5) {
        if (TextUtils.equals(accountMd5, MiscUtils.getSelf32Md5Uin())) { // 此方法只处理其他人
            EduLog.d(TAG, "processOtherPipViewExit only add other account");
            return;
        }
        StudentPipLayout studentPipLayout = mStudentPipLayoutMap.get(accountMd5);
        if (studentPipLayout == null) {
            return;
        }
        studentPipLayout.setAccount(account);
    }

    /**
     * Add and update paths call this before touching the maps, while removal and poll paths return
     * early on a null map instead.
     */
    private void initMapInfo() {
        if (mStudentPipLayoutMap == null) {
            mStudentPipLayoutMap = new ConcurrentHashMap<>();
        }
        if (mSeparateViewMap == null) {
            mSeparateViewMap = new HashMap<>();
        }
    }

    // 切换学生的前后摄像头
    public void switchCamera(final boolean isFrontCamera) {
        if (userOperateListener.getVideoCtrl() == null) {
            EduLog.e(TAG, "switchCamera  mEduLiveManager.getVideoCtrl() == null");
            return;
        }
        // true maps to 0 and false to 1; mCurrentState changes only on success, so a failed switch
        // leaves mirroring as it was.
        final int newState = isFrontCamera ? 0 : 1;
        userOperateListener.getVideoCtrl().switchCamera(newState, new IEduLive.IAVCallback() {
            @Override
            public void onComplete(final int errorCode, String s) {
                if (errorCode != 0) {
                    EduLog.i(TAG, "switchCamera fail : " + errorCode+ ",msg:" + s);
                    Tips.showToast("switchCamera fail" + errorCode);
                } else {
                    lastState = mCurrentState;
                    mCurrentState = newState;
                    EduLog.i(TAG, "switchCamera--onComplete: Success");
                }
            }
        });
    }

    // 根据屏幕方向计算视频旋转角度
    private int getVideoRotation(boolean isLandscape) {
        // Portrait always gives 0. Landscape maps display rotation 270 to 90 and 90 to 270, while
        // 0 and 180 give 0.
        if (!isLandscape) {
            return 0;
        }
        Display display = AppRunTime.getInstance().getCurrentActivity().getWindowManager().getDefaultDisplay();
        int rotationSet = 0;
        int rotation = display.getRotation();
        EduLog.i(TAG, "getVideoRotation rotation: " + rotation);
        if (rotation == Surface.ROTATION_270) {
            rotationSet = 90;
        } else if (rotation == Surface.ROTATION_90) {
            rotationSet = 270;
        }
        return rotationSet;
    }

    /**
     * 回到前台时，摄像头开启的情况下关闭外部采集并重新打开摄像头
     */
    public void foregroundKeepConnected() {
        EduLog.d(TAG, "foregroundKeepConnected : 回到前台保持连接, enableCamera :" + mEnableCamera);
        if (userOperateListener.getVideoCtrl() == null) {
            EduLog.e(TAG, "foregroundKeepConnected mEduLiveManager.getVideoCtrl() == null");
            return;
        }
        // Acts only if the camera was on; backgroundKeepConnected leaves mEnableCamera true, so
        // this still holds after backgrounding.
        if (mEnableCamera) {
            userOperateListener.getVideoCtrl().enableExternalCapture(false, new IVideoCtrl.IEnableExternalCaptureCallback() {
                @Override
                public void onComplete(int errorCode, IExternalCaptureCtrl iExternalCaptureCtrl) {
                    EduLog.i(TAG, "closeExternalCapture--onComplete");
                    if (mFillFrameInterval != null) {
                        mFillFrameInterval.stopFillFrame();
                    }
                    if (mFillCustomDataInterval != null) {
                        mFillCustomDataInterval.stopFillCustomData();
                    }
                    // A failed disable is only logged, and the camera is re-opened either way.
                    if (errorCode != 0) {
                        EduLog.d(TAG, "closeExternalCapture fail(" + errorCode + ")");
                    }
                    // openCamera enables camera 0 and sets mCurrentState to 0 before calling back,
                    // so the rotation for the current orientation is applied to the front camera.
                    openCamera(new IEduListener() {
                        @Override
                        public void onComplete(int errorCode, Object o) {
                            if (mCurrentState == 0) {
                                userOperateListener.getVideoCtrl().setRotation(getVideoRotation(mIsLandscape));
                            }

                        }

                        @Override
                        public void onError(int errorCode, String msg) {
                            EduLog.d(TAG, "foregroundKeepConnected onError : code = " + errorCode + ", message" +
                                    msg);
                        }
                    });
                }
            });
        }
    }

    /**
     * 退到后台时，摄像头开启的情况下关闭摄像头并改用自定义采集
     */
    public void backgroundKeepConnected() {
        if (userOperateListener.getVideoCtrl() == null) {
            EduLog.e(TAG, "backgroundKeepConnected  mEduLiveManager.getVideoCtrl() == null");
            return;
        }
        EduLog.d(TAG, "backgroundKeepConnected : 退后台保持连接, enableCamera :" + mEnableCamera);
        // Closes the camera in use, then after 1000 ms on the UI thread starts simulated capture;
        // the result code is ignored and mEnableCamera stays true.
        if (mEnableCamera) {
            userOperateListener.getVideoCtrl().enableCamera(mCurrentState, false, false, new IEduLive.IAVCallback() {
                @Override
                public void onComplete(final int errorCode, String message) {
                    ThreadMgr.postToUIThread(new Runnable() {
                        @Override
                        public void run() {
                            simulateOpenCamera();
                        }
                    }, 1000);
                }
            });


        }
    }

    /**
     * 开启外部采集，填充模拟画面
     */
    public void simulateOpenCamera() {
        if (userOperateListener.getAudioCtrl() == null) {
            return;
        }
        // The fillers are created once and reused; the stop calls elsewhere halt them without
        // dropping them.
        if (mFillCustomDataInterval == null) {
            mFillCustomDataInterval = new FillCustomDataInterval();
        }
        if (mFillFrameInterval == null) {
            mFillFrameInterval = new FillFrameInterval();
        }
        userOperateListener.getVideoCtrl().enableExternalCapture(true, new IVideoCtrl.IEnableExternalCaptureCallback() {
            @Override
            public void onComplete(int errCode, IExternalCaptureCtrl externalCaptureCtrl) {
                // The capture control is kept so that enableMicInternal can restart frames later.
                mExternalCaptureCtrl = externalCaptureCtrl;
                fillSimulatedFrame(externalCaptureCtrl);
            }
        });
    }

    // 移除本地存在而服务器列表中已不存在的学生
    private void removeNotExistUsers(List<StudentInfo> serverStudentInfoList) {
        LogUtils.i(TAG, "removeServerReturnNotExitUser : serverStudentInfoList size = %d, mStudentPipLayoutMap size = %d",
                serverStudentInfoList.size(), mStudentPipLayoutMap.size());
        // removeVideo deletes from this map while the loop runs; the ConcurrentHashMap key
        // iterator does not throw on that.
        for (String accountMd5 : mStudentPipLayoutMap.keySet()) {
            boolean isContainAccount = false;
            for (StudentInfo studentInfo : serverStudentInfoList) {
                if (studentInfo.getUinMd5().equals(accountMd5)) {
                    isContainAccount = true;
                    break;
                }
            }
            if (!isContainAccount) {
                StudentPipLayout temp = mStudentPipLayoutMap.get(accountMd5);
                LogUtils.i(TAG, "removeServerReturnNotExitUser : uin = %s, uinMd5 =%s",
                        temp != null ? temp.getAccount() : "", accountMd5);
                // The own pip is not removed here while a hands-up listener exists; onTalkCancel
                // is raised instead.
                if (TextUtils.equals(accountMd5, MiscUtils.getSelf32Md5Uin()) && mHandsUpOptListener != null) {
                    LogUtils.i(TAG, "removeServerReturnNotExitUser : myself is not exit server studentInfoList，" +
                            " onTalkCancel");
                    mHandsUpOptListener.onTalkCancel();
                } else {
                    removeVideo(accountMd5);
                }
            }
        }
    }

    /**
     * Unregisters both permission observers and drops every pip.
     */
    public void unInit() {
        if (cameraMicPermissionManager != null) {
            cameraMicPermissionManager.unregisterGrantObserver();
        }
        if (micPermissionManager != null) {
            micPermissionManager.unregisterGrantObserver();
        }
        // Polling is stopped here as well, because removeAllVideo returns early on a null map and
        // never stops polling itself.
        stopPollingMike();
        removeAllVideo();
    }

    public void enableAudio(boolean enableAudio) {
        EduLog.i(TAG, "enableAudio : %s", enableAudio);
        // The teacher's remote audio is muted or unmuted on every call, whatever the mic state.
        userOperateListener.muteTeacherRemoteAudio(!enableAudio);
        if (!enableAudio) {
            mAudioDisabled = !mEnableMic;
        }
        // Example: with the mic on, enableAudio(false) leaves the flag false and mutes the mic,
        // and enableAudio(true) unmutes it. With the mic off, enableAudio(false) sets the flag and
        // returns, and enableAudio(true) also returns, so the mic stays off.
        if (mAudioDisabled) {
            return;
        }
        enableMicInternal(enableAudio);
    }

    public void enableMicInternal(boolean enable) {
        if (userOperateListener.getAudioCtrl() == null) {
            EduLog.e(TAG, "enableMicInternal mEduLiveManager.getAudioCtrl() == null");
            return;
        }
        EduLog.d(TAG, "enableMicInternal :" + enable);
        userOperateListener.getAudioCtrl().muteAudio(!enable);
        // mEnableMic follows the requested value rather than an SDK result, since muteAudio is
        // called without a callback.
        mEnableMic = enable;
        updateMike(MiscUtils.getSelfUin(), enable);
        if (!mEnableCamera && !mIsMuteFillStream) {  // 未开摄像头且需填充自定义流时，由麦克风控制填充
            if (mFillFrameInterval != null) {
                // Frames resume with the stored capture control; fillSimulatedFrame returns at
                // once if simulated capture was never enabled.
                if (enable) {
                    fillSimulatedFrame(mExternalCaptureCtrl);
                } else {
                    mFillFrameInterval.stopFillFrame();
                }
            }
        }
    }

    /**
     * 填充模拟帧
     */
    private void fillSimulatedFrame(IExternalCaptureCtrl iExternalCaptureCtrl) {
        // Null until simulateOpenCamera's callback has stored a control.
        if (iExternalCaptureCtrl == null) {
            return;
        }
        if (userOperateListener.getEduAVContext() == null) {
            EduLog.e(TAG, "simulateOpenCamera onComplete mEduLiveManager.getEduAVContext() == null");
            return;
        }
        // Custom data filling starts with 1000 before the frame filler is started.
        mFillCustomDataInterval.fillCustomData(1000);
        IVideoCtrl.VideoFrame frame = new IVideoCtrl.VideoFrame();
        // The asset may fail to load, in which case dataSize is 0.
        byte[] videoData = FileUtil.loadAssetFile(InternalApplication.get().getContext(), "roll_call_audio.yuv");
        frame.data = videoData;
        frame.dataSize = videoData == null ? 0 : videoData.length;

        // set parameters
        frame.format = 1280;
        // A fixed 320×240 frame with rotation 0 and stream type 0 is filled repeatedly with 66 as
        // the interval, and the controller rotation is reset to 0 to match.
        frame.width = 320;
        frame.height = 240;
        frame.rotation = 0;
        frame.streamType = 0;
        userOperateListener.getVideoCtrl().setRotation(0);
        mFillFrameInterval.fillFrame(iExternalCaptureCtrl, frame, 66);
    }

    public void setIsMuteFillStream (boolean isMuteFillStream) {
        mIsMuteFillStream = isMuteFillStream;
    }

    /**
     * @param liveType
     */
    public void setLiveType(int liveType) {
        // An unchanged value returns without logging; the new value affects only later lookups,
        // not keys already in the maps.
        if (liveType == this.liveType) {
            return;
        }
        this.liveType = liveType;
        EduLog.i(TAG, "current Live Type has Changed ");
    }

    /**
     * 横竖屏切换
     * @param isLandscape
     */
    public void switchVideoOrientation(boolean isLandscape) {
        EduLog.d(TAG, "switchVideoOrientation:" + isLandscape);
        mIsLandscape = isLandscape;
        // Row visibility is recomputed from the pip counters, and spacers are hidden in landscape
        // and shown in portrait.
        if (mCount > 0 || mIsMyselfPipOpen) {
            mOnRollCallLayoutChangeListener.changeVisible(true);
            // A null spacer map also skips the camera re-open below.
            if (mSeparateViewMap == null) {
                return;
            }
            if (isLandscape) {
                for (View view : mSeparateViewMap.values()) {
                    view.setVisibility(View.GONE);
                }
            } else {
                for (View view : mSeparateViewMap.values()) {
                    view.setVisibility(View.VISIBLE);
                }
            }
        } else {
            mOnRollCallLayoutChangeListener.changeVisible(false);
        }
        // 摄像头开启时重新打开摄像头
        if (!mEnableCamera) {
            return;
        }
        reOpenCamera();
    }

    /**
     * 重新打开摄像头：先切换到另一个摄像头，再切换回来
     */
    public void reOpenCamera() {
        EduLog.d(TAG, "reOpenCamera currentState :" + mCurrentState);
        if (userOperateListener.getVideoCtrl() == null) {
            EduLog.e(TAG, "reOpenCamera mEduLiveManager.getVideoCtrl() == null");
            return;
        }
        // Returns early in TRTC live.
        if (EduLiveManager.getInstance().isTRTCLive()) {
            return;
        }
        // Example: front (0) switches to 1 and ReOpenCameraCallback then switches back to 0; a
        // state of 1 or -1 first switches to 0 and then back to the old value.
        final int oldState = mCurrentState;
        final int newState = oldState == 0 ? 1 : 0;
        userOperateListener.getVideoCtrl().switchCamera(newState, new ReOpenCameraCallback(this, newState, oldState));
    }

    /**
     * 回到前台时重新打开摄像头
     */
    public void handleForeground() {
        // Nothing is re-opened while the own pip is not in the row.
        if(!mIsMyselfPipOpen) {
            EduLog.d(TAG, "handleForeground ： 自己未上台");
            return;
        }
        EduLog.d(TAG, "handleForeground : 回到前台操作");
        reOpenCamera();
    }

    /**
     * Shows the mike of the account's pip as open or closed; an account without a pip is ignored.
     */
    private void updateMike(final String account, final boolean open) {
        if (mStudentPipLayoutMap == null || account == null) {
            return;
        }
        // Tries the account as given first and then its MD5, so both raw and MD5 keys match.
        StudentPipLayout pip = mStudentPipLayoutMap.get(account);
        if (pip == null) {
            pip = mStudentPipLayoutMap.get(StringUtil.get32MD5(account));
        }
        if (pip == null) {
            return;
        }
        final StudentPipLayout target = pip;
        // The view change is posted to the UI thread, so this can be called from any thread.
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                target.setMikeOpen(open);
            }
        });
    }

    public boolean getMyselfPipOpen() {
        return mIsMyselfPipOpen;
    }

    /**
     * Returns 0 without an audio control, which pollMikeVolumes shows as level 0 rather than as a
     * closed mic.
     */
    private int getMikeVolume(String account) {
        if (userOperateListener.getAudioCtrl() == null) {
            return 0;
        }
        // The own volume comes from getDynamicVolume; everyone else's is read by id, using the
        // account stored on the pip.
        if (TextUtils.equals(account, MiscUtils.getSelfUin())) {
            return userOperateListener.getAudioCtrl().getDynamicVolume();
        } else {
            return userOperateListener.getAudioCtrl().getDynamicVolumeById(account);
        }
    }

    public void setOnMyselfPipClickListener(OnMyselfPipClickListener listener) {
        mOnMyselfPipClickListener = listener;
    }

    public void setOnRollCallLayoutChangeListener(OnRollCallLayoutChangeListener listener) {
        mOnRollCallLayoutChangeListener = listener;
    }

    /**
     * Uses the same rule that removeVideo applies when deciding to hide the row.
     */
    public boolean isStudentRollVisible() {
        return mCount != 0 || mIsMyselfPipOpen;
    }

    public void updateServerStateChanged(ArrayList<HandUpSeverStreamInfo> severInfoList, boolean shouldTransform) {
        userOperateListener.setServerStateChanged(severInfoList, shouldTransform);
    }

    public interface VideoHandsUpListener {
        /**
         * Called with true after a student's video starts and the pip is requested, and with false
         * when it stops and the avatar is shown.
         */
        void onChangeVideoStream(boolean hasVideo, EduLiveEvent.VideoStateInfo info);
    }

    /**
     * 根据服务器下发的学生列表更新点名画面
     */
    private void updateStudentInfos(List<StudentInfo> serverStudentInfoList) {
        StudentPipLayout studentPipLayout;
        for (StudentInfo studentInfo: serverStudentInfoList) {
            if (studentInfo == null) {
                continue;
            }
            // Server entries are matched only by their MD5.
            studentPipLayout = mStudentPipLayoutMap.get(studentInfo.getUinMd5());
            if (studentPipLayout == null) {
                // A student without a pip gets one only while speaking; rollCallType 1 makes it a
                // video pip.
                if (studentInfo.isIsSpeaking()) {
                    studentPipLayout = addPipLayout(studentInfo.getUin(), studentInfo.getUinMd5(), studentInfo.getRollCallType() == 1);
                    addSeparateView(studentInfo.getUinMd5());
                    EduLog.i(TAG, "updateStudentInfo addPipLayout: uin = %s, uinMd5 = %s, callType = %s",
                            studentPipLayout.getAccount(), studentInfo.getUinMd5(), studentInfo.getRollCallType());
                } else {
                    continue;
                }
            }
            if (studentInfo.isIsSpeaking()) { // 学生成功开启了摄像头或者麦克风
                EduLog.i(TAG, "updateStudentInfo : uin = %s, nickname = %s, mute = %s, imgUrl = %s",
                        studentPipLayout.getAccount(), studentInfo.getNickName(), studentInfo.isMute(), studentInfo.getImgUrl());
                // Mute, nickname and avatar are refreshed on every update, and an empty name or
                // URL keeps the previous value.
                studentPipLayout.setMikeOpen(!studentInfo.isMute());
                if (!TextUtils.isEmpty(studentInfo.getNickName())) {
                    studentPipLayout.setNickname(studentInfo.getNickName());
                }
                if (!TextUtils.isEmpty(studentInfo.getImgUrl())) {
                    studentPipLayout.setImgUrl(studentInfo.getImgUrl());
                }
            } else {
                // A student who stopped speaking is removed, except self while a hands-up listener
                // is set, where onTalkCancel is raised instead.
                if (TextUtils.equals(studentInfo.getUinMd5(), MiscUtils.getSelf32Md5Uin()) &&
                        mHandsUpOptListener != null) {
                    LogUtils.i(TAG, "updateStudentInfoByServerChange : myself is not speaking，" +
                            " onTalkCancel");
                    mHandsUpOptListener.onTalkCancel();
                } else {
                    removeVideo(studentInfo.getUinMd5());
                }
            }
        }
    }

    /**
     * 添加学生画面
     * @param account
     * @param accountMD5
     * @return
     */
    private StudentPipLayout addPipLayout(String account, String accountMD5, boolean isCameraType) {
        // The row is shown when the first pip is added while mCount is 0, whether that pip is
        // another student's or the own one.
        if (mCount == 0) {
            LogUtils.i(TAG, "addOtherStudentPip : mCount is 0, setStudentRollCallVisible");
            mOnRollCallLayoutChangeListener.changeVisible(true);
        }
        final StudentPipLayout studentPipLayout = new StudentPipLayout(mActivity, account, accountMD5);
        studentPipLayout.setVideo(isCameraType);
        studentPipLayout.showVideo(false);
        // Self is inserted first with the blue border, own nickname, avatar and click forwarding;
        // other students are appended and counted.
        if (TextUtils.equals(accountMD5, MiscUtils.getSelf32Md5Uin())) {
            studentPipLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!mEnableCamera) {
                        return;
                    }
                    mOnMyselfPipClickListener.onClick(studentPipLayout);
                }
            });
            studentPipLayout.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.bg_pip_line_blue));
            studentPipLayout.setNickname(AccountMgr.getInstance().getCurrentAccountData().getNickName());
            String imgUrl = AccountMgr.getInstance().getCurrentAccountData().getFaceUrl();
            if (imgUrl != null && !StringUtil.isEmpty(imgUrl)) {
                studentPipLayout.setImgUrl(AccountMgr.getInstance().getCurrentAccountData().getFaceUrl());
            }
            mStudentRollCallLayout.addView(studentPipLayout, 0);
            mIsMyselfPipOpen = true;
        } else {
            mCount++;
            mStudentRollCallLayout.addView(studentPipLayout);
        }
        // The entry is stored under the MD5 passed in, even when liveType is 3.
        mStudentPipLayoutMap.put(accountMD5, studentPipLayout);
        return studentPipLayout;
    }

    private void addSeparateView(String accountMd5) {
        View separateView = new View(mActivity);
        // Adds a 6 dp wide spacer: for self at index 1, right after the own pip; for others at the
        // end, right after the pip just appended.
        if (!TextUtils.equals(accountMd5, MiscUtils.getSelf32Md5Uin())) {
            mStudentRollCallLayout.addView(separateView, new LinearLayout.LayoutParams(PixelUtil.dp2px(6),
                    LinearLayout.LayoutParams.MATCH_PARENT));
        } else {
            mStudentRollCallLayout.addView(separateView, 1, new LinearLayout.LayoutParams(PixelUtil.dp2px(6),
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        separateView.setVisibility(mIsLandscape ? View.GONE : View.VISIBLE);
        mSeparateViewMap.put(accountMd5, separateView);
    }

    private void retryStudentVideo(String account) {
        requestStudentVideo(account);
        LogUtils.e(TAG, "student requestCamera id:%s liveType %d", account, liveType);
    }

    private void requestStudentVideo(final String account) {
        // Uses the same key rule as addOtherStudentPip and returns without rendering when no pip
        // is found.
        final String accountMd5 = liveType == 3 ? account : StringUtil.get32MD5(account);
        EduLog.d(TAG, "studentVideoRequest : account = %s, accountMd5 = %s", account, accountMd5);
        final StudentPipLayout studentPipLayout = mStudentPipLayoutMap.get(accountMd5);
        if (studentPipLayout == null) {
            EduLog.e(TAG, "studentVideoRequest studentPipLayout null account " + account);
            return;
        }
        // Video pips make their GL view visible before attaching; audio pips still attach a render
        // view but never leave the avatar.
        if (studentPipLayout.isVideo()) {
            studentPipLayout.setGLRootViewVisible(true);
        }
        userOperateListener.attachRenderView(studentPipLayout.getStudentPipRootView(), account, 1, new IEduLive.OnVideoFrameRenderListener() {
            @Override
            public void onFirstFrame(final String account, int videoSrcType) {
                // On the first frame, event 125 is pushed with the account and source type, and a
                // video pip switches from avatar to video.
                userOperateListener.pushEvent(125, 0, 0, null, new EduLiveEvent.VideoStream(account,videoSrcType));
                StudentPipLayout itemHelper = mStudentPipLayoutMap.get(accountMd5);
                if (mStudentPipLayoutMap != null && itemHelper != null && itemHelper.isVideo()) {
                    itemHelper.showVideo(true);
                }
                LogUtils.e(TAG, "onFirstFrame: account %s, videoSrcType: %d", account, videoSrcType);
                // Called on the first frame and on every rendered frame, but it does work only
                // after a camera state change.
                processVideoMirror();
            }
            @Override
            public void onRenderFrame(String account, int videoSrcType) {
                hideHeader(studentPipLayout);
                processVideoMirror();
            }
        }, null);
    }

    /**
     * 处理自己的镜像
     */
    private void processVideoMirror() {
        // Example: after switchCamera(false), mCurrentState is 1 and lastState 0, so mirroring is
        // turned off once; lastState then becomes 1 and later frames skip. For the front camera,
        // landscape ROTATION_270 gives 90, plus 90 in TRTC live for 180.
        if (mCurrentState != lastState) {
            final boolean isFrontCamera = mCurrentState == 0;
            final String account = MiscUtils.getSelfUin();

            if (userOperateListener.getVideoCtrl() == null) {
                EduLog.e(TAG, "processVideoMirror mEduLiveManager.getVideoCtrl() == null");
                return;
            }
            if (isFrontCamera) {
                int rationSet = getVideoRotation(mIsLandscape);
                if (EduLiveManager.getInstance().isTRTCLive()) {
                    rationSet += 90;
                }
                userOperateListener.getVideoCtrl().setRotation(rationSet);
                EduLog.i(TAG, " account:%s processVideoMirror rotation : " + rationSet);
            }
            // The own view rotation is reset to 0, and mirroring is on only for the front camera.
            userOperateListener.setVideoRotation(account, 0);
            EduLog.i(TAG, " account:%s setVideoMirror isFrontCamera %s", account, isFrontCamera);
            userOperateListener.setVideoViewMirror(account, isFrontCamera);

            lastState = mCurrentState;
        }
    }

    private void hideHeader(StudentPipLayout studentPipLayout) {
        // Only video pips lose the avatar, and only while it is still visible, so repeated frames
        // change nothing.
        if (studentPipLayout != null && studentPipLayout.getHeaderVisible() && studentPipLayout.isVideo()) {
            // 隐藏头像
            studentPipLayout.setHeaderVisible(false);
        }
    }

    /**
     * 降级开始时，视频画面截图保留，非视频画面显示头像
     */
    public void handleLiveDowngradeBegin() {
        if (mStudentPipLayoutMap == null) {
            return;
        }
        // Video pips get a snapshot that is handed to showVideoFrameIv, while audio pips fall back
        // to the avatar.
        for (StudentPipLayout studentPipLayout : mStudentPipLayoutMap.values()) {
            if (studentPipLayout.isVideo()) {
                userOperateListener.getVideoCtrl().snapshotVideo(studentPipLayout.getAccount(),
                        1, studentPipLayout::showVideoFrameIv);
            } else {
                studentPipLayout.showVideo(false);
            }
        }
    }

    /**
     * 进房成功（含降级后重新进房）：撤下降级时留下的截帧，有视频的学生重新显示画面，其余显示头像。
     */
    public void roomEnterSuccess() {
        if (mStudentPipLayoutMap == null) {
            return;
        }
        for (StudentPipLayout studentPipLayout : mStudentPipLayoutMap.values()) {
            studentPipLayout.showVideo(studentPipLayout.isVideo());
        }
    }

    public interface OnRollCallLayoutChangeListener {
        /**
         * Called with true when pips appear or the orientation changes while pips exist, and with
         * false when the row empties or a camera open fails.
         */
        void changeVisible(boolean show);
    }
}
