/*
 * Implements IAudioCtrl on top of TRTCCloud and also acts as the context's TRTCAudioCallback, so
 * microphone and volume events come back into the same object. Opening or closing the mic first
 * changes the room role through the context's room controller, then starts or stops local capture.
 * An open request keeps its callback in micCallback until onMicReady or onMicError completes it.
 * Volume snapshots pushed by onUserVoiceVolume are kept and searched by the dynamic-volume
 * getters. A single TRTC audio frame listener stays installed while either the local or the remote
 * preview callback is registered.
 */
package com.tencent.edulivesdk.trtc;

import android.text.TextUtils;

import com.tencent.edu.utils.AssertUtils;
import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.adapt.IAudioCtrl;
import com.tencent.edulivesdk.adapt.IEduLive;
import com.tencent.edulivesdk.adapt.IRoomMultiCtrl;
import com.tencent.edulivesdk.av.DefaultTrtcAudioFrameListener;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;

public class TRTCAudioCtrlImpl implements IAudioCtrl, TRTCAudioCallback {
    private static final String LOG_TAG = "EduLive.TRtcAudioCtrlImpl";
    private TRTCContext trtcContext;
    private TRTCCloud trtcCloud;

    /**
     * Callback of the pending mic-open request; it is completed and cleared by onMicReady or
     * onMicError, or cleared directly by enableMic when the request finishes synchronously.
     */
    private IEduLive.IAVCallback micCallback;
    private boolean localPreviewEnabled = false;
    private boolean remotePreviewEnabled = false;
    /**
     * Guards against installing the frame listener twice and against clearing a listener that was
     * never set.
     */
    private boolean audioFrameListenerSet = false;

    /**
     * Latest per-user volume list from the SDK, replaced wholesale on each report; it is null
     * until the first report arrives.
     */
    private ArrayList<TRTCCloudDef.TRTCVolumeInfo> volumeInfos;

    private IAudioPreviewCallback localPreviewCallback;
    private IAudioPreviewCallback remotePreviewCallback;
    /**
     * Reused for every frame; only timestamp (and userId for remote frames) is copied in, so
     * receivers must not keep a reference across frames.
     */
    private AudioFrame localAudioFrame;
    private AudioFrame remoteAudioFrame;

    /**
     * micEnabled means audio is being sent unmuted, while localAudioStarted means capture is
     * running; muting can clear the first while leaving the second set.
     */
    private boolean micEnabled;
    private boolean localAudioStarted;

    public TRTCAudioCtrlImpl(TRTCContext trtcContext, TRTCCloud trtcCloud) {
        this.trtcContext = trtcContext;
        this.trtcCloud = trtcCloud;
        // Registering here routes onMicReady, onMicError and volume reports from the context into
        // this instance.
        this.trtcContext.setTRTCAudioCallback(this);
    }

    /**
     * Switches to the audience role first and stops capture only after that succeeds; on failure
     * the caller gets the role-change error code, and a missing room controller is reported as -2.
     */
    private void closeMicInternal(final IEduLive.IAVCallback avCallback) {
        IRoomMultiCtrl tRoomMultiCtrl = this.trtcContext.getRoomMultiCtrl();
        if (tRoomMultiCtrl == null) {
            EduLog.w(LOG_TAG, "closeMicInternal : roomMultiCtrl is null");
            if (avCallback != null) {
                avCallback.onComplete(-2, "closeMicInternal : roomMultiCtrl is null");
            }
            return;
        }
        tRoomMultiCtrl.changeRoleToAudience(this.trtcContext.getLiveConfig(), new IEduLive.IAVCallback() {
            @Override
            public void onComplete(int errorCode, String errorMsg) {
                if (0 != errorCode) {
                    EduLog.w(LOG_TAG, "closeMicInternal : roomMultiCtrl is null");
                    if (avCallback != null) {
                        avCallback.onComplete(errorCode, "closeMicInternal changeRoleToAudience fail");
                    }
                    return;
                }
                enableMic(false, avCallback);
            }
        });
    }

    /**
     * Switches to the speaker role, then starts capture through enableMic(true, ...). Failures are
     * reported as -2, with the SDK code and message placed in the text.
     */
    private void openMicInternal(final IEduLive.IAVCallback avCallback) {
        IRoomMultiCtrl tRoomMultiCtrl = this.trtcContext.getRoomMultiCtrl();
        if (tRoomMultiCtrl == null) {
            EduLog.e(LOG_TAG, "openMicInternal : roomMultiCtrl is null");
            if (avCallback != null) {
                avCallback.onComplete(-2, "openMicInternal roomMultiCtrl == null fail");
            }
            return;
        }
        tRoomMultiCtrl.changeRoleToSpeaker(this.trtcContext.getLiveConfig(), new IEduLive.IAVCallback() {
            @Override
            public void onComplete(int errorCode, String errorMsg) {
                if (0 != errorCode) {
                    EduLog.e(TRTCAudioCtrlImpl.LOG_TAG, "openMicInternal : roomMultiCtrl is null");
                    if (avCallback != null) {
                        avCallback.onComplete(-2, "openMicInternal changeRoleToSpeaker fail code :" + errorCode + " message :" + errorMsg);
                    }
                    return;
                }
                enableMic(true, avCallback);
            }
        });
    }

    /**
     * Installs one listener that fans out to whichever preview callbacks are currently set,
     * reading the fields at frame time so later registration changes take effect without
     * reinstalling.
     */
    private void registerAudioFrameListener() {
        if (!audioFrameListenerSet) {
            audioFrameListenerSet = true;
            this.trtcCloud.setAudioFrameListener(new DefaultTrtcAudioFrameListener(){

                @Override
                public void onLocalProcessedAudioFrame(TRTCCloudDef.TRTCAudioFrame avFrame) {
                    if (avFrame != null && localPreviewCallback != null) {
                        // localAudioFrame is non-null here because
                        // registerLocalAudioPreviewCallback creates it before setting the
                        // callback.
                        localAudioFrame.timestamp = avFrame.timestamp;
                        localPreviewCallback.onFrameReceive(localAudioFrame);
                    } else if (localPreviewEnabled) {
                        EduLog.e(LOG_TAG, "onLocalProcessedAudioFrame : avFrame is null");
                    }
                    super.onLocalProcessedAudioFrame(avFrame);
                }

                @Override
                public void onRemoteUserAudioFrame(TRTCCloudDef.TRTCAudioFrame avFrame, String userId) {
                    if (avFrame != null && remotePreviewCallback != null) {
                        remoteAudioFrame.timestamp = avFrame.timestamp;
                        remoteAudioFrame.userId = userId;
                        remotePreviewCallback.onFrameReceive(remoteAudioFrame);
                    } else if (remotePreviewEnabled) {
                        EduLog.e(LOG_TAG, "onRemoteUserAudioFrame : avFrame is null");
                    }
                    super.onRemoteUserAudioFrame(avFrame, userId);
                }
            });
        }
    }

    /**
     * Clears the SDK listener only when this instance installed one.
     */
    private void unregisterAudioFrameListener() {
        if (!audioFrameListenerSet) {
            return;
        }
        audioFrameListenerSet = false;
        this.trtcCloud.setAudioFrameListener(null);
    }

    @Override
    public void changeRoleAndEnableMic(boolean enableMic, IEduLive.IAVCallback avCallback) {
        AssertUtils.assertOnUiThread();
        micCallback = avCallback;
        if (enableMic) {
            openMicInternal(avCallback);
        } else {
            closeMicInternal(avCallback);
        }
    }

    public void destroy() {
        if (this.trtcCloud != null) {
            this.trtcCloud.stopLocalAudio();
        }
    }

    @Override
    public void enableAudioVolumeEvaluation(int timeInterval) {
        this.trtcCloud.enableAudioVolumeEvaluation(timeInterval);
    }

    @Override
    public void enableMic(boolean enable, IEduLive.IAVCallback avCallback) {
        if (enable) {
            // Already started: reports success at once and drops micCallback only if it is this
            // request's own.
            if (this.micEnabled) {
                if (micCallback == avCallback) {
                    micCallback = null;
                }
                if (avCallback != null) {
                    avCallback.onComplete(0, "enableMic current has start");
                }
                return;
            }
            // Capture is started asynchronously; success or failure arrives later through
            // onMicReady or onMicError, which complete this stored callback.
            micCallback = avCallback;
            this.micEnabled = true;
            this.localAudioStarted = true;
            EduLog.w(LOG_TAG, "trtc enableMic startLocalAudio");
            this.trtcCloud.startLocalAudio(2);
        } else {
            EduLog.w(LOG_TAG, "trtc enableMic stopLocalAudio");
            // Stopping completes synchronously with 0 and does not wait for any SDK event.
            this.trtcCloud.stopLocalAudio();
            this.micEnabled = false;
            this.localAudioStarted = false;
            if (micCallback == avCallback) {
                micCallback = null;
            }
            if (avCallback != null) {
                avCallback.onComplete(0, "enableMic stopLocalAudio success");
            }
        }
    }

    @Override
    public void enableRemoteAudio(boolean enable) {
        EduLog.w(LOG_TAG, "enableRemoteAudio trtc mute  %s", !enable ? "暂停" : "恢复");
        this.trtcCloud.muteAllRemoteAudio(!enable);
    }

    @Override
    public void enableSpeaker(boolean enable) {
        // do nothing
    }

    @Override
    public int getDynamicVolume() {
        // Returns the local user's level from the latest snapshot, matched by the config's uin;
        // for example, a snapshot of [{userId "42", volume 30}] with uin "42" yields 30. A missing
        // config, an empty uin, no snapshot or no matching entry gives 0.
        if (trtcContext != null && trtcContext.getLiveConfig() != null && !TextUtils.isEmpty(trtcContext.getLiveConfig().getUin()) && volumeInfos != null) {
            for (TRTCCloudDef.TRTCVolumeInfo info : volumeInfos) {
                if (trtcContext.getLiveConfig().getUin().equals(info.userId)) {
                    return info.volume;
                }
            }
        }

        return 0;
    }

    @Override
    public int getDynamicVolumeById(String id) {
        // Same lookup as getDynamicVolume, but for an arbitrary user id; a null or empty id
        // returns 0.
        if (trtcContext != null && volumeInfos != null && !TextUtils.isEmpty(id)) {
        	for (TRTCCloudDef.TRTCVolumeInfo info : volumeInfos) {
				if (id.equals(info.userId))
				{
					return info.volume;
				}
			}
        }
        return 0;
    }

    @Override
    public int getMicState() {
        // Always reports 0, whatever the actual mic state.
        return 0;
    }

    @Override
    public void muteAudio(boolean isMute) {
        EduLog.w(LOG_TAG, "muteAudio : isMute = %s", Boolean.valueOf(isMute));
        if (this.trtcCloud == null) {
            return;
        }
        this.trtcCloud.muteLocalAudio(isMute);
        // Unmuting sets micEnabled only once capture has been started, since it does not start
        // capture itself.
        this.micEnabled = !isMute && this.localAudioStarted;
    }

    @Override
    public void onMicError(int error, String msg) {
        EduLog.w(LOG_TAG, "onMicError : errorCode = %d, errorMsg = %s", Integer.valueOf(error), msg);
        // ERR_MIC_STOP_FAIL (-1320) is only logged, so a failed stop does not complete a pending
        // open request.
        if (-1320 == error) {
            return;
        }
        if (null != this.micCallback) {
            this.micCallback.onComplete(error, msg);
            this.micCallback = null;
        }
    }

    @Override
    public void onMicReady() {
        EduLog.w(LOG_TAG, "onMicDidReady");
        // Completes the pending open request exactly once; later ready events find micCallback
        // null.
        if (null != this.micCallback) {
            this.micCallback.onComplete(0, "onMicDidReady");
            this.micCallback = null;
        }
    }

    @Override
    public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
        // Stores the SDK's list reference directly and ignores totalVolume.
        this.volumeInfos = userVolumes;
    }

    @Override
    public void registerLocalAudioPreviewCallback(IAudioPreviewCallback audioDataCallback) {
        // The frame holder is created once and kept across re-registrations.
        if (localAudioFrame == null) localAudioFrame = new AudioFrame();
        localPreviewCallback = audioDataCallback;
        localPreviewEnabled = true;
        registerAudioFrameListener();
    }

    @Override
    public void registerRemoteAudioPreviewCallback(IAudioPreviewCallback audioDataCallback) {
        if (remoteAudioFrame == null) remoteAudioFrame = new AudioFrame();
        remotePreviewCallback = audioDataCallback;
        remotePreviewEnabled = true;
        registerAudioFrameListener();
    }

    @Override
    public void unRegisterLocalAudioDataCallback() {
        // The shared listener is removed only if the remote preview is no longer active; otherwise
        // it keeps serving remote frames.
        if (!remotePreviewEnabled) {
            unregisterAudioFrameListener();
        }
        localPreviewCallback = null;
        localPreviewEnabled = false;
        EduLog.d(LOG_TAG, "unRegistLocalAudioDataCallback");
    }

    @Override
    public void unRegisterRemoteAudioDataCallback() {
        // Mirrors unRegisterLocalAudioDataCallback: the listener survives while the local preview
        // is still enabled.
        if (!localPreviewEnabled) {
            unregisterAudioFrameListener();
        }
        remotePreviewCallback = null;
        remotePreviewEnabled = false;
        EduLog.d(LOG_TAG, "unRegisterRemoteAudioDataCallback");
    }

    @Override
    public void muteAudio(boolean isMute, boolean isStopCollection) {
        EduLog.w(LOG_TAG, "muteAudio : isMute = %s, isStopCollection = %s", Boolean.valueOf(isMute), Boolean.valueOf(isStopCollection));
        if (this.trtcCloud == null) {
            return;
        }
        // With isStopCollection the mic is stopped or restarted entirely and localAudioStarted
        // tracks that; without it, capture keeps running and only the sent audio is muted.
        if (isStopCollection) {
            if (isMute) {
                this.trtcCloud.stopLocalAudio();
            } else {
                this.trtcCloud.startLocalAudio(2);
            }
            this.localAudioStarted = !isMute;
        } else {
            this.trtcCloud.muteLocalAudio(isMute);
        }
        // Unlike the single-argument muteAudio, this sets micEnabled from isMute alone, whatever
        // the capture state.
        this.micEnabled = !isMute;
    }
}
